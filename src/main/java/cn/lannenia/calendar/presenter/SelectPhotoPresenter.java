/*
 * Lists image file paths from the MediaStore on the io scheduler and delivers them to the view on
 * the main thread. queryPhotoPaths does the query, and loadLocalPhoto wires up the threads.
 */
package cn.lannenia.calendar.presenter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.base.BasePresenter;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.view.SelectPhotoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's photos, newest first, off the main thread.
 */
public class SelectPhotoPresenter extends BasePresenter<SelectPhotoView> {

    @SuppressLint("CheckResult")
    public void loadLocalPhoto() {
        // Any exception from the query, such as a SecurityException when storage permission is
        // missing, reaches the error handler and is logged, and the view gets nothing.
        Observable.fromCallable(this::queryPhotoPaths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paths -> {
                    if (isViewAttached()) {
                        getView().showLocalPhotos(paths);
                    }
                }, e -> Logger.e(e.getMessage()));
    }

    private List<String> queryPhotoPaths() {
        List<String> paths = new ArrayList<>();
        ContentResolver resolver = AppContextHolder.appContext.getContentResolver();
        // Only the DATA column is requested, so column 0 is the path. Try-with-resources closes
        // the cursor even when reading throws.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor gives an empty list. Rows with an empty path are skipped, so the list
            // may be shorter than the cursor.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (!StringUtils.isNull(path)) {
                        paths.add(path);
                    }
                }
            }
        }
        return paths;
    }
}
