/*
 * Shows a full-screen festival page. The constructor inflates the layout, binds its views, pushes
 * the scroll area below the status bar and top toolbar, and loads a cached list of SolarTerms.
 * setFestival sets the name, and through setFesDateAndTime it also fills the date line, an
 * optional solar-term time, a header introduction from the first content card, and the later cards
 * in a RecyclerView, and last of all starts loading the background image. The getters read back
 * the shown text and the background path for callers, and destroy releases the data provider.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.cache.CacheManager;
import cn.ralvitor.image.ImageLoaderProvider;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.provider.FestivalDataProvider;
import cn.lannenia.calendar.festival.FestivalFactory;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.widget.festival.ExpandableTextView;
import cn.lannenia.calendar.common.widget.festival.FestivalIntroduceView;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.module.calendar.component.adapter.FesMoreDataAdapter;
import cn.lannenia.calendar.module.calendar.model.bean.FesDataBean;
import cn.lannenia.calendar.module.calendar.model.bean.SolarTerms;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.util.StatusBarUtils;
import cn.lannenia.calendar.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FestivalDetailView extends FrameLayout {
    Context mContext;
    String bgImgUrl;

    @BindView(R.id.fes_bg_img)
    ImageView mFesBgImg;
    @BindView(R.id.fes_name_txt)
    TextView mFesNameTxt;
    @BindView(R.id.fes_date_txt)
    TextView mFesDateTxt;
    @BindView(R.id.fes_time_txt)
    TextView mFesTimeTxt;
    @BindView(R.id.fes_introduce_view)
    FestivalIntroduceView mIntroduceView;
    @BindView(R.id.fes_intro_text)
    TextView mFesIntroTxt;
    @BindView(R.id.fes_introduce_header_view)
    ExpandableTextView mFesHeaderIntroView;
    @BindView(R.id.fes_scrollView)
    ScrollView mFesScrollView;
    @BindView(R.id.fes_recyclerView)
    RecyclerView mFesRecyclerView;

    private FesMoreDataAdapter moreDataAdapter;
    /**
     * Supplies cached banner paths and remote banner requests; destroy releases it.
     */
    FestivalDataProvider festivalDataProvider;

    /**
     * May be null when the cache returns nothing, which is why setFesDateAndTime checks it before
     * searching.
     */
    private ArrayList<SolarTerms> solarTermsList;

    public FestivalDetailView(Context context) {
        this(context, null);
    }

    public FestivalDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FestivalDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        festivalDataProvider = new FestivalDataProvider();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_festival_detail, this, true);
        // Binding must run before the field accesses below, which would otherwise reach unassigned
        // views.
        ButterKnife.bind(this, view);
        LayoutParams layoutParams = (LayoutParams) mFesScrollView.getLayoutParams();
        // The top margin is the status bar height plus the toolbar height; for example 24 px plus
        // 48 px puts the scroll area 72 px down.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mContext) + mContext.getResources().getDimensionPixelSize(R.dimen.top_tool_bar_height);
        mFesScrollView.setLayoutParams(layoutParams);

        mFesNameTxt.setTypeface(FontHelper.getTypeface(mContext));
        mFesDateTxt.setTypeface(FontHelper.getTypeface(mContext));
        mFesTimeTxt.setTypeface(FontHelper.getTypeface(mContext));
        mFesIntroTxt.setTypeface(FontHelper.getTypeface(mContext));

        moreDataAdapter = new FesMoreDataAdapter(mContext);
        mFesRecyclerView.setLayoutManager(new FestivalDetailLayoutManager(this, mContext));
        mFesRecyclerView.setAdapter(moreDataAdapter);
        solarTermsList = (ArrayList<SolarTerms>) CacheManager.getInstance().load("0x0020");
    }

    private void setFesDateAndTime(Festival data) {
        if (data == null || data.festivalData == null) {
            return;
        }
        // The two special ids replace the date with a fixed string and hide the time line. Every
        // other festival formats its own date.
        if (data.id == FestivalFactory.FIRST_SPECIAL_FESTIVAL_ID) {
            mFesDateTxt.setText(R.string.festival_impeach_lawyers);
            mFesTimeTxt.setVisibility(GONE);
        } else if (data.id == FestivalFactory.SECOND_SPECIAL_FESTIVAL_ID) {
            mFesDateTxt.setText(R.string.festival_food_day);
            mFesTimeTxt.setVisibility(GONE);
        } else {
            if (data.isNl()) {
                // Lunar dates index the name tables with month - 1 and day - 1, so month 1 day 15
                // reads entries 0 and 14; month and day must be at least 1.
                mFesDateTxt.setText(LunarCalendar.lunarMonthNames[data.month - 1] + LunarCalendar.lunarDayNames[data.day - 1]);
            } else {
                // Solar dates are padded to two digits, so month 5 and day 1 pass "05" and "01" to
                // the format string.
                mFesDateTxt.setText(mContext.getString(R.string.festival_date, StringUtils.toTwoDigits(data.month), StringUtils.toTwoDigits(data.day)));
            }
            String time = "";
            // Only negative ids are looked up as solar terms. The key is the year followed by
            // two-digit month and day, so month 3 and day 5 append "0305", and the first term with
            // that date supplies the time.
            if (data.id < 0 && solarTermsList != null) {
                String key = data.year + StringUtils.toTwoDigits(data.month) + StringUtils.toTwoDigits(data.day);
                for (SolarTerms solarTerms : solarTermsList) {
                    if (StringUtils.equals(solarTerms.date, key)) {
                        time = solarTerms.time;
                        break;
                    }
                }
            }
            // No match, a non-negative id or a missing list all leave time empty, and an empty
            // time hides the time line.
            if (StringUtils.isNull(time)) {
                mFesTimeTxt.setVisibility(GONE);
            } else {
                mFesTimeTxt.setText(time);
                mFesTimeTxt.setVisibility(VISIBLE);
            }
        }
        List<FesDataBean.FesCards> list = data.festivalData.cards;
        if (list != null && !list.isEmpty()) {
            // Only the first card feeds the header: its title, its tags and its detail lines.
            mFesIntroTxt.setText(data.festivalData.cards.get(0).title);
            mIntroduceView.setDataToView(data.festivalData.cards.get(0).tags);
            if (data.festivalData.cards.get(0).detail != null) {
                StringBuilder introText = new StringBuilder();
                // Detail lines are trimmed and joined with newlines, with none after the last, so
                // [" a ", "b "] becomes "a\nb".
                for (int i = 0; i < data.festivalData.cards.get(0).detail.size(); i++) {
                    introText.append(data.festivalData.cards.get(0).detail.get(i).trim());
                    if (i != data.festivalData.cards.get(0).detail.size() - 1) {
                        introText.append("\n");
                    }
                }
                // Details that trim to nothing, such as only blank lines, show the no-data text,
                // just as a missing detail list does.
                if (!StringUtils.isNull(introText.toString().trim())) {
                    mFesHeaderIntroView.setContent(introText.toString());
                } else {
                    mFesHeaderIntroView.setContent(mContext.getString(R.string.festival_no_data));
                }
            } else {
                mFesHeaderIntroView.setContent(mContext.getString(R.string.festival_no_data));
            }

            // Cards after the first go to the RecyclerView. With a single card, setDataList is not
            // called and the adapter keeps its current list.
            if (data.festivalData.cards.size() > 1) {
                List<FesDataBean.FesCards> restData = data.festivalData.cards.subList(1, data.festivalData.cards.size());
                if (!restData.isEmpty()) {
                    moreDataAdapter.setDataList(restData);
                }
            }
        }

        // Runs whether or not there are cards.
        loadBackground(data.name);
    }

    private void loadBackground(String title) {
        // A cached path is shown at once. The remote request is made either way, and its callback
        // receives the title and the cached path, which may be null or empty.
        String localPath = festivalDataProvider.getCachedBannerPath(title);
        if (!StringUtils.isNull(localPath)) {
            // Kept so getFesBgImg can return it.
            bgImgUrl = localPath;
            ImageLoaderProvider.getInstance().displayImage(mContext, mFesBgImg, localPath);
        }
        festivalDataProvider.requestBanner(title, new FestivalBannerCallback(this, title, localPath));
    }

    public void destroy() {
        festivalDataProvider.release();
    }

    public String getFesBgImg() {
        // Returns an empty string rather than null when no background path was recorded.
        if (!StringUtils.isNull(bgImgUrl)) {
            return bgImgUrl;
        }
        return "";
    }

    //获取日期信息
    public String getFesShowTime() {
        String date = getFesTime();
        // The time line's text is appended directly to the date, with no separator.
        String time = mFesTimeTxt.getText().toString();
        if (StringUtils.isNull(time)) {
            return date;
        } else {
            return date + time;
        }
    }

    //获取节日日期
    public String getFesTime() {
        String fesTime = "";
        // Falls back to an empty string when the view or its text is null.
        if (mFesDateTxt != null && mFesDateTxt.getText() != null) {
            fesTime = mFesDateTxt.getText().toString();
        }
        return fesTime;
    }

    public String getSubTitle() {
        return mFesHeaderIntroView.getIntroTitle();
    }

    public void setFestival(Festival data) {
        // Returns without touching any view when the festival or its data is null, so the previous
        // content stays on screen.
        if (data == null || data.festivalData == null) {
            return;
        }
        setFesDateAndTime(data);
        mFesNameTxt.setText(data.name);
    }


}
