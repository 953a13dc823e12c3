/*
 * Holds three constant screen-name strings, for the dialer, call log and preferences screens.
 */
package com.selravo.rotarydialer.utils;

public class ScreenNames {

    public final static String ROTARY_DIALER = "RotaryDialer2";
    public final static String CALL_LOGS = "CallLogs2";
    public final static String PREFS = "Prefs2";
}
