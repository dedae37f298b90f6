/*
 * Drives AdTool through the real game activity that launch starts, then moves Robolectric's paused
 * main looper and clock with idleFor, so the stub ads answer and AdTool's timers fire. AdTool's
 * static fields (mAdLayout, adView, lastShow, mFail) carry state between launches, so each test
 * starts its own activity and tearDown destroys it. Ad dialogs are read back through ShadowDialog,
 * and the exit dialog through ShadowAlertDialog.
 */
package com.telsavo;

import static com.unity3d.player.UnityPlayerNativeActivityTest.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerNativeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The banner, interstitial and exit dialog jobs, over the running game activity. */
@RunWith(RobolectricTestRunner.class)
public class AdToolTest {
    /**
     * Has the form that the stub AdRequest fills ("ca-app-pub-", digits, a slash, digits), so an
     * ad with this id loads; "none" always fails.
     */
    private static final String AD_UNIT = "ca-app-pub-3940256099942544/6300978111";
    private ActivityController<UnityPlayerNativeActivity> controller;

    @After
    public void tearDown() {
        // Null when a test fails before its launch.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Runs every task due within the duration and moves the clock that far; Duration.ZERO runs
     * only what is already due, such as the stub ads' posted answers.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Gives "" once the latest dialog is dismissed, so a closed ad reads as no text; it takes
        // the content's first child to be a TextView, as the stub dialogs build it.
        return dialog.isShowing() ? ((TextView) content.getChildAt(0)).getText().toString() : "";
    }

    @Test
    public void loadedBannerShowsRowAndIconHidesItUntilNextCycle() {
        controller = launch(AD_UNIT, "none");
        idleFor(Duration.ZERO);
        // Child 1 of the ad row is the close icon (the other test casts it to ImageView).
        View icon = AdTool.mAdLayout.getChildAt(1);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.VISIBLE, AdTool.mAdLayout.getVisibility());

        // Clicking the icon hides the whole row at once, with no looper step.
        icon.performClick();
        assertEquals(View.INVISIBLE, AdTool.mAdLayout.getVisibility());
        // Three minutes reach the next cycle, which shows the row again.
        idleFor(Duration.ofMinutes(3));
        assertEquals(View.VISIBLE, AdTool.mAdLayout.getVisibility());
    }

    @Test
    public void bannerReloadsAfterTenMinutesOrAfterFailedLoad() {
        controller = launch(AD_UNIT, "none");
        idleFor(Duration.ZERO);
        long loadedAt = AdTool.lastShow;
        // Nine minutes is short of the ten-minute reload, so lastShow must not move.
        idleFor(Duration.ofMinutes(9));
        assertEquals(loadedAt, AdTool.lastShow);
        idleFor(Duration.ofMinutes(3));
        // After twelve minutes in all, a reload has stamped lastShow again, at least twelve
        // minutes after the first stamp.
        assertTrue(AdTool.lastShow >= loadedAt + Duration.ofMinutes(12).toMillis());
        controller.pause().stop().destroy();

        controller = launch("none", "none");
        idleFor(Duration.ZERO);
        // A "none" banner fails on its first answer.
        assertTrue(AdTool.mFail);
        // Makes the retry on the same banner fill; without it the retry fails again and mFail
        // stays true.
        AdTool.adView.setAdUnitId(AD_UNIT);
        idleFor(Duration.ofMinutes(3));
        assertFalse(AdTool.mFail);
        assertEquals(View.VISIBLE, AdTool.mAdLayout.getChildAt(1).getVisibility());
    }

    @Test
    public void interstitialShowsAtMostOncePerMinuteEachCycle() {
        controller = launch("none", AD_UNIT);
        idleFor(Duration.ZERO);
        // The first interstitial shows right after launch, since launch moved the clock an hour.
        assertTrue(latestDialogText().startsWith("AdMob interstitial"));
        int shown = ShadowDialog.getShownDialogs().size();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();

        // Pausing and resuming starts a new cycle, as AdTool's handler message is dropped on pause
        // and posted again on resume.
        controller.pause().resume();
        idleFor(Duration.ofSeconds(59));
        // 59 s after the last show, no further dialog has appeared.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        idleFor(Duration.ofMinutes(3));
        // Exactly one more dialog by then: at most one interstitial in the cycle.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(latestDialogText().startsWith("AdMob interstitial"));
    }

    @Test
    public void failedInterstitialFallsBackToChartboost() {
        controller = launch("none", "none");
        idleFor(Duration.ZERO);
        // Both AdMob ids fail, so the Chartboost fallback shows; the test accepts either an
        // interstitial at Leaderboard or a rewarded video at Achievements.
        assertTrue(latestDialogText().matches("Chartboost (interstitial Leaderboard|rewarded video Achievements)"));
    }

    @Test
    public void exitDialogFinishesOrRatesOnlyOnceCreated() {
        AdTool.showExitDialog();
        // With no activity created in this test, no alert appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        controller = launch("none", "none");
        UnityPlayerNativeActivity activity = controller.get();
        AdTool.showExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("EXIT", shadowOf(dialog).getTitle().toString());
        // The negative button opens the store page and leaves the game running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(Duration.ZERO);
        assertEquals("market://details?id=com.fuonly2008.undeadshooter",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        AdTool.showExitDialog();
        // The positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(Duration.ZERO);
        assertTrue(activity.isFinishing());
    }
}
