/*
 * Drives the Norvenex menu under Robolectric. A full run through every test is followed to the
 * results screen and the history file. A scoring test writes chosen times into SBGlobal and fakes
 * the final answer 105, so ComputeScores and SaveHistory work on known numbers. Further tests
 * cover Back ending the chain, the filter code being kept, and the screen that each of the other
 * menu entries starts.
 */
package com.norvenex.eleven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.AdapterView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class NorvenexTest {

	/**
	 * A new menu is set up for each test method, because JUnit makes a new instance of the class
	 * for each test.
	 */
	private Activity menu = Robolectric.buildActivity(Norvenex.class).setup().get();

	private void tap(String entry) {
		NorvenexStart.tap((AdapterView<?>) menu.findViewById(R.id.listviewNorvenex), entry);
	}

	/**
	 * The same path that SaveHistory appends to.
	 */
	private static List<String> history() throws Exception {
		return Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "norvenex/history2011.txt").toPath());
	}

	@Test
	public void runTestsChainsTheFiveTestsThenShowsAndKeepsTheScores() throws Exception {
		tap("Run tests");
		Activity results = NorvenexStart.follow(menu);

		assertTrue(results instanceof SBResultsApps);
		String text = NorvenexStart.text(results.getWindow().getDecorView());
		assertFalse(text, text.contains("(invalid result)"));
		assertTrue(SBGlobal.nPI > 0 && SBGlobal.nMandelbrot > 0 && SBGlobal.nGLTunnel > 0
				&& SBGlobal.nString > 0 && SBGlobal.nGLJellyfish > 0);
		List<String> lines = history();
		assertEquals(1, lines.size());
		// Timestamp, clock speed, two indices and five test scores.
		assertEquals(9, lines.get(0).split(":::::").length);
		Activity history = Robolectric.buildActivity(SBHistory.class).setup().get();
		// SBHistory reads the same file and shows the line written by this run as one row.
		assertEquals(1, ((AdapterView<?>) history.findViewById(R.id.listviewHistory)).getCount());
	}

	@Test
	public void scoresEachTestAgainstTheReferenceAndAStoppedTestIsInvalid() throws Exception {
		// clock speed unknown, whatever the machine that runs the test reports
		SBGlobal.ClockSpeed = "";
		tap("Run tests");
		// Pi is requested but never run; the times below stand in for what the five tests would
		// have left behind.
		IntentForResult pi = shadowOf(menu).getNextStartedActivityForResult();
		// the latest of each test's end times counts, in whichever slot it stands
		SBGlobal.timeBeginPi = 100;
		Arrays.fill(SBGlobal.timeEndPi, 100);
		// Pi takes half the reference time in slot 1 and scores 2000; GLTunnel takes twice its
		// reference time and scores 500.
		SBGlobal.timeEndPi[1] = 100 + Norvenex.REFERENCE_TIME_PI / 2;
		SBGlobal.timeBeginMandelbrot = 0;
		Arrays.fill(SBGlobal.timeEndMandelbrot, 0);
		SBGlobal.timeEndMandelbrot[15] = Norvenex.REFERENCE_TIME_MANDELBROT;
		SBGlobal.timeBeginString = 0;
		Arrays.fill(SBGlobal.timeEndString, Norvenex.REFERENCE_TIME_STRING);
		SBGlobal.timeBeginGLTunnel = 0;
		SBGlobal.timeEndGLTunnel = 2 * Norvenex.REFERENCE_TIME_GLTUNNEL;
		SBGlobal.timeBeginGLJellyfish = 0;
		SBGlobal.timeEndGLJellyfish = Norvenex.REFERENCE_TIME_GLJELLYFISH;
		// A stopped String test is scored 0 and shown as an invalid result.
		SBGlobal.onStopString = true;

		// Answering 105 straight away skips the other tests and goes to scoring.
		shadowOf(menu).receiveResult(pi.intent, Activity.RESULT_OK, new Intent().putExtra("param_result", "105"));

		Activity results = NorvenexStart.follow(menu);
		String text = NorvenexStart.text(results.getWindow().getDecorView());
		assertTrue(text, text.contains("Pi: 2000\nMandelbrot: 1000\nGLTunnel: 500 (25 fps)\nString: (invalid result)\nGLJellyFish: 1000 (50 fps)"));
		assertTrue(SBGlobal.invalidResultString);
		// clock speed 0, productivity (2000 + 1000 + 0) / 3, games (500 + 1000) / 2
		String[] fields = history().get(0).split(":::::");
		// The timestamp is skipped; the remaining eight fields are fully set by the values above.
		assertEquals(Arrays.asList("0", "1000", "750", "2000", "1000", "500", "0", "1000"),
				Arrays.asList(fields).subList(1, 9));
	}

	@Test
	public void backDuringATestEndsTheRun() {
		tap("Run tests");
		IntentForResult pi = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(SBPiView.class.getName(), pi.intent.getComponent().getClassName());

		// No data means no param_result, so Norvenex starts nothing next.
		shadowOf(menu).receiveResult(pi.intent, Activity.RESULT_CANCELED, null);

		assertNull(shadowOf(menu).getNextStartedActivityForResult());
	}

	@Test
	public void selectFilterKeepsTheChosenFilter() {
		tap("Select filter");
		IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
		Activity filter = Robolectric.buildActivity(SBSelectFilter.class, request.intent).setup().get();
		NorvenexStart.tap((AdapterView<?>) filter.findViewById(R.id.listviewSelectFilter),
				"Stock clock speeds only");

		// The filter's own result is handed back to the menu, as the framework would do.
		shadowOf(menu).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

		// The second entry answers 992, which onActivityResult parses into iFilterMode.
		assertEquals(992, SBGlobal.iFilterMode);
	}

	@Test
	public void eachOtherEntryStartsItsScreen() {
		String[] entries = { "History", "Articles", "Donate", "Norvenex 2012" };
		Class<?>[] screens = { SBHistory.class, SBArticle.class, SBDonate.class, Norvenex2012Intro.class };
		for (int i = 0; i < entries.length; i++) {
			tap(entries[i]);
			// These entries use plain startActivity, so no result comes back to the menu.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
