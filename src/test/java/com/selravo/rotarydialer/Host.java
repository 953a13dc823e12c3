package com.selravo.rotarydialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selravo.rotarydialer.activities.RotaryDialer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * What the tests tell the host, and how they act on the screens as a user would.
 */
public final class Host {

    private Host() {
    }

    /** The host's contacts and call log providers, kept in an in-memory database. */
    public static class Providers extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phones (contact_id INTEGER, display_name TEXT, data1 TEXT)");
            db.execSQL("CREATE TABLE calls (name TEXT, numberlabel TEXT, number TEXT, date INTEGER,"
                    + " duration INTEGER, type INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            return "call_log".equals(uri.getAuthority()) ? "calls" : "phones";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/phone_lookup")) {
                return null;
            }
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * The system's up navigation, which the host leaves out: the screen finishes and its parent,
     * already in the back stack, takes the up intent. Set for every test in robolectric.properties.
     */
    @Implements(Activity.class)
    public static class UpNavigation extends ShadowActivity {
        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            realActivity.startActivity(upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            realActivity.finish();
            return true;
        }
    }

    public static void setUpProviders() {
        Robolectric.setupContentProvider(Providers.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Providers.class, CallLog.AUTHORITY);
    }

    public static void addPhone(Context context, long contactId, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.CONTACT_ID, contactId);
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    /** Checks the next activity that the app started, through any of its contexts. */
    public static void assertStarted(String action, String data) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(data, started.getDataString());
    }

    /** Lets the app's background tasks end, then runs what they handed back to the UI thread. */
    public static void finishBackgroundWork() throws Exception {
        FutureTask<Void> barrier = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(barrier);
        barrier.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the dialer, with the host knowing its sounds, and gives its window focus. */
    public static ActivityController<RotaryDialer> startDialer() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ActivityController<RotaryDialer> controller = Robolectric.buildActivity(RotaryDialer.class).setup();
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Picks an item of the activity's own options menu. */
    public static void clickMenu(Activity activity, int itemId) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        if (menu.findItem(itemId) == null) {
            fail("no menu item " + itemId);
        }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickPreference(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no preference " + key);
    }

    /** Angle of a digit's hole on the dial: 0 on the left of the centre, rising clockwise. */
    private static double holeAngle(int digit) {
        return digit == 0 ? 225 : 135 - 30 * (digit - 1);
    }

    private static final double FINGER_STOP = 190;

    /** Puts a finger in the digit's hole and turns the dial clockwise to the finger stop. */
    public static void dial(Activity activity, int digit) {
        double start = holeAngle(digit);
        turn(activity, start, FINGER_STOP > start ? FINGER_STOP : FINGER_STOP + 360);
    }

    /** Puts a finger in the digit's hole and lets go without turning. */
    public static void tap(Activity activity, int digit) {
        turn(activity, holeAngle(digit), holeAngle(digit));
    }

    /** Turns the dial along its ring of holes; the return animation waits for the main looper. */
    public static void turn(Activity activity, double from, double to) {
        View dial = activity.findViewById(R.id.rotary_dialer);
        int[] location = new int[2];
        dial.getLocationInWindow(location);
        float x0 = location[0] + dial.getWidth() / 2f;
        float y0 = location[1] + dial.getHeight() / 2f;
        float radius = dial.getLayoutParams().width / 2f * 0.76f;
        long down = SystemClock.uptimeMillis();
        send(activity, down, MotionEvent.ACTION_DOWN, x0, y0, radius, from);
        for (double angle = from + 4; angle < to; angle += 4) {
            send(activity, down, MotionEvent.ACTION_MOVE, x0, y0, radius, angle);
        }
        send(activity, down, MotionEvent.ACTION_UP, x0, y0, radius, to);
    }

    private static void send(Activity activity, long down, int action, float x0, float y0, float radius,
                             double angle) {
        double rad = Math.toRadians(angle + 0.5);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                (float) (x0 - radius * Math.cos(rad)), (float) (y0 - radius * Math.sin(rad)), 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
