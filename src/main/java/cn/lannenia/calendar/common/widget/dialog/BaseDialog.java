/*
 * Base for centered dialogs that size a vertical LinearLayout content area from the screen
 * metrics. The constructor sets up a window with no title, a dimmed backdrop and a transparent
 * background. onCreate reads the display metrics and creates contentLayout. onAttachedToWindow
 * then sizes that layout, so subclasses must put it in the content view before the window
 * attaches. Button listeners are stored here for subclasses to call.
 */
package cn.lannenia.calendar.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.util.StatusBarUtils;

public abstract class BaseDialog extends Dialog {

    public Context mContext;
    protected DisplayMetrics displayMetrics;
    /**
     * Fraction of the screen width; 0 means wrap content.
     */
    protected float widthRatio = 0.8f;
    /**
     * Fraction of mMaxHeight; 0, the default, means wrap content, and 1 uses mMaxHeight exactly.
     */
    protected float heightRatio;
    /**
     * Screen height minus the status bar height, set in onCreate.
     */
    protected float mMaxHeight;
    protected OnButtonClickListener leftListener;
    protected OnButtonClickListener rightListener;
    protected LinearLayout contentLayout;

    public BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initWindow();
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyLayoutParams();
    }

    public interface OnButtonClickListener {
        void onClick();
    }

    public BaseDialog setButtonListeners(OnButtonClickListener... listeners) {
        // A single listener goes to the right button. With two, the first is the right and the
        // second the left. Any other count changes nothing.
        if (listeners.length == 1) {
            rightListener = listeners[0];
        } else if (listeners.length == 2) {
            rightListener = listeners[0];
            leftListener = listeners[1];
        }
        return this;
    }

    protected Drawable createCornerDrawable(int backgroundColor, float cornerDimen) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerDimen);
        drawable.setColor(backgroundColor);
        return drawable;
    }

    protected void initWindow() {
        Window window = getWindow();
        // requestWindowFeature must run before any content is set, so it is called from the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window != null) {
            // Color 0 is fully transparent, so only the content's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.dialog_animator);
            window.setGravity(Gravity.CENTER);
        }
    }

    protected void applyLayoutParams() {
        // Relies on displayMetrics and contentLayout from onCreate; called earlier it throws
        // NullPointerException. For example, widthPixels 1080 and a ratio of 0.8 give 864.
        int width = widthRatio == 0 ? WindowManager.LayoutParams.WRAP_CONTENT
                : (int) (displayMetrics.widthPixels * widthRatio);
        int height = heightRatio == 0 ? WindowManager.LayoutParams.WRAP_CONTENT :
                (int) (heightRatio == 1 ? mMaxHeight : mMaxHeight * heightRatio);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void showIfAlive(Activity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            show();
        }
    }

    public BaseDialog setWidthRatio(float ratio) {
        widthRatio = ratio;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the cancelable state left by the constructor, so neither back press nor
        // outside touches cancel the dialog unless a subclass turns it back on.
        setCancelable(false);
        displayMetrics = mContext.getResources().getDisplayMetrics();
        mMaxHeight = displayMetrics.heightPixels - StatusBarUtils.getStatusBarHeight(mContext);
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
    }

}
