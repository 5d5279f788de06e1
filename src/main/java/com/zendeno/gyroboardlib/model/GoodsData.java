/*
 * Holds one goods item as plain fields with matching getters and setters, none of which check or
 * convert their values, so null strings and zero or negative numbers are kept exactly as passed.
 * Every field except the Gson image array can be filled at once through the long constructor.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonArray;

public class GoodsData {

    private String unique_id;
    private String good_id;
    private String item_name;
    private String item_description;
    /**
     * Prices are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004 rather than exactly
     * 0.3; round before showing or comparing them.
     */
    private double price;
    private double old_price;
    private float item_rating;
    private String company;
    private int mark;
    private int amount;
    private int img_resource_id;
    private String variation;
    private String checkout_id;
    private boolean is_selected;
    private boolean is_cart;

    /** Not stored: no column in GoodsDataDao. */
    private JsonArray image_resources;

    /**
     * Leaves every string and the image array null, every number 0 and both flags false.
     */
    public GoodsData() {
    }

    /**
     * Parameters follow field order and several share a type (price and old_price; mark, amount
     * and img_resource_id; is_selected and is_cart), so swapped arguments compile without error;
     * image_resources is not a parameter and stays null.
     */
    public GoodsData(String unique_id, String good_id, String item_name, String item_description,
            double price, double old_price, float item_rating, String company, int mark, int amount,
            int img_resource_id, String variation, String checkout_id, boolean is_selected,
            boolean is_cart) {
        this.unique_id = unique_id;
        this.good_id = good_id;
        this.item_name = item_name;
        this.item_description = item_description;
        this.price = price;
        this.old_price = old_price;
        this.item_rating = item_rating;
        this.company = company;
        this.mark = mark;
        this.amount = amount;
        this.img_resource_id = img_resource_id;
        this.variation = variation;
        this.checkout_id = checkout_id;
        this.is_selected = is_selected;
        this.is_cart = is_cart;
    }

    public String getUnique_id() {
        return this.unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getGood_id() {
        return this.good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getItem_name() {
        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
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

    public double getOld_price() {
        return this.old_price;
    }

    public void setOld_price(double old_price) {
        this.old_price = old_price;
    }

    public float getItem_rating() {
        return this.item_rating;
    }

    public void setItem_rating(float item_rating) {
        this.item_rating = item_rating;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getMark() {
        return this.mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getImg_resource_id() {
        return this.img_resource_id;
    }

    public void setImg_resource_id(int img_resource_id) {
        this.img_resource_id = img_resource_id;
    }

    public String getVariation() {
        return this.variation;
    }

    public void setVariation(String variation) {
        this.variation = variation;
    }

    public String getCheckout_id() {
        return this.checkout_id;
    }

    public void setCheckout_id(String checkout_id) {
        this.checkout_id = checkout_id;
    }

    public boolean getIs_selected() {
        return this.is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public boolean getIs_cart() {
        return this.is_cart;
    }

    public void setIs_cart(boolean is_cart) {
        this.is_cart = is_cart;
    }

    /**
     * Returns the held array itself, so changes made through the result show up in this object.
     */
    public JsonArray getImage_resources() {
        return this.image_resources;
    }

    /**
     * Stores the reference passed in, so the caller and this object share one array afterwards.
     */
    public void setImage_resources(JsonArray image_resources) {
        this.image_resources = image_resources;
    }

}
