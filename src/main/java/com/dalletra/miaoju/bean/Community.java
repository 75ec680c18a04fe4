/*
 * Holds one community's numeric id and name together with the list of House objects under it. The
 * list stays null until set, rather than empty.
 */
package com.dalletra.miaoju.bean;

import java.util.List;

public class Community {

    private int icid;
    private String icname;
    private List<House> house;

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

    public List<House> getHouse() {
        return house;
    }

    public void setHouse(List<House> house) {
        this.house = house;
    }
}
