/*
 * Top level of the province, city and district tree; it has getters only, so the decoder fills it.
 */
package com.zendeno.gyroboardlib.model.bean;

import java.util.ArrayList;

/**
 * One province with its cities, as read from the city data.
 */
public class ProvinceBean {

    private String id;
    private String name;
    /**
     * Starts empty, so a province whose data lists no cities still returns a list.
     */
    private ArrayList<CityBean> cityList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CityBean> getCityList() {
        return cityList;
    }
}
