package cysabex.fm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cysabex.fm.activities.PageLoad;

/**
 * Starts the app in its host, Robolectric: launches PageLoad as the launcher does, then plays the
 * host's part only (the clock runs, started activities and services are created) and prints the
 * views of the screen where the app waits. Not a test: run it with mvn -B -q test -Dtest=Launch.
 */
@RunWith(HostRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Application app = org.robolectric.RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, PageLoad.class);
		Activity current = Robolectric.buildActivity(PageLoad.class, launcher).setup().get();
		for (int second = 0; second < 10; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null)
				Robolectric.buildService(Class.forName(service.getComponent().getClassName())
						.asSubclass(Service.class), service).create().startCommand(0, 1);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("The app waits on " + current.getClass().getSimpleName() + ":");
		print(current.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID)
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			line += " \"" + text.getText() + "\"";
			if (text.getHint() != null)
				line += " (hint \"" + text.getHint() + "\")";
		}
		System.out.println(line);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
