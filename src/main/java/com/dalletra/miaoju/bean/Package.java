/*
 * Data holder with three int fields, redid, isopenredpacket and isintegral, and four String
 * fields, money, moneymsg, picurl and link, each with a getter and setter.
 */
package com.dalletra.miaoju.bean;

public class Package {

    /**
     * Declared on one line; each int starts at 0 until its setter runs.
     */
    private int redid, isopenredpacket, isintegral;

    public int getRedid() {
        return redid;
    }

    public void setRedid(int redid) {
        this.redid = redid;
    }

    public int getIsintegral() {
        return isintegral;
    }

    public void setIsintegral(int isintegral) {
        this.isintegral = isintegral;
    }

    public int getIsopenredpacket() {
        return isopenredpacket;
    }

    public void setIsopenredpacket(int isopenredpacket) {
        this.isopenredpacket = isopenredpacket;
    }

    /**
     * money is held as a String rather than a number, so any arithmetic on it needs parsing by the
     * caller; all four Strings start null.
     */
    private String money, moneymsg, picurl, link;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoneymsg() {
        return moneymsg;
    }

    public void setMoneymsg(String moneymsg) {
        this.moneymsg = moneymsg;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
