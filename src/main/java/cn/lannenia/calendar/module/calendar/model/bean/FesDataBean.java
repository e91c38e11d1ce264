/*
 * Festival detail data: a display name, integer type and area, and a list of cards. Each card has
 * a title, detail strings and title/value tags.
 */
package cn.lannenia.calendar.module.calendar.model.bean;

import java.util.List;

public class FesDataBean {
    public String disp_name;
    public int type;
    public int area;
    public List<FesCards> cards;

    public static class FesCards {
        public String title;
        public List<String> detail;
        public List<FesTag> tags;

        public static class FesTag {
            public String title;
            public String value;
        }
    }
}
