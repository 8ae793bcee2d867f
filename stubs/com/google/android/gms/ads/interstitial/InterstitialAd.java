/*
 * Stand-in for Google Mobile Ads' InterstitialAd. There is no ad server here: every load reports
 * a failure (no fill), so the app goes on as it does when no ad loads.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // 3 is the SDK's code for no fill.
        callback.onAdFailedToLoad(new LoadAdError(3, "No fill for " + adUnitId));
    }

    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
