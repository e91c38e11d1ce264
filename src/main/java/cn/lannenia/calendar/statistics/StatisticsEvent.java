/*
 * Carries one event's name, content id, module, model, position and args as strings that start
 * empty.
 */
package cn.lannenia.calendar.statistics;

public class StatisticsEvent {
    String eventName = "";
    String contentIdText = "";
    String module = "";
    String contentModel = "";
    String position = "";
    String args = "";
}
