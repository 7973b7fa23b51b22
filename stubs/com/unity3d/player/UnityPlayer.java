/*
 * pause, resume, quit do nothing here, unlike Unity's player.
 */
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view, which is not rebuilt here. It only records the
 * activity that hosts it, as the plug-ins read it, and takes the lifecycle calls of that activity.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }
}
