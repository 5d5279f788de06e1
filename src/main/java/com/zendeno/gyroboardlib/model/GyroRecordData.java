/*
 * Plain holder for a nullable numeric id and two text fields, item_datetime and item_type, which
 * are stored as given with no parsing or checks.
 */
package com.zendeno.gyroboardlib.model;

public class GyroRecordData {

    private Long id;
    private String item_datetime;
    private String item_type;

    public GyroRecordData() {
    }

    /**
     * A null id is accepted; the no-argument constructor leaves all three fields null.
     */
    public GyroRecordData(Long id, String item_datetime, String item_type) {
        this.id = id;
        this.item_datetime = item_datetime;
        this.item_type = item_type;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItem_datetime() {
        return this.item_datetime;
    }

    public void setItem_datetime(String item_datetime) {
        this.item_datetime = item_datetime;
    }

    public String getItem_type() {
        return this.item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

}
