/*
 * Holds one game type as a text id and a name, the two values GameTypeDataDao writes to and reads
 * from its table, plus a boolean that is kept only on the object.
 */
package com.zendeno.gyroboardlib.model;

/**
 * The key is the text id (a filter id such as "GAME_FILTER_ALLGAME2", or the id the server
 * sends); check is only the list's selection state.
 */
public class GameTypeData {

    private String id;
    private String name;

    /** Not stored: no column in GameTypeDataDao. */
    private boolean check;

    public GameTypeData() {
    }

    /**
     * Used by GameTypeDataDao.readEntity to rebuild rows; check starts false here, just as with
     * the no-argument constructor.
     */
    public GameTypeData(String id, String name) {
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

    public boolean getCheck() {
        return this.check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
