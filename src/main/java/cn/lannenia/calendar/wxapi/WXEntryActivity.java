/*
 * Receives WeChat SDK callbacks for the app and reports share results. onCreate builds the API
 * object with the app id read from the "WX_APP_ID" meta-data and hands it the launching intent.
 * onNewIntent does the same for intents delivered to a running instance. onResp turns the response
 * code into a share message, shows it as a toast and closes the activity. Incoming requests are
 * ignored.
 */
package cn.lannenia.calendar.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.toast.ToastHelper;
import cn.lannenia.calendar.util.AppInfo;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppInfo.getMetaData(this, "WX_APP_ID"), true);
        try {
            Intent intent = getIntent();
            // Exceptions here are only printed; if no response follows, the activity stays open,
            // because only onResp calls finish.
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = 0;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.share_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.share_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.share_auth_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.share_un_support;
                break;
            // Any other code shows the generic share-failure text.
            default:
                result = R.string.share_fail;
                break;
        }

        ToastHelper.getInstance().showToast(this, getString(result));
        finish();
    }


}
