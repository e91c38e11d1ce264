/*
 * Wraps AlertDialog.Builder so its calls can be chained; setConfirmText adds a positive button
 * with no listener, and the platform dialog still closes when it is tapped.
 */
package cn.lannenia.calendar.commondialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain alert dialog with a title and one confirm button that closes it.
 */
public class CommonDialog {

    /**
     * Holds the platform builder; each setter forwards to it and returns this for chaining.
     */
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleRes) {
            builder.setTitle(titleRes);
            return this;
        }

        public Builder setConfirmText(int textRes) {
            builder.setPositiveButton(textRes, null);
            return this;
        }
    }
}
