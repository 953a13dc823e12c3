/*
 * Lets the user pick an int on a seek bar inside a preference dialog. The stored value is read
 * each time the dialog opens. It is written back only when the dialog is confirmed and the change
 * listener accepts the new value; a cancel leaves storage untouched.
 */
package com.selravo.rotarydialer.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A dialog with a seek bar that stores an int, from 0 to android:max (100 when not given).
 */
public class SeekBarDialogPreference extends DialogPreference {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int max;
    private int value;
    private SeekBar seekBar;

    public SeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken from the android:max attribute in the XML that declares the preference.
        max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the field's current value is the fallback if nothing is stored yet.
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
    }

    @Override
    protected View onCreateDialogView() {
        seekBar = new SeekBar(getContext());
        seekBar.setMax(max);
        // Reading storage here rather than the field means a drag that was cancelled shows the
        // saved value the next time.
        seekBar.setProgress(getPersistedInt(value));
        return seekBar;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        int newValue = seekBar.getProgress();
        if (positiveResult && callChangeListener(newValue)) {
            value = newValue;
            persistInt(newValue);
        }
    }
}
