/*
 * Runs UtilCompletion.loadContacts with the given content resolver on the AsyncTask background
 * thread and returns no result to the UI thread.
 */
package com.selravo.rotarydialer.completion;

import android.content.ContentResolver;
import android.os.AsyncTask;

public class LoadContactsTask extends AsyncTask<Void, Void, Void> {

    private ContentResolver contentResolver;

    public LoadContactsTask(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    protected Void doInBackground(Void... params) {
        UtilCompletion.loadContacts(contentResolver);
        return null;
    }
}
