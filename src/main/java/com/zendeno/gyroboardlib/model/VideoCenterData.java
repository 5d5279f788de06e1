/*
 * Holds the fields of one video item in memory: identifiers, category ids, text, counters, price,
 * rating, a purchase flag, and the URLs of its main image and video. The class has no persistence
 * code. Values arrive through the fourteen-argument constructor or the setters, and the Bitmap
 * only through setBitmap.
 */
package com.zendeno.gyroboardlib.model;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

public class VideoCenterData{
    private Long id;
    private String bundle_id;
    private String name;
    private String category_id;
    private String sub_category_id;
    private String description;
    private long views;
    private double price;

    private Bitmap bitmap;
    private JsonObject main_image;

    private float rating;
    private boolean is_purchased;
    private long filesize;
    private long downloads;
    private String main_image_url;
    private String video_url;
    /**
     * Parameter order differs from field order: main_image_url and video_url follow price, then
     * come rating, downloads and filesize, with is_purchased last. So new VideoCenterData(1L, b,
     * n, c, s, d, 10, 2.5, img, vid, 4.5f, 3, 2048, true) sets rating 4.5, downloads 3 and
     * filesize 2048.
     */
    public VideoCenterData(Long id, String bundle_id, String name,String category_id,String sub_category_id,String description, long views,double price,String main_image_url,String video_url, float rating,long downloads,long filesize,boolean is_purchased) {
        this.id=id;
        this.bundle_id=bundle_id;
        this.name = name;
        this.category_id= category_id;
        this.sub_category_id=sub_category_id;
        this.description=description;
        this.views=views;
        this.price=price;
        this.main_image_url=main_image_url;
        this.video_url=video_url;
        this.rating=rating;
        this.downloads=downloads;
        this.filesize=filesize;
        this.is_purchased=is_purchased;
    }

    /**
     * Leaves every field at its Java default: id, the strings and the bitmap are null, the
     * counters 0, price 0.0, rating 0.0f, and is_purchased false.
     */
    public VideoCenterData() {

    }

    public Long getId(){
        return this.id;
    }
    public void setId(Long id){
        this.id = id;
    }
    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name = name;
    }
    public double getPrice(){return price;}
    public void setPrice(double price){this.price=price;}
    public Bitmap getBitmap() {
        return bitmap;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public String getCategory_id(){ return category_id; }
    public void setCategory_id(String category_id){ this.category_id = category_id;}
    public String getDescription(){ return description; }
    public void setDescription(String description){ this.description = description; }
    public float getRating(){return rating;}
    public void setRating(float rating){this.rating=rating;}
    public boolean getIs_purchased(){return is_purchased;}
    public long getDownloads(){return downloads;}
    public void setDownloads(long downloads){this.downloads=downloads;}
    public long getFilesize(){return filesize;}
    public void setFilesize(long filesize){this.filesize=filesize;}

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public String getMain_image_url() {
        return main_image_url;
    }

    public void setMain_image_url(String main_image_url) {
        this.main_image_url = main_image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    // Does nothing.
    public void generateSubitem() {

    }

}
