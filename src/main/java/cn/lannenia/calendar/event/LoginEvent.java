package cn.lannenia.calendar.event;

/**
 * Sent on the bus when the user signs in.
 */
public class LoginEvent {
}
