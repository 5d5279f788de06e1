/*
 * Holds one GYRO_COACH_RECORD_DATA row for GyroCoachRecordDataDao, with a nullable row key, a
 * primitive startTime that the table requires and indexes as unique, and text fields stored as
 * given.
 */
package com.zendeno.gyroboardlib.model;

public class GyroCoachRecordData {

    private Long id;
    private String unique_id;
    private String account;
    /**
     * Primitive, so it is never null and defaults to 0; since the table allows one row per
     * START_TIME value, two records left at 0 collide on insert.
     */
    private long startTime;
    private String item_update_datetime;
    private String item_preview_data;
    private String item_data;

    public GyroCoachRecordData() {
    }

    /**
     * Argument order follows the column order read by GyroCoachRecordDataDao.readEntity; a null id
     * lets the database assign the row key on insert.
     */
    public GyroCoachRecordData(Long id, String unique_id, String account, long startTime,
            String item_update_datetime, String item_preview_data, String item_data) {
        this.id = id;
        this.unique_id = unique_id;
        this.account = account;
        this.startTime = startTime;
        this.item_update_datetime = item_update_datetime;
        this.item_preview_data = item_preview_data;
        this.item_data = item_data;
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

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getItem_update_datetime() {
        return this.item_update_datetime;
    }

    public void setItem_update_datetime(String item_update_datetime) {
        this.item_update_datetime = item_update_datetime;
    }

    public String getItem_preview_data() {
        return this.item_preview_data;
    }

    public void setItem_preview_data(String item_preview_data) {
        this.item_preview_data = item_preview_data;
    }

    public String getItem_data() {
        return this.item_data;
    }

    public void setItem_data(String item_data) {
        this.item_data = item_data;
    }

}
