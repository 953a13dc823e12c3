/*
 * Checks the suggestions shown while dialing. Contacts are loaded in the background from the phone
 * provider with spaces and hyphens dropped, matched against the dialed prefix, and shown in number
 * order in the completion panel. The test also covers reloading on resume, calling a tapped
 * suggestion and hiding the panel when the setting is off.
 */
package com.selravo.rotarydialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.rotarydialer.activities.RotaryDialer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CompletionTest {

    private LinearLayout rows;

    /**
     * Flattens the panel into name and number pairs, so one string compares the whole list in
     * order.
     */
    private String rows() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.append(((TextView) row.findViewById(R.id.contact)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.number)).getText()).append(';');
        }
        return shown.toString();
    }

    @Test
    public void dialingSuggestsMatchingContacts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("completion", true).commit();
        Host.setUpProviders();
        Host.addPhone(app, 1, "Ann", "06 12 34 56");
        Host.addPhone(app, 2, "Bob", "0612-77-88");
        Host.addPhone(app, 3, "Dan", "06129999");
        Host.addPhone(app, 4, "Cid", "0613 00");
        Host.addPhone(app, 5, "Eve", "0711");

        ActivityController<RotaryDialer> controller = Host.startDialer();
        RotaryDialer dialer = controller.get();
        // Contacts load in the background; the panel stays empty until this wait ends.
        Host.finishBackgroundWork();
        rows = dialer.findViewById(R.id.layout_complete);
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.main_complete).getVisibility());
        View dial = dialer.findViewById(R.id.rotary_dialer);
        int size = dial.getLayoutParams().width;

        Host.dial(dialer, 0);
        Host.dial(dialer, 6);
        // Cid's 061300 also starts with 06 but comes fourth by number and is not shown; Eve's 0711
        // does not match.
        assertEquals("Ann 06123456;Bob 06127788;Dan 06129999;", rows());
        // The rows fit in the panel's fixed room: the dial keeps the size resize() gave it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(size, dial.getWidth());
        assertEquals(size, dial.getHeight());
        Host.dial(dialer, 1);
        Host.dial(dialer, 3);
        // The prefix 0613 leaves only Cid.
        assertEquals("Cid 061300;", rows());

        // A contact added while the app runs is suggested once the dialer is back.
        Host.addPhone(app, 6, "Fay", "0613 55");
        // Pausing and resuming reloads the contacts, which is how Fay gets seen.
        controller.pause().resume();
        Host.finishBackgroundWork();
        // Removing and dialing the 3 again makes the panel compute 0613 afresh from the reloaded
        // contacts.
        dialer.findViewById(R.id.backspace).performClick();
        Host.dial(dialer, 3);
        assertEquals("Cid 061300;Fay 061355;", rows());

        // Row 1 is Fay. The call uses her number without the space, and the field is then cleared.
        rows.getChildAt(1).performClick();
        Intent call = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:061355", call.getDataString());
        assertEquals("", ((EditText) dialer.findViewById(R.id.digits)).getText().toString());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("completion", false).commit();
        // The setting is read on resume, so the panel hides without a restart.
        controller.pause().resume();
        assertEquals(View.GONE, dialer.findViewById(R.id.main_complete).getVisibility());
    }
}
