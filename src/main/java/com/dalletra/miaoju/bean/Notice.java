/*
 * Carries one notice's title, publish time and content as plain strings. In AdaptersTest,
 * NoticeAdapter shows all three only in row 0, the board card; later rows show just the title and
 * time.
 */
package com.dalletra.miaoju.bean;

public class Notice {

    private String title;
    private String publishtime;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
