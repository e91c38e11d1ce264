/*
 * Turns any upstream into the permission fragment's ready signal: apply ignores its input and
 * returns the fragment's result observable, which emits a trigger once the fragment is attached.
 */
package cn.ralvitor.permissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 加载 Fragment
 */
class FragmentReadyTransformer implements ObservableTransformer<Object, Object> {

    final PermissionHelper helper;

    FragmentReadyTransformer(PermissionHelper helper) {
        this.helper = helper;
    }

    @Override
    public ObservableSource<Object> apply(Observable<Object> observable) {
        return helper.fragmentProvider.get().getResultObservable();
    }
}
