/*
 * Handles the banner request made for a FestivalDetailView. On success it takes the first ad of
 * the first layout of the first result. It stores that ad's banner URL on the view as bgImgUrl and
 * saves it through the view's festivalDataProvider under key. Only when type is empty does it also
 * load the image into the view's background image.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.advert.model.bean.AdDexBean;
import cn.lannenia.calendar.advert.model.bean.AdDexLayoutBean;
import cn.ralvitor.image.ImageLoaderProvider;
import cn.lannenia.calendar.util.StringUtils;

import java.util.ArrayList;

class FestivalBannerCallback extends RequestCallback<ArrayList<AdDexLayoutBean>> {
    final FestivalDetailView festivalDetailView;
    final String key;
    final String type;

    FestivalBannerCallback(FestivalDetailView festivalDetailView, String key, String type) {
        this.festivalDetailView = festivalDetailView;
        this.key = key;
        this.type = type;
    }

    @Override
    public void onSuccess(ArrayList<AdDexLayoutBean> value) {
        // Each null and empty check guards one step of value.get(0).layout.get(0).ads.get(0). If
        // any level is missing or empty, nothing on the view is changed and nothing is saved.
        if (value != null && !value.isEmpty() && value.get(0) != null && value.get(0).layout != null && !value.get(0).layout.isEmpty() && value.get(0).layout.get(0) != null && value.get(0).layout.get(0).ads != null && !value.get(0).layout.get(0).ads.isEmpty()) {
            AdDexBean bean = value.get(0).layout.get(0).ads.get(0);
            festivalDetailView.bgImgUrl = bean.banner;
            festivalDetailView.festivalDataProvider.saveFesBgImg(key, bean.banner);
            // When StringUtils.isNull(type) is false, the URL is still recorded and saved, but no
            // image is displayed.
            if (StringUtils.isNull(type)) {
                ImageLoaderProvider.getInstance().displayImage(festivalDetailView.mContext, festivalDetailView.mFesBgImg, bean.banner);
            }
        }
    }
}
