/*
 * A checked exception holding only a message, so callers must catch or declare it.
 */
package cn.lannenia.calendar.exceptions;

/**
 * An event that analytics refuses: a bad event name or property, or a message that can't be built.
 */
public class TrackingException extends Exception {

    public TrackingException(String message) {
        super(message);
    }
}
