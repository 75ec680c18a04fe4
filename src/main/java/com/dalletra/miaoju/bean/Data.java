/*
 * Generic wrapper that holds one page of results of element type T together with two page
 * counters, filled through its setters.
 */
package com.dalletra.miaoju.bean;

import java.util.List;

public class Data<T>  {

    private int total_page;
    private int total_pagesum;
    /**
     * Stays null until setResult is called, since there is no empty-list default.
     */
    private List<T> result;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getTotal_pagesum() {
        return total_pagesum;
    }

    public void setTotal_pagesum(int total_pagesum) {
        this.total_pagesum = total_pagesum;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
