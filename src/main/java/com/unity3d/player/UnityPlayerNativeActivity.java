/*
 * Hosts the Unity player inside a NativeActivity. Lifecycle, configuration, focus, key and touch
 * events all go to the UnityPlayer. After each lifecycle step that Unity handles, the matching
 * AdTool static runs, so the ad row, the interstitial cycle and Chartboost follow the activity. In
 * onCreate, AdTool is only initialized after the Unity view has been set as content.
 */
package com.unity3d.player;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class UnityPlayerNativeActivity extends NativeActivity {
    protected UnityPlayer mUnityPlayer;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features have to be requested before any content is added, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Passing null stops the NativeActivity from taking the window surface itself, so the
        // UnityPlayer view set below does the drawing.
        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGB_565);
        
        mUnityPlayer = new UnityPlayer(this);
        // If the player settings have no hide_status_bar value, the default of true keeps the
        // window fullscreen.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // This has to follow setContentView, because AdTool adds its banner row over the content
        // already in place and needs this activity as its context.
        com.telsavo.AdTool.onCreate(this);
    }
    
    @Override protected void onStart() {
       super.onStart();
       com.telsavo.AdTool.onStart();
    }
    
    @Override protected void onStop() {
       super.onStop();
       com.telsavo.AdTool.onStop();
    }


    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events go to Unity here; other keys take the default path, which
        // reaches onKeyDown and onKeyUp, and those inject them too.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // Unity quits first, and AdTool is cleared last so a later onCreate can rebuild the ads.
        mUnityPlayer.quit();
        super.onDestroy();
        com.telsavo.AdTool.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // Stops the pending ad message after Unity has paused.
        com.telsavo.AdTool.onPause(this);
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        // Starts the ad cycle at once after Unity resumes, which tries an interstitial on every
        // return to the activity.
        com.telsavo.AdTool.onResume(this);
    }


    // Configuration changes(e.g., screen orientation/resolution) are handled by ourself
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    
    /**
     * Generic motion, key and touch events all return whatever Unity's injectEvent reports, so
     * Unity decides whether each one counts as handled.
     */
    @Override public boolean onGenericMotionEvent(MotionEvent ev)
    {
        return mUnityPlayer.injectEvent(ev);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
}
