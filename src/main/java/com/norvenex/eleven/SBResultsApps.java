/*
 * Shows the benchmark scores as one block of text. It has a header with the device model and clock
 * speed, each test's score or an invalid marker, frame rates for the two GL tests, and fixed
 * reference figures of 1000 for each test.
 */
package com.norvenex.eleven;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

public class SBResultsApps extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results_apps);

		TextView tv = (TextView) findViewById(R.id.textviewResultsApps);

		int fps;

		String strScores = "";
		
		strScores +=  "\n" + "Your Device (" + Build.MODEL + ", " + ReadableClockSpeed(SBGlobal.ClockSpeed) + ") :" + "\n\n";
		
		if(SBGlobal.nPI > 0)
		{
			// The score is 1000 / nPI, truncated, so nPI 0.5 gives 2000 and nPI 1 gives the
			// reference 1000; zero or negative values are shown as invalid and are never divided.
			int intPi = (int)((1.0f / SBGlobal.nPI) * 1000.0f);
			strScores += "Pi: " + String.format("%d",intPi);
		}
		else strScores += "Pi: " + "(invalid result)";
		strScores += "\n";
		
		if(SBGlobal.nMandelbrot > 0)
		{
			int intMandelbrot = (int)((1.0f / SBGlobal.nMandelbrot) * 1000.0f);
			strScores += "Mandelbrot: " + String.format("%d",intMandelbrot);
		}
		else strScores += "Mandelbrot: " + "(invalid result)";
		strScores += "\n";
		
		if(SBGlobal.nGLTunnel > 0)
		{
			int intGLTunnel = (int)((1.0f / SBGlobal.nGLTunnel) * 1000.0f);
			strScores += "GLTunnel: " + String.format("%d",intGLTunnel);
			// Frames per second for a 408-frame run timed in nanoseconds: 8.16e9 ns gives 408 /
			// 8.16 = 50 fps.
			fps = (int) (408.0f / (SBGlobal.timeDiffGLTunnel / 1000000000.0f)); 
			strScores += " (" + String.valueOf(fps) + " fps)";
		}
		else strScores += "GLTunnel: " + "(invalid result)";
		strScores += "\n";
		
		if(SBGlobal.nString > 0)
		{
			int intString = (int)((1.0f / SBGlobal.nString) * 1000.0f);
			strScores += "String: " + String.format("%d",intString);
		}
		else strScores += "String: " + "(invalid result)";
		strScores += "\n";

		if(SBGlobal.nGLJellyfish > 0)
		{
			int intGLJellyFish = (int)((1.0f / SBGlobal.nGLJellyfish) * 1000.0f);
			strScores += "GLJellyFish: " + String.format("%d",intGLJellyFish);
			// Same rate calculation for the 197-frame run.
			fps = (int) (197.0f / (SBGlobal.timeDiffGLJellyfish / 1000000000.0f)); 
			strScores += " (" + String.valueOf(fps) + " fps)";
		}
		else strScores += "GLJellyFish: " + "(invalid result)";
		strScores += "\n\n\n";

		strScores += "HTC G2 (Stock ROM, 806MHz) :" + "\n\n";
		strScores += "Pi: 1000";
		strScores += "\n";
		strScores += "Mandelbrot: 1000";
		strScores += "\n";
		strScores += "GLTunnel: 1000";
		strScores += "\n";
		strScores += "String: 1000";
		strScores += "\n";
		strScores += "GLJellyFish: 1000";

		
		tv.setText(strScores);
		
	}
	

	/**
	 * Reads the string as kilohertz: 995,000 and above becomes GHz with one decimal (1,200,000
	 * gives 1.2GHz, and 995,000 rounds to 1.0GHz), and a lower positive value becomes whole MHz
	 * (806,000 gives 806MHz). Empty gives Unknown, and non-numeric text makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	String ReadableClockSpeed(String strClockSpeed)
	{
		int intClockSpeed;
		float fClockSpeed;
		String strResultClockSpeed;
		
		if(SBGlobal.ClockSpeed == "")
			 intClockSpeed = 0;
		else intClockSpeed = Integer.valueOf(strClockSpeed);
		
		if(intClockSpeed >= 995000)
		{
			fClockSpeed = (float)intClockSpeed / 1000000.0f;
			strResultClockSpeed = String.format("%1.1fGHz",fClockSpeed);
		}
		else if (intClockSpeed == 0)
		{
			strResultClockSpeed = "Unknown";
		}
		else
		{
			fClockSpeed = (float)intClockSpeed / 1000.0f;
			strResultClockSpeed = String.format("%3.0fMHz",fClockSpeed);
		}
		
		return strResultClockSpeed;
	}
	
	
}
