package cn.lannenia.calendar.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 国家节假日实体类
 */
@Entity(tableName = "nationalHoliday")
public class NationalHoliday {

    /** id. */
    @PrimaryKey
    @Expose(serialize = false, deserialize = false)
    public int id;

    /** 假期名称. */
    public String name;

    /** 来源. */
    @Expose(serialize = false, deserialize = false)
    public String fromWhere;

    /** 节假日日期. */
    public String date;

    /** holiday 节假日日期,逗号分隔 */
    @SerializedName("h")
    public String vocation;

    /** weekend 周末调休,逗号分隔 */
    @SerializedName("w")
    public String overtime;

    /** 放假天数 */
    @SerializedName("hn")
    public int vacationDays;
}
