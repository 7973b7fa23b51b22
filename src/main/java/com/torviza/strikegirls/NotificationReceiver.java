/*
 * Turns an alarm broadcast into a status-bar notification. It reads the ticker, title, message and
 * key extras, builds the notification with the app icon and default sound, vibration and lights,
 * and posts it under the key. A later post with the same key replaces it. Tapping opens the app's
 * launch activity.
 */
package com.torviza.strikegirls;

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

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // These keys match the extras written by localNotification.sendNotification.
        String STATUSBARTXT = intent.getStringExtra("STATUSBARTXT");
        String TITLE = intent.getStringExtra("TITLE");
        String MESSAGE = intent.getStringExtra("MESSAGE");
        // A missing key defaults to 0, so such notifications share one slot.
        int PRIMARY_KEY = intent.getIntExtra("PRIMARY_KEY", 0);
        

        //通知がタップされたときに開くActivity
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context,
            0,
            context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
            0
        );

        //アイコン画像の取得
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            // If the package lookup fails, the broadcast ends without a notification.
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        int icon = ai.icon;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), icon);

        //通知の作成
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContentIntent(pendingIntent);
        builder.setTicker(STATUSBARTXT);
        builder.setSmallIcon(icon);                //ステータスバーに表示されるアイコン
        builder.setContentTitle(TITLE);    //ステータスバーの通知一覧に表示されるはじめの方のテキスト
        builder.setContentText(MESSAGE); //ステータスバーの通知一覧に表示される残りの本文
        builder.setLargeIcon(bmp);        //ステータスバーの通知一覧に表示されるアイコン
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        // DEFAULT_ALL turns on sound, vibration and lights for every notification this receiver
        // posts.
        builder.setDefaults(Notification.DEFAULT_ALL);

        //通知のマネージャを通して通知
        NotificationManager notiman = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        notiman.notify(PRIMARY_KEY, builder.build());
    }
}
