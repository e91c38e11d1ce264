/*
 * Each constant pairs the type string used in messages and errors with two flags. The flags never
 * both hold: TRACK and TRACK_SIGNUP are tracks, and PROFILE_SET is a profile.
 */
package cn.lannenia.analytics;

/**
 * Kinds of message the agent queues: track events carry the device section, profile events only
 * the caller's properties.
 */
enum TrackEvent {
    TRACK("track", true, false),
    TRACK_SIGNUP("track_signup", true, false),
    PROFILE_SET("profile_set", false, true);

    private final String eventType;
    private final boolean track;
    private final boolean profile;

    TrackEvent(String eventType, boolean track, boolean profile) {
        this.eventType = eventType;
        this.track = track;
        this.profile = profile;
    }

    String getEventType() {
        return eventType;
    }

    boolean isTrack() {
        return track;
    }

    boolean isProfile() {
        return profile;
    }
}
