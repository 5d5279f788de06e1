/*
 * Holds one record that pairs an item name and its calorie value with a bundle id, a game unique
 * id and an optional numeric id. Values come in through the full constructor or the setters and
 * are read back unchanged through the getters, with no checks or derived values.
 */
package com.zendeno.gyroboardlib.model;

public class CaloriesData {

    /**
     * The id is a boxed Long, so it may be null, as it is after the no-argument constructor.
     */
    private Long id;
    private String bundle_id;
    /**
     * This is a primitive float, so it reads 0.0 until it is set.
     */
    private float item_calories;
    private String item_name;
    private String game_unique_id;

    public CaloriesData() {
    }

    public CaloriesData(Long id, String bundle_id, float item_calories, String item_name,
            String game_unique_id) {
        this.id = id;
        this.bundle_id = bundle_id;
        this.item_calories = item_calories;
        this.item_name = item_name;
        this.game_unique_id = game_unique_id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBundle_id() {
        return this.bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public float getItem_calories() {
        return this.item_calories;
    }

    public void setItem_calories(float item_calories) {
        this.item_calories = item_calories;
    }

    public String getItem_name() {
        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getGame_unique_id() {
        return this.game_unique_id;
    }

    public void setGame_unique_id(String game_unique_id) {
        this.game_unique_id = game_unique_id;
    }

}
