/*
 * Shows short toasts through one shared instance, from either a text or a string resource.
 */
package cn.lannenia.calendar.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public void showToast(Context context, String text) {
        // The application context is used so the toast does not keep the calling Activity alive.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
