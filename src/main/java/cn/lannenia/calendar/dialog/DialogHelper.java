/*
 * Prepares a common dialog builder titled with the app name and given a confirm label, returned
 * unbuilt so callers can add content and show it.
 */
package cn.lannenia.calendar.dialog;

import android.content.Context;

import cn.ralvitor.baselib.R;
import cn.lannenia.calendar.commondialog.CommonDialog;

public class DialogHelper {

    public static CommonDialog.Builder createDialog(Context context) {
        CommonDialog.Builder dialog = new CommonDialog.Builder(context);
        dialog.setTitle(R.string.app_name);
        //按钮
        dialog.setConfirmText(R.string.common_str_know);
        return dialog;
    }

}
