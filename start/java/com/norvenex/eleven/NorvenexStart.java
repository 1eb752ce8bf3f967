package com.norvenex.eleven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts Norvenex in Robolectric, its host here, and plays the phone's part: turns it to
 * -Dqualifiers, prints the menu, then makes each tap of -Dentry="...;..." in turn on the screen
 * shown (a row, a button or a dialog's button by a line of its text, or Back). It builds and runs
 * each activity that is started, hands each result back to its caller, and after each tap prints
 * the screen shown then.
 */
@RunWith(RobolectricTestRunner.class)
public class NorvenexStart {
	/** How long a screen started for a result may run before it is shown anyway. */
	static final long RESULT_WAIT_MS = 60000;

	/** A screen shown, and how its caller started it (null for the first). */
	static class Screen {
		final Activity activity;
		final ActivityController<? extends Activity> controller;
		final IntentForResult started;

		Screen(Activity activity, ActivityController<? extends Activity> controller, IntentForResult started) {
			this.activity = activity;
			this.controller = controller;
			this.started = started;
		}
	}

	@Test
	public void start() throws Exception {
		if (System.getProperty("qualifiers") != null) {
			RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
		}
		Deque<Screen> shown = new ArrayDeque<>();
		shown.push(new Screen(Robolectric.buildActivity(Norvenex.class).setup().get(), null, null));
		show(shown.peek().activity);
		String entry = System.getProperty("entry");
		String[] taps = (entry == null) ? new String[0] : entry.split(";");
		for (int i = 0; i < taps.length && !shown.isEmpty(); i++) {
			Activity screen = shown.peek().activity;
			if (taps[i].equals("Back")) {
				screen.onBackPressed();
			} else {
				tap(dialog() != null ? dialog().getWindow().getDecorView() : screen.getWindow().getDecorView(), taps[i]);
			}
			shadowOf(Looper.getMainLooper()).idle();
			settle(shown, (i + 1 < taps.length) ? taps[i + 1] : null);
			if (!shown.isEmpty()) {
				show(shown.peek().activity);
			}
		}
	}

	/** Taps the list row or button of view that shows name as one of its lines. */
	static void tap(View view, String name) {
		if (!tapped(view, name)) {
			throw new IllegalArgumentException("No entry " + name);
		}
	}

	static boolean tapped(View view, String name) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (shows(row, name)) {
					list.performItemClick(row, i, i);
					return true;
				}
			}
		} else if (view instanceof Button && shows(view, name)) {
			view.performClick();
			return true;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tapped(((ViewGroup) view).getChildAt(i), name)) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean shows(View view, String name) {
		return Arrays.asList(text(view).split("\n")).contains(name);
	}

	/** The dialog shown, or null. */
	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (dialog != null && dialog.isShowing()) ? dialog : null;
	}

	/** Runs each activity that is started, as the phone would, and returns the one shown then. */
	static Activity follow(Activity caller) throws Exception {
		Deque<Screen> shown = new ArrayDeque<>();
		shown.push(new Screen(caller, null, null));
		settle(shown, null);
		return shown.peek().activity;
	}

	/**
	 * Until the screen shown starts nothing: hands the result of each screen that finished back to
	 * its caller, prints each link to another app, and builds and runs each activity started.
	 */
	static void settle(Deque<Screen> shown, String next) throws Exception {
		while (!shown.isEmpty()) {
			Screen top = shown.peek();
			IntentForResult started;
			if (top.activity.isFinishing()) {
				shown.pop();
				if (top.controller != null && !top.activity.isDestroyed()) {
					top.controller.pause().stop().destroy();
				}
				if (top.started != null && top.started.requestCode >= 0 && !shown.isEmpty()) {
					shadowOf(shown.peek().activity).receiveResult(top.started.intent,
							shadowOf(top.activity).getResultCode(), shadowOf(top.activity).getResultIntent());
				}
			} else if ((started = shadowOf(top.activity).getNextStartedActivityForResult()) == null) {
				return;
			} else if (started.intent.getComponent() == null) {
				System.out.println("-> " + started.intent.getAction() + " " + started.intent.getDataString());
			} else {
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(
						Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
						started.intent).setup();
				shown.push(new Screen(controller.get(), controller, started));
				run(controller, started.requestCode >= 0, next);
				if (controller.get().isFinishing()) {
					show(controller.get());
				}
			}
		}
	}

	/**
	 * Lets the activity run: when its caller waits for its result, until it finishes or shows
	 * next. A screen that finished is stopped and destroyed.
	 */
	static Activity run(ActivityController<? extends Activity> controller, boolean forResult, String next) throws Exception {
		Activity screen = controller.get();
		long end = System.currentTimeMillis() + RESULT_WAIT_MS;
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (forResult && !screen.isFinishing() && !(next != null && shows(screen.getWindow().getDecorView(), next))
				&& System.currentTimeMillis() < end);
		if (screen.isFinishing()) {
			controller.pause().stop().destroy();
		}
		return screen;
	}

	static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.println(text(screen.getWindow().getDecorView()));
		if (dialog() != null) {
			System.out.println("== dialog");
			System.out.println(text(dialog().getWindow().getDecorView()));
		}
	}

	/** The text of every text view shown in view, and of every row of its lists. */
	static String text(View view) {
		StringBuilder text = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		} else if (view instanceof TextView) {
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
