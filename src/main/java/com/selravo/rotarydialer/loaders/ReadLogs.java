/*
 * Loads call logs off the UI thread for the CallLogs activity. An indeterminate progress dialog is
 * shown before the read, and the background step reads up to the given limit. Once the dialog is
 * dismissed, the list is handed back to the activity.
 */
package com.selravo.rotarydialer.loaders;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.selravo.rotarydialer.R;
import com.selravo.rotarydialer.activities.CallLogs;
import com.selravo.rotarydialer.model.Call;
import com.selravo.rotarydialer.utils.Util;

import java.util.ArrayList;

public class ReadLogs extends AsyncTask<Integer, Void, ArrayList<Call>> {

    private ProgressDialog dialog;
    private CallLogs callLogs;

    public ReadLogs(CallLogs callLogs) {
        this.callLogs = callLogs;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(callLogs, callLogs.getString(R.string.reading_call_logs), callLogs.getString(R.string.wait), true);
    }

    @Override
    protected ArrayList<Call> doInBackground(Integer... params) {
        // execute must be passed the row limit as its first argument.
        int limit = params[0];
        return Util.readCallLogs(callLogs, limit);
    }

    @Override
    protected void onPostExecute(ArrayList<Call> result) {
        super.onPostExecute(result);

        // Dismiss errors are swallowed so that publishResult still runs.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // do nothing
        } finally {
            dialog = null;
        }

        callLogs.publishResult(result);
    }
}
