/*
 * Receives the QbSdk pre-init callbacks for the X5 setup that the application starts. Core
 * completion is ignored, and view completion logs whether the X5 core is in use.
 */
package cn.lannenia.calendar;

import cn.ralvitor.logger.Logger;

import com.tencent.smtt.sdk.QbSdk;

class X5InitCallback
        implements QbSdk.PreInitCallback {
    final WlCalendarApplication application;

    X5InitCallback(WlCalendarApplication application) {
        this.application = application;
    }

    @Override
    public void onCoreInitFinished() {

    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {
        Logger.d("X5 onViewInitFinished is = [" + isX5Core + "]");
    }
}
