/*
 * Shows a swipeable preview of one or two share cards, then turns the chosen card into an image
 * file that is either saved to the album or handed to ShareHelper. onCreate binds the views.
 * initViews then reads the cached weather and a CnDayBean taken from TempObjectStore by the intent
 * key, and setupPager builds the pages, the adapter and the dot indicator. onPageChanged keeps
 * mCurrentPosition up to date, and the click handlers use it to pick the page that captureView
 * turns into a file. Building the pages also loads mainBgBean through getSubtitle, and the click
 * handlers log its pic_id.
 */
package cn.lannenia.calendar.module.main.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.permissions.RxPermissions;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.adapter.SharePagerAdapter;
import cn.lannenia.calendar.common.helper.ShareHelper;
import cn.lannenia.calendar.common.helper.TempObjectStore;
import cn.lannenia.calendar.common.ui.AppBaseActivity;
import cn.lannenia.calendar.common.widget.HorMultiLineTxtView;
import cn.lannenia.calendar.common.widget.WeViewPager;
import cn.lannenia.calendar.presenter.SettingPresenter;
import cn.lannenia.calendar.weather.CidUploader;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.module.main.component.widget.CircleIndicator;
import cn.lannenia.calendar.module.main.component.widget.ShareAlmanacView;
import cn.lannenia.calendar.module.main.component.widget.ShareObserveView;
import cn.lannenia.calendar.module.main.component.widget.ShareWeatherView;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.toast.ToastHelper;
import cn.lannenia.calendar.util.ImageUtils;
import cn.lannenia.calendar.util.StatusBarUtils;
import cn.lannenia.calendar.base.BaseView;
import cn.lannenia.calendar.util.DateUtils;
import cn.lannenia.calendar.repository.MainBgRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONObject;

public class MainShareActivity extends AppBaseActivity<SettingPresenter, BaseView> implements BaseView {
    @BindView(R.id.viewpager_share)
    WeViewPager mShareViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator mSharerViewIndicator;
    @BindView(R.id.share_pager_layout)
    FrameLayout mSharePagerLayout;
    /**
     * Set once in setupPager; its getPageView returns the view that gets captured.
     */
    private SharePagerAdapter mAdapter;
    /**
     * Index of the selected page, 0 until the user swipes; when there is no weather it stays 0,
     * because there is only one page.
     */
    private int mCurrentPosition;
    /**
     * Background record loaded by getSubtitle. It is not null once setupPager has run, because
     * getSubtitle replaces a missing record with an empty MainBgBean.
     */
    private MainBgBean mainBgBean;

    @Override
    protected Class<SettingPresenter> getPresenterClass() {
        return SettingPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    /**
     * The caller must first store a CnDayBean in TempObjectStore under key. Only the key travels
     * in the intent, under "data_key", and initViews uses it to fetch the object again.
     */
    public static void start(Context context, String key) {
        Intent mIntent = new Intent(context, MainShareActivity.class);
        mIntent.putExtra("data_key", key);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_share);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black), false);
        CidUploader uploader = new CidUploader();
        // The weather comes from CidUploader's cache; when nothing is cached, setupPager leaves
        // out the weather page.
        setupPager(uploader.getCachedWeather(), TempObjectStore.take(getIntent().getStringExtra("data_key")));
        // Touches on the surrounding frame are passed straight to the pager, so a swipe that
        // starts beside the pager still changes pages; the listener returns the pager's own
        // result.
        mSharePagerLayout.setOnTouchListener((v, event) -> mShareViewPager.dispatchTouchEvent(event));
    }

    /**
     * The dot count must equal the page count, so this runs after the page list is built;
     * ViewPagerHelper then moves the selected dot as the pager scrolls.
     */
    private void initIndicator(int size) {
        CircleIndicator mIndicator = new CircleIndicator(this);
        mIndicator.setCircleCount(size);
        mIndicator.setRadius(getResources().getDimensionPixelSize(R.dimen.dp_3));
        mIndicator.setCircleSpacing(getResources().getDimensionPixelSize(R.dimen.dp_8));
        mIndicator.setCircleColor(ContextCompat.getColor(this, R.color.color_ccffffff));
        mIndicator.setCircleSelectColor(ContextCompat.getColor(this, R.color.white));
        mSharerViewIndicator.setNavigator(mIndicator);
        ViewPagerHelper.bind(mSharerViewIndicator, mShareViewPager);
    }

    /**
     * wayType is passed on unchanged to ShareHelper: onViewClicked uses 0 for the wx button and 1
     * for pyq.
     */
    private void saveAndShare(final int wayType) {
        RxPermissions.requestPermissions(this, result -> {
            if (result.granted) {
                // The capture runs only after permission is granted, and the file goes to the
                // Pictures folder of external storage.
                String filePath = captureView(mAdapter.getPageView(mCurrentPosition), Environment.getExternalStorageDirectory() + "/Pictures");
                // When nothing could be captured or saved, a toast is shown and the screen stays
                // open; only a successful share closes it.
                if (filePath == null) {
                    ToastHelper.getInstance().showToast(MainShareActivity.this, R.string.msg_share_image_not_exist);
                    return;
                }
                ShareHelper.shareImageToWeChat(MainShareActivity.this, new File(filePath), "", wayType);
                close();
            } else {
                ToastHelper.getInstance().showToast(MainShareActivity.this, R.string.storage_permission_desc_un);
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    private void saveImageToAlbum() {
        RxPermissions.requestPermissions(this, result -> {
            if (result.granted) {
                // Unlike saveAndShare, this path closes the screen whether or not a file was
                // written, and shows the confirmation toast only when one was.
                String filePath = captureView(mAdapter.getPageView(mCurrentPosition), Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
                if (filePath != null) {
                    // The media scanner broadcast makes the new file show up in gallery apps
                    // without waiting for a later scan.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(filePath));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    ToastHelper.getInstance().showToast(this, R.string.maintip_8);
                }
                close();
            } else {
                ToastHelper.getInstance().showToast(MainShareActivity.this, R.string.storage_permission_desc_un);
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }


    /**
     * Pages are added in a fixed order: the weather page first when bean is not null, then the
     * second page in every case, so the list holds one or two views. For example, with no cached
     * weather there is a single page at position 0, and it uses the second layout.
     */
    private void setupPager(WeathersBean bean, CnDayBean cnDayBean) {
        final List<View> items = new ArrayList<>();
        if (bean != null) {
            items.add(createFirstPage(bean, cnDayBean));
        }
        items.add(createSecondPage(cnDayBean));
        mAdapter = new SharePagerAdapter(items);
        mShareViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_20));
        mShareViewPager.setAdapter(mAdapter);
        initIndicator(items.size());
    }

    /**
     * Only onPageSelected reaches this method, so mCurrentPosition changes when a page becomes
     * selected, not during a drag.
     */
    @OnPageChange(R.id.viewpager_share)
    public void onPageChanged(int position) {
        mCurrentPosition = position;
    }

    @OnClick({R.id.back_img, R.id.download_txt, R.id.wx_txt, R.id.pyq_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.download_txt:
                saveImageToAlbum();
                // The event is logged here in the click handler, not in the permission callback,
                // so it is recorded whatever the permission outcome.
                try {
                    // Example payload after swiping to the second of two pages:
                    // {"share_to":"download","style":"1"}. style is the page index, so when there
                    // is only one page, "0" refers to the second layout.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("share_to", "download");
                    jsonObject.put("style", String.valueOf(mCurrentPosition));
                    // pic_id comes from whichever background the last getSubtitle call loaded
                    // while the pages were built.
                    EventTracker.trackShare(MainShareActivity.this, mainBgBean.pic_id, 2, jsonObject.toString());
                } catch (Exception e) {
                    // A failure while building or sending the event is only logged; the save or
                    // share has already been started.
                    Logger.e(e.getMessage());
                }
                break;
            case R.id.wx_txt:
                // 0 selects the wx way in ShareHelper, and the tracked share_to value names the
                // same button.
                saveAndShare(0);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("share_to", "wx");
                    jsonObject.put("style", String.valueOf(mCurrentPosition));
                    EventTracker.trackShare(MainShareActivity.this, mainBgBean.pic_id, 2, jsonObject.toString());
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                break;
            case R.id.pyq_txt:
                // 1 selects the pyq way, and the tracked value is "pyq".
                saveAndShare(1);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("share_to", "pyq");
                    jsonObject.put("style", String.valueOf(mCurrentPosition));
                    EventTracker.trackShare(MainShareActivity.this, mainBgBean.pic_id, 2, jsonObject.toString());
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                break;
        }
    }

    /**
     * Built in every case. Without a CnDayBean the date view keeps its defaults; when
     * StringUtils.isEmpty reports the subtitle empty, the whole text block is hidden instead of
     * showing blank space.
     */
    private View createSecondPage(CnDayBean cnDayBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main_share_second_pager, null);
        SecondViewHolder mHolder = new SecondViewHolder(view);
        if (cnDayBean != null) {
            mHolder.mCalendarObserveLayout.setCurrentDate(cnDayBean);
        }
        applyBackground(mHolder.mCalendarBaseBgImg);
        String subtitle = getSubtitle();
        if (!StringUtils.isEmpty(subtitle)) {
            // The text size passed in is the txt_3xl dimension, in pixels.
            mHolder.mChickenSoupTxt.setTexts(subtitle, getResources().getDimensionPixelSize(R.dimen.txt_3xl));
        } else {
            mHolder.mChickenSoupView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Date views are filled only when cnDayBean is present and the weather view only when bean is
     * present. The subtitle is set as the title even when it is null.
     */
    private View createFirstPage(WeathersBean bean, CnDayBean cnDayBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main_share_first_pager, null);
        FirstViewHolder mHolder = new FirstViewHolder(view);
        if (cnDayBean != null) {
            mHolder.mCalendarAlmanacView.setCurrentDate(cnDayBean);
            mHolder.mCalendarObserveLayout.setCurrentDate(cnDayBean);
        }
        if (bean != null) {
            mHolder.mCalendarWeatherView.setWeather(bean);
        }
        String subtitle = getSubtitle();
        mHolder.mCalendarObserveLayout.setCalendarTitleTxt(subtitle);
        applyBackground(mHolder.mCalendarBaseBgImg);
        return view;
    }

    /**
     * Picks the current background when loadBgIndex returns 1 and the last one otherwise, and
     * stores it in mainBgBean as a side effect. It returns the subtitle, or null when
     * StringUtils.isEmpty reports it empty. Each page build calls this, so with two pages the
     * record is loaded twice.
     */
    private String getSubtitle() {
        if (MainBgRepository.loadBgIndex() == 1) {
            mainBgBean = MainBgRepository.loadCurrentBg();
        } else {
            mainBgBean = MainBgRepository.loadLastBg();
        }
        if (mainBgBean == null)
            mainBgBean = new MainBgBean();
        if (!StringUtils.isEmpty(mainBgBean.subtitle))
            return mainBgBean.subtitle;
        return null;
    }

    /**
     * The drawable is the one SplashActivity.setBg stores in AppContextHolder after downloading
     * it; until one is stored, the bundled default_cover is shown.
     */
    private void applyBackground(ImageView view) {
        Drawable icon = AppContextHolder.getInstance().getAppIcon();
        if (icon != null) {
            view.setImageDrawable(icon);
        } else {
            view.setImageResource(R.mipmap.default_cover);
        }
    }

    /**
     * 截图保存
     *
     * @param v          截图view
     * @param folderPath 截图保存文件夹
     */
    private String captureView(View v, String folderPath) {
        // Stays null, which callers treat as failure, when v is null or the drawing cache gives no
        // bitmap; otherwise it is whatever saveBitmap returns.
        String filePath = null;
        if (v != null) {
            delay(0L);
            v.setDrawingCacheEnabled(true);
            v.setDrawingCacheBackgroundColor(android.graphics.Color.TRANSPARENT);
            // The cache renders the view as it looks now, with a transparent background wherever
            // the view draws nothing.
            v.buildDrawingCache();
            Bitmap mBitmap = v.getDrawingCache();
            if (mBitmap != null) {
                // The copy is cropped from the top-left corner of the cache to the view's measured
                // width and height.
                Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                bitmap.setConfig(Bitmap.Config.ARGB_4444);
                // The cache is released only after the copy has been taken from it.
                v.destroyDrawingCache();
                String time = DateUtils.formatNow("M\u6708d\u65e5");
                //文件名
                String title = "ExampleApp" + time + System.currentTimeMillis();
                filePath = ImageUtils.saveBitmap(folderPath, bitmap, title);
            }
        }
        return filePath;
    }

    /**
     * Holds the four views of the weather page; ButterKnife.bind fills them through
     * MainShareActivity$FirstViewHolder_ViewBinding.
     */
    static class FirstViewHolder {
        @BindView(R.id.bg_img)
        RoundedImageView mCalendarBaseBgImg;
        @BindView(R.id.observe_view)
        ShareObserveView mCalendarObserveLayout;
        @BindView(R.id.almanac_view)
        ShareAlmanacView mCalendarAlmanacView;
        @BindView(R.id.weather_view)
        ShareWeatherView mCalendarWeatherView;

        public FirstViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the second page; mChickenSoupView is the container that is hidden when there is no
     * subtitle.
     */
    static class SecondViewHolder {
        @BindView(R.id.bg_img)
        RoundedImageView mCalendarBaseBgImg;
        @BindView(R.id.observe_view)
        ShareObserveView mCalendarObserveLayout;
        @BindView(R.id.chicken_soup_txt)
        HorMultiLineTxtView mChickenSoupTxt;
        @BindView(R.id.chicken_soup_view)
        View mChickenSoupView;

        public SecondViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
