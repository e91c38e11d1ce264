package cn.lannenia.calendar.meta;

/**
 * Mutable holder of a timestamp, name and URL.
 */
public class MediaInfo {

    public long timestamp;
    public String name;
    public String url;

    public MediaInfo(long timestamp, String name, String url) {
        this.timestamp = timestamp;
        this.name = name;
        this.url = url;
    }
}
