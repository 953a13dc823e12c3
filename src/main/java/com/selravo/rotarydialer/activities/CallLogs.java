/*
 * Shows the call history in a list. onCreate reads the limit once and starts ReadLogs in the
 * background. The rows appear only when publishResult receives the list and sets a new adapter. A
 * changed limit takes effect the next time the screen is created.
 */
package com.selravo.rotarydialer.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.selravo.rotarydialer.R;
import com.selravo.rotarydialer.adapters.CallArrayAdapter;
import com.selravo.rotarydialer.loaders.ReadLogs;
import com.selravo.rotarydialer.model.Call;
import com.selravo.rotarydialer.utils.ScreenNames;
import com.selravo.rotarydialer.utils.Util;

import java.util.ArrayList;

/**
 * Call history: ReadLogs reads the newest calls, up to the calllogs_limit setting, and hands them
 * back to publishResult.
 */
public class CallLogs extends AdActivity {

    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_logs);
        list = (ListView) findViewById(R.id.list);

        int limit = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt(Util.CALLLOGS_LIMIT_KEY, Util.DEFAULT_CALLLOGS_LIMIT);
        new ReadLogs(this).execute(limit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume rather than on create, so coming back to the screen counts
        // again.
        sendScreenView(this);
    }

    public void publishResult(ArrayList<Call> calls) {
        // Each call replaces the adapter; an empty list still gets one, just with no rows.
        list.setAdapter(new CallArrayAdapter(this, calls));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.CALL_LOGS;
    }
}
