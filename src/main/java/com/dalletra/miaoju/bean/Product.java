/*
 * Describes one product for ProductAdapter: an image given by a URL or by a drawable resource id,
 * a name, and two prices kept as strings. AdaptersTest shows the adapter putting '￥ ' before each
 * price and striking through the old one.
 */
package com.dalletra.miaoju.bean;

public class Product {

    private String imageurl;
    /**
     * A drawable resource id, 0 when the JSON leaves it out; in AdaptersTest an entry with only
     * this set shows that resource.
     */
    private int imageid;
    private String name;
    /**
     * Strings, so prices are shown exactly as given: '12.5' appears as '￥ 12.5', with no rounding
     * or formatting here.
     */
    private String oldprice;
    private String newprice;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getImageid() {
        return imageid;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getNewprice() {
        return newprice;
    }

    public void setNewprice(String newprice) {
        this.newprice = newprice;
    }
}
