/*
 * Middle level of the province, city and district tree; it has only getters, so the decoder fills
 * it.
 */
package com.zendeno.gyroboardlib.model.bean;

import java.util.ArrayList;

/**
 * One city of a province with its districts, as read from the city data.
 */
public class CityBean {

    private String id;
    private String name;
    /**
     * Holds DistrictBean items despite its name; it starts empty, so a city without districts
     * gives an empty list rather than null.
     */
    private ArrayList<DistrictBean> cityList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DistrictBean> getCityList() {
        return cityList;
    }
}
