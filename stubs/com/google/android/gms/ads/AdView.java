/*
 * Stand-in for Google Mobile Ads' banner view (the ad service is not served here): an empty View,
 * of no size, that the banner container can hold; each call is written to the log.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    static final String TAG = "Ads";

    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
        Log.i(TAG, "banner unit " + adUnitId);
    }

    public void setAdSize(AdSize adSize) {
        Log.i(TAG, "banner size " + adSize);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "banner load");
    }

    public void pause() {
        Log.i(TAG, "banner pause");
    }

    public void resume() {
        Log.i(TAG, "banner resume");
    }

    public void destroy() {
        Log.i(TAG, "banner destroy");
    }
}
