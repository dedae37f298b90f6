// Stand-in for Chartboost's delegate: Chartboost can't be had here.
package com.chartboost.sdk;

/**
 * Two callbacks here; Chartboost's delegate has many more.
 */
public abstract class ChartboostDelegate {
    public void didClickInterstitial(String location) {
    }

    public void didCloseRewardedVideo(String location) {
    }
}
