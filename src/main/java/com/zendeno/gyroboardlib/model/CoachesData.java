/*
 * Holds one coach record as a mutable bean whose fields mirror the COACHES_DATA columns. The full
 * constructor takes values in column order, which CoachesDataDao relies on when rebuilding rows.
 * photo_shot and license are kept as Gson trees in memory and stored as text by the DAO.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CoachesData {
	private Long id;
	private String unique_id;
	private String display_name;
	/**
	 * The getter and setter pass the same JsonObject reference, so mutating the returned tree also
	 * changes this entity.
	 */
	private JsonObject photo_shot;
	private String self_introduction;
	/**
	 * A primitive int cannot be null and reads 0 until set, matching the NOT NULL column;
	 * resourse_id behaves the same way.
	 */
	private int year_of_experience;
	/**
	 * Shares its JsonArray reference with callers just as photo_shot does.
	 */
	private JsonArray license;
	private String skill;
	private int resourse_id;

	public CoachesData(){
	}

	public CoachesData(Long id, String unique_id, String display_name, JsonObject photo_shot, String self_introduction, int year_of_experience, JsonArray license, String skill, int resourse_id) {
		this.id = id;
		this.unique_id = unique_id;
		this.display_name = display_name;
		this.photo_shot = photo_shot;
		this.self_introduction = self_introduction;
		this.year_of_experience = year_of_experience;
		this.license = license;
		this.skill = skill;
		this.resourse_id = resourse_id;
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	public String getUnique_id() {
		return unique_id;
	}
	public void setUnique_id(String unique_id) {
		this.unique_id = unique_id;
	}

	public String getDisplay_name() {
		return display_name;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public JsonObject getPhoto_shot() {
		return photo_shot;
	}
	public void setPhoto_shot(JsonObject photo_shot) {
		this.photo_shot = photo_shot;
	}

	public String getSelf_introduction() {
		return self_introduction;
	}
	public void setSelf_introduction(String self_introduction) {
		this.self_introduction = self_introduction;
	}

	public int getYear_of_experience() {
		return year_of_experience;
	}
	public void setYear_of_experience(int year_of_experience) {
		this.year_of_experience = year_of_experience;
	}

	public JsonArray getLicense() {
		return license;
	}
	public void setLicense(JsonArray license) {
		this.license = license;
	}

	public String getSkill() {
		return skill;
	}
	public void setSkill(String skill) {
		this.skill = skill;
	}

	public int getResourse_id() {
		return resourse_id;
	}
	public void setResourse_id(int resourse_id) {
		this.resourse_id = resourse_id;
	}


}
