package com.dalletra.miaoju.bean;

/**
 * A generic reply envelope holding a total count, a message and a Data<T> payload; it only stores
 * and returns them. The server replies in RequestsTest begin with '{"total":1' and carry a data
 * object, matching this shape.
 */
public class Result<T> {

    private int total;
    private String msg;
    private Data<T> data;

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

    public Data<T> getData() {
        return data;
    }

    public void setData(Data<T> data) {
        this.data = data;
    }
}
