/*
 * Shows a donation screen with a fixed text listing the benefits of the separate donate package,
 * and a button that opens that package's store page. The activity is itself the button's click
 * listener.
 */
package com.norvenex.eleven;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SBDonate extends Activity implements View.OnClickListener
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.donate);

		// The benefit text is built in code by joining lines; the blank lines between items come
		// from doubled newline characters.
		TextView tv2 = (TextView) findViewById(R.id.textviewDonate2);
		String txt2 = "";
		txt2 += "\n";
		txt2 += "You can now purchase Norvenex Donate from the Android Market!";
		txt2 += "\n\n";
		txt2 += "With this installed on your phone, Norvenex app will be unlocked to reveal several new benefits.\n\n";
		txt2 += "Here are some of the benefits you will experience through donation:\n\n";
		txt2 += "1. No ads - you will no longer see any ads on any screens.\n\n";
		txt2 += "2. More detailed data - you will be provided with scores for each test applications as well as the composite scores - Productivity/Games Indices.\n\n";
		txt2 += "3. History - you will be able to browse through all test runs you have performed on your phone. You can also clean up the history if needed.\n\n";
		txt2 += "4. See the test results of other users without needing to run a full test.\n\n";
		txt2 += "(more to come)\n";
		txt2 += "\n";
		tv2.setText(txt2);

		// Registering this activity as the listener routes the tap to onClick below.
		Button button = (Button) findViewById(R.id.buttonAndroidMarket);
		button.setOnClickListener(this);
	}

	/**
	 * The market: scheme needs an installed app that handles it. With none, the trace is printed
	 * and the tap does nothing.
	 */
	@Override
	public void onClick(View v) {
		// Go to android market
		Intent i = new Intent(Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=com.norvenex.donate"));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

}
