/*
 * Holds one sensor item in memory: identifiers, a status, a name and description, two integer type
 * values and a Gson JsonObject of extra data. Instances sort by item_type_id through compareTo.
 * SensorDataDao reads and writes them, storing the JsonObject as text.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonObject;

public class SensorData implements Comparable<SensorData> {

    /**
     * Boxed row id: null means the item has not been inserted yet, and SensorDataDao fills it in
     * after an insert.
     */
    private Long id;

    /**
     * Only the no-arg constructor leaves an empty object here; the full constructor and the setter
     * store whatever they are given, null included.
     */
    private JsonObject jsonObject = new JsonObject();

    private String unique_id;

    private int item_status;

    private String device_sensor_profile_unique_id;

    private String item_description;

    private String item_name;

    private int item_type_id;

    private int item_type;

    public SensorData() {
    }

    /**
     * The parameter order differs from the field order, and SensorDataDao.readEntity passes column
     * values in exactly this order.
     */
    public SensorData(Long id, String unique_id, int item_status, String device_sensor_profile_unique_id, String item_description, String item_name, int item_type_id, int item_type, JsonObject jsonObject) {
        this.id = id;
        this.unique_id = unique_id;
        this.item_status = item_status;
        this.device_sensor_profile_unique_id = device_sensor_profile_unique_id;
        this.item_description = item_description;
        this.item_name = item_name;
        this.item_type_id = item_type_id;
        this.item_type = item_type;
        this.jsonObject = jsonObject;
    }

    /**
     * Sorts ascending by item_type_id: comparing 2 with 5 gives -3, so 2 comes first. Items that
     * share an item_type_id compare as 0 even when other fields differ, so a sorted set or map
     * treats them as duplicates.
     */
    @Override
    public int compareTo(SensorData sensorData) {
        return this.getItem_type_id() - sensorData.getItem_type_id();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public JsonObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public int getItem_status() {
        return item_status;
    }

    public void setItem_status(int item_status) {
        this.item_status = item_status;
    }

    public String getDevice_sensor_profile_unique_id() {
        return device_sensor_profile_unique_id;
    }

    public void setDevice_sensor_profile_unique_id(String device_sensor_profile_unique_id) {
        this.device_sensor_profile_unique_id = device_sensor_profile_unique_id;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getItem_type_id() {
        return item_type_id;
    }

    public void setItem_type_id(int item_type_id) {
        this.item_type_id = item_type_id;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }
}
