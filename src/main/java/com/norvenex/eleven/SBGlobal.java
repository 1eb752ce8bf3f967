/*
 * Holds process-wide static state shared by the benchmark screens: device details, start, end and
 * elapsed times, scores, interruption and invalid-result flags, frame counters and list settings.
 * The fields are package-private with no synchronization or reset logic, so values last for the
 * life of the process.
 */
package com.norvenex.eleven;

public class SBGlobal {
// Global values	
	static String RomName;
	static String AndroidV;
	static String Version;
	static String ClockSpeed;
	
	static long timeBeginPi;
	static long timeBeginString;
	static long timeBeginMandelbrot;
	static long timeBeginGLTunnel;
	static long timeEndGLTunnel;
	static long timeBeginGLJellyfish;
	static long timeEndGLJellyfish;	
	static long timeDiffPi;
	static long timeDiffString;
	static long timeDiffMandelbrot;
	static long timeDiffGLTunnel;
	static long timeDiffGLJellyfish;
	
	
	static boolean donate = false;
	static boolean internet = true;
	
	
	static float nPI;
	static float nString;
	static float nMandelbrot;
	static float nGLTunnel;
	static float nGLJellyfish;
	static float nProductivityIndex;
	static float nGameIndex;
	
	static int debug = 0;
	static int mine = 0;
	
	/**
	 * SBGLTunnel and SBMandelbrot set their flag to true when a run ends after onStop or the
	 * Search key; nothing here clears them.
	 */
	static boolean onStopPi = false;
	static boolean onStopString = false;
	static boolean onStopMandelbrot = false;
	static boolean onStopGLTunnel = false;
	static boolean onStopJellyFish = false;
	static boolean invalidResult = false;
	static boolean invalidResultPi = false;
	static boolean invalidResultString = false;
	static boolean invalidResultMandelbrot = false;	
	static boolean invalidResultGLTunnel = false;
	static boolean invalidResultJellyFish = false;
	
	static int    alreadyRan = 0;
	
	static int    width = 0;
	static int    height = 0;
	
	/**
	 * Fixed sizes of 4 and 16 slots; writers must stay within these lengths.
	 */
	static long[] timeEndPi = new long[4];
	static long[] timeEndString = new long[4];
	static long[] timeEndMandelbrot = new long[16];
	
	static int frameCounterTunnel = 0;
	static int frameCounterJellyFish = 0;

	static int iFilterMode = 991;
	static int iSortMode = 1;
	static int iStart = 0;
	static int iNumber = 0;
}
