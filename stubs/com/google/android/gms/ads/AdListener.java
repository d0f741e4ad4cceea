// Stand-in for Google Mobile Ads' banner listener, which no registry here serves.
package com.google.android.gms.ads;

/**
 * Lacks onAdClosed and other callbacks of Google's class.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
