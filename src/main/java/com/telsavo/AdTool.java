/*
 * Runs a repeating ad cycle driven by the host activity's lifecycle. onCreate builds the banner
 * row once and puts it over the activity's content. onResume posts message 1 to the handler, which
 * requests an interstitial, posts itself again 180000 ms later and refreshes the banner, and
 * onPause and onDestroy remove that pending message. The banner listener and showBanner coordinate
 * through the static fields mLoad, mFail and lastShow, so onCreate has to run before the first
 * onResume reaches showBanner. Every lifecycle call is also forwarded to CBTool.
 */
package com.telsavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fuonly2008.undeadshooter.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an AdMob banner and interstitial over the host activity, and hands over to CBTool when the
 * interstitial fails to load. One instance exists per process until onDestroy clears it.
 */
public class AdTool {
    /**
     * Becomes true after the first banner load succeeds, and showBanner only makes the row visible
     * once it is set; onCreate resets it to false for each new activity.
     */
    public static  boolean mLoad = false;
    /**
     * Set when a banner load fails and cleared when one succeeds.
     */
    public static  boolean mFail = false;
    public static String BAR_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static String FULL_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Drawable placed to the right of the banner; the ImageView showing it acts as the control
     * that hides the row.
     */
    public static int ICON_ID = R.drawable.icon_old;
    private static AdTool instance = null;
    private InterstitialAd mInterstitialAd;
    public Context mContext;
    public static AdView adView;
    public static LinearLayout mAdLayout;
    private static ImageView image;
    /**
     * Time of the last successful banner load, or of onCreate, which showBanner compares against
     * 600000 ms to decide whether to reload.
     */
    public static long lastShow = 0;
    /**
     * A Handler built with no Looper binds to the constructing thread's looper; here that is the
     * thread that calls getInstance from the activity's onCreate, so the ad views are touched on
     * that thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                showFull();
                // Removing before re-posting keeps at most one pending message 1, so repeated
                // onResume or showExitDialog calls restart the 180000 ms cycle instead of stacking
                // several loops.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 180000);
                showBanner();
                break;
            }
        };
    };

    /**
     * Starts at 0, so the first showFull call always passes the one-minute check.
     */
    private long mLasttime;

    private AdTool(Context context) {
        mContext = context;
    }

    /**
     * The context is not checked once an instance exists. The context from the first call is kept
     * until onDestroy resets instance.
     */
    public static  AdTool getInstance(Context context) {
        if (instance == null) {
            instance = new AdTool(context);
        }
        return instance;
    }

    // 显示全屏广告
    private  void showFull() {
        try {
            // Limits interstitial requests to one per 60000 ms however often the handler fires;
            // for example, a call at t and another at t+30000 ms makes only one request, and
            // Math.abs also lets a request through if the clock has moved backwards by a minute or
            // more.
            if (Math.abs(mLasttime - System.currentTimeMillis()) >= 60000) {
                mLasttime = System.currentTimeMillis();
                // The InterstitialAd is created once and reused, and each qualifying call loads a
                // new ad into it.
                if (mInterstitialAd == null) {
                    mInterstitialAd = new InterstitialAd(mContext);
                    mInterstitialAd.setAdUnitId(FULL_ID);
                }
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                // The listener is replaced on every request, and it shows the ad as soon as it
                // loads, so the interstitial appears whenever the load finishes.
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                       // Chartboost becomes the fallback, and CBTool.showFull does nothing if no
                       // CBTool instance exists.
                       CBTool.showFull();
                    }
                });

                Log.i("fu", "show");
            }
        } catch (Exception e) {
        }

    }

    public static void onCreate(Context context) {
        // CBTool.onCreate creates a new CBTool on every call, so each new activity starts
        // Chartboost again with itself as the context.
        getInstance(context);
        CBTool.onCreate(context);
        try {
            // Starting lastShow at now means showBanner will not reload the banner for 10 minutes
            // unless a load fails first.
            lastShow = System.currentTimeMillis();
            mLoad = false;
            mFail = false;
            // The row holds the banner and then the icon horizontally, and the layout params pin
            // it to the top center over whatever content the activity already has.
            mAdLayout = new LinearLayout(context);
            adView = new AdView(context);
            adView.setAdUnitId(BAR_ID);
            adView.setAdSize(AdSize.BANNER);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            image = new ImageView(context);
            image.setImageResource(ICON_ID);
            mAdLayout.setOrientation(LinearLayout.HORIZONTAL);
            mAdLayout.setBackgroundColor(Color.BLACK);
            adView.setBackgroundColor(Color.BLACK);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            mAdLayout.addView(adView);
            // The addContentView cast below requires the context to be an Activity; any other
            // context throws, and the catch logs it, leaving the row not attached.
            mAdLayout.addView(image);
            ((Activity) context).addContentView(mAdLayout, lp);
            mAdLayout.setBackgroundColor(Color.TRANSPARENT);
            adView.setBackgroundColor(Color.TRANSPARENT);
            mAdLayout.setVisibility(View.VISIBLE);
            // The icon stays hidden until a banner loads. Tapping it hides the whole row until the
            // next onAdLoaded or showBanner makes it visible again.
            image.setVisibility(View.INVISIBLE);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAdLayout.setVisibility(View.INVISIBLE);
                }
            });
            // A success shows the row and icon and restarts the 600000 ms reload timer.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mLoad = true;
                    mFail = false;
                    mAdLayout.setVisibility(View.VISIBLE);
                    image.setVisibility(View.VISIBLE);
                    lastShow = System.currentTimeMillis();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // This makes the next showBanner request a new banner whatever its age.
                    mFail = true;
                }
            });
            Log.i("fu", "init ");
        } catch (Exception e) {
            Log.e("fu", "error " + e);
        }
    }

    public static void onStart() {
        CBTool.onStart();
    }

    public static void onStop() {
        CBTool.onStop();
    }

    public static  void onResume(Context context) {
        // A new AdTool is created here if onDestroy cleared the old one, and the context passed
        // becomes its context.
        AdTool adTool = getInstance(context);
        adTool.mHandler.removeMessages(1);
        // Sending immediately means each resume tries an interstitial, subject to the one-minute
        // limit, and restarts the 180000 ms cycle.
        adTool.mHandler.sendEmptyMessage(1);
        CBTool.onResume();
    }

    public static  void onPause(Context context) {
        AdTool adTool = getInstance(context);
        // Only the pending message is removed, so no new interstitial or banner request is started
        // while paused.
        adTool.mHandler.removeMessages(1);
        CBTool.onPause();
    }

    /**
     * Dropping the singleton and the banner's views lets the next onCreate build new ones around
     * the new activity.
     */
    public static void onDestroy() {
        if (instance != null) {
            instance.mHandler.removeMessages(1);
            instance = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        mAdLayout = null;
        image = null;
        CBTool.onDestroy();
    }

    /**
     * Fires the handler at once, so an interstitial and banner refresh are attempted before the
     * dialog is shown. If instance is null, the NullPointerException is caught and nothing
     * appears.
     */
    public static void showExitDialog() {
        
        try {
            instance.mHandler.removeMessages(1);
            instance.mHandler.sendEmptyMessage(1);
            // The dialog is built on the context stored by the first getInstance call, so that
            // context has to be the activity still on screen.
            final Activity ac = (Activity) instance.mContext;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ac);
            dialogBuilder.setTitle("EXIT");
            dialogBuilder.setMessage("Are yuo sure to exit ?\nIf you like this game, please rate 5 stars.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ac.finish();
                        }
                    });

            dialogBuilder.setNegativeButton("RATE", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The market scheme opens the app's own store page; if no app can handle
                        // it, startActivity throws, and the catch ignores it.
                        intent.setData(Uri.parse("market://details?id=" + ac.getPackageName()));
                        ac.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            dialogBuilder.show();
        } catch (Exception e) {
        }
    }

    /**
     * With the handler firing every 180000 ms after a load at t=0, the runs at 3, 6 and 9 minutes
     * only unhide the row, while the run at 12 minutes (720000 > 600000 ms) requests a new banner.
     * A failed load forces a reload on the next run.
     */
    private void showBanner() {
        try {
            if (mAdLayout != null && mLoad) {
                mAdLayout.setVisibility(View.VISIBLE);
            }
            // After onDestroy adView is null, so a late call throws here and the catch ignores it.
            if (Math.abs(lastShow - System.currentTimeMillis()) > 600000 || mFail) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
        }

    }

}
