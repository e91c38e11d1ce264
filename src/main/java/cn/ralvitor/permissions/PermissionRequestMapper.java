/*
 * Maps each incoming item, whose value is ignored, to a new permission request for the stored
 * permissions through helper.requestEach, so every trigger starts one request round.
 */
package cn.ralvitor.permissions;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 开发者请求权限
 */
class PermissionRequestMapper implements Function<Object, Observable<PermissionResult>> {
    final PermissionHelper helper;
    final String[] permissions;

    PermissionRequestMapper(PermissionHelper helper, String[] permissions) {
        this.helper = helper;
        this.permissions = permissions;
    }

    @Override
    public Observable<PermissionResult> apply(Object ignored) {
        return helper.requestEach(permissions);
    }
}
