/*
 * Shows a swipeable pager of festival detail pages. start() passes a name, a numeric festival id
 * as text in the "type" extra, and an entry source. onCreate binds the views, styles the status
 * bar, and has initData parse the id and call the presenter's initFes. The showFestivalList
 * callback then installs the adapter and picks the start page. onPageChanged keeps
 * mCurrentPosition and the left/right arrow labels in step with the pager. The arrow, back and
 * share clicks all route through onViewClicked, and sharing builds a link from the current page's
 * festival.
 */
package cn.lannenia.calendar.module.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.presenter.FestivalDetailPresenter;
import cn.lannenia.calendar.view.FestivalDetailContractView;
import cn.lannenia.calendar.common.ui.AppBaseActivity;
import cn.lannenia.calendar.common.widget.WeViewPager;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.calendar.component.adapter.FestivalPagerAdapter;
import cn.lannenia.calendar.module.calendar.component.dialog.FesShareDialog;
import cn.lannenia.calendar.module.calendar.component.widget.FestivalDetailView;
import cn.lannenia.calendar.module.main.model.bean.ShareInfoBean;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.util.AppInfo;
import cn.lannenia.calendar.util.StatusBarUtils;

import java.net.URLEncoder;
import java.util.List;

public class FestivalDetailActivity extends AppBaseActivity<FestivalDetailPresenter, FestivalDetailContractView>
        implements FestivalDetailContractView {
    @BindView(R.id.topLayout)
    ConstraintLayout mTopLayout;
    @BindView(R.id.mViewPager)
    WeViewPager mWeViewPager;
    @BindView(R.id.tvFesLeftChange)
    TextView mFesLeftChangeTxt;
    @BindView(R.id.tvFesRightChange)
    TextView mFesRightChangeTxt;
    @BindView(R.id.rl_fes_change)
    RelativeLayout mFesChangeLayout;

    /**
     * Created on the first share and reused after that. onBackPressed dismisses it while it is
     * showing.
     */
    private FesShareDialog shareDialog;
    private FestivalPagerAdapter mAdapter;
    /**
     * Index of the page on screen. Only onPageChanged writes it; the arrow clicks and
     * showShareDialog read it.
     */
    private int mCurrentPosition;
    // 节日入口
    private String fromWhere;

    /**
     * Makes the status bar transparent. When StatusBarUtils.isKitKatOrLater holds, it pads the top
     * layout by the status bar height so its content starts below the bar.
     */
    private void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), false);
        StatusBarUtils.applyStatusBar(this);
        if (StatusBarUtils.isKitKatOrLater()) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            mTopLayout.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    protected Class<FestivalDetailPresenter> getPresenterClass() {
        return FestivalDetailPresenter.class;
    }

    @Override
    protected Class<FestivalDetailContractView> getViewClass() {
        return FestivalDetailContractView.class;
    }

    /**
     * The id travels as the "type" extra and must parse as an int, or initData only logs and loads
     * no festival. A null or empty from becomes "other".
     */
    public static void start(Context context, String name, String id, String from) {
        Intent intent = new Intent(context, FestivalDetailActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", id);
        intent.putExtra("fromWhere", from);
        context.startActivity(intent);
    }

    @OnClick({R.id.ib_back, R.id.ib_share, R.id.tvFesLeftChange, R.id.tvFesRightChange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.ib_share:
                showShareDialog();
                break;
            case R.id.tvFesLeftChange:
                // The left arrow steps back only from position 1 or above. The right arrow steps
                // forward only while a later page exists: with 3 pages at position 2, it does
                // nothing.
                if (mCurrentPosition - 1 >= 0) {
                    mWeViewPager.setCurrentItem(mCurrentPosition - 1);
                }
                break;
            case R.id.tvFesRightChange:
                if (mCurrentPosition + 1 < mAdapter.getCount()) {
                    mWeViewPager.setCurrentItem(mCurrentPosition + 1);
                }
                break;
        }
    }


    /**
     * Shares the page currently shown and does nothing until the list, its view and its festival
     * exist.
     * The dialog is created once and reused.
     */
    private void showShareDialog() {
        // The page view is looked up by a tag equal to its position. Without both the view and its
        // festival, nothing is shown.
        FestivalDetailView festivalView = (FestivalDetailView) mWeViewPager.findViewWithTag(mCurrentPosition);
        Festival festival = mAdapter == null ? null : mAdapter.getFestivalAt(mCurrentPosition);
        if (festivalView != null && festival != null) {
            if (shareDialog == null) {
                shareDialog = new FesShareDialog(this);
            }
            try {
                String fesTime = festivalView.getFesTime();
                String fesShareText;
                // With shuJiuSanFu text, the share format takes the name then the time; otherwise
                // it takes the time then the name.
                if (!StringUtils.isNull(festival.shuJiuSanFu)) {
                    fesShareText = getString(R.string.fes_sjsf_share_format, festival.name, fesTime);
                } else {
                    fesShareText = getString(R.string.fes_sf_share_format, fesTime, festival.name);
                }
                String time = festivalView.getFesShowTime();
                AppInfo appInfo = new AppInfo(this);
                // Each query value is URL-encoded as UTF-8 before it is appended to FES_SHARE_URL.
                // An exception anywhere in this block is logged, and the dialog is then not shown.
                String name = URLEncoder.encode(festival.name, "utf-8");
                String disTime = URLEncoder.encode(time, "utf-8");
                String channel = URLEncoder.encode(AppContextHolder.getInstance().getChannel(), "utf-8");
                String appVer = URLEncoder.encode(appInfo.getVersionName(), "utf-8");
                String url = AppPreferences.FES_SHARE_URL + "?name=" + name + "&dis_time=" + disTime +
                        "&channel=" + channel + "&ver=" + appVer;
                ShareInfoBean infoBean = new ShareInfoBean();
                infoBean.title = fesShareText;
                infoBean.linkUrl = url;
                infoBean.subTitle = festivalView.getSubTitle();
                infoBean.imgUrl = festivalView.getFesBgImg();
                shareDialog.setShareInfo(infoBean);
                shareDialog.showIfAlive(this);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share dialog; only the next press leaves the page.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_detail);
        // ButterKnife.bind must follow setContentView so the views exist. initStatusBar must
        // follow the bind because it pads mTopLayout.
        ButterKnife.bind(this);
        initStatusBar();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String name = intent.getStringExtra("name");
            String type = intent.getStringExtra("type");
            fromWhere = intent.getStringExtra("fromWhere");
            // An absent or empty source defaults to "other", which onResume reports as the "from"
            // argument.
            if (StringUtils.isNull(fromWhere)) {
                fromWhere = "other";
            }
            try {
                // A null or non-numeric type throws here. The exception is logged and the
                // presenter is not called, so the pager stays empty.
                int id = Integer.parseInt(type);
                mPresenter.initFes(name, id);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        } else {
            // Without an intent, there is no festival to show, so the page closes.
            closePage();
        }
    }

    @Override
    public void showFestivalList(List<Festival> festivalList, int position) {
        mAdapter = new FestivalPagerAdapter(this, festivalList);
        mWeViewPager.setAdapter(mAdapter);
        // setCurrentItem fires onPageChanged, which sets mCurrentPosition and the arrows. At
        // position 0 no page change fires, so it is called here instead.
        if (position != 0) {
            mWeViewPager.setCurrentItem(position, false);
        } else {
            onPageChanged(0);
        }

        // The arrow bar shows only when there are at least two festivals.
        if (festivalList.size() > 1) {
            mFesChangeLayout.setVisibility(View.VISIBLE);
        } else {
            mFesChangeLayout.setVisibility(View.GONE);
        }
    }


    @OnPageChange(R.id.mViewPager)
    public void onPageChanged(int position) {
        mCurrentPosition = position;
        // Arrows are updated only when there are two or more pages. With one page, their state is
        // left as is, and showFestivalList hides the whole bar.
        if (mAdapter.getCount() > 1) {
            // The right arrow shows the next festival's name. For example, with 3 pages at
            // position 1, the right arrow reads festival 2's name and the left arrow reads
            // festival 0's; at position 2 the right arrow is hidden.
            if (position + 1 < mAdapter.getCount()) {
                Festival festival = mAdapter.getFestivalAt(position + 1);
                mFesRightChangeTxt.setText(festival.name);
                mFesRightChangeTxt.setVisibility(View.VISIBLE);
            } else {
                mFesRightChangeTxt.setVisibility(View.GONE);
            }

            // The left arrow shows the previous festival's name and is hidden at position 0.
            if (position - 1 < mAdapter.getCount() && position - 1 >= 0) {
                Festival festival = mAdapter.getFestivalAt(position - 1);
                mFesLeftChangeTxt.setText(festival.name);
                mFesLeftChangeTxt.setVisibility(View.VISIBLE);
            } else {
                mFesLeftChangeTxt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page start to EventTracker with the fixed values -103 and 2 and the entry
        // source under "from". It runs on every resume.
        EventTracker.trackPageStartWithArgs(this,
                -103L,
                2,
                EventTracker.buildArgsJson("from", fromWhere));
    }
}
