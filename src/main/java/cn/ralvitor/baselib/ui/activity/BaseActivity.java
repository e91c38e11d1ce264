/*
 * AppCompatActivity base that builds its title bar on demand in getTitleBar and moves the existing
 * content views under it. Clicks on the bar's three parts go to overridable hooks, and the loading
 * dialog is dismissed when the activity is destroyed. By default left and right clicks both close
 * the page, and closePage, close and finishPage all end in finish.
 */
package cn.ralvitor.baselib.ui.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of every screen: a title bar (a Toolbar whose navigation button is the left view, with a
 * middle title and a right text) that stays hidden until a subclass fills it, and a loading
 * dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Package-private, so only code in this package can set it; dismissLoadingDialog hides it when
     * it is showing.
     */
    Dialog loadingDialog;

    /**
     * Main-thread handler whose queued work is cleared whenever the loading dialog is dismissed.
     */
    private final Handler loadingHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until getTitleBar first runs, which is also how that method tells whether the bar
     * exists.
     */
    protected Toolbar mToolbar;

    protected TextView mMiddleView;

    protected TextView mRightView;

    /**
     * The title bar, put above the page content the first time it is asked for; so it must be
     * called after setContentView.
     */
    protected Toolbar getTitleBar() {
        // Guard so the views are built and the content is rewrapped only once per activity.
        if (mToolbar == null) {
            mToolbar = new Toolbar(this);
            mToolbar.setNavigationOnClickListener(new LeftViewClickListener(this));
            mMiddleView = new TextView(this);
            mMiddleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mMiddleView.setOnClickListener(new MiddleViewClickListener(this));
            mToolbar.addView(mMiddleView, new Toolbar.LayoutParams(Gravity.CENTER));
            mRightView = new TextView(this);
            mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // 16 dp of side padding in pixels, for example 32 px at density 2.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            mRightView.setPadding(padding, 0, padding, 0);
            mRightView.setGravity(Gravity.CENTER);
            mRightView.setOnClickListener(new RightViewClickListener(this));
            mToolbar.addView(mRightView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

            // android.R.id.content holds the views set by setContentView; they are moved into a
            // vertical wrapper below the bar.
            ViewGroup content = findViewById(android.R.id.content);
            LinearLayout wrapper = new LinearLayout(this);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            // Bar height of 48 dp, for example 144 px at density 3.
            int height = (int) (48 * getResources().getDisplayMetrics().density);
            wrapper.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Always takes child 0, because each removal shifts the next child down; every page
            // gets height 0 with weight 1, so the pages share the space left under the bar.
            while (content.getChildCount() > 0) {
                View page = content.getChildAt(0);
                content.removeViewAt(0);
                wrapper.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mToolbar;
    }

    protected void dismissLoadingDialog() {
        // Drops any runnable still queued on loadingHandler, so nothing queued there runs after
        // this dismissal.
        loadingHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void onLeftViewClick() {
        closePage();
    }

    /**
     * Does nothing by default; subclasses override it to react to title taps.
     */
    protected void onMiddleViewClick() {
    }

    protected void onRightViewClick() {
        closePage();
    }

    public void closePage() {
        finish();
    }

    public void close() {
        closePage();
    }

    public void finishPage() {
        closePage();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity goes away, so it is not left attached to a
        // destroyed window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
