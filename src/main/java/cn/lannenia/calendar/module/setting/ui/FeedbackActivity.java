/*
 * Collects free-text feedback and sends it. Submitting refuses blank text; otherwise the text goes
 * out as an event, a thanks toast is shown and the screen closes. The back image simply closes the
 * screen. Unlike the other settings screens, it sets up no toolbar.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.base.BaseView;
import cn.lannenia.calendar.common.ui.AppBaseActivity;
import cn.lannenia.calendar.presenter.SettingPresenter;
import cn.lannenia.calendar.statistics.EventTracker;

// 意见反馈
public class FeedbackActivity extends AppBaseActivity<SettingPresenter, BaseView> implements BaseView {

    @BindView(R.id.feedback_content_edt)
    EditText mFeedbackContentEdt;

    /**
     * No new-task flag is set, so the caller should be an activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected Class<SettingPresenter> getPresenterClass() {
        return SettingPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding fills mFeedbackContentEdt and wires both buttons, so it must come right after
        // setContentView.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, so each return to the screen counts again.
        EventTracker.trackPageStart(this, -1056L, 2);
    }

    /**
     * An empty text is refused. There is no feedback API: the text goes out as an analytics event.
     */
    @OnClick(R.id.feedback_submit_btn)
    public void onSubmitBtnClicked() {
        // trim means whitespace-only input, for example three spaces, becomes empty and is
        // refused.
        String content = mFeedbackContentEdt.getText().toString().trim();
        if (content.isEmpty()) {
            showToast(R.string.feedback_empty_tip);
            return;
        }
        // The text is sent under the key content, using the same numeric value that onResume
        // records for the page.
        EventTracker.trackEvent(this, "feedback", -1056L, 2, EventTracker.buildArgsJson("content", content));
        showToast(R.string.feedback_thanks);
        // Closes only on this success path; a refused submit leaves the typed text in place.
        finish();
    }

    @OnClick(R.id.feedback_back_img)
    public void onViewClicked() {
        finish();
    }
}
