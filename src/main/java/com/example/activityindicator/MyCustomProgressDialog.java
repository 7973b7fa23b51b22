/*
 * Builds a dialog with no title whose content is the progress layout, and starts the frame
 * animation behind the animation view each time the dialog starts; the private constructor leaves
 * ctor as the only way to make one.
 */
package com.example.activityindicator;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;

import com.galratix.games.striker.R;

/**
 * A dialog with no title whose only content is the looping loading animation.
 */
public class MyCustomProgressDialog extends Dialog {

	/**
	 * The feature is requested before setContentView because Android throws once content has been
	 * added to the window.
	 */
	static public MyCustomProgressDialog ctor(Context context){
		MyCustomProgressDialog dialog = new MyCustomProgressDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_custom_progress_dialog);
		return dialog;
	}

	private MyCustomProgressDialog(Context context){
		super(context);
	}

	@Override
	protected void onStart(){
		((AnimationDrawable) findViewById(R.id.animation).getBackground()).start();
	}
}
