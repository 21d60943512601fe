package wang.haloo.vpngo.lite.libs;

/** Resolves a ViewModelClassKey to the view model class it names: its key is the class's binary name. */
public final class ViewModelKeys {
    public static Class keyOf(ViewModelClassKey modelClass) {
        try {
            return Class.forName(modelClass.getKey());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No view model class " + modelClass.getKey(), e);
        }
    }
}
