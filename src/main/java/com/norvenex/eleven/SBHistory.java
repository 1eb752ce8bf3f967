/*
 * Shows the stored benchmark history as a list. onCreate picks a four-column portrait layout or a
 * nine-column landscape layout, reads history2011.txt under the external storage root line by
 * line, and turns each record into a map of column keys to display strings at the top of the
 * static mList. It then binds the list and the Clear button, which asks for confirmation, deletes
 * the file and empties the list through the same adapter.
 */
package com.norvenex.eleven;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists past results read from norvenex/history2011.txt on external storage, one record per line
 * with fields separated by ":::::".
 */
public class SBHistory extends Activity implements View.OnClickListener{
    SimpleAdapter adapter;
    ListView mListView;
    // History rows shown in the list, newest first
    static final ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
	
    @SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Key and view id arrays match by position, so a new column needs both an entry here and
        // the same key set in the parsing loop.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
    	    setContentView(R.layout.history);  
		    adapter = new SimpleAdapter(this, mList, R.layout.history_row,
		            new String[] {"date","clockspeed", "scoreproductivity", "scoregames"}, new int[] {R.id.textViewDate, 
		    		R.id.textViewClockSpeed,R.id.textViewScoreProductivity, R.id.textViewScoreGames});
        }
        else
        {
    	    setContentView(R.layout.history2);
		    adapter = new SimpleAdapter(this, mList, R.layout.history2_row,
		            new String[] {"date","clockspeed", "scoreproductivity", "scoregames", "scorepi", "scoremandelbrot", "scoregltunnel", "scorestring", "scoregljellyfish"}, 
		            new int[] {R.id.textViewDate, R.id.textViewClockSpeed,R.id.textViewScoreProductivity, 
		    		R.id.textViewScoreGames, R.id.textViewScorePi, R.id.textViewScoreMandelbrot, R.id.textViewScoreGLTunnel,
		            R.id.textViewScoreString, R.id.textViewScoreGLJellyFish});
        }
	    // mList is static and outlives this activity, so it is emptied before reading, or a second
	    // visit would list every record twice.
	    mList.clear();
	    File sdroot = Environment.getExternalStorageDirectory();
	    String strFileName = "/norvenex/history2011.txt";
	    File myfile  = new File(sdroot + strFileName);
	    
	    if (myfile.exists()){
	        Log.e("SBench","History file exists!");
	        FileInputStream fileIS = null;
			try {
				fileIS = new FileInputStream(myfile);
		        BufferedReader buf = new BufferedReader(new InputStreamReader(fileIS));
		        String StrLineFile;
		        // Fields by position: 0 is a time in milliseconds, 1 a clock speed, 2 and 3 the
		        // productivity and game scores, and 4 to 8 the per-test scores, used only in
		        // landscape.
		        while ((StrLineFile = buf.readLine()) != null) {
		            String strArray[] = StrLineFile.split(":::::");
		            Time now = new Time();
		            now.set(Long.valueOf(strArray[0]).longValue());

		            // Time.month counts from 0, hence the +1; the result is MM/DD/YYYY with
		            // HH:MM:SS on a second line.
		            String strDate=String.format("%02d", now.month + 1) + "/" + 
		            			   String.format("%02d", now.monthDay) + "/" +
		            			   String.format("%04d", now.year);

		            strDate+="\n"+String.format("%02d", now.hour) + ":" +
           					      String.format("%02d", now.minute)+ ":" +
           					      String.format("%02d", now.second);
		            int iClockSpeed = Integer.valueOf(strArray[1]);
		            
		            String strClockSpeed;
		            // The speed is treated as kHz: 1234567 becomes 123 by integer division by
		            // 10000, then 1.23 by float division, shown as 1.23GHz; 800000 becomes 800MHz.
		            if (iClockSpeed >=1000000){
		            	float fClockSpeed = (float) (iClockSpeed/10000)/100;
		            	strClockSpeed = String.valueOf(fClockSpeed) + "GHz";
		            	
		            }
		            else{
		            	iClockSpeed = iClockSpeed/1000; 
		            	strClockSpeed = String.valueOf(iClockSpeed) + "MHz";
		            }		            
		            
		            HashMap<String, String> temp = new HashMap<String, String>();
		             temp.put("date", strDate);
		             temp.put("clockspeed", strClockSpeed);
		             temp.put("scoreproductivity", strArray[2]);
                     temp.put("scoregames", strArray[3]);
                     
                    // Records with four or fewer fields leave the five per-test columns without
                    // values, which SimpleAdapter shows as empty text.
                    if( (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (strArray.length > 4)){
                    	temp.put("scorepi", strArray[4]);
                        temp.put("scoremandelbrot", strArray[5]);
                        temp.put("scoregltunnel", strArray[6]);
                        temp.put("scorestring", strArray[7]);
                        temp.put("scoregljellyfish", strArray[8]);
                    }
		            // Inserting at index 0 reverses file order, so the last line written appears
		            // first.
		            mList.add(0,temp);
		        }
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if (fileIS != null)
					try { fileIS.close(); } catch (IOException e1) { e1.printStackTrace(); }
			}


	    }
	    else{
	    	Log.e("SBench","History file does not exist!");
	    }
	    // These ids must exist in both history layouts, since they are looked up after either one
	    // is set.
	    mListView = (ListView)findViewById(R.id.listviewHistory);
	    mListView.setAdapter(adapter);
	    Button buttonClear = (Button) findViewById(R.id.buttonClear);
        buttonClear.setOnClickListener(this);
	}

	public void onClick(View v) { // handle click
        switch (v.getId()) {
	        case R.id.buttonClear:
	        	Log.e("SBench","buttonClear");
	    	    AlertDialog.Builder myDlgBuilder = new AlertDialog.Builder(SBHistory.this);
	    	    myDlgBuilder.setMessage("Are you sure?").setCancelable(false)
	    		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int id) {
	    		    		Log.e("SBench","YES");
	    		    	    File sdroot = Environment.getExternalStorageDirectory();
	    		    	    String strFileName = "/norvenex/history2011.txt";
	    		    		File myfile  = new File(sdroot + strFileName);
	    		    	    // File.delete returns false when the file is missing or cannot be
	    		    	    // removed; the list is cleared only on success, so a failed delete
	    		    	    // leaves the rows shown.
	    		    	    boolean deleted = myfile.delete();
	    		    	    if (deleted)
	    		    	    {
	    		    	    	Log.e("SBench","History file deleted.");
	    		    	    	mList.clear();
	    					    adapter.notifyDataSetChanged();
	    		    	    }
	    		    	    else
	    		    	    {
	    		    	    	Log.e("SBench","History file cannot be deleted.");
	    		    	    }
	    				}
	    		})
	    		.setNegativeButton("No", new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int id) {
	    		    		Log.e("SBench","NO");
	    					dialog.cancel();
	    				}
	    		});
	    	    AlertDialog myDlg = myDlgBuilder.create();
	    	    myDlg.setTitle("Deleting History");
	    	    myDlg.show();	        	
	        	
	            break;

        }
     }
	  

}
