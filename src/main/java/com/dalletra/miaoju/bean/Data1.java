/*
 * Carries one user's data: a numeric user id, phone, cloudmobile and cloudmobilepwd strings, an
 * icon string and a list of Community objects. Fields start as zero or null and are changed only
 * through the plain getters and setters.
 */
package com.dalletra.miaoju.bean;

import java.util.List;

public class Data1 {

    private int userid;
    private String phone;
    private String cloudmobile;
    private String cloudmobilepwd;
    private String icon;
    /**
     * Each Community holds its own House list, which nests user, community and house.
     */
    private List<Community> community;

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

    public String getCloudmobilepwd() {
        return cloudmobilepwd;
    }

    public void setCloudmobilepwd(String cloudmobilepwd) {
        this.cloudmobilepwd = cloudmobilepwd;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<Community> getCommunity() {
        return community;
    }

    public void setCommunity(List<Community> community) {
        this.community = community;
    }
}
