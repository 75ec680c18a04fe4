/*
 * Plain data holder for one door and its device: house id, name, numeric and text type, device
 * serial, MAC, key and time, two boolean flags, and the rkekey, rketype and devicetype values.
 * Each field is read and written through its own getter and setter, with no checks on the values.
 */
package com.dalletra.miaoju.bean;

public class Door {

    /**
     * Int fields start at 0 when never set, so a 0 here cannot be told apart from an unset value.
     */
    private int houseid;

    public int getHouseid() {
        return houseid;
    }

    public void setHouseid(int houseid) {
        this.houseid = houseid;
    }

    private String rkekey;

    public String getRkekey() {
        return rkekey;
    }

    public void setRkekey(String rkekey) {
        this.rkekey = rkekey;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Declared after its accessors; it starts false, so a Door built without calling setState
     * reports false from isState.
     */
    private boolean state = false;

    /**
     * 停用状态 true 停用  false 启用
     */
    private boolean forbidden = false;

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    private String doorname;

    public String getDoorname() {
        return doorname;
    }

    public void setDoorname(String doorname) {
        this.doorname = doorname;
    }

    /**
     * 门的类型
     */
    private int doortype;

    public int getDoortype() {
        return doortype;
    }

    public void setDoortype(int doortype) {
        this.doortype = doortype;
    }

    /**
     * Held beside the numeric doortype, but the setters do not keep the two in step, so each must
     * be set on its own.
     */
    private String doortypecn;

    public String getDoortypecn() {
        return doortypecn;
    }

    public void setDoortypecn(String doortypecn) {
        this.doortypecn = doortypecn;
    }

    /**
     * 设备序列号
     */
    private String devicesn;

    public String getDevicesn() {
        return devicesn;
    }

    public void setDevicesn(String devicesn) {
        this.devicesn = devicesn;
    }

    /**
     * 设备mac地址
     */
    private String devicemac;

    public String getDevicemac() {
        return devicemac;
    }

    public void setDevicemac(String devicemac) {
        this.devicemac = devicemac;
    }

    /**
     * 设备钥匙
     */
    private String devicekey;

    public String getDevicekey() {
        return devicekey;
    }

    public void setDevicekey(String devicekey) {
        this.devicekey = devicekey;
    }

    /**
     * 设备时间
     */
    private String devicetime;

    public String getDevicetime() {
        return devicetime;
    }

    public void setDevicetime(String devicetime) {
        this.devicetime = devicetime;
    }

    private int rketype;

    public int getRketype() {
        return rketype;
    }

    public void setRketype(int rketype) {
        this.rketype = rketype;
    }

    /**
     * Kept apart from rketype; neither setter reads or changes the other.
     */
    private int devicetype;

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }
}
