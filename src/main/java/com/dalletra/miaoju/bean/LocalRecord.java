/*
 * Plain data record of user id, house id, category, door time and the rkeno, icid and istype
 * values, exposed through one getter and setter pair per field with no checks.
 */
package com.dalletra.miaoju.bean;

public class LocalRecord {
    
    /**
     * Int fields start at 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int userid;
    
    private String rkeno;
    
    private int category;
    
    /**
     * The time is kept as a String, so any parsing or ordering of records by time is left to the
     * caller.
     */
    private String doortime;
    
    private int houseid;
    
    private int icid;
    
    private int istype;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getRkeno() {
        return rkeno;
    }

    public void setRkeno(String rkeno) {
        this.rkeno = rkeno;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getDoortime() {
        return doortime;
    }

    public void setDoortime(String doortime) {
        this.doortime = doortime;
    }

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

    public int getIstype() {
        return istype;
    }

    public void setIstype(int istype) {
        this.istype = istype;
    }
}
