/*
 * Holds one row of the GAME_TYPE_DATA2 table for GameTypeData2Dao: a nullable numeric row key, a
 * unique_id that the table indexes as unique, and an item name.
 */
package com.zendeno.gyroboardlib.model;

public class GameTypeData2 {

    private Long id;
    private String unique_id;
    private String item_name;

    public GameTypeData2() {
    }

    /**
     * Argument order matches the column order GameTypeData2Dao.readEntity reads; a null id lets
     * the database assign the row key on insert.
     */
    public GameTypeData2(Long id, String unique_id, String item_name) {
        this.id = id;
        this.unique_id = unique_id;
        this.item_name = item_name;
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

    public String getItem_name() {
        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

}
