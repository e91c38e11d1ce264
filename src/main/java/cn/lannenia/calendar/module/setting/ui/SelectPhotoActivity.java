/*
 * Shows local photos in a three-column grid and opens PhotoPickerActivity with the tapped item.
 * Photos are loaded through the presenter only after the storage permission request reports a
 * grant, and the result comes back through showLocalPhotos. onResume drives the permission flow:
 * the first resume runs the check, and a resume after the settings dialog has been shown asks
 * again. A stored boolean under "0x0028" chooses between the explanation dialog and the settings
 * dialog.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.permissions.RxPermissions;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.ui.AppBaseActivity;
import cn.lannenia.calendar.common.utils.AppSettingsUtils;
import cn.lannenia.calendar.common.widget.dialog.NormalDialog;
import cn.lannenia.calendar.util.Prefs;
import cn.lannenia.calendar.module.setting.component.adapter.SelectPhotoAdapter;
import cn.lannenia.calendar.presenter.SelectPhotoPresenter;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.util.StatusBarUtils;
import cn.lannenia.calendar.view.SelectPhotoView;

import java.util.ArrayList;
import java.util.List;

// 选择照片
public class SelectPhotoActivity extends AppBaseActivity<SelectPhotoPresenter, SelectPhotoView> implements SelectPhotoView {

    /**
     * ButterKnife fills this when onCreate calls ButterKnife.bind, so it is null before that call.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Starts empty and is filled only by showLocalPhotos, and item clicks read from it by
     * position.
     */
    private SelectPhotoAdapter photoAdapter;

    // 是否已检查过权限
    private boolean permissionChecked;

    // 是否从设置页面返回
    private boolean pendingSettingsReturn;

    @Override
    protected Class<SelectPhotoPresenter> getPresenterClass() {
        return SelectPhotoPresenter.class;
    }

    @Override
    protected Class<SelectPhotoView> getViewClass() {
        return SelectPhotoView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        // Binding must come before initViews, which dereferences mRecyclerView.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the settings dialog, this requests again instead of re-running the check, so a set
        // flag does not bring the settings dialog straight back; clearing it lets later resumes
        // skip the flow.
        if (pendingSettingsReturn) {
            requestPermission();
            pendingSettingsReturn = false;
        } else if (!permissionChecked) {
            checkStoragePermission();
            // Set after the first check, so later resumes, such as coming back from
            // PhotoPickerActivity, do not run the permission flow again.
            permissionChecked = true;
        }
        EventTracker.trackPageStart(this, -1054L, 2);
    }

    private void initViews() {
        setToolbarTitle(R.string.select_photo_title, R.color.toolbar_title, FontHelper.getTypeface(this));
        setToolbarBackground(R.color.toolbar_bg);
        setNavigationIcon(R.drawable.ic_back);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary),
                false);
        photoAdapter = new SelectPhotoAdapter(new ArrayList<>());
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            PhotoPickerActivity.start(SelectPhotoActivity.this, photoAdapter.getItem(position));
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(photoAdapter);
    }

    @Override
    public void showLocalPhotos(List<String> photoList) {
        // Replaces rather than appends, so a repeated load does not duplicate photos.
        photoAdapter.replaceData(photoList);
    }

    // 检查存储权限
    private void checkStoragePermission() {
        // Even when the permission is already held, this goes through requestPermission, because
        // its granted branch is the only place that loads photos.
        if (!RxPermissions.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The flag is true only after a denial that reported no rationale, and it defaults to
            // false, so a first run gets the explanation dialog.
            if (Prefs.getBoolean("0x0028", false)) {
                // 如果权限被拒绝且永久，引导用户去设置页面
                showSettingsDialog();
            } else {
                // 否则，显示自定义对话框说明为什么需要权限
                NormalDialog normalDialog = new NormalDialog(this);
                normalDialog.setTitleText(getString(R.string.dialog_title_permission_storage));
                normalDialog.setContent(getString(R.string.dialog_content_permission_storage));
                normalDialog.setButtonTexts(getString(R.string.str_allow));
                // The single button starts the system request; the dialog by itself grants
                // nothing.
                normalDialog.setButtonListeners(this::requestPermission);
                normalDialog.showIfAlive(this);
            }
        } else {
            requestPermission();
        }
    }

    // 显示去设置页面的对话框
    private void showSettingsDialog() {
        NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitleText(getString(R.string.dialog_title_permission_storage));
        normalDialog.setContent(getString(R.string.dialog_permission_storage_go_settings));
        normalDialog.setButtonTexts(getString(R.string.dialog_btn_permission_go_settings),
                getString(R.string.str_cancel));
        normalDialog.setButtonListeners(() -> {
            AppSettingsUtils.openAppSettings(this);
        });
        normalDialog.showIfAlive(this);
        // Set as soon as the dialog is shown, so the next onResume requests the permission again.
        pendingSettingsReturn = true;
    }

    // 请求存储权限
    private void requestPermission() {
        RxPermissions.requestPermissions(this, (permissionResult) -> {
            if (permissionResult.granted) {
                mPresenter.loadLocalPhoto();
                // Cleared on success, so a later loss of the permission starts again from the
                // explanation dialog.
                Prefs.putBoolean("0x0028", false);
            } else {
                // A denial with a rationale clears the flag so the next check explains again; a
                // denial without one sets it so the next check shows the settings dialog.
                if (permissionResult.shouldShowRequestPermissionRationale) {
                    Prefs.putBoolean("0x0028", false);
                    onPermissionDenied();
                } else {
                    Prefs.putBoolean("0x0028", true);
                    onPermissionDenied();
                }
            }
        }, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

}
