package com.selravo.rotarydialer.utils;

/**
 * Google Analytics
 * 
 * Class that contains Label for Categories of UI Events tracking
 */
public class UtilTracking {
    /**
     * Key of the Google Analytics client id
     */
    public static final String GA_CLIENT_ID = "gaClientId";
    /********************
     * Event User Actions constants
     ********************/
    public static final String UI_ACTION = "ui_action";
    /**
     * Event labels sent to Google Analytics; changing a value splits reports between the old and
     * new label.
     */
    public static final String BUTTON_CLICK = "button_click";
    public static final String CALL_LOGS = "calllogs";
    public static final String CALL_FROM_LOGS = "call_f_logs";
    public static final String CONTACTS = "list_contacts";
    public static final String SETTINGS = "settings";
    public static final String PREFS_CLICK = "prefs_click";
    public static final String CALL = "call_f_dial";
    /**
     * These three also serve as preference keys, so they must stay equal to the keys used in the
     * preference XML.
     */
    public static final String VIBRATE ="vibrate";
    public static final String SOUND="sound";
    public static final String QUICK_DIAL="quickdial";
    
    
    

}
