/*
 * Two lookup tables, filled once when the class loads and read when days in the month grid are
 * labelled.
 */
package cn.lannenia.calendar.constant;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Festival names for the month grid: short forms of names longer than four characters, and the
 * festivals whose title wins over a solar term on the same day.
 */
public class FestivalNameTable {

    /**
     * Maps a full name to its short form; a name that isn't listed, such as 元旦, gives null from
     * get.
     */
    public static final Map<String, String> shortNames = new HashMap<>();

    /**
     * A HashSet, so contains runs in constant time and the order of the listed names has no
     * meaning.
     */
    public static final Collection<String> priorityNames = new HashSet<>(Arrays.asList(
            "元旦", "春节", "除夕", "元宵节", "清明节", "劳动节", "端午节", "七夕节", "中秋节", "国庆节", "重阳节"));

    static {
        shortNames.put("中国共产党建党纪念日", "建党节");
        shortNames.put("中国人民解放军建军节", "建军节");
        shortNames.put("国际劳动妇女节", "妇女节");
        shortNames.put("国际劳动节", "劳动节");
        shortNames.put("国际儿童节", "儿童节");
        shortNames.put("中国人民抗日战争胜利纪念日", "抗战胜利");
        shortNames.put("南京大屠杀死难者国家公祭日", "公祭日");
        shortNames.put("世界消费者权益日", "消费者日");
    }
}
