package com.selravo.rotarydialer.completion;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Keeps the device's phone numbers, each with its contact's name, for the suggestions shown while
 * dialing. Numbers are kept without spaces and hyphens.
 */
public class UtilCompletion {

    private static volatile SortedMap<String, String> contacts = new TreeMap<String, String>();

    public static void loadContacts(ContentResolver contentResolver) {
        SortedMap<String, String> loaded = new TreeMap<String, String>();
        Cursor c = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String number = c.getString(0);
                    if (number != null) {
                        loaded.put(number.replaceAll("[ -]", ""), c.getString(1));
                    }
                }
            } finally {
                c.close();
            }
        }
        contacts = loaded;
    }

    /**
     * Returns number to contact name, sorted by number, for every number that starts with the
     * given digits.
     */
    public static SortedMap<String, String> completeContacts(String number) {
        SortedMap<String, String> completed = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : contacts.entrySet()) {
            if (entry.getKey().startsWith(number)) {
                completed.put(entry.getKey(), entry.getValue());
            }
        }
        return completed;
    }
}
