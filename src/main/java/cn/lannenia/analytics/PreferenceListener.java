/*
 * Implements the preferences-loaded callback for an agent, but the handler leaves the loaded
 * preferences unused.
 */
package cn.lannenia.analytics;

import android.content.SharedPreferences;

class PreferenceListener implements SharedPreferencesLoader.OnLoadedListener {
    final AnalyticsAgent analyticsAgent;

    PreferenceListener(AnalyticsAgent agent) {
        this.analyticsAgent = agent;
    }

    @Override
    public void onPreferenceLoaded(SharedPreferences prefs) {
    }
}
