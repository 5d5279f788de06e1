/*
 * Holds one item's ids, name, category, description, price, rating, download count, file size,
 * purchase flag and image URL, along with a Bitmap and a raw JsonObject for the image.
 * generateSubitem moves the URL out of the JsonObject into main_image_url. getPhoto and setPhoto
 * are a second pair of accessors for that same field.
 */
package com.zendeno.gyroboardlib.model;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

public class GameCenterData {

	private Long id;
	
	private String bundle_id;
	private String name;
	private String category_id;
	private String description;
	private double price;
	private float rating;
	private long downloads;
	private long filesize;
	private String main_image_url;//封面路徑
	private boolean is_purchased = false;
	
	
	public GameCenterData(){
		
	}
	
	
	/**
	 * The argument order differs from the field order: main_image_url comes after price and before
	 * rating, so positional calls must follow this signature.
	 */
	public GameCenterData(Long id, String bundle_id, String name,
			String category_id, String description, double price,
			String main_image_url, float rating, long downloads, long filesize, boolean is_purchased) {
		super();
		this.id = id;
		this.bundle_id = bundle_id;
		this.name = name;
		this.category_id = category_id;
		this.description = description;
		this.price = price;
		this.main_image_url = main_image_url;
		this.rating = rating;
		this.downloads = downloads;
		this.filesize = filesize;
		this.is_purchased = is_purchased;
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * Alias for main_image_url; setPhoto and setMain_image_url write the same field.
	 */
	public String getPhoto() {
		return main_image_url;
	}

	public void setPhoto(String peoto) {
		this.main_image_url = peoto;
	}

	// 非正規化資料欄位不會對應到資料庫
	private JsonObject main_image;

	/**
	 * Kept only in memory; no method here derives it from main_image_url.
	 */
	private Bitmap bitmap;


	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * If main_image is set, replaces main_image_url with its "image_url" member as a string; for
	 * example, {"image_url":"a.png"} gives "a.png". When main_image is null, the current URL is
	 * kept. The class has no setter for main_image, and this is the only method that reads it.
	 */
	public void generateSubitem() {
		if (main_image != null) {
			main_image_url = main_image.get("image_url").getAsString();
		}
	}


	public String getCategory_id() {
		return category_id;
	}


	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public float getRating() {
		return rating;
	}


	public void setRating(float rating) {
		this.rating = rating;
	}


	/**
	 * Boolean getter named get rather than is, paired with setIs_purchased below.
	 */
	public boolean getIs_purchased() {
		return is_purchased;
	}


	public long getDownloads() {
		return downloads;
	}


	public void setDownloads(long downloads) {
		this.downloads = downloads;
	}
	
	public long getFilesize() {
		return filesize;
	}


	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}


	public void setIs_purchased(boolean is_purchased) {
		this.is_purchased = is_purchased;
	}


	public String getBundle_id() {
		return bundle_id;
	}


	public void setBundle_id(String bundle_id) {
		this.bundle_id = bundle_id;
	}

	public String getMain_image_url() {
		return main_image_url;
	}

	public void setMain_image_url(String main_image_url) {
		this.main_image_url = main_image_url;
	}

}
