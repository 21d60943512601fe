package wang.haloo.vpngo.lite.libs;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one short toast at a time: a new toast replaces the one still showing.
 */
public final class ToastUtils {
    private static Toast current;

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        cancel(context);
        current = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        current.show();
    }

    public static void cancel(Context context) {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
