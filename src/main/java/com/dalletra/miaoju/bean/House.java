/*
 * Holds one house entry as plain fields with getters and setters, and no logic of its own.
 * AdaptersTest builds lists of these from JSON with Gson, which binds JSON keys to the private
 * field names, so renaming a field breaks that binding. Fields missing from the JSON keep their
 * defaults: 0 for the ints, and null for the strings and the door list.
 */
package com.dalletra.miaoju.bean;

import java.util.List;

public class House {

    private int houseid;
    private int icid;
    private String icname;
    private String communitystructure;
    private String housenumber;
    /**
     * Kept as the raw string; nothing here parses or checks its format.
     */
    private String authtime;
    private int score;
    /**
     * An int rather than a boolean; nothing in this class limits which values it may hold.
     */
    private int isowner;
    /**
     * Null until it is set or the JSON carries a door array. The getter returns this same list
     * object, so changes made through it show up here.
     */
    private List<Door> door;

    public int getHouseid() {
        return houseid;
    }

    public void setHouseid(int houseid) {
        this.houseid = houseid;
    }

    public int getIcid() {
        return icid;
    }

    public void setIcid(int icid) {
        this.icid = icid;
    }

    public String getIcname() {
        return icname;
    }

    public void setIcname(String icname) {
        this.icname = icname;
    }

    public String getCommunitystructure() {
        return communitystructure;
    }

    public void setCommunitystructure(String communitystructure) {
        this.communitystructure = communitystructure;
    }

    public String getHousenumber() {
        return housenumber;
    }

    public void setHousenumber(String housenumber) {
        this.housenumber = housenumber;
    }

    public String getAuthtime() {
        return authtime;
    }

    public void setAuthtime(String authtime) {
        this.authtime = authtime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsowner() {
        return isowner;
    }

    public void setIsowner(int isowner) {
        this.isowner = isowner;
    }

    public List<Door> getDoor() {
        return door;
    }

    public void setDoor(List<Door> door) {
        this.door = door;
    }
}
