package com.dalletra.miaoju.bean;

/**
 * Holds a user's userid, phone, cloudmobile, icon and icid as plain fields, with no logic.
 * AppStart sets only the phone before UserStorage.saveUser, so stored users may have every other
 * field left at its default. The login reply in RequestsTest carries a userid field matching this
 * one.
 */
public class User {

    private int userid;
    private String phone;
    private String cloudmobile;
    private String icon;
    private int icid;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCloudmobile() {
        return cloudmobile;
    }

    public void setCloudmobile(String cloudmobile) {
        this.cloudmobile = cloudmobile;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIcid() {
        return icid;
    }

    public void setIcid(int icid) {
        this.icid = icid;
    }
}
