/*
 * Plain holder for a single name string, null until set.
 */
package com.dalletra.miaoju.bean;

public class AuthorType {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
