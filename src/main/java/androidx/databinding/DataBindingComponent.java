package androidx.databinding;

/**
 * The app's data-binding component, which the Android build normally generates for an app with a
 * getter for each binding-adapter class that needs an instance. This app has none, so it is empty.
 */
public interface DataBindingComponent {
}
