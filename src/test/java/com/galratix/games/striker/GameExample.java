/*
 * Starts the app the way Android would, then plays the engine's calls once and prints the results.
 * It shows and hides the activity indicator, then books notifications through both schedulers and
 * cancels one of each. Every alarm still pending is fired, and it prints what the
 * NotificationManager holds under ids 1 to 4.
 */
package com.galratix.games.striker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.activityindicator.ActivityIndicator;
import com.torviza.localnotification.LocalNotification;
import com.torviza.strikegirls.localNotification;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: plays the engine's part once, as the README shows, and prints what came of it.
 * Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launch intent instead of a class name, so the activity started is
        // the one Android would start; launch is null and this throws if there is no launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, with the launch intent as
        // its intent.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launched " + activity.getClass().getName() + ", content "
                + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getName()
                + ", UnityPlayer.currentActivity is it: " + (UnityPlayer.currentActivity == activity));

        ActivityIndicator.show();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("indicator after show: showing " + ShadowDialog.getLatestDialog().isShowing());
        ActivityIndicator.hide();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("indicator after hide: showing " + ShadowDialog.getLatestDialog().isShowing());

        // The arguments are ticker, title, text, delay in seconds and key, so this posts under key
        // 1 after 60 s.
        new localNotification().sendNotification("Stamina is full", "Striker", "Come back and play", 60, 1);
        new localNotification().sendNotification("cancelled", "cancelled", "cancelled", 90, 2);
        // Key 2 is cancelled before it fires, so it should print as none.
        new localNotification().cancelLocalNotification(2);
        // The arguments are id, activity class, seconds, title, text and ticker; the empty ticker
        // leaves tickerText null.
        LocalNotification.scheduleNotification(3, launcher.getName(), 120, "Event", "The event starts", "");
        LocalNotification.scheduleNotification(4, launcher.getName(), 150, "cancelled", "cancelled", "x");
        // Id 4 is cancelled, so only the alarms for 1 and 3 should remain, due in about 60 and 120
        // s.
        LocalNotification.cancelNotification(4);

        // The alarms are due after their seconds; each left pending is fired as Android would then.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Rounding to whole seconds hides the few milliseconds spent since booking; for
            // example, 119,996 ms prints as 120.
            System.out.println("alarm due in " + Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000.0)
                    + " s for " + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName() + ", fired");
            alarm.operation.send();
        }
        // Runs the work that sending the alarms queued on the main looper, so the notifications
        // are posted before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The two schedulers used separate ids here (1–2 and 3–4), so one loop reports both
        // without collisions.
        for (int id = 1; id <= 4; id++) {
            Notification posted = shadowOf(notifications).getNotification(id);
            System.out.println("notification " + id + ": " + (posted == null ? "none" : "title '"
                    + shadowOf(posted).getContentTitle() + "', text '" + shadowOf(posted).getContentText()
                    + "', ticker '" + posted.tickerText + "', tap opens "
                    + shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName()));
        }
    }
}
