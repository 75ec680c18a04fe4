/*
 * Holds one repair entry (name, creation time and state text) and implements Parcelable so it can
 * travel in an Intent or Bundle. writeToParcel and CREATOR read and write the fields by position.
 * Both must keep the same order and the same set of fields, or the values shift into the wrong
 * fields.
 */
package com.dalletra.miaoju.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Repair implements Parcelable {

    private String name;
    private String createtime;
    private String statecn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getStatecn() {
        return statecn;
    }

    public void setStatecn(String statecn) {
        this.statecn = statecn;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order name, createtime, statecn; createFromParcel reads back in exactly
        // this order. writeString accepts null, so unset fields come back as null.
        dest.writeString(name);
        dest.writeString(createtime);
        dest.writeString(statecn);
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds instances, so
     * it must keep that name.
     */
    public static final Creator<Repair> CREATOR = new Creator<Repair>() {
        @Override
        public Repair createFromParcel(Parcel in) {
            // Builds through the no-argument constructor and assigns the private fields directly,
            // bypassing the setters.
            Repair repair = new Repair();
            repair.name = in.readString();
            repair.createtime = in.readString();
            repair.statecn = in.readString();
            return repair;
        }

        @Override
        public Repair[] newArray(int size) {
            return new Repair[size];
        }
    };
}
