/*
 * Holds one GYM_DATA row for GymDataDao: a numeric row key that may stay null until the database
 * assigns one, and a unique_id text.
 */
package com.zendeno.gyroboardlib.model;

public class GymData {

    private Long id;
    private String unique_id;

    public GymData() {
    }

    public GymData(Long id, String unique_id) {
        this.id = id;
        this.unique_id = unique_id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUnique_id() {
        return this.unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

}
