/*
 * Sends the user to the app's store page: it sets Settings.followedRate, saves settings and starts
 * an ACTION_VIEW intent on a market URI. The activity is held only weakly; if it is gone or
 * anything fails, the exception is caught and logged.
 */
package com.garralio.ninjapainter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garralio.ninjapainter.utils.Settings;

import java.lang.ref.WeakReference;

public class RunnableSupport implements Runnable {
	
	private WeakReference<Activity> activityRef;
	
	public RunnableSupport(Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
	}
	
	@Override
	public void run()
	{
		try {
			Activity activity = activityRef.get();
			Settings.followedRate = true;
			Settings.saveSettings(activity);
			Intent iRate = new Intent(Intent.ACTION_VIEW);
			iRate.setData(Uri.parse("market://details?id=com.garralio.ninjapainter"));
			activity.startActivity(iRate);
		} catch(Exception e) { Log.i("Support", "Threw"); }
	}
}
