// Stand-in for AdMob's AdListener: AdMob can't be had here.
package com.google.android.gms.ads;

/**
 * Has no onAdOpened or onAdClosed here, unlike AdMob's AdListener.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
