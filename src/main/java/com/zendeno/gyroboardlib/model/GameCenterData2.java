/*
 * Mutable holder for one item. It carries String identifiers and texts, a status code, a price, a
 * rating, a download count, a file size, a purchase flag, version strings and a Gson JsonObject.
 * The all-argument constructor sets every field except the JsonObject, which stays null until
 * setMain_image is called. Apart from that the class is plain getters and setters with no
 * validation.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonObject;

public class GameCenterData2 {

    /**
     * A String key rather than a numeric id; nothing here requires that it be set or unique.
     */
    private String unique_id;
    private int item_status;
    private String item_bundle_id;
    private String item_name;
    private String category_unique_id;
    private String item_description;
    /**
     * Price is a double while item_rating is a float, so a rating passed through here keeps only
     * float precision.
     */
    private double price;
    private float item_rating;
    /**
     * These are long, so download totals and file sizes beyond the int range still fit.
     */
    private long item_download_times;
    private long item_file_size;
    /**
     * A primitive, so it defaults to false rather than null; it is read through getIs_purchased.
     */
    private boolean is_purchased;
    private String item_version_name;
    /**
     * The version code is held as a String, so comparing two codes compares text: "10" sorts
     * before "9".
     */
    private String item_version_code;

    /** Not stored: no column in GameCenterData2Dao. */
    private JsonObject main_image;

    public GameCenterData2() {
    }

    /**
     * Takes thirteen arguments in field order; several neighbours share a type, so a swapped pair
     * compiles silently.
     */
    public GameCenterData2(String unique_id, int item_status, String item_bundle_id,
            String item_name, String category_unique_id, String item_description, double price,
            float item_rating, long item_download_times, long item_file_size, boolean is_purchased,
            String item_version_name, String item_version_code) {
        this.unique_id = unique_id;
        this.item_status = item_status;
        this.item_bundle_id = item_bundle_id;
        this.item_name = item_name;
        this.category_unique_id = category_unique_id;
        this.item_description = item_description;
        this.price = price;
        this.item_rating = item_rating;
        this.item_download_times = item_download_times;
        this.item_file_size = item_file_size;
        this.is_purchased = is_purchased;
        this.item_version_name = item_version_name;
        this.item_version_code = item_version_code;
    }

    public String getUnique_id() {
        return this.unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public int getItem_status() {
        return this.item_status;
    }

    public void setItem_status(int item_status) {
        this.item_status = item_status;
    }

    public String getItem_bundle_id() {
        return this.item_bundle_id;
    }

    public void setItem_bundle_id(String item_bundle_id) {
        this.item_bundle_id = item_bundle_id;
    }

    public String getItem_name() {
        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getCategory_unique_id() {
        return this.category_unique_id;
    }

    public void setCategory_unique_id(String category_unique_id) {
        this.category_unique_id = category_unique_id;
    }

    public String getItem_description() {
        return this.item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public double getPrice() {
        return this.price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public float getItem_rating() {
        return this.item_rating;
    }

    public void setItem_rating(float item_rating) {
        this.item_rating = item_rating;
    }

    public long getItem_download_times() {
        return this.item_download_times;
    }

    public void setItem_download_times(long item_download_times) {
        this.item_download_times = item_download_times;
    }

    public long getItem_file_size() {
        return this.item_file_size;
    }

    public void setItem_file_size(long item_file_size) {
        this.item_file_size = item_file_size;
    }

    public boolean getIs_purchased() {
        return this.is_purchased;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public String getItem_version_name() {
        return this.item_version_name;
    }

    public void setItem_version_name(String item_version_name) {
        this.item_version_name = item_version_name;
    }

    public String getItem_version_code() {
        return this.item_version_code;
    }

    public void setItem_version_code(String item_version_code) {
        this.item_version_code = item_version_code;
    }

    /**
     * Returns the stored reference, so changes made through it show up in this entity.
     */
    public JsonObject getMain_image() {
        return this.main_image;
    }

    /**
     * Stores the reference given, null included; this is the only place main_image is set.
     */
    public void setMain_image(JsonObject main_image) {
        this.main_image = main_image;
    }

}
