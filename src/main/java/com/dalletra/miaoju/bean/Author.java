/*
 * Plain mutable holder for a mobile number and a remark name, both null until set.
 */
package com.dalletra.miaoju.bean;

public class Author {

    private String mobile;
    private String remarkname;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemarkname() {
        return remarkname;
    }

    public void setRemarkname(String remarkname) {
        this.remarkname = remarkname;
    }
}
