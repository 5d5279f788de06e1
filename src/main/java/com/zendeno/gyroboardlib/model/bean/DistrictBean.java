/*
 * Leaf of the province, city and district tree: an id and a name with getters only.
 */
package com.zendeno.gyroboardlib.model.bean;

/**
 * One district of a city, as read from the city data.
 */
public class DistrictBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
