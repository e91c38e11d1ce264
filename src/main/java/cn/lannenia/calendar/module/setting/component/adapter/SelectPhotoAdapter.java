/*
 * Shows each local photo path as one grid cell. The adapter owns the path list and inflates
 * item_select_photo for every row, so the cell view's id must exist in that layout.
 */
package cn.lannenia.calendar.module.setting.component.adapter;

import android.widget.ImageView;

import cn.ralvitor.image.config.GlideProvider;
import cn.lannenia.calendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

/**
 * Grid of local photo paths.
 */
public class SelectPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SelectPhotoAdapter(List<String> data) {
        super(R.layout.item_select_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView photoImg = helper.getView(R.id.select_photo_img);
        // The string is read as a file path on disk, not a URL. centerCrop fills the whole cell
        // and trims whichever sides overflow, so every thumbnail keeps its aspect ratio.
        GlideProvider.with(mContext).load(new File(item)).centerCrop().into(photoImg);
    }
}
