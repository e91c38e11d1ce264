/*
 * Maps each kind of view or page event to the string sent as its event name; trackActivity uses
 * PAGE_VIEW_START.
 */
package cn.lannenia.analytics;

/**
 * Names of the events the app's views and pages report.
 */
public enum EventType {
    VIEW("view"),
    CLICK("click"),
    PAGE_VIEW_START("page_view_start");

    private final String eventName;

    EventType(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
