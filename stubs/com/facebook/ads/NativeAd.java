/*
 * Stand-in for the Facebook Audience Network's NativeAd. There is no ad server here: every load
 * reports no fill to the listener, so no ad ever has a headline.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public String getAdHeadline() {
        return null;
    }
}
