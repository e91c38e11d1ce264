/*
 * Declares an empty interface with no methods to implement.
 */
package cn.lannenia.calendar.ads;

public interface AdsListener {}
