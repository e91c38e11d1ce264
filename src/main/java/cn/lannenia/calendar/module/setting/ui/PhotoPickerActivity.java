/*
 * Previews one local photo full screen and lets the user cancel or make it the main background.
 * The path arrives as the path extra set by start. Use saves it as a custom background, reopens
 * the main screen with the isChangeBg flag and closes the preview; cancel only closes it.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.image.config.GlideProvider;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.base.BaseView;
import cn.lannenia.calendar.common.ui.AppBaseActivity;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.presenter.SettingPresenter;
import cn.lannenia.calendar.repository.MainBgRepository;

import java.io.File;

// 预览选中的照片，取消或设为背景
public class PhotoPickerActivity extends AppBaseActivity<SettingPresenter, BaseView> implements BaseView {

    @BindView(R.id.photo_picker_img)
    ImageView mPhotoImg;

    /**
     * Read once in onCreate. The Use branch stores it as the background URL.
     */
    private String photoPath;

    /**
     * The extra key path must match the one read in onCreate.
     */
    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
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
        setContentView(R.layout.activity_photo_picker);
        ButterKnife.bind(this);
        photoPath = getIntent().getStringExtra("path");
        // With no path, no image is loaded and the preview stays empty.
        if (photoPath != null) {
            // Unlike the grid cells, there is no centerCrop, so scaling follows the ImageView's
            // own settings.
            GlideProvider.with(this).load(new File(photoPath)).into(mPhotoImg);
        }
    }

    @OnClick({R.id.photo_picker_cancel_txt, R.id.photo_picker_use_txt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_picker_cancel_txt:
                finish();
                break;
            case R.id.photo_picker_use_txt:
                // The photo becomes the custom background, which the main screen reloads.
                MainBgBean bg = new MainBgBean();
                // The local file path goes into the url field of the saved background.
                bg.url = photoPath;
                // The background type, TYPE_CUSTOM, is saved before the background itself. Both
                // writes finish before MainActivity is started.
                MainBgRepository.saveBgIndex(MainBgBean.TYPE_CUSTOM);
                MainBgRepository.saveCurrentBg(bg);
                Intent intent = new Intent(this, MainActivity.class);
                // This is the same extra that ChangeBgActivity sends after a random pick.
                intent.putExtra("isChangeBg", true);
                startActivity(intent);
                // Finishing removes the preview, so Back from the main screen does not return to
                // it.
                finish();
                break;
            default:
                break;
        }
    }
}
