package cn.lannenia.calendar.meta;

/**
 * Mutable holder of an ad's id, the SDK that serves it and that SDK's ad id.
 */
public class MediaInfo {

    public long id;
    public String sdkType;
    public String adId;

    public MediaInfo(long id, String sdkType, String adId) {
        this.id = id;
        this.sdkType = sdkType;
        this.adId = adId;
    }
}
