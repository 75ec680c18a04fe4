/*
 * Wrapper holding a list of HeadIcon entries in its result field, which stays null until set.
 */
package com.dalletra.miaoju.bean;

import java.util.List;

public class HeadIconInfo {

    private List<HeadIcon> result;

    public List<HeadIcon> getResult() {
        return result;
    }

    public void setResult(List<HeadIcon> result) {
        this.result = result;
    }
}
