/*
 * Holds the data of one order line in memory: identifiers, description, prices, rating, company,
 * amount, variation, checkout id, image data and an integer status. It has no persistence code;
 * values arrive through the 14-argument constructor or the setters and are read back through
 * matching getters, with no validation or derived values.
 */
package com.zendeno.gyroboardlib.model;

import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class OrderData {

    /**
     * Four named order states; stat below is a plain int, and this class does no conversion
     * between it and OrderStat.
     */
    public enum OrderStat {
        TOBECHECK, CHECKED, CANCELED, CART
    }

    /**
     * The constructor does not set main_image, preview_images, bitmap or image_resources, so they
     * stay null until their setters are called.
     */
    private JsonObject main_image;
    private JsonArray preview_images;
    /**
     * Holds an Android Bitmap in memory alongside the order data, so the object carries the image
     * itself, not only a reference to it.
     */
    private Bitmap bitmap;
    private String unique_id;
    private String order_id;
    private String last_date;
    private String item_description;
    private double price;
    private double old_price;
    private float item_rating;
    private JsonArray image_resources;
    private String company;
    private int mark;
    private int amount;
    private String variation;
    private String checkout_id;
    private int img_resource_id;
    /**
     * Any int is accepted; nothing here restricts stat to a range.
     */
    private int stat;

    /**
     * Parameter order differs from field order: img_resource_id comes before variation and
     * checkout_id, so positional callers must follow this list, not the field declarations.
     */
    public OrderData(
            String unique_id,
            String order_id,
            String last_date,
            String item_description,
            double price,
            double old_price,
            float item_rating,
            String company,
            int mark,
            int amount,
            int img_resource_id,
            String variation,
            String checkout_id,
            int stat) {
        this.unique_id = unique_id;
        this.order_id = order_id;
        this.last_date = last_date;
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
        this.stat = stat;
    }

    /**
     * Leaves every reference field null and every numeric field zero.
     */
    public OrderData() {

    }

    /**
     * Returns the stored JsonObject itself, so changes made through the result also change this
     * order's data; the same holds for the JsonArray and Bitmap getters.
     */
    public JsonObject getMain_image() {
        return main_image;
    }

    public void setMain_image(JsonObject main_image) {
        this.main_image = main_image;
    }

    public JsonArray getPreview_images() {
        return preview_images;
    }

    public void setPreview_images(JsonArray preview_images) {
        this.preview_images = preview_images;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUnique_id() {
        return this.unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getItem_description() {
        return this.item_description;
    }

    public void setItem_description(String desc) {
        this.item_description = desc;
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

    public void setItem_rating(float itemRating) {
        this.item_rating = itemRating;
    }

    public double getOld_price() {
        return this.old_price;
    }

    public void setOld_price(double oldPrice) {
        this.old_price = oldPrice;
    }

    /**
     * image_resources is separate from preview_images and from img_resource_id; each is set and
     * read on its own.
     */
    public JsonArray getImage_resources() {
        return image_resources;
    }

    public void setImage_resources(JsonArray image_resources) {
        this.image_resources = image_resources;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String companyID) {
        this.company = companyID;
    }

    public int getMark() {
        return mark;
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

    public int getImg_resource_id() {
        return img_resource_id;
    }

    public void setImg_resource_id(int img_resource_id) {
        this.img_resource_id = img_resource_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getLast_date() {
        return last_date;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }

    public int getStat() {
        return stat;
    }

    /**
     * Stores the value unchanged, with no check against OrderStat.
     */
    public void setStat(int stat) {
        this.stat = stat;
    }

}
