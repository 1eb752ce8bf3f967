/*
 * Shows an announcement screen: onCreate loads the layout, fills one text view with a fixed
 * release note and wires two buttons to this activity as their click listener. Tapping either
 * button sends a view intent for a store details page, and onClick handles the case where nothing
 * can open it.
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

public class Norvenex2012Intro extends Activity implements View.OnClickListener {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norvenex2012);
        
        // The note is built by appending to a String, starting and ending with a newline, and is
        // set on the view once.
        TextView tv2 = (TextView)findViewById(R.id.textviewTwelve); 
        String txt2 = "";
	    txt2 += '\n';
	    txt2 += "Norvenex 2012 v1.0 has been released!";
	    txt2 += "\n\n";
	    txt2 += "Here are some of the new features:\n\n";
	    txt2 += "1. Each of the tests carried on from Norvenex 2011 have been refined to stress hardware further.\n\n";
	    txt2 += "2. A new high-polygon test, 'Shark' has been added.\n\n";
	    txt2 += "3. 'Cave' test has been refined with more high-polygon objects.\n\n";
	    txt2 += "4. High resolution devices are properly detected and used.\n\n";
	    txt2 += "5. If you are already a donated user of Norvenex 2011, Norvenex 2012 will continue to respect them by removing ads and offering some premium features.\n\n";
	    txt2 += "Now, go and download Norvenex 2012!\n\n";
	    txt2 += "IMPORTANT NOTE 1: Do NOT compare results of Norvenex 2012 against Norvenex 2011 - they are not equvalent! A new baseline has been created, so the scores may appear lower than before.\n\n";
	    txt2 += "IMPORTANT NOTE 2: Norvenex 2012 may run slower on higher resolution devices, especially tablets and Galaxy Nexus (1280x720)! This is because all tests are now ran on their native resultions.\n\n";
	    txt2 += '\n';
	    tv2.setText(txt2);
	        
	    // Both buttons register the activity itself as listener, so they share one onClick; the
	    // same variable is reused for the second lookup.
	    Button button = (Button)findViewById(R.id.buttonAndroidMarketTwelve);
	    button.setOnClickListener(this);

	    button = (Button)findViewById(R.id.buttonAndroidMarketTwelve2);
	    button.setOnClickListener(this);
    }
	/**
	 * The clicked view v is never read, so either button opens the same details page.
	 */
	@Override
    public void onClick(View v)
    {
    	// Uses the market: scheme; if no installed app handles it, the trace is printed and the
    	// tap does nothing.
    	Intent i =new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.norvenex.twelve"));
    	try {
    		startActivity(i);
    	} catch (ActivityNotFoundException e) {
    		e.printStackTrace();
    	}
    }
}
