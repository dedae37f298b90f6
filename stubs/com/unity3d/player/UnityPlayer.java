// Stand-in for Unity's player: the engine is not rebuilt. A focusable view in one plain colour
// stands where the game would render, and it takes every call the activity makes.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x20, 0x40, 0x60));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** The player's settings; empty here, so each caller keeps its default. */
    public Bundle getSettings() {
        return settings;
    }

    /** The engine takes each event. */
    public boolean injectEvent(InputEvent event) {
        return true;
    }

    /**
     * Empty here; Unity's player stops the engine on quit and pauses or resumes it in the calls
     * below.
     */
    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
