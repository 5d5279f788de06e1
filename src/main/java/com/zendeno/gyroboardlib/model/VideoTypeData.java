/*
 * Plain entity with a String id and name, stored by VideoTypeDataDao in VIDEO_TYPE_DATA; the id is
 * the table's key and must be set before insert.
 */
package com.zendeno.gyroboardlib.model;

/**
 * The key is the text id the server sends; check is only the list's selection state.
 */
public class VideoTypeData {

    private String id;
    private String name;

    /** Not stored: no column in VideoTypeDataDao. */
    private boolean check;

    public VideoTypeData() {
    }

    public VideoTypeData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Objects built by VideoTypeDataDao's two-argument readEntity start with check false; the
     * three-argument form leaves an existing check untouched.
     */
    public boolean getCheck() {
        return this.check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
