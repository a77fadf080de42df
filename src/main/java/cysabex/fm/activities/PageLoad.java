/*
 * Splash screen that hands the application context to Session, shows the load layout, then waits
 * on a countdown. When the countdown finishes it opens PageLogin, or shows an alert whose button
 * closes the screen if no network is available.
 */
package cysabex.fm.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import cysabex.fm.R;
import cysabex.fm.Session;

public class PageLoad extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.v("PageLoad", "onCreate");
		// The application context, not the activity, goes to Session, so it outlives this screen.
		Session.setContext(getApplicationContext());
		setContentView(R.layout.page_load);
		// Runs for 3000 ms with 1000 ms ticks; onTick does nothing, so only onFinish matters.
		Timer t = new Timer(3000, 1000);
		t.start();	
	}

	class Timer extends CountDownTimer
	{
		public Timer(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			if (!Session.isNetWorkAvailable())
			{
				
				AlertDialog.Builder b = new AlertDialog.Builder(PageLoad.this)
				.setTitle("没有可用的网络")
				.setMessage("请打开网络后再试！")
				.setIcon(android.R.drawable.ic_dialog_alert);
				b.setPositiveButton("确定",
						new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{	
						dialog.dismiss();
						// Closing the splash after the alert leaves the app instead of leaving a
						// stuck load screen.
						PageLoad.this.finish();
					}
				}).show();
			}
			else {
				Intent intent = new Intent (PageLoad.this, PageLogin.class);
				startActivity(intent);
				// finish removes the splash from the back stack, so Back from login does not
				// return here.
				PageLoad.this.finish();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
