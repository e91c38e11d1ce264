/*
 * Contract through which a screen receives a list of local photo strings.
 */
package cn.lannenia.calendar.view;

import cn.lannenia.calendar.base.BaseView;

import java.util.List;

public interface SelectPhotoView extends BaseView {
    void showLocalPhotos(List<String> photoList);
}
