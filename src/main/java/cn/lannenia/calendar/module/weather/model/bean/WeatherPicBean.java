/*
 * Background pictures grouped by time of day, with time_type naming the current period.
 * getCurrentPic picks one at random from the list that matches time_type, so repeated calls can
 * return different pictures.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import cn.ralvitor.logger.Logger;

import java.util.List;
import java.util.Random;

/**
 * 实时天气氛围图
 */
public class WeatherPicBean {

    public static final int TYPE_MOR = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_EVE = 3;
    public static final int TYPE_NEI = 4;

    /**
     * The values 1 to 4 match TYPE_MOR, TYPE_DAY, TYPE_EVE and TYPE_NEI.
     */
    public int time_type;//时间类型 1 morning，2 day，3 evening，4 night
    public List<Pic> morning;
    public List<Pic> day;
    public List<Pic> evening;
    public List<Pic> night;

    /**
     * Returns null when time_type is outside 1 to 4 or the matching list is null or empty; any
     * exception is logged and also gives null.
     */
    public WeatherPicBean.Pic getCurrentPic() {
        try {
            if (time_type == TYPE_MOR) {
                if (morning != null && !morning.isEmpty()) {
                    // nextInt(size) yields 0 to size-1, so a list of 3 gives index 0, 1 or 2; the
                    // empty check keeps size positive, as nextInt requires.
                    int random = new Random().nextInt(morning.size());
                    return morning.get(random);
                }
            } else if (time_type == TYPE_DAY) {
                if (day != null && !day.isEmpty()) {
                    int random = new Random().nextInt(day.size());
                    return day.get(random);
                }
            } else if (time_type == TYPE_EVE) {
                if (evening != null && !evening.isEmpty()) {
                    int random = new Random().nextInt(evening.size());
                    return evening.get(random);
                }
            } else if (time_type == TYPE_NEI) {
                if (night != null && !night.isEmpty()) {
                    int random = new Random().nextInt(night.size());
                    return night.get(random);
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return null;
    }

    /**
     * One picture's URL and its id.
     */
    public static class Pic {
        public String url;
        public long pic_id;
    }
}
