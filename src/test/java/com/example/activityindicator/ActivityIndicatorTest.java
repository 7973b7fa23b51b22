/*
 * Robolectric test of ActivityIndicator called from the main thread and from another thread. A
 * hide with no dialog makes none. A show followed at once by a hide from another thread leaves the
 * dialog made but hidden. Later calls reuse that same dialog and keep its animation running.
 */
package com.example.activityindicator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;

import com.galratix.games.striker.R;
import com.galratix.games.striker.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityIndicatorTest {

    @Test
    public void hideBeforeShowDoesNothingThenShowAndHideToggleOneAnimatedDialog() throws Exception {
        Robolectric.setupActivity(UnityPlayerActivity.class);

        // Nothing has been shown yet, so hide must not create a dialog.
        ActivityIndicator.hide();
        // Runs what is queued on the main looper, so the effects of show and hide are in place
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The game's thread shows and at once hides, before the UI thread has made the dialog.
        Thread game = new Thread(() -> {
            ActivityIndicator.show();
            ActivityIndicator.hide();
        });
        game.start();
        // join makes sure both calls were made before the looper runs their work in order.
        game.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The queued show and hide ran in order, so the dialog exists but is not showing.
        assertFalse(dialog.isShowing());

        ActivityIndicator.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        AnimationDrawable frames = (AnimationDrawable) dialog.findViewById(R.id.animation).getBackground();
        assertTrue(frames.isRunning());

        ActivityIndicator.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        ActivityIndicator.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The same instance comes back, so show reuses the dialog made first instead of building a
        // new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }
}
