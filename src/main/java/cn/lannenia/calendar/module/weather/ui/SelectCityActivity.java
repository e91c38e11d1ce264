/*
 * Lets the user pick a city for weather, by typing a search, tapping a hot city in a four-column
 * grid, or tapping the located city. Typing drives the presenter's search, and the presenter calls
 * back showSearchResults or showHotCities to fill the two adapters. Location starts in onCreate
 * once permissions are granted, and a weakly held listener passes the result to updateLocation.
 * Every pick goes through selectCity, which saves the city only when it is not already added.
 * finish tears down the location helper.
 */
package cn.lannenia.calendar.module.weather.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.permissions.PermissionResult;
import cn.ralvitor.permissions.RxPermissions;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.helper.LocationHelper;
import cn.lannenia.calendar.common.ui.AppBaseActivity;
import cn.lannenia.calendar.common.widget.ClearEditText;
import cn.lannenia.calendar.util.StatusBarUtils;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.presenter.CitySearchPresenter;
import cn.lannenia.calendar.view.SelectCityView;
import cn.lannenia.calendar.module.main.model.bean.CityResultBean;
import cn.lannenia.calendar.module.main.model.bean.LocationBean;
import cn.lannenia.calendar.module.weather.component.adapter.HotCityAdapter;
import cn.lannenia.calendar.module.weather.component.adapter.SearchCityAdapter;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;
import cn.lannenia.calendar.module.weather.model.bean.HotCitySection;
import cn.lannenia.calendar.statistics.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends AppBaseActivity<CitySearchPresenter, SelectCityView> implements SelectCityView {
    @BindView(R.id.search_city_tv)
    ClearEditText mSearchCityTxt;
    @BindView(R.id.location_status_tv)
    TextView mLocationStatusTxt;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.rv_result)
    RecyclerView mSearchCityRv;
    @BindView(R.id.nested_scroll)
    NestedScrollView mNestedScroll;
    @BindView(R.id.location_status_iv)
    ImageView mLocationStatusImg;
    /**
     * Both adapters are created in initView, which onCreate runs before any listener can fire.
     */
    private HotCityAdapter hotCityAdapter;
    private SearchCityAdapter searchCityAdapter;
    /**
     * Set only from a successful location, and read when the location text is tapped.
     */
    private CityBean locatedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_add_city_layout);
        ButterKnife.bind(this);
        // initView must run before getLocation, because a location result uses views and adapters
        // that initView sets up.
        initView();
        getLocation();
    }

    private void initView() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.theme_bg_color), true);
        initTitleBar(R.string.cancel, FontHelper.getTypeface(this));
        mLocationStatusTxt.setText(R.string.locating_now);
        // An empty query restores the hot-city view. Any other text highlights the keyword and
        // starts a search on each change.
        mSearchCityTxt.setOnTextChangeListener(text -> {
            if (TextUtils.isEmpty(text)) {
                // The pending search is cancelled first, because any response reaching
                // showSearchResults would show the result list again over the hot cities.
                mPresenter.cancelSearchRequest();
                searchCityAdapter.replaceData(new ArrayList<>());
                mSearchCityRv.setVisibility(View.INVISIBLE);
                mNestedScroll.setVisibility(View.VISIBLE);
            } else {
                searchCityAdapter.setHighlightKeyword(text);
                mPresenter.searchCity(text);
            }
        });
        // The search key searches at once and hides the keyboard. Returning true consumes the
        // action; other actions return false and fall through.
        mSearchCityTxt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && null != mSearchCityTxt.getText()) {
                String keyWord = mSearchCityTxt.getText().toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    mPresenter.searchCity(keyWord);
                }
                hideSoftKeyboard();
                return true;
            }
            return false;
        });
        hotCityAdapter = new HotCityAdapter();
        // Hot-city items with no city payload in t are ignored, so section headers cannot trigger
        // a pick.
        hotCityAdapter.setOnItemClickListener((adapter, view, position) -> {
            HotCitySection item = hotCityAdapter.getItem(position);
            if (null != item && null != item.t) {
                // Picks from the grid or the search list pass 0 as isLocate; only the located city
                // passes its own value.
                selectCity(item.t.name, item.t.cityid, 0);
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(hotCityAdapter);
        searchCityAdapter = new SearchCityAdapter();
        searchCityAdapter.setOnItemClickListener((adapter, view, position) -> {
            CityResultBean item = searchCityAdapter.getItem(position);
            if (null != item) {
                selectCity(item.name, item.cityid, 0);
            }
        });

        mSearchCityRv.setLayoutManager(new LinearLayoutManager(this));
        mSearchCityRv.setAdapter(searchCityAdapter);
        // The hot cities come back asynchronously through showHotCities.
        mPresenter.getHotCityList();
    }

    private void getLocation() {
        // The listener is made before the permission request so the grant callback can hand it to
        // the location helper.
        LocationListener locationListener = new LocationListener(this);
        RxPermissions.requestPermissions(this, (PermissionResult result) -> {
            if (result.granted) {
                // If permission is denied nothing starts, and the status text keeps showing that
                // location is in progress.
                LocationHelper.getInstance().startLocation(this, locationListener);
            }
        }, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    @Override
    public void showSearchResults(List<CityResultBean> data) {
        // Any response, even an empty one, shows the result list and hides the hot-city scroll
        // view.
        mSearchCityRv.setVisibility(View.VISIBLE);
        mNestedScroll.setVisibility(View.GONE);
        if (data == null || data.isEmpty()) {
            searchCityAdapter.replaceData(new ArrayList<>());
            // An empty or null result clears old rows and shows the no-city layout in their place.
            searchCityAdapter.setEmptyView(R.layout.calendar_empty_city_layout, mSearchCityRv);
        } else {
            searchCityAdapter.replaceData(data);
        }
    }

    @Override
    public void finish() {
        // The location helper is destroyed before the activity finishes, so no location work
        // outlives this screen.
        LocationHelper.getInstance().destroy();
        super.finish();
    }

    @Override
    public void showHotCities(List<HotCitySection> data) {
        // A null list leaves the current hot cities in place.
        if (null != data) {
            hotCityAdapter.replaceData(data);
        }
    }

    @Override
    protected Class<CitySearchPresenter> getPresenterClass() {
        return CitySearchPresenter.class;
    }

    @Override
    protected Class<SelectCityView> getViewClass() {
        return SelectCityView.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackPageStart(this, -102L, 2);
    }

    /**
     * 选择城市后进行切换
     */
    private void selectCity(String city, String cityKey, int isLocate) {
        // Picking a city that is already added just closes the page, with no save and no result
        // set.
        if (mPresenter.hasAddCity(cityKey)) {
            closePage();
            return;
        }
        mPresenter.saveCurrentCity(city, cityKey, isLocate);
        // The caller gets RESULT_OK with the original intent only after a new city is saved.
        setResult(RESULT_OK, getIntent());
        closePage();
    }

    /**
     * A null city means location failed. That branch never reads locationBean, which is why
     * onLocationFailed can pass null for both.
     */
    private void updateLocation(LocationBean locationBean, CityBean city) {
        if (city != null) {
            this.locatedCity = city;
            StringBuilder locationBuilder = new StringBuilder();
            // The label joins district, city and province with spaces, skipping the parts that are
            // missing. For example, district A, city B and province C give "A B C"; with no
            // district it is "B C".
            if (!StringUtils.isNull(locationBean.getDistrict())) {
                locationBuilder.append(locationBean.getDistrict());
                locationBuilder.append(" ");
            }
            if (!StringUtils.isNull(locationBean.getCity())) {
                locationBuilder.append(locationBean.getCity());
                locationBuilder.append(" ");
            }
            locationBuilder.append(StringUtils.nullToEmpty(locationBean.getProvince()));
            mLocationStatusTxt.setText(locationBuilder.toString());
            // The click reads the locatedCity field at tap time, so it always uses the latest
            // resolved city.
            mLocationStatusTxt.setOnClickListener(v -> selectCity(locatedCity.city, locatedCity.cityKey, locatedCity.isLocate));
        } else {
            mLocationStatusTxt.setText(R.string.relocation);
            mLocationStatusImg.setImageResource(R.drawable.ic_add_city_relocation);
            // Tapping the relocate text asks for permissions again and starts a fresh listener.
            mLocationStatusTxt.setOnClickListener(v -> {
                RxPermissions.requestPermissions(this, (PermissionResult result) -> {
                    if (result.granted) {
                        LocationListener locationListener = new LocationListener(this);
                        LocationHelper.getInstance().startLocation(this, locationListener);
                    }
                }, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            });
        }
    }

    /**
     * Being static, it holds no hidden outer reference. The WeakReference lets the activity be
     * collected while location work is still pending.
     */
    public static class LocationListener implements LocationHelper.LocationCallback {
        private final WeakReference<SelectCityActivity> activityRef;

        public LocationListener(SelectCityActivity addCity) {
            this.activityRef = new WeakReference<>(addCity);
        }

        @Override
        public void onLocationFailed() {
            // A collected activity makes the callback do nothing.
            if (activityRef.get() != null) {
                activityRef.get().updateLocation(null, null);
            }
        }

        @Override
        public void onCityResolved(LocationBean locationBean, CityBean city) {
            if (activityRef.get() != null) {
                activityRef.get().updateLocation(locationBean, city);
            }
        }
    }
}
