/*
 * Mutable holder for one item row: a nullable Long id, three String identifiers, a float weight, a
 * name and two int counts. It is filled either through the all-field constructor or through the
 * setters.
 */
package com.zendeno.gyroboardlib.model;

public class ExeItemData {

    /**
     * Long rather than long so the id can be null until a key is assigned.
     */
    private Long id;
    private String item_id;
    private String class_id;
    private String sub_class_id;
    /**
     * Primitive fields start at 0 after the no-argument constructor and can never be null.
     */
    private float weight;
    private String name;
    private int times;
    private int sets;

    public ExeItemData() {
    }

    /**
     * Arguments go in declaration order; swapping two of the String parameters still compiles,
     * because they share a type.
     */
    public ExeItemData(Long id, String item_id, String class_id, String sub_class_id, float weight,
            String name, int times, int sets) {
        this.id = id;
        this.item_id = item_id;
        this.class_id = class_id;
        this.sub_class_id = sub_class_id;
        this.weight = weight;
        this.name = name;
        this.times = times;
        this.sets = sets;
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

    public String getClass_id() {
        return this.class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getSub_class_id() {
        return this.sub_class_id;
    }

    public void setSub_class_id(String sub_class_id) {
        this.sub_class_id = sub_class_id;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTimes() {
        return this.times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getSets() {
        return this.sets;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

}
