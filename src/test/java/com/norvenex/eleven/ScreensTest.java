/*
 * Checks the menu's other screens under Robolectric: the intro and donate buttons and the article
 * rows open VIEW intents, and with no app to handle a link a click must not throw. The filter
 * entries answer 991 to 993. Results formats scores and clock speeds. History reads a two-line
 * file written here, lists it newest first with fewer fields in portrait than in landscape, and
 * Clear deletes it after a confirmation. SBGlobal and the history file are set up by each test
 * before the screen is built.
 */
package com.norvenex.eleven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The screen under test must have started a VIEW intent for exactly this data.
	 */
	private static void assertStartsView(Activity screen, String uri) {
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(uri, started.getDataString());
	}

	@Test
	public void norvenex2012IntroButtonsBothOpenTheStoreListing() {
		Activity intro = Robolectric.buildActivity(Norvenex2012Intro.class).setup().get();
		assertTrue(((TextView) intro.findViewById(R.id.textviewTwelve)).getText().toString().contains("Norvenex 2012 v1.0"));
		// Both buttons open the same store listing.
		for (int id : new int[] { R.id.buttonAndroidMarketTwelve, R.id.buttonAndroidMarketTwelve2 }) {
			intro.findViewById(id).performClick();
			assertStartsView(intro, "market://details?id=com.norvenex.twelve");
		}
		// After this the click is checked only for not throwing.
		withNoStoreApp();
		intro.findViewById(R.id.buttonAndroidMarketTwelve).performClick();
	}

	/** From here on startActivity throws, as on a phone with no app for the link. */
	private static void withNoStoreApp() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Test
	public void donateShowsItsTextAndOpensTheStoreListing() {
		Activity donate = Robolectric.buildActivity(SBDonate.class).setup().get();
		assertTrue(((TextView) donate.findViewById(R.id.textviewDonate2)).getText().toString().contains("Norvenex Donate"));
		donate.findViewById(R.id.buttonAndroidMarket).performClick();
		assertStartsView(donate, "market://details?id=com.norvenex.donate");
		withNoStoreApp();
		donate.findViewById(R.id.buttonAndroidMarket).performClick();
	}

	@Test
	public void articleRowOpensItsOwnLink() {
		Activity article = Robolectric.buildActivity(SBArticle.class).setup().get();
		AdapterView<?> list = article.findViewById(R.id.listviewArticleList);
		// 19 article rows, with the ad layout placed first in the screen's layout.
		assertEquals(19, list.getCount());
		assertTrue(((ViewGroup) article.findViewById(R.id.linearlayoutArticle)).getChildAt(0) instanceof AdWhirlLayout);
		NorvenexStart.tap(list, "Norvenex 2011");
		assertStartsView(article, "http://bit.ly/lfxS1a");
	}

	@Test
	public void selectFilterReturnsTheCodeOfEachEntry() {
		// Each entry gets a new screen, because tapping one finishes it.
		for (int i = 0; i < 3; i++) {
			Activity filter = Robolectric.buildActivity(SBSelectFilter.class).setup().get();
			AdapterView<?> list = filter.findViewById(R.id.listviewSelectFilter);
			// No row view is passed; position and id are both i.
			list.performItemClick(null, i, i);
			assertTrue(filter.isFinishing());
			assertEquals(String.valueOf(991 + i), shadowOf(filter).getResultIntent().getStringExtra("param_result"));
		}
	}

	@Test
	public void resultsShowValidScoresAndTheClockSpeed() {
		// Clock speeds are in kHz, so 806000 is shown as 806MHz.
		SBGlobal.ClockSpeed = "806000";
		// A ratio of 0.5 scores 2000, and a ratio of 0 is shown as an invalid result.
		SBGlobal.nPI = 0.5f;
		SBGlobal.nMandelbrot = 0;
		SBGlobal.nGLTunnel = 0;
		SBGlobal.nString = 0;
		SBGlobal.nGLJellyfish = 0;
		SBResultsApps results = Robolectric.buildActivity(SBResultsApps.class).setup().get();
		String text = ((TextView) results.findViewById(R.id.textviewResultsApps)).getText().toString();
		assertTrue(text, text.contains(", 806MHz) :\n\nPi: 2000\nMandelbrot: (invalid result)\n"));

		SBGlobal.ClockSpeed = "1200000";
		// 1200000 kHz is shown as 1.2GHz, and an empty speed as Unknown.
		assertEquals("1.2GHz", results.ReadableClockSpeed("1200000"));
		SBGlobal.ClockSpeed = "";
		assertEquals("Unknown", results.ReadableClockSpeed(""));
	}

	private static File writeHistory() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "norvenex/history2011.txt");
		file.getParentFile().mkdirs();
		// Two lines in the nine-field format SaveHistory writes; the second has the later
		// timestamp.
		Files.write(file.toPath(), ("1300000000000:::::1200000:::::900:::::800:::::1:::::2:::::3:::::4:::::5\n"
				+ "1310000000000:::::806000:::::700:::::600:::::6:::::7:::::8:::::9:::::10\n").getBytes());
		return file;
	}

	@Test
	public void historyListsNewestFirstAndClearDeletesIt() throws Exception {
		File file = writeHistory();
		Activity history = Robolectric.buildActivity(SBHistory.class).setup().get();
		AdapterView<?> list = history.findViewById(R.id.listviewHistory);
		// The later line comes first, so row 0 shows 806MHz and a productivity of 700.
		assertEquals(2, list.getCount());
		Map<?, ?> newest = (Map<?, ?>) list.getItemAtPosition(0);
		assertEquals("07/07/2011\n00:53:20", newest.get("date"));
		assertEquals("806MHz", newest.get("clockspeed"));
		assertEquals("700", newest.get("scoreproductivity"));
		assertEquals("1.2GHz", ((Map<?, ?>) list.getItemAtPosition(1)).get("clockspeed"));
		// A portrait row carries four values; the landscape test below expects nine.
		assertEquals(4, ((Map<?, ?>) list.getItemAtPosition(1)).size());

		history.findViewById(R.id.buttonClear).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog's button posted to the main looper, so the file is gone before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(file.exists());
		assertEquals(0, list.getCount());
	}

	@Test
	@Config(qualifiers = "land")
	public void historyInLandscapeShowsEachTestsScore() throws Exception {
		writeHistory();
		Activity history = Robolectric.buildActivity(SBHistory.class).setup().get();
		AdapterView<?> list = history.findViewById(R.id.listviewHistory);
		TextView jellyfish = list.getAdapter().getView(0, null, list).findViewById(R.id.textViewScoreGLJellyFish);
		// Row 0 is the later line, whose last field, the jellyfish score, is 10.
		assertEquals("10", jellyfish.getText().toString());
		assertEquals(9, ((Map<?, ?>) list.getItemAtPosition(0)).size());
	}
}
