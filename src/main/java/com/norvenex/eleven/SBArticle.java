/*
 * Shows a fixed list of dated articles and opens a row's web address in a viewer when it is
 * tapped. onCreate builds an adapter over the shared row list and may put an ad view at the top.
 * It then fills the rows through AddArticle and attaches the adapter and click listener to the
 * ListView. AddArticle stores each row and its address in step, so a row's list position is also
 * its index into the address array.
 */
package com.norvenex.eleven;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.adwhirl.AdWhirlLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class SBArticle extends Activity
{
	ListView mListView;
	/**
	 * Static, so every instance of this activity shares one list and it outlives the activity;
	 * each row map uses the keys date, new, title and summary, which the adapter binds to the
	 * row's four text views.
	 */
	static final ArrayList<HashMap<String,String>> mList = new ArrayList<HashMap<String,String>>();
	SimpleAdapter adapter;
	String[] names = new String[]{};
	/**
	 * Runs parallel to mList, so strURLs[i] belongs to row i; it has room for 100 addresses.
	 */
	String[] strURLs = new String[100];
	int iNumURLs = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.e("SBench", "SBArticle::onCreate()");

		setContentView(R.layout.article);

		// The adapter is given mList itself, so rows added below still show once it is attached to
		// the ListView.
		adapter = new SimpleAdapter(this, mList, 
									R.layout.article_row, 
									new String[] { "date", "new", "title", "summary" }, 
									new int[] { R.id.textViewDate, R.id.textViewNew, R.id.textViewTitle, R.id.textViewSummary });

		// Clearing is needed because mList is static: a recreated activity would otherwise append
		// the articles after the old rows while iNumURLs restarts at 0, and positions would no
		// longer match addresses.
		mList.clear();

		// The ad view is added only when both SBGlobal checks pass; index 0 puts it before the
		// list in the layout.
		if (!SBGlobal.donate && SBGlobal.internet)
		{
			AdWhirlLayout adWhirlLayout = new AdWhirlLayout(SBArticle.this, "YOUR_ADWHIRL_KEY");
			LinearLayout tmpLayout = (LinearLayout) findViewById(R.id.linearlayoutArticle);
			tmpLayout.addView(adWhirlLayout, 0);

		}

		// Rows appear in call order, newest first; an empty second argument leaves the "new" label
		// blank.
		AddArticle("6/22/2011", "new!", "Dual-core support",
				   "Dual-core support on Android OS:\nDoes Froyo support dual-cores?\nDoes Gingerbread support dual-cores?",
				   "http://bit.ly/iQV7Bo");
		AddArticle("6/21/2011", "new!", "Norvenex 2011", "Can we trust Norvenex 2011 scores?", "http://bit.ly/lfxS1a");
		AddArticle("5/24/2011", "new!", "HTC Sensation", "Progress of HTC Sensation on Games Index score", "http://bit.ly/jBu8Lx");
		AddArticle("5/23/2011", "new!", "HTC Sensation", "Progress of HTC Sensation on Productivity Index score", "http://bit.ly/lWC3gb");
		AddArticle("3/18/2011", "", "HTC Doubleshot", "Benchmark result analysis for HTC Doubleshot", "http://bit.ly/hBrGML");
		AddArticle("3/17/2011", "", "HTC Flyer", "Benchmark result analysis for 1.2GHz HTC Flyer", "http://bit.ly/hxeoBk");
		AddArticle("3/17/2011", "", "Samsung Galaxy S2", "Benchmark result analysis for Samsung Galaxy S2", "http://bit.ly/iiLg83");
		AddArticle("3/15/2011", "", "LG Optimus 3D", "Benchmark result analysis for LG Optimus 3D", "http://bit.ly/iiHEIV");
		AddArticle("3/15/2011", "", "HTC Pyramid", "Benchmark result analysis for HTC Pyramid", "http://bit.ly/dJa6d8");
		AddArticle("2/16/2011", "", "Texas Instrument OMAP5 processor", "More details on Texas Instrument's dual-core OMAP5 processor", "http://bit.ly/g6zIFp");
		AddArticle("1/29/2011", "", "Hummingbird vs Qualcomm Snapdragon 2nd gen processor", "Benchmarking Hummingbird vs Qualcomm 2nd gen processor - which is faster?", "http://bit.ly/ganTCi");
		AddArticle("12/9/2010", "", "Texas Instrument OMAP4 processor", "OMAP4 processor vs other dual-core processors", "http://bit.ly/gMW8W2");
		AddArticle("11/18/2010", "", "Qualcomm Snapdragon MSM8960 processor", "Analysis of Qualcomm Snapdragon MSM8960 - Qualcomm's 4th generation processor?", "http://bit.ly/aFSS1D");
		AddArticle("10/6/2010", "", "Qualcomm Snapdragon MSM7x27 & MSM7x25 processors", "Analysis of Qualcomm MSM7x27 and MSM7x25 for low-end devices", "http://bit.ly/fdBEAb");
		AddArticle("9/29/2010", "", "Qualcomm Snapdragon MSM7x30 & MSM8x55 processors", "Analysis of Qualcomm MSM7x30 and MSM8x55 - Qualcomm's 2nd generation processors", "http://bit.ly/ei7RdS");
		AddArticle("9/23/2010", "", "Samsung Exynos 4210/Orion processor", "Analysis of Samsung's Exynos 4210/Orion - Samsung's dual-core processor", "http://bit.ly/9rMrSf");
		AddArticle("9/20/2010", "", "NVIDIA Tegra 2 processor", "Analysis of NVIDIA Tegra 2 processor", "http://bit.ly/bEWFBv");
		AddArticle("9/10/2010", "", "Qualcomm Snapdragon MSM8x60 processor", "Analysis of Qualcomm Snapdragon MSM8x60 - 1.2GHz dual-core processor", "http://bit.ly/ijEoR9");
		AddArticle("8/26/2010", "", "Qualcomm Adreno 205 GPU", "Analysis of Qualcomm's Adreno 205 GPU", "http://bit.ly/e4OFpp");

		mListView = (ListView) findViewById(R.id.listviewArticleList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(itemListener);
		mListView.setAdapter(adapter);
	}
	
	/**
	 * Row and address get the same index, so calls must come in display order; the third call puts
	 * its row at position 2 and its address in strURLs[2].
	 */
	void AddArticle(String strDate, String strNew, String strTitle, String strSummary, String strURL)
	{
		HashMap<String,String> temp = new HashMap<String,String>();
		temp.put("date", strDate);
		temp.put("new", strNew);
		temp.put("title", strTitle);
		temp.put("summary", strSummary);
		mList.add(temp);
		strURLs[iNumURLs] = strURL;
		iNumURLs++;
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long rowid)
		{
			// position is the zero-based row tapped, so the first row opens the address from the
			// first AddArticle call.
			String strURL = strURLs[position];
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
			// If no installed app handles the view intent, the trace is printed and the tap has no
			// effect.
			try
			{
				startActivity(intent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
}
