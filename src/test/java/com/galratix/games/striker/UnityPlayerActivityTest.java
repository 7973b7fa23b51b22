/*
 * Checks that launching UnityPlayerActivity puts a UnityPlayer first in the content view and
 * records that activity as UnityPlayer.currentActivity.
 */
package com.galratix.games.striker;

import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void launchShowsTheUnityPlayerAndMakesItsActivityCurrent() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Comparing classes with assertSame demands exactly UnityPlayer, not a subclass.
        assertSame(UnityPlayer.class, content.getChildAt(0).getClass());
        assertSame(activity, UnityPlayer.currentActivity);
    }
}
