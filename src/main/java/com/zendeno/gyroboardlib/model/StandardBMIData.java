/*
 * Holds one reference record as plain values: a Long id, a unique_id, a name and two pairs of age
 * and range values, with no logic beyond getters and setters.
 */
package com.zendeno.gyroboardlib.model;

public class StandardBMIData {

    /**
     * Boxed so it can be null before the record has an id.
     */
    private Long id;

    private String unique_id;

    private String item_name;

    /**
     * The age and range values are kept as strings, and nothing in this class parses or checks
     * them, so callers need to convert and validate them before comparing them as numbers.
     */
    private String item_age_l;

    private String item_age_s;

    private String item_range_l;

    private String item_range_s;

    /**
     * Stores each argument as given, with no validation, so any field may be null.
     */
    public StandardBMIData(Long id, String unique_id, String item_name, String item_age_l, String item_age_s, String item_range_l, String item_range_s) {
        this.id = id;
        this.unique_id = unique_id;
        this.item_name = item_name;
        this.item_age_l = item_age_l;
        this.item_age_s = item_age_s;
        this.item_range_l = item_range_l;
        this.item_range_s = item_range_s;
    }

    public StandardBMIData() {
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

    public String getItem_name() {
        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_age_l() {
        return this.item_age_l;
    }

    public void setItem_age_l(String item_age_l) {
        this.item_age_l = item_age_l;
    }

    public String getItem_age_s() {
        return this.item_age_s;
    }

    public void setItem_age_s(String item_age_s) {
        this.item_age_s = item_age_s;
    }

    public String getItem_range_l() {
        return this.item_range_l;
    }

    public void setItem_range_l(String item_range_l) {
        this.item_range_l = item_range_l;
    }

    public String getItem_range_s() {
        return this.item_range_s;
    }

    public void setItem_range_s(String item_range_s) {
        this.item_range_s = item_range_s;
    }
}
