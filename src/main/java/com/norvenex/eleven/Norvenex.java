/*
 * Shows the main menu and drives the benchmark chain. Run tests clears the stop and invalid flags
 * in SBGlobal and starts the Pi test. onActivityResult reads each test's param_result code and
 * starts the next test, until code 105 ends the chain. ComputeScores then turns the begin and end
 * times the tests left in SBGlobal into ratios against the reference times and two averaged
 * indices. SaveHistory appends these to a text file on external storage, and SBResultsApps shows
 * them. The filter screen's answer goes through the same callback into SBGlobal.iFilterMode, and
 * all state between the screens lives in static SBGlobal fields.
 */
package com.norvenex.eleven;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher menu. Run tests chains the five tests, each started for a result, then scores them
 * against the reference device, appends the run to the history file and shows the results.
 */
public class Norvenex extends Activity {
	/** Times of the reference device (HTC G2, 806MHz) in nanoseconds; each scores 1000. */
	static final long REFERENCE_TIME_PI = 2000000000L;
	/**
	 * A Mandelbrot run of exactly 5 s gives the ratio 1.0 and scores 1000; one of 2.5 s gives 0.5
	 * and scores 2000.
	 */
	static final long REFERENCE_TIME_MANDELBROT = 5000000000L;
	// 408 frames at 50 fps and 197 frames at 50 fps, as SBResultsApps computes the fps
	static final long REFERENCE_TIME_GLTUNNEL = 8160000000L;
	static final long REFERENCE_TIME_STRING = 4000000000L;
	static final long REFERENCE_TIME_GLJELLYFISH = 3940000000L;

	/**
	 * All five tests share this code, so onActivityResult picks the next step from the
	 * param_result string, not from the request code.
	 */
	static final int REQUEST_TEST = 1;
	/**
	 * The answer to this request is parsed as an integer rather than treated as a test code.
	 */
	static final int REQUEST_FILTER = 2;

	/**
	 * Starts empty; the menu entries are added in onCreate.
	 */
	String names[] = { };
	ListView mListview;
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("SBench","Norvenex::onCreate()");
		setContentView(R.layout.norvenex);

		// Read once each time the menu is created; SaveHistory later writes it into every history
		// line.
		SBGlobal.ClockSpeed = ReadClockSpeed();

		mListview = (ListView)findViewById(R.id.listviewNorvenex);
		// Copied into an ArrayList because ArrayAdapter.add throws UnsupportedOperationException
		// on the fixed-size list that Arrays.asList returns.
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(names));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		mListview.setOnItemClickListener(itemListener);
		mListview.setAdapter(adapter);

		// itemListener compares the tapped row's text with these labels, so renaming an entry here
		// needs the same change there.
		adapter.add("Run tests");
		adapter.add("History");
		adapter.add("Articles");
		adapter.add("Select filter");
		adapter.add("Donate");
		adapter.add("Norvenex 2012");
	}

	/**
	 * The highest clock speed in kHz, or the literal "" that ReadableClockSpeed compares with
	 * when it can't be read.
	 */
	String ReadClockSpeed() {
		try {
			// Only the first line is read; a missing file raises an IOException, which is logged
			// before the empty result is returned.
			BufferedReader buf = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			try {
				String strLine = buf.readLine();
				if (strLine != null && strLine.trim().length() > 0)
					return strLine.trim();
			} finally {
				// The finally block closes the reader even when the trimmed line has already been
				// returned.
				buf.close();
			}
		} catch (IOException e) {
			Log.e("SBench","Clock speed unknown");
		}
		return "";
	}

	/**
	 * Dispatches on the row's text rather than its position, so the order of the entries can
	 * change freely.
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long rowid) {
			String strMenuItem = parent.getItemAtPosition(position).toString();

			if(strMenuItem.equals("Run tests")) {
				// The flags are static and outlive a run, so they are cleared here; otherwise a
				// test stopped in an earlier run would mark this run invalid.
				SBGlobal.onStopPi = false;
				SBGlobal.onStopString = false;
				SBGlobal.onStopMandelbrot = false;
				SBGlobal.onStopGLTunnel = false;
				SBGlobal.onStopJellyFish = false;
				SBGlobal.invalidResult = false;
				SBGlobal.invalidResultPi = false;
				SBGlobal.invalidResultString = false;
				SBGlobal.invalidResultMandelbrot = false;
				SBGlobal.invalidResultGLTunnel = false;
				SBGlobal.invalidResultJellyFish = false;
				// Only Pi is started from the menu; every later test is started from
				// onActivityResult.
				startActivityForResult(new Intent(Norvenex.this, SBPiView.class), REQUEST_TEST);
			}
			else if(strMenuItem.equals("History"))
				startActivity(new Intent(Norvenex.this, SBHistory.class));
			else if(strMenuItem.equals("Articles"))
				startActivity(new Intent(Norvenex.this, SBArticle.class));
			else if(strMenuItem.equals("Select filter"))
				startActivityForResult(new Intent(Norvenex.this, SBSelectFilter.class), REQUEST_FILTER);
			else if(strMenuItem.equals("Donate"))
				startActivity(new Intent(Norvenex.this, SBDonate.class));
			else if(strMenuItem.equals("Norvenex 2012"))
				startActivity(new Intent(Norvenex.this, Norvenex2012Intro.class));
		}
	};

	/**
	 * Each test answers with its own param_result, which picks the next one. A result without
	 * param_result (Back during a test) ends the run.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled test with no data ends up here as null, and the early return starts nothing,
		// which ends the run.
		String strResult = (data == null) ? null : data.getStringExtra("param_result");
		if (strResult == null)
			return;
		if (requestCode == REQUEST_FILTER) {
			// Integer.valueOf throws NumberFormatException if the filter screen answers anything
			// that is not a number.
			SBGlobal.iFilterMode = Integer.valueOf(strResult);
			return;
		}
		// 101 starts Mandelbrot, 102 GLTunnel, 103 String, 104 GLJellyfish, and 105 scores the
		// run; any other code starts nothing.
		if (strResult.equals("101"))
			startActivityForResult(new Intent(this, SBMandelbrot.class), REQUEST_TEST);
		else if (strResult.equals("102"))
			startActivityForResult(new Intent(this, SBGLTunnel.class), REQUEST_TEST);
		else if (strResult.equals("103"))
			startActivityForResult(new Intent(this, SBStringView.class), REQUEST_TEST);
		else if (strResult.equals("104"))
			startActivityForResult(new Intent(this, SBGLJellyfish.class), REQUEST_TEST);
		else if (strResult.equals("105")) {
			// The order matters: SaveHistory and SBResultsApps read the indices and ratios that
			// ComputeScores writes.
			ComputeScores();
			SaveHistory();
			// Started without asking for a result, so the chain ends here.
			startActivity(new Intent(this, SBResultsApps.class));
		}
	}

	/** The latest of a test's per-thread end times. */
	static long Latest(long[] timeEnd) {
		// timeEnd must hold at least one value, or this line throws
		// ArrayIndexOutOfBoundsException.
		long latest = timeEnd[0];
		for (long t : timeEnd)
			latest = Math.max(latest, t);
		return latest;
	}

	/** 1000 points for the reference device, as SBResultsApps shows them; 0 when invalid. */
	static int Score(float n) {
		// The time ratio is inverted and the result truncated: a ratio of 0.5 gives 2000, and a
		// ratio of 2.0 gives 500.
		return (n > 0) ? (int)((1.0f / n) * 1000.0f) : 0;
	}

	void ComputeScores() {
		// Pi, String and Mandelbrot record one end time per thread, so each of them lasts until
		// its slowest thread ends; the GL tests record a single end time.
		SBGlobal.timeDiffPi = Latest(SBGlobal.timeEndPi) - SBGlobal.timeBeginPi;
		SBGlobal.timeDiffString = Latest(SBGlobal.timeEndString) - SBGlobal.timeBeginString;
		SBGlobal.timeDiffMandelbrot = Latest(SBGlobal.timeEndMandelbrot) - SBGlobal.timeBeginMandelbrot;
		SBGlobal.timeDiffGLTunnel = SBGlobal.timeEndGLTunnel - SBGlobal.timeBeginGLTunnel;
		SBGlobal.timeDiffGLJellyfish = SBGlobal.timeEndGLJellyfish - SBGlobal.timeBeginGLJellyfish;

		// A test that was stopped during the run counts as invalid, and one invalid test marks the
		// whole result invalid.
		SBGlobal.invalidResultPi = SBGlobal.onStopPi;
		SBGlobal.invalidResultMandelbrot = SBGlobal.onStopMandelbrot;
		SBGlobal.invalidResultGLTunnel = SBGlobal.onStopGLTunnel;
		SBGlobal.invalidResultString = SBGlobal.onStopString;
		SBGlobal.invalidResultJellyFish = SBGlobal.onStopJellyFish;
		SBGlobal.invalidResult = SBGlobal.invalidResultPi || SBGlobal.invalidResultMandelbrot
				|| SBGlobal.invalidResultGLTunnel || SBGlobal.invalidResultString || SBGlobal.invalidResultJellyFish;

		// An invalid test gets a ratio of 0, so Score returns 0 for it. For example, a Pi run
		// taking 1 s gives 1e9 / 2e9 = 0.5.
		SBGlobal.nPI = SBGlobal.invalidResultPi ? 0 : (float) SBGlobal.timeDiffPi / REFERENCE_TIME_PI;
		SBGlobal.nMandelbrot = SBGlobal.invalidResultMandelbrot ? 0 : (float) SBGlobal.timeDiffMandelbrot / REFERENCE_TIME_MANDELBROT;
		SBGlobal.nGLTunnel = SBGlobal.invalidResultGLTunnel ? 0 : (float) SBGlobal.timeDiffGLTunnel / REFERENCE_TIME_GLTUNNEL;
		SBGlobal.nString = SBGlobal.invalidResultString ? 0 : (float) SBGlobal.timeDiffString / REFERENCE_TIME_STRING;
		SBGlobal.nGLJellyfish = SBGlobal.invalidResultJellyFish ? 0 : (float) SBGlobal.timeDiffGLJellyfish / REFERENCE_TIME_GLJELLYFISH;

		// An invalid test still counts in the divisor: scores of 2000, 1000 and 0 give (2000 +
		// 1000 + 0) / 3 = 1000.
		SBGlobal.nProductivityIndex = (Score(SBGlobal.nPI) + Score(SBGlobal.nMandelbrot) + Score(SBGlobal.nString)) / 3.0f;
		SBGlobal.nGameIndex = (Score(SBGlobal.nGLTunnel) + Score(SBGlobal.nGLJellyfish)) / 2.0f;
	}

	/**
	 * Appends one line in the order SBHistory reads it: time in ms, clock speed in kHz (0 when
	 * unknown), productivity, games, pi, mandelbrot, gltunnel, string, gljellyfish.
	 */
	void SaveHistory() {
		File dir = new File(Environment.getExternalStorageDirectory(), "norvenex");
		// The result of mkdirs is ignored; if the folder can't be made, the FileWriter below fails
		// and the catch block logs it.
		dir.mkdirs();
		// An unknown (empty) clock speed is written as 0, so the field is never blank.
		String strClockSpeed = (SBGlobal.ClockSpeed.length() == 0) ? "0" : SBGlobal.ClockSpeed;
		// Both indices are truncated to whole numbers, so 750.5 is written as 750. The nine fields
		// are separated by ":::::".
		String strLine = System.currentTimeMillis() + ":::::" + strClockSpeed
				+ ":::::" + (int) SBGlobal.nProductivityIndex + ":::::" + (int) SBGlobal.nGameIndex
				+ ":::::" + Score(SBGlobal.nPI) + ":::::" + Score(SBGlobal.nMandelbrot)
				+ ":::::" + Score(SBGlobal.nGLTunnel) + ":::::" + Score(SBGlobal.nString)
				+ ":::::" + Score(SBGlobal.nGLJellyfish) + "\n";
		try {
			// Opened in append mode, so each run adds one line after those of earlier runs.
			FileWriter writer = new FileWriter(new File(dir, "history2011.txt"), true);
			try {
				writer.write(strLine);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e("SBench","History file cannot be written.");
		}
	}
}
