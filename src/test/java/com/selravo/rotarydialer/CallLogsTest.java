/*
 * Drives the call history screen the way a user reaches it, from the dialer's history menu,
 * against an in-memory call log. Checks the rows it shows and what a tap on a row does. Rows are
 * built from the adapter on demand and read through their text views and the resource their type
 * icon was made from.
 */
package com.selravo.rotarydialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.rotarydialer.activities.CallLogs;
import com.selravo.rotarydialer.activities.RotaryDialer;
import com.selravo.rotarydialer.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallLogsTest {

    /**
     * A fixed base time, so each addCall date, and the date text expected for it, can be computed.
     */
    private static final long NOW = 1_700_000_000_000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private CallLogs callLogs;
    private ListView list;

    @Before
    public void setUp() {
        Host.setUpProviders();
        // Telephony is on so a tapped row can place a call; the first test turns it off near the
        // end.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    private void addCall(int minute, String name, String number, int type, long seconds) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DURATION, seconds);
        // A later minute means a newer call, so a larger minute sorts nearer the top.
        values.put(CallLog.Calls.DATE, NOW + minute * 60_000L);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private void openFromTheMenu() throws Exception {
        RotaryDialer dialer = Host.startDialer().get();
        Host.clickMenu(dialer, R.id.history);
        Intent open = shadowOf(dialer).getNextStartedActivity();
        callLogs = Robolectric.buildActivity(CallLogs.class, open).setup().get();
        // ReadLogs runs in the background; without this wait the list would have no adapter yet.
        Host.finishBackgroundWork();
        list = callLogs.findViewById(R.id.list);
    }

    private View row(int position) {
        // A null convert view makes the adapter build a fresh row every time.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.typeIV)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheNewestCallsUpToTheLimit() throws Exception {
        // 27 old calls at minutes 0 to 26, plus five at minutes 28 to 32, make 32 calls. That is
        // two more than the 30 rows the screen lists with no limit set.
        for (int minute = 0; minute < 27; minute++) {
            addCall(minute, "Old", "07" + minute, CallLog.Calls.INCOMING_TYPE, 5);
        }
        addCall(28, null, "0633", CallLog.Calls.INCOMING_TYPE, 3600);
        addCall(29, "Al", "0622", CallLog.Calls.INCOMING_TYPE, 0);
        addCall(30, null, "-2", CallLog.Calls.MISSED_TYPE, 0);
        addCall(31, null, "", CallLog.Calls.INCOMING_TYPE, 10);
        addCall(32, "Zoe", "0611", CallLog.Calls.OUTGOING_TYPE, 65);
        openFromTheMenu();

        ListAdapter adapter = list.getAdapter();
        assertEquals(30, adapter.getCount());
        // Row 0 is minute 32, and its 65 seconds read as 1:05.
        View zoe = row(0);
        assertEquals("Zoe", text(zoe, R.id.nameTV));
        assertEquals("0611", text(zoe, R.id.numberTV));
        assertEquals("1:05", text(zoe, R.id.durationTV));
        assertEquals(Util.getDateTime(NOW + 32 * 60_000L), text(zoe, R.id.dateTV));
        assertEquals(R.drawable.sym_call_outgoing, icon(zoe));

        // An empty number shows the private-number label with a dash as the number.
        View hidden = row(1);
        assertEquals(app.getString(R.string.private_number), text(hidden, R.id.nameTV));
        assertEquals("-", text(hidden, R.id.numberTV));
        assertEquals(R.drawable.sym_call_incoming, icon(hidden));
        View missed = row(2);
        assertEquals(app.getString(R.string.private_number), text(missed, R.id.nameTV));
        assertEquals(R.drawable.sym_call_missed, icon(missed));
        assertEquals(View.INVISIBLE, missed.findViewById(R.id.duration_layout).getVisibility());
        // Row 3 is Al, with a zero duration, so its duration is hidden as well.
        assertEquals(View.INVISIBLE, row(3).findViewById(R.id.duration_layout).getVisibility());
        View unnamed = row(4);
        assertEquals(app.getString(R.string.no_name), text(unnamed, R.id.nameTV));
        // 3600 seconds reaches the hours field.
        assertEquals("1:00:00", text(unnamed, R.id.durationTV));
        assertEquals(View.VISIBLE, unnamed.findViewById(R.id.duration_layout).getVisibility());
        // Rows 5 to 29 are minutes 26 down to 2, so the two oldest calls, 070 and 071, are
        // dropped.
        assertEquals("Old", text(row(29), R.id.nameTV));
        assertEquals("072", text(row(29), R.id.numberTV));

        zoe.findViewById(R.id.call_layout).performClick();
        Intent call = shadowOf(callLogs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0611", call.getDataString());

        // Without telephony a tap starts nothing and shows a dialog instead.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        zoe.findViewById(R.id.call_layout).performClick();
        assertNull(shadowOf(callLogs).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyLogGivesAnEmptyList() throws Exception {
        // Even with no calls, the callback still sets an adapter, just with no rows.
        openFromTheMenu();
        assertEquals(0, list.getAdapter().getCount());
    }
}
