/*
 * The same envelope as Result, but with a fixed Data1 payload instead of a type parameter; total,
 * msg and data are only stored and returned.
 */
package com.dalletra.miaoju.bean;

public class Result1 {

    private int total;
    private String msg;
    private Data1 data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data1 getData() {
        return data;
    }

    public void setData(Data1 data) {
        this.data = data;
    }
}
