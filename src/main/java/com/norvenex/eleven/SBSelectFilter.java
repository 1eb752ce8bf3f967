/*
 * Offers three device filters in a list, returns the chosen one to the calling activity as a code
 * in param_result, and closes.
 */
package com.norvenex.eleven;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

public class SBSelectFilter extends Activity {
	/**
	 * The list starts empty; its three entries are added after the adapter is attached.
	 */
	String names[] = { };
	ListView mListview;
	private ArrayAdapter<String> adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("SBench","SBSelectFilter::onCreate()");		
		setContentView(R.layout.select_filter);
		
		mListview = (ListView)findViewById(R.id.listviewSelectFilter);
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(names));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		mListview.setOnItemClickListener(itemListener);
		mListview.setAdapter(adapter);
		
		mListview.setAdapter(adapter);

		// Each label, including its second line, is the exact text the click handler compares, so
		// any change here needs the same change there.
		adapter.add("Most popular devices" + "\n" + "(150 entries)");
		adapter.add("Stock clock speeds only" + "\n" + "(150 entries)");
		adapter.add("All devices" + "\n" + "(all entries)");
		
	}
	
	/**
	 * Maps the tapped text to 991, 992 or 993; text that matches none of them still returns
	 * RESULT_OK, but with no param_result.
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long rowid) {
			String strMenuItem = parent.getItemAtPosition(position).toString();

			Bundle conData = new Bundle();
			if(strMenuItem == "Most popular devices" + "\n" + "(150 entries)")
				conData.putString("param_result","991");

			else if(strMenuItem == "Stock clock speeds only" + "\n" + "(150 entries)")
				conData.putString("param_result","992");

			else if(strMenuItem == "All devices" + "\n" + "(all entries)")
				conData.putString("param_result","993");

			
			Intent intent = new Intent();
			intent.putExtras(conData);
			// The result is set and the activity finishes on the first tap.
			SBSelectFilter.this.setResult(RESULT_OK, intent);
			SBSelectFilter.this.finish();
		}
	};

}
