/*
 * Batches one request round: the upstream feeds helper.ensureEach, and the per-permission results
 * are gathered and merged into a single combined result.
 */
package cn.ralvitor.permissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 批处理请求数据
 */
class PermissionBufferTransformer implements ObservableTransformer<Object, PermissionResult> {

    final PermissionHelper helper;
    final String[] permissions;

    PermissionBufferTransformer(PermissionHelper helper, String[] permissions) {
        this.helper = helper;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource<PermissionResult> apply(Observable<Object> observable) {
        // ensureEach gives one result per permission, so buffering by permissions.length groups
        // one round together; for example, three permissions give one list of three, which the
        // mapper merges into one PermissionResult.
        return helper
                .ensureEach(observable, permissions)
                .buffer(permissions.length)
                .flatMap(new PermissionListMapper(this));
    }
}
