/*
 * Collapses a buffered list of per-permission results into one combined PermissionResult built
 * from the whole list.
 */
package cn.ralvitor.permissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 处理返回数据，是否为空
 */
class PermissionListMapper implements Function<List<PermissionResult>, ObservableSource<PermissionResult>> {

    final PermissionBufferTransformer parent;

    PermissionListMapper(PermissionBufferTransformer parent) {
        this.parent = parent;
    }

    @Override
    public ObservableSource<PermissionResult> apply(List<PermissionResult> permissionResults) {
        // An empty list produces no emission rather than a combined result over zero entries, so
        // downstream only ever sees results built from at least one permission.
        return permissionResults.isEmpty()
                ? Observable.empty()
                : Observable.just(new PermissionResult(permissionResults));
    }
}
