/*
 * Schedules and cancels alarm-driven notifications for Unity calls. sendNotification stores the
 * texts and key as extras on a broadcast Intent for NotificationReceiver and registers it with
 * AlarmManager at the requested offset. cancelLocalNotification rebuilds a matching PendingIntent
 * from the same key to drop an alarm that has not fired yet. Both need UnityPlayer.currentActivity
 * to be set.
 */
package com.torviza.strikegirls;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class localNotification {
    public void sendNotification(
            String STATUSBARTXT, String TITLE,
            String MESSAGE, int SECONDS_FROM_NOW, int PRIMARY_KEY) {
    	Log.i("Unity", "SendNotificationStart");
    	
    	
        final Activity activity = UnityPlayer.currentActivity;
        final Context context = activity.getApplicationContext();

        Intent intent = new Intent(context, NotificationReceiver.class);

        intent.putExtra("STATUSBARTXT", STATUSBARTXT);
        intent.putExtra("TITLE", TITLE);
        intent.putExtra("MESSAGE", MESSAGE);
        intent.putExtra("PRIMARY_KEY", PRIMARY_KEY);

        // 現在の時刻の取得
        Calendar calendar = Calendar.getInstance();
        // SECONDS_FROM_NOW is added to the current time: 60 fires one minute after the call.
        calendar.setTimeInMillis(System.currentTimeMillis());

        // 現在の時刻からN秒後を設定
        calendar.add(Calendar.SECOND, SECONDS_FROM_NOW);

        // PRIMARY_KEY is the request code, so sending again with the same key updates the extras
        // and replaces the pending alarm rather than adding another.
        PendingIntent sender = PendingIntent.getBroadcast(
                context,
                PRIMARY_KEY,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        AlarmManager alarm = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);

        // AlarmManagerへの登録
        alarm.set(
                AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                sender);
    }

    //現在設定されているローカル通知を取り消す(まだアラームが鳴っていない通知のみ)
    public void cancelLocalNotification(int PRIMARY_KEY) {
        Activity activity = UnityPlayer.currentActivity;
        PendingIntent sender = getPendingIntent(null, PRIMARY_KEY);

        AlarmManager am = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
        am.cancel(sender);
    }
    
    //AlarmManager.cancel()に渡すためのPendingIntentを返す
    private PendingIntent getPendingIntent(String msg, int id) {
        Activity activity = UnityPlayer.currentActivity;
        final Context context = activity.getApplicationContext();
    	
        // This Intent targets the same receiver class as sendNotification. PendingIntent matching
        // ignores extras, so the notification_id and null message extras do not stop it from
        // matching the alarm registered under the same key.
        Intent i = new Intent(context, NotificationReceiver.class);
    	i.putExtra("notification_id", id);
    	i.putExtra("message", msg);
    	
    	PendingIntent sender = PendingIntent.getBroadcast(activity, id, i, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	return sender;
    }  
}
