package cn.lannenia.calendar.module.main.model.bean;

import com.google.gson.annotations.SerializedName;

//@SerializedName 与推送 JSON 的键一致
public class PushBean {
    @SerializedName("a")
    public String title;
    @SerializedName("b")
    public String content;
    @SerializedName("c")
    public PushContent pushContent;

    /**
     * c_m and m default to empty strings. protocol, pushType and img stay null when absent.
     */
    public static class PushContent {
        @SerializedName("b")
        public String protocol;
        @SerializedName("e")
        public String pushType;
        public String img;
        public String c_m = "";
        public String m = "";
    }

}
