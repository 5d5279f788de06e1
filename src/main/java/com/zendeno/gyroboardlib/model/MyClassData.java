/*
 * Holds a set of text, numeric and JsonArray values behind plain getters and setters, and orders
 * instances by item_start_time through compareTo. Objects are built either empty through the
 * no-arg constructor and then filled by setters, or all at once through the full constructor.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonArray;

/**
 * Natural order is by item_start_time, earliest first (the class lists sort with it).
 */
public class MyClassData implements Comparable<MyClassData> {

    /**
     * Boxed, so it can be null; every other numeric field is a primitive and reads as 0 after the
     * no-arg constructor.
     */
    private Long id;
    private String item_id;
    private String item_class_id;
    private String item_sub_class_id;
    private String item_name;
    private String item_sub_name;
    private String item_place;
    private String item_coach;
    private String item_coach_id;
    /**
     * The only field compareTo reads; its unit is whatever callers store, and ordering only needs
     * it to be the same across instances.
     */
    private long item_start_time;
    private int item_class_type;
    private long item_booking_start_time;
    private long item_booking_duration;
    private long item_booking_status;
    /**
     * Held by reference: getMembers returns this same object, so a caller that changes the
     * returned array changes this instance too.
     */
    private JsonArray members;
    private int members_limit;
    /**
     * A float, so a price is held as a binary approximation; 0.1f, for example, is not exactly
     * 0.1.
     */
    private float class_price;
    private int class_times;

    /**
     * Leaves strings and members null and every number 0, for code that fills the object through
     * setters.
     */
    public MyClassData() {
    }

    /**
     * Arguments are positional and several share a type, such as the three longs after
     * item_class_type, so swapping two compiles without any error.
     */
    public MyClassData(Long id, String item_id, String item_class_id, String item_sub_class_id,
            String item_name, String item_sub_name, String item_place, String item_coach,
            String item_coach_id, long item_start_time, int item_class_type,
            long item_booking_start_time, long item_booking_duration, long item_booking_status,
            JsonArray members, int members_limit, float class_price, int class_times) {
        this.id = id;
        this.item_id = item_id;
        this.item_class_id = item_class_id;
        this.item_sub_class_id = item_sub_class_id;
        this.item_name = item_name;
        this.item_sub_name = item_sub_name;
        this.item_place = item_place;
        this.item_coach = item_coach;
        this.item_coach_id = item_coach_id;
        this.item_start_time = item_start_time;
        this.item_class_type = item_class_type;
        this.item_booking_start_time = item_booking_start_time;
        this.item_booking_duration = item_booking_duration;
        this.item_booking_status = item_booking_status;
        this.members = members;
        this.members_limit = members_limit;
        this.class_price = class_price;
        this.class_times = class_times;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItem_id() {
        return this.item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_class_id() {
        return this.item_class_id;
    }

    public void setItem_class_id(String item_class_id) {
        this.item_class_id = item_class_id;
    }

    public String getItem_sub_class_id() {
        return this.item_sub_class_id;
    }

    public void setItem_sub_class_id(String item_sub_class_id) {
        this.item_sub_class_id = item_sub_class_id;
    }

    public String getItem_name() {
        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_sub_name() {
        return this.item_sub_name;
    }

    public void setItem_sub_name(String item_sub_name) {
        this.item_sub_name = item_sub_name;
    }

    public String getItem_place() {
        return this.item_place;
    }

    public void setItem_place(String item_place) {
        this.item_place = item_place;
    }

    public String getItem_coach() {
        return this.item_coach;
    }

    public void setItem_coach(String item_coach) {
        this.item_coach = item_coach;
    }

    public String getItem_coach_id() {
        return this.item_coach_id;
    }

    public void setItem_coach_id(String item_coach_id) {
        this.item_coach_id = item_coach_id;
    }

    public long getItem_start_time() {
        return this.item_start_time;
    }

    public void setItem_start_time(long item_start_time) {
        this.item_start_time = item_start_time;
    }

    public int getItem_class_type() {
        return this.item_class_type;
    }

    public void setItem_class_type(int item_class_type) {
        this.item_class_type = item_class_type;
    }

    public long getItem_booking_start_time() {
        return this.item_booking_start_time;
    }

    public void setItem_booking_start_time(long item_booking_start_time) {
        this.item_booking_start_time = item_booking_start_time;
    }

    public long getItem_booking_duration() {
        return this.item_booking_duration;
    }

    public void setItem_booking_duration(long item_booking_duration) {
        this.item_booking_duration = item_booking_duration;
    }

    public long getItem_booking_status() {
        return this.item_booking_status;
    }

    public void setItem_booking_status(long item_booking_status) {
        this.item_booking_status = item_booking_status;
    }

    public JsonArray getMembers() {
        return this.members;
    }

    public void setMembers(JsonArray members) {
        this.members = members;
    }

    public int getMembers_limit() {
        return this.members_limit;
    }

    public void setMembers_limit(int members_limit) {
        this.members_limit = members_limit;
    }

    public float getClass_price() {
        return this.class_price;
    }

    public void setClass_price(float class_price) {
        this.class_price = class_price;
    }

    public int getClass_times() {
        return this.class_times;
    }

    public void setClass_times(int class_times) {
        this.class_times = class_times;
    }

    @Override
    public int compareTo(MyClassData other) {
        // Long.compare avoids the overflow that subtraction would give: for start times
        // Long.MAX_VALUE and -1 the difference wraps negative, while Long.compare returns 1. Equal
        // start times give 0 whatever the other fields hold, so a stable sort such as
        // Collections.sort keeps such objects in their input order, and a sorted set using this
        // order keeps only one of them. A null argument throws NullPointerException.
        return Long.compare(this.item_start_time, other.item_start_time);
    }

}
