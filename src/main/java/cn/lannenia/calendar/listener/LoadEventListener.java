/*
 * Callback contract reporting load progress in counts and bytes, and load failures.
 */
package cn.lannenia.calendar.listener;

public interface LoadEventListener {

    void onProgress(int finishedCount, long finishedBytes, long totalBytes);

    void onLoadError(Exception e);

}
