// Stand-in for Chartboost: the SDK can't be had here. It logs each call under the tag "Chartboost",
// keeps the cached locations, and shows an ad as a plain full-screen dialog naming its kind and
// location on the activity that it was started with.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static final Set<String> cached = new HashSet<>();
    private static Activity activity;
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.activity = activity;
        cached.clear();
        Log.i(TAG, "startWithAppId " + appId + " " + appSignature);
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void cacheInterstitial(String location) {
        // Caches at once here, with no network load or delegate callback, unlike the Chartboost
        // SDK, which fetches in the background.
        cached.add(location);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(final String location) {
        cached.remove(location);
        Dialog dialog = show("Chartboost interstitial " + location);
        dialog.findViewById(android.R.id.text1).setOnClickListener(v -> {
            dialog.dismiss();
            if (delegate != null) {
                delegate.didClickInterstitial(location);
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        Dialog dialog = show("Chartboost rewarded video " + location);
        dialog.findViewById(android.R.id.text1).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (delegate != null) {
                delegate.didCloseRewardedVideo(location);
            }
        });
    }

    private static Dialog show(String text) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setId(android.R.id.text1);
        view.setText(text);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
