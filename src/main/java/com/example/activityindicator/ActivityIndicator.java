/*
 * Shows and hides one progress dialog for the current Unity activity. Each request is posted to
 * that activity's UI thread, so creation and visibility changes run there in call order.
 */
package com.example.activityindicator;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class ActivityIndicator {

	/**
	 * Created by the first show and reused after that. It stays bound to the activity it was built
	 * with, and it is read and written only inside UI-thread runnables.
	 */
	static private MyCustomProgressDialog _dialog;

	static public void show(){

		// ダイアログは必要な時にだけUIスレッド上で生成する
		 final Activity activity = UnityPlayer.currentActivity;
		  activity.runOnUiThread(
			new Runnable() {
				@Override
				public void run() {
				  if(_dialog==null){
					  _dialog=MyCustomProgressDialog.ctor(activity);
				  }
				  _dialog.show();
				}
			}
		  );
			
	}

	static public void hide(){
			Activity activity = UnityPlayer.currentActivity;
			activity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						// Checked on the UI thread, after any show posted before this hide.
						if(_dialog!=null){
							_dialog.hide();
						}
					}
				}
			);
			
	}
}
