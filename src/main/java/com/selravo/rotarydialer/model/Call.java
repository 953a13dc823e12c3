package com.selravo.rotarydialer.model;

import android.net.Uri;

/**
 * One call log entry as the history list shows it.
 */
public class Call {

    private final Uri picture;
    private final String name;
    private final String number;
    /** The number a tap calls; number shows its cached label instead when there is one. */
    private final String dialNumber;
    private final String duration;
    private final String date;
    private final int type;

    public Call(Uri picture, String name, String number, String dialNumber, String duration, String date, int type) {
        this.picture = picture;
        this.name = name;
        this.number = number;
        this.dialNumber = dialNumber;
        this.duration = duration;
        this.date = date;
        this.type = type;
    }

    public Uri getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getDialNumber() {
        return dialNumber;
    }

    public String getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }
}
