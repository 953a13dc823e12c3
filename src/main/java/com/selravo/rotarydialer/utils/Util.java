/*
 * Shared helpers and settings constants for the dialer. They cover preference keys with their
 * defaults, per-digit sound resource tables, sound playback, duration and date formatting, call
 * log reading, contact lookups, and a few dialog and telephony checks. readCallLogs is the main
 * path: it queries the call log and formats each row with getDuration and getDateTime. It then
 * resolves a contact picture by passing the result of fetchContactIdFromPhoneNumber to
 * getPhotoUri. Most helpers swallow exceptions and return a fallback, such as an empty string,
 * null or true, instead of throwing.
 */
package com.selravo.rotarydialer.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.rotarydialer.R;
import com.selravo.rotarydialer.model.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Util {

    /**
     * Preference keys, paired with the DEFAULT_ values below for the settings that have one;
     * FINGER_STOP_KEY has no DEFAULT_ entry here.
     */
    public static final String CALLICON_KEY = "callicon";
    public static final String COMPLETION_KEY = "completion";
    public static final String QUICKDIAL_KEY = "quickdial";
    public static final String SOUND_KEY = "sound";
    public static final String SOUND_VOLUME_KEY = "sound_volume";
    public static final String FINGER_STOP_KEY = "finger_stop";
    public static final String VIBRATE_KEY = "vibrate";
    public static final String STRICT_KEY = "strict";
    public static final String CALLLOGS_LIMIT_KEY = "calllogs_limit";

    public static final boolean DEFAULT_CALLICON = true;
    public static final boolean DEFAULT_COMPLETION = false;
    public static final boolean DEFAULT_QUICKDIAL = false;
    public static final boolean DEFAULT_SOUND = true;
    public static final int DEFAULT_SOUND_VOLUME = 100;
    public static final boolean DEFAULT_VIBRATE = false;
    public static final boolean DEFAULT_STRICT = true;
    public static final int DEFAULT_CALLLOGS_LIMIT = 30;

    public static final boolean FINGER_STOP_REAL = true;

    public static final int MAX_VOLUME = 100;

    /**
     * Sound resources are indexed by digit, so SOUNDS_R[d] and SOUNDS_S[d] belong to digit d, from
     * 0 to 9.
     */
    public static final int[] SOUNDS_R = {R.raw.dial_0_r, R.raw.dial_1_r, R.raw.dial_2_r, R.raw.dial_3_r, R.raw.dial_4_r,
            R.raw.dial_5_r, R.raw.dial_6_r, R.raw.dial_7_r, R.raw.dial_8_r, R.raw.dial_9_r};

    public static final int[] SOUNDS_S = {R.raw.dial_0_s, R.raw.dial_1_s, R.raw.dial_2_s, R.raw.dial_3_s, R.raw.dial_4_s,
            R.raw.dial_5_s, R.raw.dial_6_s, R.raw.dial_7_s, R.raw.dial_8_s, R.raw.dial_9_s};

    public static final String IMEI_CODE = "*#06#";

    public static final String DATE_PATTERN = "dd MMM yyyy  HH:mm:ss";
    /**
     * A single shared formatter, built with the default locale when the class loads, so later
     * locale changes do not affect it.
     */
    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());

    public static void play(MediaPlayer mPlayer, int volume) {

        // Any exception from setVolume or start is dropped, so the method returns silently when
        // playback fails.
        try {

            // Logarithmic volume mapping: 50 gives 1 - ln51/ln101 = 0.15; 100 gives 1 - ln1/ln101,
            // full volume, and 0 gives silence.
            final float vol = (float) (1 - (Math.log(MAX_VOLUME + 1 - volume) / Math.log(MAX_VOLUME + 1)));
            mPlayer.setVolume(vol, vol);

            mPlayer.start();

        } catch (Exception e) {
            //nothing here
        }

    }

    public static void stop(MediaPlayer mPlayer) {

        try {
            mPlayer.release();
            mPlayer.stop();
        } catch (Exception e) {
            // ignore!
        }
    }

    public static String getDuration(long milliseconds) {
        // Splits the time into fields; hours are taken modulo 24, so whole days are dropped. For
        // example, 3,725,000 ms gives 5 s, 2 min and 1 h.
        int sec = (int) (milliseconds / 1000) % 60;
        int min = (int) ((milliseconds / (1000 * 60)) % 60);
        int hour = (int) ((milliseconds / (1000 * 60 * 60)) % 24);

        // Under an hour the result is m:ss, e.g. 65,000 ms gives "1:05"; otherwise it is h:mm:ss,
        // e.g. "1:02:05".
        if (hour < 1) {
            return min + ":" + (sec < 10 ? ("0" + sec) : sec);
        } else {
            return hour + ":" + (min < 10 ? ("0" + min) : min) + ":" + (sec < 10 ? ("0" + sec) : sec);
        }
    }

    public static String getDateTime(long milliseconds) {
        Date date = new Date(milliseconds);
        return DATE_FORMATTER.format(date);
    }

    public static ArrayList<Call> readCallLogs(Context context, int limit) {

        // list containing call logs. This is our adapter data set.
        ArrayList<Call> calls = new ArrayList<Call>();

        // The limit is appended to the sort order, so the query returns the newest calls first and
        // at most limit rows. A null cursor leaves the list empty.
        Cursor c = context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                null,
                null,
                null,
                android.provider.CallLog.Calls.DATE + " DESC LIMIT " + limit);

        // loop through cursor
        if (c != null) {

            try {
                while (c.moveToNext()) {

                    String callerName = c.getString(c
                            .getColumnIndex(CallLog.Calls.CACHED_NAME));
                    String callerNumberLabel = c.getString(c
                            .getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL));
                    String callerNumber = c.getString(c
                            .getColumnIndex(CallLog.Calls.NUMBER));
                    long callDayTime = c.getLong(c
                            .getColumnIndex(CallLog.Calls.DATE));
                    long callDuration = c.getLong(c
                            .getColumnIndex(CallLog.Calls.DURATION));
                    int callType = c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));

                    // The call log stores duration in seconds, so it is scaled to milliseconds for
                    // getDuration.
                    String duration = Util.getDuration(callDuration * 1000);
                    String date = Util.getDateTime(callDayTime);

                    // Fall back to the raw number when no label is cached
                    if (callerNumberLabel == null) {
                        callerNumberLabel = callerNumber;
                    }
                    if (callerName == null) { // if no name for contact
                        callerName = context.getString(R.string.no_name);
                    }

                    Uri picture = null;
                    // The contact lookup uses the number, not the label that may stand in its place.
                    if (callerNumber != null && !"".equals(callerNumber)) {
                        Long id = null;
                        String contactId = fetchContactIdFromPhoneNumber(context,
                                callerNumber);
                        // An empty id from a failed lookup makes parseLong throw, which leaves id
                        // null and the call without a picture.
                        try {
                            id = Long.parseLong(contactId);
                        } catch (Exception e) {
                            // do nothing
                        }
                        if (id != null) {
                            picture = getPhotoUri(context, id);
                        }
                    }

                    // create Call object
                    Call call = new Call(picture, callerName, callerNumberLabel,
                            callerNumber, duration, date, callType);

                    // add call to the array
                    calls.add(call);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return calls;
    }

    public static String fetchContactIdFromPhoneNumber(Context context, String phoneNumber) {

        String contactId = "";
        try {

            // The number is URI-encoded before it is appended, so characters such as # or spaces
            // stay inside the path segment.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            Cursor cFetch = context.getContentResolver().query(uri, new String[]{
                            ContactsContract.PhoneLookup.DISPLAY_NAME,
                            ContactsContract.PhoneLookup._ID}, null,
                    null, null);

            try {
                // Only the first matching contact is used. If anything throws, including
                // dereferencing a null cursor, the method returns the empty string.
                if (cFetch.moveToFirst()) {
                    contactId = cFetch.getString(cFetch.getColumnIndex(ContactsContract.PhoneLookup._ID));
                }
            } finally {
                if (cFetch != null) {
                    cFetch.close();
                }
            }
        } catch (Exception e) {
            // ignore!
        }

        return contactId;
    }

    public static Uri getPhotoUri(Context context, long contactId) {

        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = null;
        try {

            // Checks whether the contact has a photo data row; the URI is built only if one
            // exists.
            cursor = contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.Data.CONTACT_ID
                            + "="
                            + contactId
                            + " AND "
                            + ContactsContract.Data.MIMETYPE
                            + "='"
                            + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                            + "'", null, null);

            // Each early return still runs the finally block, which closes the cursor.
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    return null; // no photo
                }
            } else {
                return null; // error in cursor process
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // For example, contact id 42 gives the Contacts URI with /42 appended, then the photo
        // directory.
        Uri person = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId);
        return Uri.withAppendedPath(person,
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

    }

    /**
     * Shows a cancelable dialog with the given title and message resources, a single OK button and
     * no callbacks.
     */
    public static void alert(Context context, int title, int msg) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .cancelable(true)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * Starts as true, so a PackageManager failure is treated as telephony being present.
     */
    public static boolean hasTelephony(Context context) {
        boolean res = true;

        try {
            res = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        } catch (Exception e) {
            // we ignore -> telephony ok
        }

        return res;
    }

    /**
     * Replaces each # with its URI-encoded form, %23, so it is not read as a fragment marker
     * inside a tel: URI; for example "*#06#" becomes "*%2306%23". A null number is returned as
     * null.
     */
    public static String escapeNumber(String number) {
        String res = number;

        if (number != null) {
            res = number.replaceAll("#", Uri.encode("#"));
        }

        return res;
    }
}
