/*
 * Holds a telephone string and a worktime string, both null until their setters run; neither value
 * is checked or formatted here.
 */
package com.dalletra.miaoju.bean;

public class ServicePhone {

    private String telephone;

    private String worktime;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }
}
