/*
 * Gson target for the holiday data result. It holds holidays, festivals and an update value. Three
 * more fields are read from the JSON names national_holiday, sp_fes and solar_terms through
 * @SerializedName.
 */
package cn.lannenia.calendar.module.calendar.model.bean;

import cn.lannenia.calendar.data.entity.FestivalBg;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HolidayResultBean {

    public HolidayBean holidays;

    @SerializedName("national_holiday")
    public NationalHolidayBean nationalHoliday;

    public FestivalBean festivals;

    public long update;

    @SerializedName("sp_fes")
    public List<FestivalBg> fesBg;

    @SerializedName("solar_terms")
    public ArrayList<SolarTerms> solarTerms;
}
