/*
 * Wraps the Chartboost SDK in static calls for AdTool. onCreate builds an instance whose
 * constructor starts the SDK for the given activity and sets the delegate. It also posts message
 * 1, which caches an interstitial at the "Leaderboard" location 3000 ms later. The lifecycle
 * statics forward to Chartboost with the stored activity and do nothing once onDestroy has cleared
 * the instance. AdTool calls showFull when its own interstitial fails to load.
 */
package com.telsavo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.Random;

public class CBTool {
    public static String CB_APPID = "YOUR_CHARTBOOST_APP_ID";
    public static String CB_APPSIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
    private static CBTool instance = null;

    /**
     * Static and set in the constructor, so it always refers to the activity from the latest
     * onCreate until onDestroy clears it.
     */
    public static Context mContext;
    public Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                Chartboost.cacheInterstitial("Leaderboard");
                break;

            default:
                break;
            }
        };
    };

    /**
     * Replaces any existing instance, so each call starts the SDK again with the new context.
     */
    public static  CBTool onCreate(Context context) {
        instance = new CBTool(context);
        return instance;
    }

    public static void onResume() {
        if (instance != null) {
            Chartboost.onResume((Activity) mContext);
        }
    }

    public static void onPause() {
        if (instance != null) {
            Chartboost.onPause((Activity) mContext);
        }
    }

    public static void showFull() {

        Log.i("fu", "show cb");
        if (instance != null) {
            // nextInt(20) returns 0 to 19, so about one call in 20 shows a rewarded video and the
            // rest show the interstitial.
            if (new Random().nextInt(20) == 1) {
                Chartboost.showRewardedVideo("Achievements");
            } else {
                Chartboost.showInterstitial("Leaderboard");
            }
        }

    }

    public static void onDestroy() {
        if (instance != null) {
            mContext = null;
            instance = null;
        }
    }

    public static void onStart() {
        // Both are null after onDestroy, so start and stop calls after destroy do nothing.
        if (instance != null&&mContext!=null) {
            Chartboost.onStart((Activity) mContext);
        }
    }

    public static void onStop() {
        if (instance != null&&mContext!=null) {
            Chartboost.onStop((Activity) mContext);
        }
    }

    private CBTool(Context context) {
        mContext = context;
        Chartboost.startWithAppId((Activity) mContext, CB_APPID, CB_APPSIGNATURE);
        Chartboost.onCreate((Activity) mContext);
        // Field initializers run before the constructor body, so delegate already holds its object
        // here.
        Chartboost.setDelegate(delegate);
        mHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * Both callbacks are empty, so no Chartboost event changes any state here.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didClickInterstitial(String location) {
        }

        @Override
        public void didCloseRewardedVideo(String location) {
        }
    };

}
