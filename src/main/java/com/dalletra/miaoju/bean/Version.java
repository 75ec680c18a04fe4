/*
 * Holds an app version name, two download URL strings and an int upgradetype, each with a getter
 * and setter.
 */
package com.dalletra.miaoju.bean;

public class Version {

    private String appvername, webdownurl, appdownurl;

    /**
     * Starts at 0 until set; its meaning is decided by whatever code reads it.
     */
    private int upgradetype;

    public int getUpgradetype() {
        return upgradetype;
    }

    public void setUpgradetype(int upgradetype) {
        this.upgradetype = upgradetype;
    }

    public String getAppvername() {
        return appvername;
    }

    public void setAppvername(String appvername) {
        this.appvername = appvername;
    }

    public String getWebdownurl() {
        return webdownurl;
    }

    public void setWebdownurl(String webdownurl) {
        this.webdownurl = webdownurl;
    }

    public String getAppdownurl() {
        return appdownurl;
    }

    public void setAppdownurl(String appdownurl) {
        this.appdownurl = appdownurl;
    }
}
