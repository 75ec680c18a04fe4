/*
 * Holds one question's caption and answer text; in AdaptersTest, ProblemAdapter shows them after a
 * 'Q [n]：' label counted from one.
 */
package com.dalletra.miaoju.bean;

public class Problem {

    private String caption;
    private String askcontent;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getAskcontent() {
        return askcontent;
    }

    public void setAskcontent(String askcontent) {
        this.askcontent = askcontent;
    }
}
