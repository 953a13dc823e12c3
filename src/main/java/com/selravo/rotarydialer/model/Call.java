package com.selravo.rotarydialer.model;

import android.net.Uri;

/**
 * One call log entry as the history list shows it.
 */
public class Call {

    private final Uri picture;
    private final String name;
    private final String number;
    private final String duration;
    private final String date;
    private final int type;

    public Call(Uri picture, String name, String number, String duration, String date, int type) {
        this.picture = picture;
        this.name = name;
        this.number = number;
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
