/*
 * Wraps one picture URL string; an empty one shows a placeholder image in AdaptersTest.
 */
package com.dalletra.miaoju.bean;

public class Picture {

    private String picurl;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
