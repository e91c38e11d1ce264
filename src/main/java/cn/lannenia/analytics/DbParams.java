/*
 * Shared constants for AnalyticsDatabase's schema and for the queue's content URI and SQL.
 */
package cn.lannenia.analytics;

/**
 * Names of the analytics database, its events table and columns.
 */
public class DbParams {
    static final String DATABASE_NAME = "analytics_data";
    /**
     * Raising it makes onUpgrade drop every queued event.
     */
    static final int DATABASE_VERSION = 1;
    static final String KEY_ID = "_id";
    static final String KEY_TYPE = "type";
    static final String KEY_DATA = "data";
    static final String KEY_CREATED_AT = "created_at";

    public enum EventTable {
        EVENTS("events");

        private final String name;

        EventTable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
