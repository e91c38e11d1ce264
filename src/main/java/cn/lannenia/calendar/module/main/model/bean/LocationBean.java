/*
 * A mutable holder for a location fix: coordinates plus address parts and codes, each with a plain
 * getter and setter. Nothing is validated or synchronized. The doubles read 0.0 and the strings
 * read null until they are set, so a reader cannot tell an unset latitude from a real 0.0.
 */
package cn.lannenia.calendar.module.main.model.bean;

/**
 * A location fix as the app uses it.
 */
public class LocationBean {

    /**
     * Degrees are stored as given, so out-of-range values are kept.
     */
    private double latitude;
    private double longitude;
    /**
     * A single address string, stored separately from the parts below and never derived from them.
     */
    private String address;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    /**
     * Stored as a string, so values that are not numbers are kept unchanged.
     */
    private String streetNum;
    /**
     * cityCode and adCode are both free strings, with no format check and no link between them.
     */
    private String cityCode;
    private String adCode;
    private String aoiName;
    private String poiName;

    public double getLatitude() {
        return latitude;
    }

    /**
     * Setters just assign, so setting a field again replaces the old value and a null clears a
     * string field.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
