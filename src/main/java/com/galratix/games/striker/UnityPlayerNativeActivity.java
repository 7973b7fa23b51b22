/*
 * Makes a UnityPlayer on this activity, sets it as the whole content and focuses it, then hands
 * pause, resume and destroy on to it.
 */
package com.galratix.games.striker;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity engine: its player view is the whole content and follows this activity's
 * pause, resume and destroy.
 */
public class UnityPlayerNativeActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus is needed for the player view to receive key events.
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // quit runs before super.onDestroy, so the player shuts down while its activity is still
        // alive.
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
