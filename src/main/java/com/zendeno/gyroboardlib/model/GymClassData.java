/*
 * Holds one gym class record, including nested coach and timetable data kept as Gson JsonArray
 * values. Instances are built either empty and filled through setters, or in one step through the
 * all-fields constructor whose parameter order GymClassDataDao follows when it reads a row. The
 * class stores whatever it is given, with no checks or derived values.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonArray;

public class GymClassData {

    /**
     * Nullable row key. It stays null until a first insert, when GymClassDataDao writes the SQLite
     * row id into it.
     */
    private Long id;
    /**
     * Separate from id; the table puts a unique index on it, so two saved records cannot share a
     * non-null value.
     */
    private String unique_id;
    private String name;
    private String description;
    private int total_student_count;
    private int available_student_count;
    /**
     * Kept as a parsed array in memory; GymClassDataDao converts it to and from a string column
     * when saving and loading.
     */
    private JsonArray coach;
    /**
     * Converted to a string column in the same way as coach, through its own converter instance in
     * the DAO.
     */
    private JsonArray class_time;
    private String item_place;
    private String item_coach_id;
    private String item_coach;
    private long item_start_time;
    private int item_resource;
    private int item_class_type;
    private long item_class_duration;
    private int price;
    private int item_total_times;
    
    /**
     * The parameter order must match column order in GymClassDataDao.readEntity, which passes
     * values positionally. Swapping two same-typed parameters, such as the int counts, would
     * silently mix their values.
     */
    public GymClassData(Long id, String unique_id, String name,
            String description, int total_student_count,
            int available_student_count, JsonArray coach, JsonArray class_time,
            String item_place, String item_coach_id, String item_coach,
            long item_start_time, int item_resource, int item_class_type,
            long item_class_duration, int price, int item_total_times) {
        this.id = id;
        this.unique_id = unique_id;
        this.name = name;
        this.description = description;
        this.total_student_count = total_student_count;
        this.available_student_count = available_student_count;
        this.coach = coach;
        this.class_time = class_time;
        this.item_place = item_place;
        this.item_coach_id = item_coach_id;
        this.item_coach = item_coach;
        this.item_start_time = item_start_time;
        this.item_resource = item_resource;
        this.item_class_type = item_class_type;
        this.item_class_duration = item_class_duration;
        this.price = price;
        this.item_total_times = item_total_times;
    }
    /**
     * Leaves id and every object field null and every number 0, for callers that fill the record
     * through setters.
     */
    public GymClassData() {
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
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public int getTotal_student_count() {
        return this.total_student_count;
    }
    public void setTotal_student_count(int total_student_count) {
        this.total_student_count = total_student_count;
    }
    public int getAvailable_student_count() {
        return this.available_student_count;
    }
    public void setAvailable_student_count(int available_student_count) {
        this.available_student_count = available_student_count;
    }
    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this record's
     * coach data.
     */
    public JsonArray getCoach() {
        return this.coach;
    }
    public void setCoach(JsonArray coach) {
        this.coach = coach;
    }
    /**
     * Like getCoach, this hands out the stored array itself, so edits to it reach the record
     * directly.
     */
    public JsonArray getClass_time() {
        return this.class_time;
    }
    public void setClass_time(JsonArray class_time) {
        this.class_time = class_time;
    }
    public String getItem_place() {
        return this.item_place;
    }
    public void setItem_place(String item_place) {
        this.item_place = item_place;
    }
    public String getItem_coach_id() {
        return this.item_coach_id;
    }
    public void setItem_coach_id(String item_coach_id) {
        this.item_coach_id = item_coach_id;
    }
    public String getItem_coach() {
        return this.item_coach;
    }
    public void setItem_coach(String item_coach) {
        this.item_coach = item_coach;
    }
    public long getItem_start_time() {
        return this.item_start_time;
    }
    public void setItem_start_time(long item_start_time) {
        this.item_start_time = item_start_time;
    }
    public int getItem_resource() {
        return this.item_resource;
    }
    public void setItem_resource(int item_resource) {
        this.item_resource = item_resource;
    }
    public int getItem_class_type() {
        return this.item_class_type;
    }
    public void setItem_class_type(int item_class_type) {
        this.item_class_type = item_class_type;
    }
    public long getItem_class_duration() {
        return this.item_class_duration;
    }
    public void setItem_class_duration(long item_class_duration) {
        this.item_class_duration = item_class_duration;
    }
    public int getPrice() {
        return this.price;
    }
    public void setPrice(int price) {
        this.price = price;
    }
    public int getItem_total_times() {
        return this.item_total_times;
    }
    public void setItem_total_times(int item_total_times) {
        this.item_total_times = item_total_times;
    }

}
