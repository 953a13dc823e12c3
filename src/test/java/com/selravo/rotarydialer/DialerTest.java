/*
 * Exercises the rotary dialer screen through Host, which turns the dial with touch events along
 * its ring of holes and picks menu items as a user would. Each test starts fresh dialers on the
 * shared default preferences, so a setting written before start applies. Several starts within one
 * test share what the earlier ones stored. MediaPlayer instances are gathered as they are created,
 * to check which sounds play. Telephony is on so calls can go out until a test turns it off.
 */
package com.selravo.rotarydialer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.rotarydialer.activities.RotaryDialer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {

    /**
     * Every player the dialer creates, in creation order. A test clears it before checking for
     * silence.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private RotaryDialer dialer;
    private EditText digits;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    private void start() {
        // A new activity each time, so repeated calls model the app being launched again.
        dialer = Host.startDialer().get();
        digits = dialer.findViewById(R.id.digits);
    }

    private void acceptFirstRunNotice() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the work posted by the button's click run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(dialer).getNextStartedActivity();
    }

    @Test
    public void firstRunNoticeShowsUntilAccepted() {
        start();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.msg_cookies),
                ((MaterialDialog) notice).getContentView().getText().toString());
        // Cancelling does not record acceptance, so the next start shows a new notice.
        notice.cancel();
        start();
        assertTrue(ShadowDialog.getLatestDialog() != notice && ShadowDialog.getLatestDialog().isShowing());
        acceptFirstRunNotice();
        assertFalse(app.getSharedPreferences("localPreferences", 0).getBoolean(RotaryDialer.IS_FIRST_RUN, true));
        // After acceptance the latest dialog stays the same through the next start, which shows
        // that no notice appeared.
        Dialog last = ShadowDialog.getLatestDialog();
        start();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void turningTheDialAppendsDigitsWithSoundAndVibration() {
        prefs.edit().putBoolean("vibrate", true).commit();
        start();
        ShadowVibrator vibrator = shadowOf((Vibrator) dialer.getSystemService(Context.VIBRATOR_SERVICE));

        // Digit 3 creates two players, dial_3_r and then dial_3_s; only the second is checked as
        // started at full volume.
        Host.dial(dialer, 3);
        assertEquals("3", digits.getText().toString());
        assertEquals(2, players.size());
        assertEquals(R.raw.dial_3_r, players.get(0).getSourceResId());
        assertEquals(R.raw.dial_3_s, players.get(1).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertEquals(1f, players.get(1).getLeftVolume(), 0f);
        assertTrue(vibrator.isVibrating());
        // The pattern waits 0 ms, vibrates for 100 ms and pauses for 50 ms; idling the main looper
        // lets it finish.
        assertArrayEquals(new long[]{0, 100, 50}, vibrator.getPattern());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vibrator.isVibrating());

        Host.dial(dialer, 0);
        assertEquals("30", digits.getText().toString());
        // Lets the dial's return animation end before the next turn.
        shadowOf(Looper.getMainLooper()).idle();

        // A turn that stops short of the finger stop counts only when finger_stop is off.
        Host.turn(dialer, 15, 80);
        // 15 degrees is digit 5's hole. Turning to 80 stops well before the stop at 190, so
        // nothing is added while finger_stop is left unset.
        assertEquals("30", digits.getText().toString());
        prefs.edit().putBoolean("finger_stop", false).putBoolean("sound", false)
                .putBoolean("vibrate", false).commit();
        players.clear();
        // The same turn with finger_stop off appends 5. With sound and vibrate off, no player
        // starts and nothing vibrates.
        Host.turn(dialer, 15, 80);
        assertEquals("305", digits.getText().toString());
        assertTrue(players.isEmpty());
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void quickDialAppendsATappedDigitWithOneShortVibration() {
        prefs.edit().putBoolean("quickdial", true).putBoolean("vibrate", true).commit();
        start();
        // A tap puts a finger in hole 7 and lifts it without turning.
        Host.tap(dialer, 7);
        assertEquals("7", digits.getText().toString());
        // One 100 ms vibration rather than the dial's pattern, and no sound at all.
        assertEquals(100, shadowOf((Vibrator) dialer.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(players.isEmpty());
    }

    @Test
    public void backspaceRemovesOneDigitAndLongPressClearsTheField() {
        start();
        digits.setText("123");
        dialer.findViewById(R.id.backspace).performClick();
        assertEquals("12", digits.getText().toString());
        // A long press clears every digit at once, and a later backspace on the empty field does
        // nothing.
        dialer.findViewById(R.id.backspace).performLongClick();
        assertEquals("", digits.getText().toString());
        dialer.findViewById(R.id.backspace).performClick();
        assertEquals("", digits.getText().toString());
    }

    @Test
    public void callButtonFieldAndCallKeyCallTheNumber() {
        start();
        digits.setText("12#3");
        dialer.findViewById(R.id.call).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The # is encoded as %23 in the tel URI, and a call that goes out empties the field.
        assertEquals("tel:12%233", call.getDataString());
        assertEquals("", digits.getText().toString());

        // With the field empty, the call button brings back the last number instead of calling.
        dialer.findViewById(R.id.call).performClick();
        assertEquals("12#3", digits.getText().toString());
        assertNull(nextStarted());
        // A tap on the field while it holds a number calls that number.
        digits.performClick();
        assertEquals("tel:12%233", nextStarted().getDataString());

        digits.setText("5");
        // The hardware call key behaves like the call button.
        dialer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL));
        assertEquals("tel:5", nextStarted().getDataString());

        // Without telephony no call starts, a dialog explains why, and the digits are kept.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        digits.setText("9");
        dialer.findViewById(R.id.call).performClick();
        assertNull(nextStarted());
        MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_telephony_title), alert.getTitleView().getText().toString());
        assertEquals("9", digits.getText().toString());
    }

    @Test
    public void menuSymbolsAppendAndTheImeiCodeShowsTheDeviceId() {
        // The permission and the device id give the IMEI code something to read and show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
        start();
        Host.clickMenu(dialer, R.id.plus);
        Host.clickMenu(dialer, R.id.star);
        Host.clickMenu(dialer, R.id.diese);
        assertEquals("+*#", digits.getText().toString());

        // Appending # to *#06 completes the code: a dialog shows the device id, and the field is
        // emptied.
        digits.setText("*#06");
        Host.clickMenu(dialer, R.id.diese);
        AlertDialog imei = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(imei.isShowing());
        assertEquals(app.getString(R.string.code_imei), shadowOf(imei).getTitle().toString());
        assertEquals("490154203237518", shadowOf(imei).getMessage().toString());
        assertEquals("", digits.getText().toString());
    }

    /** Picks a contact, or cancels the picker when data is null. */
    private void pick(Intent data) {
        Host.clickMenu(dialer, R.id.contacts);
        ShadowActivity.IntentForResult picker = shadowOf(dialer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(dialer).receiveResult(picker.intent,
                data == null ? RotaryDialer.RESULT_CANCELED : RotaryDialer.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(long contactId) {
        pick(new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)));
    }

    @Test
    public void pickingAContactFillsInItsNumber() {
        Host.setUpProviders();
        start();
        // Contact 2 has two phones and contact 3 has none.
        Host.addPhone(dialer, 1, "Ann", "06-12-34");
        Host.addPhone(dialer, 2, "Bob", "0611");
        Host.addPhone(dialer, 2, "Bob", "0622");

        pick(1);
        // Hyphens are dropped from the picked number.
        assertEquals("061234", digits.getText().toString());

        pick(2);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser.isShowing());
        assertEquals(2, shadowOf(chooser).getItems().length);
        // Item 1 is Bob's second number.
        shadowOf(chooser).clickOnItem(1);
        assertEquals("0622", digits.getText().toString());

        pick(3);
        // A contact with no phones shows a toast and leaves the field as it was.
        assertEquals(app.getString(R.string.no_numbers), ShadowToast.getTextOfLatestToast());
        assertEquals("0622", digits.getText().toString());

        int toasts = ShadowToast.shownToastCount();
        pick(null);
        assertEquals("0622", digits.getText().toString());
        // Cancelling changes nothing and shows no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void addContactCarriesTheNumber() {
        start();
        Host.clickMenu(dialer, R.id.addContact);
        // With no digits, Add contact starts nothing.
        assertNull(nextStarted());
        digits.setText("0612");
        Host.clickMenu(dialer, R.id.addContact);
        Intent insert = nextStarted();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("0612", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // The insert screen gets the digits as its phone extra, and the field is cleared.
        assertEquals("", digits.getText().toString());
    }

    /** Starts the dialer again and answers the rating prompt if it shows. */
    private boolean restartAndRate(DialogAction answer) {
        Dialog before = ShadowDialog.getLatestDialog();
        start();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The same latest dialog means this start showed no new one, so there was no prompt.
        if (prompt == before) {
            return false;
        }
        assertEquals(app.getString(R.string.rate_title), ((MaterialDialog) prompt).getTitleView().getText().toString());
        ((MaterialDialog) prompt).getActionButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    @Test
    public void ratingPromptShowsOnTheFifthStart() {
        start();
        acceptFirstRunNotice();
        // Once the notice is accepted, starts 2 to 4 show no prompt.
        for (int i = 2; i <= 4; i++) {
            assertFalse(restartAndRate(DialogAction.POSITIVE));
        }
        assertTrue(restartAndRate(DialogAction.POSITIVE));
        // Rating opens the app's store page, and the prompt does not return on the sixth start.
        assertEquals("market://details?id=com.selravo.rotarydialer", nextStarted().getDataString());
        assertFalse(restartAndRate(DialogAction.POSITIVE));
    }

    @Test
    public void ratingLaterCountsAgainAndNoStopsAsking() {
        start();
        acceptFirstRunNotice();
        for (int i = 2; i <= 4; i++) {
            // Starts 2 to 4 are quiet, so the answers passed here are never used.
            restartAndRate(DialogAction.NEUTRAL);
        }
        assertTrue(restartAndRate(DialogAction.NEUTRAL));
        // Answering Later on the fifth start restarts the count: starts 6 to 9 are quiet, and the
        // tenth asks again.
        for (int i = 1; i <= 4; i++) {
            assertFalse(restartAndRate(DialogAction.NEGATIVE));
        }
        // Answering No starts nothing and stops every later prompt.
        assertTrue(restartAndRate(DialogAction.NEGATIVE));
        assertNull(nextStarted());
        assertFalse(restartAndRate(DialogAction.NEGATIVE));
    }
}
