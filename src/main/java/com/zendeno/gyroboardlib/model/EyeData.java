/*
 * Holds one picture file with an int type, a picture id, three Gson JsonElement slots and a
 * success flag, all read and written through plain accessors with no checks.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonElement;

import java.io.File;

public class EyeData {
	/**
	 * LEFT and RIGHT are candidate type values, but setType accepts any int.
	 */
	public static int LEFT = 0;
	public static int RIGHT = 1;
	
	private File pictureFile;
	private int type;
	private int picID;
	/**
	 * The three JSON fields start as null and stay null until their setters run, so readers must
	 * handle null.
	 */
	private JsonElement obj5Class = null;
	private JsonElement obj2Class = null;
	private JsonElement objDrlesion = null;
	private boolean success;

	public File getPictureFile() {
		return pictureFile;
	}
	public void setPictureFile(File pictureFile) {
		this.pictureFile = pictureFile;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPicID() {
		return picID;
	}
	public void setPicID(int picID) {
		this.picID = picID;
	}
	public JsonElement getObj5Class() {
		return obj5Class;
	}
	public void setObj5Class(JsonElement obj5Class) {
		this.obj5Class = obj5Class;
	}
	public JsonElement getObj2Class() {
		return obj2Class;
	}
	public void setObj2Class(JsonElement obj2Class) {
		this.obj2Class = obj2Class;
	}
	public JsonElement getObjDrlesion() {
		return objDrlesion;
	}
	public void setObjDrlesion(JsonElement objDrlesion) {
		this.objDrlesion = objDrlesion;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
}
