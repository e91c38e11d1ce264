/*
 * launch puts a URL into the "url" extra. onCreate binds the views, builds the X5 WebView in code
 * inside mWebViewLayout, and then loads that URL. The WebViewClient stores each finished http or
 * https page as the share URL, which also shows the menu image. The chrome client copies page
 * titles into the title text and routes geolocation prompts through RxPermissions. Both back paths
 * step through the page history before finishing, and onDestroy detaches and destroys the WebView
 * and then sets the field to null.
 */
package cn.lannenia.calendar.module.main.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.permissions.RxPermissions;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.contract.WebPageView;
import cn.lannenia.calendar.util.StringUtils;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows a web page (extra "url") in the X5 WebView hosted by mWebViewLayout.
 */
public class WebViewActivity extends FragmentActivity implements WebPageView {

    @BindView(R.id.tv_web_title)
    TextView mWebTitleTxt;
    @BindView(R.id.fl_web_view)
    FrameLayout mWebViewLayout;
    @BindView(R.id.btn_web_close)
    ImageView mWebCloseImg;
    @BindView(R.id.tv_web_menu)
    TextView mWebMenuTxt;
    @BindView(R.id.btn_web_menu)
    ImageView mWebMenuImg;

    /**
     * This is null before initWebView runs and again after onDestroy. goBack checks for that case.
     */
    WebView mWebView;
    /**
     * Holds the most recent finished http or https page, or null until the first one finishes.
     */
    private String shareUrl;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding has to come first, because initWebView adds the WebView to mWebViewLayout.
        ButterKnife.bind(this);
        initWebView();
        // A missing or empty extra leaves the WebView with no page loaded.
        loadUrl(getIntent().getStringExtra("url"));
    }

    private void initWebView() {
        mWebView = new WebView(this);
        // The view fills its container in both directions.
        mWebViewLayout.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        // JavaScript, DOM storage and geolocation are all switched on for every page shown here.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The "http" prefix also matches https. Example: an "about:blank" finish keeps the
                // previous share URL, while an https page replaces it.
                if (!StringUtils.isNull(url) && url.startsWith("http")) {
                    setShareUrl(url);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // This resolves to this class's String overload rather than
                // Activity.setTitle(CharSequence), so the title goes to mWebTitleTxt.
                setTitle(title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // The callback and origin go to WebGeolocationPermissionListener, which receives
                // the result of the location permission request.
                RxPermissions.requestPermissions(WebViewActivity.this,
                        new WebGeolocationPermissionListener(WebViewActivity.this, callback, origin),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            }
        });
    }

    @OnClick({R.id.btn_web_back, R.id.btn_web_close, R.id.btn_web_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_web_back:
                goBack();
                break;
            case R.id.btn_web_close:
                finish();
                break;
            case R.id.btn_web_menu:
                shareUrl();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity closes only through finish inside
        // goBack.
        goBack();
    }

    private void shareUrl() {
        // Nothing is shared before any http or https page has finished loading.
        if (StringUtils.isNull(shareUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        // The chooser's title is the page title currently shown.
        startActivity(Intent.createChooser(intent, mWebTitleTxt.getText()));
    }

    @Override
    public void showTip() {
    }

    @Override
    public void setTitle(String title) {
        mWebTitleTxt.setText(title);
    }

    @Override
    public void setShareUrl(String url) {
        shareUrl = url;
        // The menu image is shown only while there is a URL to share.
        mWebMenuImg.setVisibility(StringUtils.isNull(url) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.flush();
    }

    @Override
    public void callScript(String name, String success) {
        // Example: name "onPay" and success "1" run javascript:onPay('1'). The null callback
        // discards any result of the script.
        mWebView.evaluateJavascript("javascript:" + name + "('" + success + "')", null);
    }

    @Override
    public void loadUrl(String url) {
        if (!StringUtils.isNull(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void reload() {
        // Reloads whatever page the WebView currently holds.
        mWebView.reload();
    }

    /**
     * Back goes one page back in the history, or closes the screen on the first page.
     */
    @Override
    public void goBack() {
        // After onDestroy, mWebView is null, so back just finishes the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is removed from the layout before destroy, and the field is cleared so
            // later goBack calls see null.
            mWebViewLayout.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
