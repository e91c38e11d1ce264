/*
 * Serializable record of one city lookup result. Every field is a public String that starts as an
 * empty string rather than null.
 */
package cn.lannenia.calendar.module.main.model.bean;

import java.io.Serializable;

public class CityResultBean implements Serializable {

    public String cityid = "";
    public String name = "";
    public String type = "";
    public String city_level_name = "";
    public String city_level_id = "";
    public String country = "";
    public String prov = "";
    public String poi_name = "";
    public String prov_en = "";
    public String upper = "";

}
