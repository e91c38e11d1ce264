/*
 * Joins both marker interfaces into one contract, so every implementor must both register
 * components into Glide's Registry and apply options to the GlideBuilder.
 */
package cn.lannenia.calendar.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Registry;

/**
 * 类：旧版本的注册组件的接口类，已弃用。
 */
@Deprecated
public interface LegacyComponentRegistrar extends LegacyComponentMarker, LegacyModuleMarker{

    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry);

    void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder);
}
