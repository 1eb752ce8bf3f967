package com.norvenex.eleven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Starts Norvenex in Robolectric, its host here, and plays the phone's part: prints each screen,
 * taps the menu entry given as -Dentry="...", then builds each activity that is started, lets it
 * run, hands its result back to its caller, until nothing more is started.
 */
@RunWith(RobolectricTestRunner.class)
public class NorvenexStart {
	/** How long a screen started for a result may run before it is shown anyway. */
	static final long RESULT_WAIT_MS = 60000;

	@Test
	public void start() throws Exception {
		Activity menu = Robolectric.buildActivity(Norvenex.class).setup().get();
		show(menu);
		String entry = System.getProperty("entry");
		if (entry != null) {
			tap((AdapterView<?>) menu.findViewById(R.id.listviewNorvenex), entry);
			follow(menu);
		}
	}

	/** Taps the row of list whose text is entry. */
	static void tap(AdapterView<?> list, String entry) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).toString().equals(entry)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new IllegalArgumentException("No entry " + entry);
	}

	/** Runs each activity that is started, as the phone would, and returns the last one. */
	static Activity follow(Activity caller) throws Exception {
		Activity screen = null;
		IntentForResult next;
		while ((next = shadowOf(caller).getNextStartedActivityForResult()) != null) {
			screen = run(next.intent, next.requestCode >= 0);
			show(screen);
			if (screen.isFinishing()) {
				shadowOf(caller).receiveResult(next.intent, shadowOf(screen).getResultCode(),
						shadowOf(screen).getResultIntent());
			}
		}
		return screen;
	}

	/** Builds the activity and lets it run: until it finishes, when its caller waits for that. */
	static Activity run(Intent intent, boolean forResult) throws Exception {
		return run(Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup(), forResult);
	}

	static Activity run(ActivityController<? extends Activity> controller, boolean forResult) throws Exception {
		Activity screen = controller.get();
		long end = System.currentTimeMillis() + RESULT_WAIT_MS;
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (forResult && !screen.isFinishing() && System.currentTimeMillis() < end);
		if (screen.isFinishing()) {
			controller.pause().stop().destroy();
		}
		return screen;
	}

	static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.println(text(screen.getWindow().getDecorView()));
	}

	/** The text of every text view in view, and of every row of its lists. */
	static String text(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				text.append(text(list.getAdapter().getView(i, null, list)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}
