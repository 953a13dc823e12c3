/*
 * Static shortcuts to UtilInfos market links, for rating a fixed package name or searching, plus
 * two constant flags: isGoogle true and isGooglePro false.
 */
package com.selravo.rotarydialer.utils;

import android.content.Context;

public class InfosWrapper {

    public static void rate(Context context) {
        UtilInfos.launchMarketLink(context, "com.selravo.rotarydialer");
    }

    public static void otherApps(Context context) {
        UtilInfos.searchMarketLink(context);
    }

    public static boolean isGoogle() {
        return true;
    }

    public static boolean isGooglePro() {return false;}
}
