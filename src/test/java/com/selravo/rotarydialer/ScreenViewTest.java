/*
 * Starts the dialer, the settings screen and the call log in turn, then reads the Analytics log,
 * where each hit is written as tracking id, hit type and screen name. The test checks that each
 * resume sends one screen view.
 */
package com.selravo.rotarydialer;

import static org.junit.Assert.assertEquals;

import com.selravo.rotarydialer.activities.CallLogs;
import com.selravo.rotarydialer.activities.PreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenViewTest {

    @Test
    public void everyScreenSendsItsScreenViewOnResume() {
        Host.startDialer();
        Robolectric.buildActivity(PreferencesActivity.class).setup();
        // The extra pause and resume gives CallLogs a second resume, hence its name appears twice
        // below.
        Robolectric.buildActivity(CallLogs.class).setup().pause().resume();
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Analytics")) {
            hits.add(log.msg);
        }
        assertEquals(List.of("UA-00000000-0 screenview RotaryDialer2", "UA-00000000-0 screenview Prefs2",
                "UA-00000000-0 screenview CallLogs2", "UA-00000000-0 screenview CallLogs2"), hits);
    }
}
