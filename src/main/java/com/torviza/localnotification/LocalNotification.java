/*
 * Schedules a local notification through AlarmManager and posts it when the alarm fires. The
 * schedule call packs the title, message, ticker, sound and vibration flags, id and an activity
 * class name into a broadcast Intent aimed at this same receiver. onReceive later unpacks those
 * extras into a status-bar notification. The id ties the steps together: it is the PendingIntent
 * request code for scheduling and cancelling, and the id of the posted notification. The static
 * methods need UnityPlayer.currentActivity to be set.
 */
package com.torviza.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.TimeZone;

public class LocalNotification extends BroadcastReceiver{
    static final String TAG = "LocalNotification";
    
	/**
	 * Public entry point. Vibration and sound stay off, so the posted notification uses only the
	 * default lights.
	 */
	static public void scheduleNotification(
			int id, String unityClass, int secondsFromNow ,
			String title, String message, String tickerText){
		scheduleNotification(id, unityClass, secondsFromNow, title, message, tickerText, false, false);
	}
	
	private static void scheduleNotification(
			int id, String unityClass, int secondsFromNow ,
			String title, String message, String tickerText,
			boolean vibrate, boolean sound){
		final Activity activity = UnityPlayer.currentActivity;
		final Context context = activity.getApplicationContext();

        // The extras keys here must match those read back in onReceive; a renamed key reads as
        // null, false or 0 there.
        Intent intent = new Intent(context, LocalNotification.class);
    
    	intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("tickerText", tickerText);
        intent.putExtra("vibrate", vibrate);
        intent.putExtra("sound", sound);
        intent.putExtra("id", id);
        intent.putExtra("unityClass", unityClass);
    
        //現在の時刻の取得
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Setting the zone leaves the epoch millis unchanged, and adding seconds moves the
        // absolute instant; for example, 300 gives five minutes after now.
        calendar.setTimeZone(TimeZone.getDefault());
    
        //現在の時刻からN秒後を設定
        calendar.add(Calendar.SECOND, secondsFromNow);
        // With request code id and FLAG_UPDATE_CURRENT, rescheduling the same id reuses one
        // PendingIntent carrying the new extras, and AlarmManager replaces the earlier alarm for
        // it instead of adding a second.
        PendingIntent sender = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)activity.getSystemService(Activity.ALARM_SERVICE);
    
        //AlarmManagerへの登録
        am.set(
        		AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                sender);
        
        // debug
        Log.v(TAG, 
        		"scheduleNotification\n" +
        		"id:" + id + "\n" +
        		"unityClass" + unityClass + "\n" +
        		"secondsFromNow:" + 
        		secondsFromNow + "\n" +
        		"title:" + title + "\n" +
        		"message:" + message + "\n" +
        		"tickerText:" + tickerText + "\n");
	}
	
	//現在設定されているローカル通知を取り消す(まだアラームが鳴っていない通知のみ)
	static public void cancelNotification(int id) {
		Activity activity = UnityPlayer.currentActivity;
		
		// AlarmManagerから予約済みアラームを取り消す場合は登録時にRequest Codeとして渡したものと同じコードをPendingIntent#getBroadcastで設定
		AlarmManager am = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
		// A fresh Intent with no extras still matches the scheduled one, because PendingIntent
		// lookup compares the component and request code but not extras. Cancelling an id that was
		// never scheduled removes nothing.
		Intent intent = new Intent(activity, LocalNotification.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, 0);
        am.cancel(pendingIntent);
    }

	
	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		String tickerText = intent.getStringExtra("tickerText");
		boolean vibrate = intent.getBooleanExtra("vibrate", false);
		boolean sound = intent.getBooleanExtra("sound", false);
		int id = intent.getIntExtra("id", 0);
		String unityClass = intent.getStringExtra("unityClass");
	    
		// debug
        Log.v(TAG, 
        		"onReceive\n" +
        		"id:" + id + "\n" +
        		"title:" + title + "\n" +
        		"message:" + message + "\n" +
        		"tickerText:" + tickerText + "\n");
		
		//通知がタップされたときに開くActivity
		Class<?> unityClass_obj = null;
		try {
		    // The class name given at scheduling time becomes the activity opened when the
		    // notification is tapped.
		    unityClass_obj = Class.forName(unityClass);
		} catch (ClassNotFoundException e) {
		}
	
		Intent notificationIntent = new Intent(context, unityClass_obj);
		// Request code 0 and flags 0 mean notifications naming the same class share one content
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(
	              context, 0, notificationIntent, 0);
	
		//アイコン画像の取得
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = null;
		try {
			// The app's launcher icon serves as both the small and the large icon. If the package
			// lookup fails, no notification is posted.
			ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		
		int icon = ai.icon;
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), icon);
	
		//通知の作成
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		  
		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(icon);		//ステータスバーに表示されるアイコン
		builder.setContentTitle(title);	//ステータスバーの通知一覧に表示されるはじめの方のテキスト
		builder.setContentText(message);//ステータスバーの通知一覧に表示される残りの本文
		builder.setLargeIcon(bmp);		//ステータスバーの通知一覧に表示されるアイコン
		builder.setWhen(System.currentTimeMillis());
	
		// A missing or empty ticker is left unset rather than shown blank.
		if (tickerText != null && tickerText.length() > 0) {
			builder.setTicker(tickerText);
		}
		
		// The default lights, and the default sound and vibration only where the schedule call asked.
		builder.setDefaults(Notification.DEFAULT_LIGHTS
				| (vibrate ? Notification.DEFAULT_VIBRATE : 0) | (sound ? Notification.DEFAULT_SOUND : 0));
	    
	    // Tapping the notification also removes it.
	    builder.setAutoCancel(true);
	  
	    //通知のマネージャを通して通知
	    NotificationManager notiman = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	    // Posting under the scheduled id replaces any shown notification with that id, so repeated
	    // firings of one id show a single entry.
	    notiman.notify(id, builder.build());
	}
}
