/*
 * Starts UnityPlayerNativeActivity through launch, which sets AdTool's ad ids, moves the clock and
 * runs Robolectric's create, start, resume and visible steps, then checks the window, the ad row,
 * Chartboost's start-up and what the activity forwards. After launch, a RecordingPlayer replaces
 * mUnityPlayer, so only later calls to the player are recorded, in order. The Chartboost stub logs
 * every call under its tag, so chartboostCalls gives the order of SDK calls. AdToolTest reuses
 * launch, so both test classes share this start-up path.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.telsavo.AdTool;
import com.telsavo.CBTool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/** Starts the game activity as the launcher does, with the ads joined to it. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
    private ActivityController<UnityPlayerNativeActivity> controller;

    /**
     * Sets the game's ad ids and starts the activity. The clock is moved on first, as a device's
     * is far from 0, so the first interstitial is not held back by the 60 s rule.
     */
    public static ActivityController<UnityPlayerNativeActivity> launch(String barId, String fullId) {
        // Must be set before setup, which creates the activity and its ads with these ids.
        AdTool.BAR_ID = barId;
        AdTool.FULL_ID = fullId;
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // setup runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
    }

    public static List<String> chartboostCalls() {
        // Log messages under the tag, oldest first.
        return ShadowLog.getLogsForTag("Chartboost").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void startShowsFullScreenPlayerAdRowAndStartsChartboost() {
        controller = launch("none", "none");
        UnityPlayerNativeActivity activity = controller.get();
        // Runs the posted work due now, such as the stub ads' answers.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player fills the content as its first child and holds focus.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());
        // The ad row sits over the player in the same content, pinned top centre.
        assertSame(content, AdTool.mAdLayout.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) AdTool.mAdLayout.getLayoutParams();
        assertEquals(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL, lp.gravity);
        ImageView icon = (ImageView) AdTool.mAdLayout.getChildAt(1);
        assertNotNull(icon.getDrawable());
        // With the "none" banner id no ad loads, so the close icon stays hidden.
        assertEquals(View.INVISIBLE, icon.getVisibility());

        // startWithAppId is the first Chartboost call, ahead of its lifecycle calls.
        assertEquals("startWithAppId " + CBTool.CB_APPID + " " + CBTool.CB_APPSIGNATURE, chartboostCalls().get(0));
        assertFalse(Chartboost.hasInterstitial("Leaderboard"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The Leaderboard interstitial is cached only after a delay of at most three seconds, not
        // during start-up.
        assertTrue(Chartboost.hasInterstitial("Leaderboard"));
    }

    @Test
    public void lifecycleReachesUnityAdsAndChartboost() {
        controller = launch("none", "none");
        UnityPlayerNativeActivity activity = controller.get();
        RecordingPlayer player = new RecordingPlayer(activity);
        // Swapped in after launch, so the player built during creation took the start-up calls and
        // this one records only what follows.
        activity.mUnityPlayer = player;
        assertTrue(chartboostCalls().containsAll(List.of("onCreate", "onStart", "onResume")));
        // Message 1 on AdTool's handler is queued while the activity is resumed; pause removes it
        // and resume queues it again.
        assertTrue(AdTool.getInstance(activity).mHandler.hasMessages(1));

        controller.pause();
        assertEquals(List.of("pause"), player.calls);
        assertFalse(AdTool.getInstance(activity).mHandler.hasMessages(1));
        controller.resume();
        assertEquals(List.of("pause", "resume"), player.calls);
        assertTrue(AdTool.getInstance(activity).mHandler.hasMessages(1));
        assertEquals(List.of("onPause", "onResume"), last(chartboostCalls(), 2));

        controller.pause().stop().destroy();
        // Nulled so tearDown does not destroy the activity twice.
        controller = null;
        assertEquals("quit", player.calls.get(player.calls.size() - 1));
        // Destroy sends Chartboost nothing after onStop.
        assertEquals(List.of("onPause", "onStop"), last(chartboostCalls(), 2));
        assertNull(CBTool.mContext);
        CBTool.onStart();
        // With CBTool's context cleared, CBTool.onStart makes no Chartboost call, so onStop stays
        // last.
        assertEquals("onStop", last(chartboostCalls(), 1).get(0));

        controller = launch("none", "none");
        // Even when handed the destroyed activity, getInstance gives an AdTool whose context is
        // the new activity, so one instance serves both launches.
        assertSame(controller.get(), AdTool.getInstance(activity).mContext);
        assertSame(controller.get(), CBTool.mContext);
    }

    @Test
    public void inputAndWindowChangesGoToPlayer() {
        controller = launch("none", "none");
        UnityPlayerNativeActivity activity = controller.get();
        RecordingPlayer player = new RecordingPlayer(activity);
        activity.mUnityPlayer = player;

        // This constructor makes an ACTION_MULTIPLE event carrying the characters "abc".
        KeyEvent multiple = new KeyEvent(0, "abc", 0, 0);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0);
        MotionEvent generic = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 100, 400, 0);
        // Each dispatch returns the player's true, and the event reaches the player unchanged, in
        // order.
        assertTrue(activity.dispatchKeyEvent(multiple));
        assertTrue(activity.dispatchKeyEvent(down));
        assertTrue(activity.dispatchKeyEvent(up));
        assertTrue(activity.dispatchTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(generic));
        assertEquals(List.of(multiple, down, up, touch, generic), player.calls);

        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric recreates an activity on a configuration change unless the manifest declares
        // it handled; the same-instance check shows the activity takes it in place.
        controller.configurationChange(config);
        controller.windowFocusChanged(false);
        assertSame(activity, controller.get());
        // Indexes 5 and 6 follow the five events recorded above.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, ((Configuration) player.calls.get(5)).orientation);
        assertEquals(false, player.calls.get(6));
    }

    private static List<String> last(List<String> list, int count) {
        // Throws if the list has fewer than count entries.
        return list.subList(list.size() - count, list.size());
    }

    /** Records what the activity hands to the player. */
    static class RecordingPlayer extends UnityPlayer {
        /**
         * Events, words, configurations and booleans, in the order the activity sent them.
         */
        final List<Object> calls = new ArrayList<>();

        RecordingPlayer(Context context) {
            super(context);
        }

        @Override public boolean injectEvent(InputEvent event) { calls.add(event); return true; }
        @Override public void quit() { calls.add("quit"); }
        @Override public void pause() { calls.add("pause"); }
        @Override public void resume() { calls.add("resume"); }
        @Override public void configurationChanged(Configuration newConfig) { calls.add(newConfig); }
        @Override public void windowFocusChanged(boolean hasFocus) { calls.add(hasFocus); }
    }
}
