/*
 * Static names shared across the app: the database folder, plus the ten heavenly stems and the
 * twelve earthly branches, each array in its traditional cycle order.
 */
package cn.lannenia.calendar.config;

public class Constants {

    /**
     * Folder of the bundled database under the app's files dir; the zip is unzipped into it and
     * Room reads it from there, so both names are the same folder.
     */
    public static final String DATA_DIR = "database/";

    public static final String DATABASE_DIR = DATA_DIR;

    /**
     * 天干
     */
    public static final String[] TIAN_GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};

    /**
     * 地支
     */
    public static final String[] DI_ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
}
