/*
 * Shows a toast after cancelling the previous one held in a static field, so messages replace
 * rather than queue; a null context only cancels the old toast.
 */
package app.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

@SuppressLint("StaticFieldLeak")
public final class ToastHelper {
    public static Toast toast;

    @SuppressLint("ShowToast")
    public static void show(Context context, int length, String msg) {
        if (toast != null) {
            toast.cancel(); // Cancel existing toast to avoid overlap
        }

        if (null != context) {
            toast = Toast.makeText(context, msg, length);
            toast.show();
        }
    }
}
