package androidx.databinding;

/**
 * The app's data-binding mapper, which the Android build normally generates for an app and which
 * DataBindingUtil loads by this name. This app has no data-binding layouts, so it adds no mappers
 * and knows no layout tag.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
    }
}
