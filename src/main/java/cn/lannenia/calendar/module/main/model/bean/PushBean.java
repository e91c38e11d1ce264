package cn.lannenia.calendar.module.main.model.bean;

//字段名与推送 JSON 的键一致
public class PushBean {
    public String a;
    public String b;
    public C c;

    /**
     * c_m and m default to empty strings. b, e and img stay null when absent.
     */
    public static class C {
        public String b;
        public String e;
        public String img;
        public String c_m = "";
        public String m = "";
    }

}
