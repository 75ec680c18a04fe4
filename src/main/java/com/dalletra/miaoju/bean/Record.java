package com.dalletra.miaoju.bean;

/**
 * Holds one record entry as strings only. RecordAdapter in AdaptersTest splits doortime, given as
 * '2015-03-02 10:20:00', into the date '2015-03-02 星期一' and the time '10:20'. It also shows the
 * date header only where the date differs from the entry before it.
 */
public class Record {

    /**
     * In the test, an entry on the same date as the previous entry gets no header, and the next
     * day's entry shows the header again, so entries from one day are expected to sit next to each
     * other.
     */
    private String doortime;
    private String typename;
    private String category;
    private String phone;
    private String username;
    private String icname;
    private String doorname;
    /**
     * In the test, an empty string here makes RecordAdapter show its default record image.
     */
    private String thumbnail;

    public String getDoortime() {
        return doortime;
    }

    public void setDoortime(String doortime) {
        this.doortime = doortime;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIcname() {
        return icname;
    }

    public void setIcname(String icname) {
        this.icname = icname;
    }

    public String getDoorname() {
        return doorname;
    }

    public void setDoorname(String doorname) {
        this.doorname = doorname;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
