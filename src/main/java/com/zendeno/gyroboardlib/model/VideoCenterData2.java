/*
 * Holds one item whose scalar fields match, in name and order, the columns VideoCenterData2Dao
 * stores in VIDEO_CENTER_DATA2. The DAO's readEntity builds instances through the eleven-argument
 * constructor, its in-place readEntity uses the setters, and its bindValues reads the getters when
 * writing. main_image and video_files live only in memory: the DAO neither writes nor reads them,
 * so instances built from a cursor have them null until set.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class VideoCenterData2{
    private Long id;
    private String unique_id;
    private int item_status;
    private String category_unique_id;
    private String sub_category_unique_id;
    private String item_name;
    private String item_description;
    private String item_subtitle;
    private int item_open_style;
    private long item_view_times;
    private double price;

    private JsonObject main_image;
    private JsonArray video_files;

    /**
     * Argument order must match the DAO's column ordinals 0 to 10, because readEntity passes
     * cursor values positionally. Swapping item_name and item_description here would silently swap
     * them on every load.
     */
    public VideoCenterData2(Long id, String unique_id, int item_status,String category_unique_id,String sub_category_unique_id,String item_name, String item_description,String item_subtitle,int item_open_style, long item_view_times,double price) {
        this.id=id;
        this.unique_id=unique_id;
        this.item_status=item_status;
        this.category_unique_id = category_unique_id;
        this.sub_category_unique_id=sub_category_unique_id;
        this.item_name=item_name;
        this.item_description=item_description;
        this.item_subtitle=item_subtitle;
        this.item_open_style=item_open_style;
        this.item_view_times=item_view_times;
        this.price=price;
    }

    /**
     * Leaves id null, so VideoCenterData2Dao.hasKey returns false and an insert lets SQLite assign
     * the id. The int, long and double fields start at 0.
     */
    public VideoCenterData2() {

    }

    public Long getId(){
        return this.id;
    }
    public void setId(Long id){
        this.id = id;
    }
    public String getUnique_id(){
        return unique_id;
    }
    public void setUnique_id(String unique_id){
        this.unique_id = unique_id;
    }

    public int getItem_status() {
        return item_status;
    }

    public void setItem_status(int item_status) {
        this.item_status = item_status;
    }

    public String getCategory_unique_id() {
        return category_unique_id;
    }

    public void setCategory_unique_id(String category_unique_id) {
        this.category_unique_id = category_unique_id;
    }

    public String getSub_category_unique_id() {
        return sub_category_unique_id;
    }

    public void setSub_category_unique_id(String sub_category_unique_id) {
        this.sub_category_unique_id = sub_category_unique_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getItem_subtitle() {
        return item_subtitle;
    }

    public void setItem_subtitle(String item_subtitle) {
        this.item_subtitle = item_subtitle;
    }

    public int getItem_open_style() {
        return item_open_style;
    }

    public void setItem_open_style(int item_open_style) {
        this.item_open_style = item_open_style;
    }

    public long getItem_view_times() {
        return item_view_times;
    }

    public void setItem_view_times(long item_view_times) {
        this.item_view_times = item_view_times;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Not a table column; the value exists only as long as this object does.
     */
    public JsonObject getMain_image() {
        return main_image;
    }

    public void setMain_image(JsonObject main_image) {
        this.main_image = main_image;
    }

    public JsonArray getVideo_files() {
        return video_files;
    }

    public void setVideo_files(JsonArray video_files) {
        this.video_files = video_files;
    }
}
