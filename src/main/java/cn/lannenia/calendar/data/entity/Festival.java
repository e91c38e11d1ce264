/*
 * Festival row shared by Room and Gson, with JSON keys mapped through @SerializedName and the
 * @Ignore fields kept out of the table. Helpers turn the int flags gl, calShow and pop into
 * booleans. Equality and hashing use name alone.
 */
package cn.lannenia.calendar.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import cn.lannenia.calendar.festival.FestivalFactory;
import cn.lannenia.calendar.module.calendar.model.bean.FesDataBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 节日实体类
 */
@Entity(tableName = "festival")
public class Festival {
    /**
     * Values for fesType, which defaults to FESTIVAL.
     */
    public static int FESTIVAL = 1;           //普通节日
    public static int JieQi = 2;  //24节气
    public static int ShuJiuSanFu = 3; //数九三伏
    public static int Special = 4; //特殊节日
    //公历
    public static int GL = 1;
    //农历
    public static int NL;
    /** id. */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /** 是否有数据. */
    public int key;

    /** 天气图. */
    public String fire;

    /** 年. */
    @SerializedName("y")
    public int year;

    /** 月. */
    @SerializedName("m")
    public int month;

    /** 日. */
    @SerializedName("d")
    public int day;

    /** 节日名称 */
    @SerializedName("n")
    @NonNull
    public String name = "";

    /** 是否农历.{@link #GL get,#NL nonGet} */
    public int gl;

    /** 节日类型.{@link Festival#FESTIVAL,#JieQi,#ShuJiuSanFu,#Special} */
    @SerializedName("t")
    public String type;

    /** 是否计入日历 1:是,0:不是 */
    @SerializedName("cal")
    public int calShow = 1;

    /** 是否为弹窗节日. 1:是 其他:否 */
    public int pop;

    /** 弹窗时长.单位：h */
    public String u;

    /** 差值. */
    public String delta;

    /** 描述. */
    public String desc;

    /** 跳转链接. */
    public String img;

    /** 节日类型. */
    @Expose(serialize = false,deserialize = false)
    @Ignore
    public int fesType = FESTIVAL;

    /** 数九三伏描述. */
    @Expose(serialize = false,deserialize = false)
    @Ignore
    public String shuJiuSanFu;

    /** 节日数据. */
    @Expose(serialize = false,deserialize = false)
    @Ignore
    public FesDataBean festivalData;

    /** 差距天数. */
    @Ignore
    @Expose(serialize = false, deserialize = false)
    public int diffDays;


    //用于判断类型id,数九三伏
    public static int getJiuAndFuDataId(int type) {
        // Types 7 and 8 get FestivalFactory's special data id; any other value, e.g. 3, gets the
        // default id.
        if (type != 7 && type != 8) {
            return FestivalFactory.jiuFuDefaultDataId;
        }
        return FestivalFactory.jiuFuSpecialDataId;
    }

    /**
     * 是否为农历节日.
     * @return
     */
    public boolean isNl(){
        // NL is declared without a value, so it starts at 0; a gl of 0 then reads as lunar and
        // GL's 1 as not.
        if (gl == NL){
            return true;
        }
        return false;
    }

    /**
     * 是否显示在日历上.
     * @return true：显示，false：不显示.
     */
    public boolean showOnCalendar() {
        // Only exactly 1 shows; calShow starts at 1, so a festival shows unless set to another
        // value such as 0.
        return calShow == 1;
    }

    public boolean showPop() {
        // pop starts at 0, so a new Festival is not a pop-up one until pop is set to 1.
        return pop == 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison, so a subclass instance never equals a Festival even with the
        // same name.
        if (obj == null || Festival.class != obj.getClass()) {
            return false;
        }
        Festival festival = (Festival) obj;
        // Two rows with the same name but different dates or ids are equal, so a HashSet keeps
        // only one of them.
        return name.equals(festival.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
