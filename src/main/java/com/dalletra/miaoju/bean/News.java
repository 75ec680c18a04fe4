/*
 * Holds a news item's title and time as strings; in AdaptersTest, NewsAdapter shows both texts
 * unchanged.
 */
package com.dalletra.miaoju.bean;

public class News {

    private String title;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
