/*
 * Holds one code string, null until set through its setter.
 */
package com.dalletra.miaoju.bean;

public class Code {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
