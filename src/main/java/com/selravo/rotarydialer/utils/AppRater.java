/*
 * Decides when to ask the user to rate the app, and shows that dialog. onStart must run first on
 * each launch: it stores the first-launch time and a launch counter in a private preferences file,
 * then copies them and the opt-out flag into static fields. showRateDialogIfNeeded checks those
 * fields against the static Config. The dialog buttons write back to the same file: rate and no
 * set the opt-out flag, while later erases the install time and counter so counting restarts.
 */
package com.selravo.rotarydialer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.rotarydialer.R;

import java.util.Date;

public class AppRater {

    private final static String PREF_NAME = "AppRaterRotaryDialer";
    private final static String KEY_INSTALL_DATE = "RotaryDialer_install_date";
    private final static String KEY_LAUNCH_TIMES = "RotaryDialer_launch_times";
    private final static String KEY_OPT_OUT = "RotaryDialer_opt_out";
    /**
     * These defaults hold until onStart loads the stored values; before that, the install time is
     * the class-load time and the count is zero.
     */
    private static Date mInstallDate = new Date();
    private static int mLaunchTimes = 0;
    private static boolean mOptOut = false;
    /**
     * Default criteria are 3 days or 5 launches. init replaces them, and Config's no-arg form
     * gives 7 days and 10 launches instead.
     */
    private static Config sConfig = new Config(3, 5);

    public static void init(Config config) {
        sConfig = config;
    }

    public static void onStart(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();

        // Record install date on first launch
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0L) {
            editor.putLong(KEY_INSTALL_DATE, new Date().getTime());
        }

        // Increment launch times
        mLaunchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
        mLaunchTimes++;
        editor.putInt(KEY_LAUNCH_TIMES, mLaunchTimes);
        editor.commit();
        // Reading back after the commit makes the fields match the stored values; a stored time of
        // 0 cannot remain here, since it was just replaced.
        mInstallDate = new Date(pref.getLong(KEY_INSTALL_DATE, 0));
        mLaunchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
        mOptOut = pref.getBoolean(KEY_OPT_OUT, false);

    }

    public static boolean showRateDialogIfNeeded(Context context) {

        boolean needed = false;

        if (shouldShowRateDialog()) {
            showRateDialog(context);
            needed = true;
        }

        return needed;
    }

    private static boolean shouldShowRateDialog() {

        boolean should = false;

        // Either criterion alone is enough. With the defaults, the fifth launch qualifies, as does
        // any launch at least 3 days after the stored install time, that is 3 * 24 * 60 * 60 *
        // 1000 = 259,200,000 ms.
        if (!mOptOut) {
            if (mLaunchTimes >= sConfig.mCriteriaLaunchTimes) {
                should = true;
            } else {
                long threshold = sConfig.mCriteriaInstallDays * 24 * 60 * 60 * 1000L;
                if (new Date().getTime() - mInstallDate.getTime() >= threshold) {
                    should = true;
                }
            }
        }

        return should;
    }

    public static void showRateDialog(final Context context) {

        new MaterialDialog.Builder(context)
                .title(R.string.rate_title)
                .content(R.string.rate_msg)
                .positiveText(R.string.rate_yes)
                .neutralText(R.string.rate_later)
                .negativeText(R.string.rate_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {

                        UtilInfos.launchMarketLink(context, context.getPackageName());
                        // The opt-out is only written to preferences; the static flag picks it up
                        // at the next onStart.
                        setOptOut(context, true);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        setOptOut(context, true);
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Later sets no opt-out. Removing both keys makes the next onStart record
                        // a new install time and restart the count at 1.
                        AppRater.clearSharedPreferences(context);
                    }
                })
                .show();
    }

    private static void clearSharedPreferences(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(KEY_INSTALL_DATE);
        editor.remove(KEY_LAUNCH_TIMES);
        editor.commit();
    }

    private static void setOptOut(Context context, boolean optOut) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.commit();
    }

    public static class Config {
        private int mCriteriaInstallDays;
        private int mCriteriaLaunchTimes;

        public Config() {
            this(7, 10);
        }

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            mCriteriaInstallDays = criteriaInstallDays;
            mCriteriaLaunchTimes = criteriaLaunchTimes;
        }
    }
}
