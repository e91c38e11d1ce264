/*
 * Holds one city entry with its display name, key and located flag, plus two location names that
 * only the second constructor fills; the first constructor leaves poiName and aoiName null.
 */
package cn.lannenia.calendar.module.weather.model.bean;

public class CityBean {
    public String city;
    public String cityKey;
    public int isLocate;//1  表示为当前城市
    public String poiName;//关于定位的参数
    public String aoiName;//关于定位的参数

    /**
     * True only when isLocate is exactly 1; 0 or any other value counts as not the located city.
     */
    public boolean isLocationCity() {
        return isLocate == 1;
    }

    public CityBean(String city, String cityKey, int isLocate) {
        this.city = city;
        this.cityKey = cityKey;
        this.isLocate = isLocate;
    }


    public CityBean(String city, String cityKey, int isLocate, String poiName, String aoiName) {
        this.city = city;
        this.cityKey = cityKey;
        this.isLocate = isLocate;
        this.poiName = poiName;
        this.aoiName = aoiName;
    }
}
