package com.dalletra.miaoju.bean;

/**
 * Pairs an int id with a file path; in AdaptersTest, ThumbAdapter shows the image stored at that
 * path.
 */
public class Thumb {

    private int id;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
