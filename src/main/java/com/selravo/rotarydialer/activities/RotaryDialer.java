/*
 * Runs the main screen of a rotary-dial phone app: digits picked on the dial collect in a text
 * field, and the user can call them, save them as a contact or fill them in from a contact. Dial
 * callbacks add a digit, refresh the contact suggestions, and play a sound and vibration chosen by
 * user settings. The preference flags are read once at creation and kept current by the change
 * listener, and the dial size is worked out from the container once the window gets focus. The
 * field `num` holds the last number cleared from the field, so an empty call press can fill it
 * back in.
 */
package com.selravo.rotarydialer.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selravo.rotarydialer.R;
import com.selravo.rotarydialer.completion.LoadContactsTask;
import com.selravo.rotarydialer.completion.UtilCompletion;
import com.selravo.rotarydialer.utils.AppRater;
import com.selravo.rotarydialer.utils.InfosWrapper;
import com.selravo.rotarydialer.utils.ScreenNames;
import com.selravo.rotarydialer.utils.Util;
import com.selravo.rotarydialer.views.RotaryDialerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Also listens to the default preferences, so the cached flags below follow the settings screen.
 */
public class RotaryDialer extends AdActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Key in the separate "localPreferences" store that marks whether the first-run notice is
     * still pending.
     */
    public static final String IS_FIRST_RUN = "isFirstRun";
    /**
     * Fraction of the dialer container's smaller side that the dial takes, so 600x800 gives 540.
     */
    public static final float COEFF = 0.9f;
    /**
     * Scales the call button against half the dial's scaled inner diameter in resize().
     */
    public static final float COEFF_RINT = 0.6f;
    /**
     * Request code that onActivityResult matches to handle the contact picker's reply.
     */
    public static final int PICK_CONTACT = 15;

    private View call;
    private View layoutDialer;
    private View bgDialer;
    private View topDialer;
    private RotaryDialerView rotaryDialer;
    private EditText digits;
    private MediaPlayer mPlayer;
    private Vibrator vibrator;
    /**
     * True only while the repeating pattern from vibrate() runs, so stopVibrate cancels only what
     * it started.
     */
    private boolean isVibrating = false;
    private boolean quickDial = false;
    private boolean strictTouch = true;
    private boolean callIcon = true;
    private boolean real = true;
    private boolean completion = false;
    /**
     * Last number cleared from the field, filled back in by makeCall when the field is empty and
     * restored across recreation.
     */
    private String num = "";
    private LinearLayout completeLayout;
    private View mainComplete;
    /**
     * Highest number of suggestion rows shown; the value is reloaded from resources on every
     * resume.
     */
    private int completeLimit = 3;
    private boolean APP_RATER_DISPLAY = false;
    private AdView adView;

    @Override
    protected void onStart() {
        super.onStart();
        final SharedPreferences settings = getSharedPreferences("localPreferences", 0);
        if (settings.getBoolean(IS_FIRST_RUN, true)) {
            // The flag is cleared only from the OK callback, so if the notice is closed any other
            // way it shows again on the next start.
            new MaterialDialog.Builder(RotaryDialer.this)
                    .content(R.string.msg_cookies)
                    .positiveText(android.R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            settings.edit().putBoolean(IS_FIRST_RUN, false).commit();
                        }
                    })
                    .show();
        }
        // The rating prompt runs only when InfosWrapper.isGoogle() is true.
        if (InfosWrapper.isGoogle()) {
            AppRater.onStart(this);
            AppRater.showRateDialogIfNeeded(this);
        }
    }

    /**
     * Called when the activity starts.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getSupportActionBar().setTitle(R.string.app_title);

        // Views must be looked up before listeners are attached, because setupListeners
        // dereferences the dial, the field and the call button.
        setupViews();
        setupListeners();
        setupPrefs();

        RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.adView);
        // The banner is created only when the layout has an ad container that is not GONE, so
        // layouts without one skip ads and adView stays null.
        if (adLayout != null && adLayout.getVisibility() != View.GONE) {
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.SMART_BANNER);
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Defaults here must match those in onSharedPreferenceChanged, or a flag would change meaning
     * after the first preference edit.
     */
    private void setupPrefs(){
        // Set up a listener whenever a key changes
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        real = sharedPreferences.getBoolean("finger_stop", true);
        quickDial = sharedPreferences.getBoolean("quickdial", false);
        strictTouch = sharedPreferences.getBoolean("strict", true);
        callIcon = sharedPreferences.getBoolean("callicon", true);
        completion = sharedPreferences.getBoolean("completion", false);
    }

    /**
     * Exposes the cached finger_stop preference, true unless the user turned it off.
     */
    public boolean isReal() {
        return real;
    }

    /**
     * Called when the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mPlayer != null) {
            // Stops only the player made last, since each dial sound replaces mPlayer.
            Util.stop(mPlayer);
        }
        stopVibrate();
        if(adView != null) {
            adView.pause();
        }
    }

    /**
     * Called when the activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here, not in onCreate, so the limit follows the current resource configuration;
        // the completion panel's visibility is also applied only here after a setting change.
        completeLimit = getResources().getInteger(R.integer.text_limit);
        manageCompletionLayout();
        // Reloaded on every resume, so a contact added meanwhile is suggested too.
        new LoadContactsTask(getContentResolver()).execute();
        if(adView != null) {
            adView.resume();
        }
        sendScreenView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adView != null) {
            adView.destroy();
        }
    }

    /**
     * Called when the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the field's current text, not the last cleared number, so after recreation
        // makeCall fills in what was being typed.
        outState.putString("num", digits.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate, so the restored value does not reach the field through
        // setupViews; it only becomes the number makeCall fills in.
        num = savedInstanceState.getString("num");
    }

    public boolean isStrictTouch(){
        return strictTouch;
    }

    public boolean isQuickDial(){return quickDial;
    }

    /**
     * Setup the application's layout.
     */
    private void setupViews() {
        call = findViewById(R.id.call);
        layoutDialer = findViewById(R.id.layout_dialer);
        bgDialer = findViewById(R.id.bg_dialer);
        topDialer = findViewById(R.id.top_dialer);
        rotaryDialer = (RotaryDialerView) findViewById(R.id.rotary_dialer);
        rotaryDialer.setActivity(this);
        digits = (EditText) findViewById(R.id.digits);
        // Appends rather than sets, so any text already in the field is kept.
        digits.append(num);
        completeLayout = (LinearLayout) findViewById(R.id.layout_complete);
        mainComplete = findViewById(R.id.main_complete);
    }

    /**
     * Set up listeners.
     */
    private void setupListeners() {
        rotaryDialer.addDialListener(new RotaryDialerView.DialListener() {
            
            @Override
            public void onDial(int number) {
                // Each dialed digit is appended, then suggestions are rebuilt from the whole
                // string.
                digits.append(String.valueOf(number));
                completeNumber(digits.getText().toString());
            }
        });
        
        final ImageButton backspace = (ImageButton) findViewById(R.id.backspace);
        backspace.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                // Removes one character from the end; nothing happens when the field is empty.
                if (digits.getText().toString().length() > 0) {
                    digits.getText().delete(digits.getText().length() - 1,
                            digits.getText().length());
                    completeNumber(digits.getText().toString());
                }
            }
        });

        backspace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean cleared = false;
                if (digits.getText().toString().length() > 0) {
                    digits.getText().clear();
                    emptyCompleteLayout();
                    cleared = true;
                }
                // Returns false on an empty field, so the long press is left unconsumed and the
                // normal click may follow, which then does nothing.
                return cleared;
            }
        });

        // The field and the call button share clickListener, so tapping the typed number also
        // places the call.
        digits.setOnClickListener(clickListener);
        call.setOnClickListener(clickListener);
    }

    /** Called when the user presses the menu key. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** Called when the user clicks on menu items. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = -1;
        switch (item.getItemId()) {
            case R.id.prefs:
                Intent toSettings = new Intent(RotaryDialer.this,
                        PreferencesActivity.class);
                toSettings.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(toSettings);
                return true;
            case R.id.plus:
                // The plus, star and hash items only choose a string resource; the append happens
                // after the switch.
                id = R.string.plus;
                break;
            case R.id.star:
                id = R.string.star;
                break;
            case R.id.diese:
                id = R.string.diese;
                break;
            case R.id.contacts:
                final Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // The picked contact comes back in onActivityResult under PICK_CONTACT.
                startActivityForResult(intent, PICK_CONTACT);
                return true;
            case R.id.addContact:
                addContact();
                return true;
            case R.id.history:
                Intent toHistory = new Intent(RotaryDialer.this,
                        CallLogs.class);
                toHistory.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(toHistory);
                return true;
            default:
                break;
        }

        // -1 means no symbol item was chosen, so other items never add text.
        if (id != -1) {
            digits.append(getString(id));
            final String str = digits.getText().toString();

            // When the whole field reads "*#06#", the device id is shown in a dialog and the field
            // is cleared, so that code is never dialed.
            if (Util.IMEI_CODE.equals(str)) {
                final String imei = getImeiCode();
                showAlert(getString(R.string.code_imei), imei);
                // Clean the area
                cleanNumberArea();
            }
        }
        // Symbol items fall through to the superclass result rather than returning true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Sizing waits for window focus because the container's width and height are only known
        // after layout; before that resize would compute zero.
        resize();
        
        // redraw dial
        rotaryDialer.invalidate();
        if(!APP_RATER_DISPLAY){
        }
    }

    private void resize() {
        int width = (int) (layoutDialer.getWidth() * COEFF);
        int height = (int) (layoutDialer.getHeight() * COEFF);
        
        // Using the smaller side keeps the dial square and inside the container in both
        // orientations.
        int size = Math.min(width, height);
        
        // The top, background and dial views share one size so they stay stacked on each other.
        topDialer.getLayoutParams().height = size;
        topDialer.getLayoutParams().width = size;
        bgDialer.getLayoutParams().height = size;
        bgDialer.getLayoutParams().width = size;
        rotaryDialer.getLayoutParams().height = size;
        rotaryDialer.getLayoutParams().width = size;
        
        rotaryDialer.setSize(size);

        // Integer division runs before the float scaling: size 514 gives 514*180=92520, /257=360,
        // /2=180, *0.6=108 pixels.
        int rInt = (int) (((size * 180)/257) / 2 * COEFF_RINT);
        call.getLayoutParams().height = rInt;
        call.getLayoutParams().width = rInt;
        // The sizes above take effect only on a new layout pass.
        layoutDialer.requestLayout();

        // Manage the visibility
        call.setVisibility(callIcon ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware call key so it dials the typed number instead of the system
        // default.
        if (keyCode == KeyEvent.KEYCODE_CALL) { // phone key is down
            makeCall();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void makeCall() {
        // If the number is not empty
        if(digits.getText().length() > 0){
            String number = digits.getText().toString();
            if (Util.hasTelephony(this)) {
                // The field is cleared, and its text saved to num, before the call intent starts,
                // so returning shows an empty field.
                final String toDial = "tel:" + Util.escapeNumber(number);
                cleanNumberArea();
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(toDial)));
            } else {
                Util.alert(this, R.string.no_telephony_title,
                        R.string.no_telephony);
            }
        } else {
            // Prefill the last number dialed if the number is empty
            digits.setText(num);
        }
    }

    private void cleanNumberArea(){
        // Saving before clearing is what gives makeCall its redial behaviour.
        num = digits.getText().toString();
        digits.setText("");
        emptyCompleteLayout();
    }

    /**
     * One listener serves the call button, the field and every suggestion row; only suggestion
     * rows carry the item_completion id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.item_completion) {
                applyCompleteNumber(v);
            } else {
                makeCall();
            }
        }
    };

    /**
     * Shared by every dial sound so each player is stopped once its clip ends.
     */
    private MediaPlayer.OnCompletionListener soundListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            Util.stop(mp);
        }
    };

    public void rotateDial(int number) {
        // In quick-dial mode no rotation sound plays; digits outside 0-9 are ignored because they
        // index SOUNDS_R.
        if (!quickDial) {
            if ((number >= 0) && (number < 10)) {
                final SharedPreferences sharedPrefs = PreferenceManager
                        .getDefaultSharedPreferences(this);
                boolean soundPref = sharedPrefs.getBoolean("sound", true);
                if (soundPref) {
                    // A new player is made for every rotation and replaces the field, so only the
                    // newest one can be stopped from onPause.
                    mPlayer = MediaPlayer.create(this, Util.SOUNDS_R[number]);
                    mPlayer.setOnCompletionListener(soundListener);
                    int volume = sharedPrefs.getInt("sound_volume", Util.DEFAULT_SOUND_VOLUME);
                    Util.play(mPlayer, volume);
                }
            }
        }
    }

    /**
     * Normal mode starts the looping vibration and sound per digit; quick-dial mode gives one
     * short pulse instead.
     */
    public void animateDial(int number) {
        if (!quickDial) {
            vibrate(number);
        } else {
            quickVibrate();
        }
    }

    public void quickVibrate() {
        final SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        boolean vibPref = sharedPrefs.getBoolean("vibrate", false);
        // A single 100 ms pulse that does not set isVibrating, so stopVibrate leaves it alone.
        if (vibPref) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }
    }

    public void vibrate(int number) {
        if ((number >= 0) && (number < 10)) {

            final SharedPreferences sharedPrefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            boolean vibPref = sharedPrefs.getBoolean("vibrate", false);
            if (vibPref) {
                // Marked before starting so stopVibrate knows a repeating pattern is running.
                isVibrating = true;
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Repeat index 0 loops the 100 ms on and 50 ms off pattern until stopVibrate
                // cancels it.
                vibrator.vibrate(new long[] { 0, 100, 50 }, 0);
            }
            final SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(this);
            boolean soundPref = sharedPreferences.getBoolean("sound", true);
            if (soundPref) {
                // Uses SOUNDS_S, not the SOUNDS_R list that rotateDial plays; the 0-9 check above
                // keeps the index in range.
                mPlayer = MediaPlayer.create(this, Util.SOUNDS_S[number]);
                mPlayer.setOnCompletionListener(soundListener);
                int volume = sharedPreferences.getInt("sound_volume", Util.DEFAULT_SOUND_VOLUME);
                Util.play(mPlayer, volume);
            }
        }
    }

    public void stopVibrate() {
        // Resets the flag first so a second call does not cancel again.
        if (isVibrating) {
            isVibrating = false;
            vibrator.cancel();
        }
    }

    /**
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(final int reqCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (PICK_CONTACT):
                // A cancelled picker leaves the field as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                Cursor c = null;
                String phoneNumber = "";
                List<String> allNumbers = new ArrayList<String>();
                int phoneIdx = 0;
                try {
                    final Uri result = data.getData();
                    // The last segment of the returned contact URI is used as the CONTACT_ID to
                    // filter the phone-number rows.
                    final String id = result.getLastPathSegment();
                    // Get the cursor
                    c = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.Data.CONTACT_ID + "=?", new String[]{id}, null);
                    phoneIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    if (c.moveToFirst()) {
                        // Collects every number of the contact; phoneNumber ends up holding the
                        // last one read.
                        while (!c.isAfterLast()) {
                            phoneNumber = c.getString(phoneIdx);
                            allNumbers.add(phoneNumber);
                            c.moveToNext();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Closing here releases the cursor whether or not the query succeeded.
                    if (c != null) {
                        c.close();
                    }
                    final CharSequence[] items = allNumbers
                            .toArray(new String[allNumbers.size()]);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.choose_number));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            String selectedNumber = items[item].toString();
                            // Hyphens are dropped so the field holds only the digits and symbols
                            // of the picked number.
                            selectedNumber = selectedNumber.replace("-", "");
                            digits.setText(selectedNumber);
                        }
                    });
                    final AlertDialog alert = builder.create();
                    // if we have several numbers, let the user choose, otherwise change the label
                    if (allNumbers.size() > 1) {
                        alert.show();
                    } else if (phoneNumber.length() > 0) {
                        String selectedNumber = phoneNumber;
                        selectedNumber = selectedNumber.replace("-", "");
                        digits.setText(selectedNumber);
                    }
                    // Empty only when no row was read, since several numbers leave the last one
                    // here.
                    if (phoneNumber.length() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.no_numbers,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Every flag is re-read whatever key changed, so a new preference needs a line both here
        // and in setupPrefs.
        completion = sharedPreferences.getBoolean("completion", false);
        real = sharedPreferences.getBoolean("finger_stop", true);
        quickDial = sharedPreferences.getBoolean("quickdial", false);
        strictTouch = sharedPreferences.getBoolean("strict", true);
        callIcon = sharedPreferences.getBoolean("callicon", true);
        // The call button's visibility changes at once; the completion panel waits for
        // manageCompletionLayout in onResume.
        call.setVisibility(!callIcon ? View.INVISIBLE : View.VISIBLE);
    }

    private void completeNumber (String number) {
        // Does nothing while completion is off; otherwise old suggestions are always cleared
        // first, so an empty number leaves the panel empty.
        if (completion &&
                completeLayout != null) {
            emptyCompleteLayout();
            if (number != null && number.length() > 0) {
                SortedMap<String, String> completedContacts = UtilCompletion.completeContacts(number);
                if (completedContacts != null && !completedContacts.isEmpty()) {
                    int index = 0;
                    // Takes the first completeLimit entries in the map's key order; with a limit
                    // of 3 and five matches, only the first three keys are shown.
                    for (Map.Entry<String, String> entry : completedContacts.entrySet())    {
                        // Entries map number to contact name, so key and value are passed in
                        // reverse order here.
                        addToCompleteLayout(entry.getValue(), entry.getKey());
                        index += 1;
                        if (index == completeLimit) {
                            break;
                        }
                    }
                }
            }
        }
    }

    private void addToCompleteLayout(String contact, String number) {
        View itemCompletion = getLayoutInflater().inflate(R.layout.item_completion, null);
        TextView contactTv = (TextView) itemCompletion.findViewById(R.id.contact);
        TextView numberTv = (TextView) itemCompletion.findViewById(R.id.number);
        contactTv.setText(contact);
        numberTv.setText(number);
        // Rows use the shared clickListener, which tells them apart by the item_completion id.
        itemCompletion.setOnClickListener(clickListener);
        completeLayout.addView(itemCompletion);
    }

    private void applyCompleteNumber(View v) {
        if (v != null) {
            TextView numberTv = (TextView) v.findViewById(R.id.number);
            if (numberTv != null) {
                // Copying the row's number into the field and calling at once makes one tap on a
                // suggestion place the call.
                digits.setText(numberTv.getText());
                makeCall();
            }
        }
    }

    private void emptyCompleteLayout() {
        // Guarded because the layout may lack the suggestion container.
        if (completeLayout != null) {
            completeLayout.removeAllViews();
        }
    }

    private void manageCompletionLayout() {
        if (mainComplete != null) {
            // GONE rather than INVISIBLE, so a disabled panel takes no room.
            mainComplete.setVisibility(completion ? View.VISIBLE : View.GONE);
        }
    }

    private void showAlert (String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Returns an empty string when the telephony service is missing or the call throws.
     */
    private String getImeiCode() {
        String imeiCode = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imeiCode = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
        }
        return imeiCode;
    }

    private void addContact() {
        String number = digits.getText().toString();
        // Only a non-empty number opens the insert screen; the field is cleared first and the
        // number kept in num for redial.
        if (number != null && number.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            // The insert intent carries the typed number as the new contact's phone.
            intent.setType("vnd.android.cursor.dir/contact");
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
            cleanNumberArea();
            startActivity(intent);
        }
    }

    @Override
    public Context getContext() {
        // Gives the AdActivity superclass this activity as its Context.
        return this;
    }

    @Override
    public String getScreenName() {
        // Fixed label returned for the getScreenName hook of AdActivity.
        return ScreenNames.ROTARY_DIALER;
    }

}
