/*
 * Robolectric tests of both notification schedulers. Each test launches UnityPlayerActivity, books
 * or cancels through localNotification or LocalNotification, and reads the shadow alarm and
 * notification managers. deliverOnlyAlarm checks that exactly one alarm is pending at the expected
 * time, fires it and returns what got posted. The tests cover replacing by the same key, which
 * class a tap opens, and the ticker being null when left empty.
 */
package com.torviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.galratix.games.striker.UnityPlayerActivity;
import com.torviza.localnotification.LocalNotification;
import com.torviza.strikegirls.localNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulersTest {
    private AlarmManager alarms;
    private NotificationManager notifications;

    /**
     * Robolectric resets between tests, so each test starts with a freshly launched activity and
     * empty managers.
     */
    @Before
    public void launch() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Checks the one pending alarm's time, then delivers it as Android does and returns what it posted. */
    private Notification deliverOnlyAlarm(int seconds, int id) throws Exception {
        // Exactly one alarm must be pending; this is what proves a replaced or earlier alarm is
        // gone.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Margin between the due time and now plus the delay; booking 40 ms before this line gives
        // late = -40, within the accepted (-1000, 0].
        long late = alarm.getTriggerAtMs() - System.currentTimeMillis() - seconds * 1000L;
        assertTrue(late <= 0 && late > -1000);
        alarm.operation.send();
        // Sending does not remove the alarm from the shadow's list, so it is cancelled here;
        // otherwise the next size check would count it.
        alarms.cancel(alarm.operation);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when nothing was posted under that id.
        return shadowOf(notifications).getNotification(id);
    }

    private static String opens(Notification notification) {
        // Class of the component that tapping the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void sendNotificationPostsUnderItsKeyAndTheSameKeyReplaces() throws Exception {
        new localNotification().sendNotification("old", "old", "old", 600, 7);
        // The same key 7 replaces the 600 s booking; deliverOnlyAlarm then finds only the 60 s
        // alarm.
        new localNotification().sendNotification("Ticker", "Title", "Text", 60, 7);

        Notification posted = deliverOnlyAlarm(60, 7);
        assertEquals("Ticker", posted.tickerText.toString());
        assertEquals("Title", shadowOf(posted).getContentTitle().toString());
        assertEquals("Text", shadowOf(posted).getContentText().toString());
        assertEquals(UnityPlayerActivity.class.getName(), opens(posted));

        new localNotification().sendNotification("Later", "Later", "Later", 60, 8);
        deliverOnlyAlarm(60, 8);
        // send throws PendingIntent.CanceledException if the first notification's tap intent was
        // cancelled, so this checks that booking key 8 left it usable.
        posted.contentIntent.send();
    }

    @Test
    public void cancelLocalNotificationRemovesTheAlarm() {
        new localNotification().sendNotification("Ticker", "Title", "Text", 60, 7);
        new localNotification().cancelLocalNotification(7);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void scheduleNotificationPostsUnderItsIdAndOpensTheNamedActivity() throws Exception {
        LocalNotification.scheduleNotification(3, UnityPlayerActivity.class.getName(), 30, "Title", "Text", "");

        Notification posted = deliverOnlyAlarm(30, 3);
        // An empty ticker argument leaves tickerText null, where sendNotification sets it.
        assertNull(posted.tickerText);
        assertEquals("Title", shadowOf(posted).getContentTitle().toString());
        assertEquals("Text", shadowOf(posted).getContentText().toString());
        assertEquals(UnityPlayerActivity.class.getName(), opens(posted));

        LocalNotification.scheduleNotification(4, UnityPlayerActivity.class.getName(), 30, "Later", "Later", "");
        deliverOnlyAlarm(30, 4);
        // Throws if scheduling id 4 cancelled the tap intent of id 3.
        posted.contentIntent.send();
    }

    @Test
    public void cancelNotificationRemovesTheAlarm() {
        LocalNotification.scheduleNotification(3, UnityPlayerActivity.class.getName(), 30, "Title", "Text", "Ticker");
        // After cancelling, no alarm for id 3 may remain.
        LocalNotification.cancelNotification(3);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
