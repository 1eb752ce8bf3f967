/*
 * Times a pi estimate split across four worker threads while a 32-step progress dialog tracks
 * them. onCreate sets up the dialog and starts a coordinator thread, which stamps the start time,
 * picks the term count and starts workers that each sum one quarter of the series into the shared
 * field pi. Each finished chunk posts arg1 1 to advance the dialog. The coordinator polls once a
 * second, and when no worker is alive it posts arg1 2, which closes the dialog, records whether
 * onStop ran, returns result 101 and finishes.
 */
package com.norvenex.eleven;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

public class SBPiView extends Activity {

	int max_num = 0;
	double pi = 0.0;
	ProgressDialog pbarDialog;
	Thread t1; Thread t2; Thread t3; Thread t4; Thread t; 
	private boolean interrupted;

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// Calling show on every step means the first chunk message is the one that opens
				// the dialog.
				SBPiView.this.pbarDialog.incrementProgressBy(1);
				SBPiView.this.pbarDialog.show();
				break;
				// Finish the activity
			case 2:
				try{
					SBPiView.this.pbarDialog.dismiss();
					// interrupted is set in onStop, so this records in SBGlobal.onStopPi whether the
					// activity was stopped during the run.
					if(SBPiView.this.interrupted == true){
						SBGlobal.onStopPi = true;
						Log.e("SBench","onStopPi = true");
					}
					else
						Log.e("SBench","onStopPi = false");

					Bundle conData = new Bundle();
					conData.putString("param_result", "101");
					Intent intent = new Intent();
					intent.putExtras(conData);
					SBPiView.this.setResult(RESULT_OK, intent);
					SBPiView.this.finish();
				}catch(Exception e){Log.e("SBench",e.getMessage());}

				SBPiView.this.finish();
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		interrupted = false;

		t = new Thread() {
			@Override
			public void run() {
				SBGlobal.timeBeginPi = System.nanoTime();
				if(SBGlobal.debug == 0){
					// Each quarter is cut into chunks of max_num / 32, eight per worker and 32 in
					// all, which matches setMax(32); e.g. 80,000,000 gives chunks of 2,500,000.
					max_num = 80000000;
				}
				else{
					max_num = 1000000;
				}

				t1 = new Thread() {
					@Override
					public void run() {       

						// Starting at n = 1 and stepping by 4, the term pairs give 1 - 1/3 + 1/5 -
						// 1/7 ..., a sum that approaches pi / 4.
						for (int i = 1; i < max_num * 0.25; i += max_num / 32) {
							for (int n = i; n < (max_num / 32) + i; n += 4) {
								pi += 1.0 / (n) - 1.0 / (n + 2);
							}
							Message msg = new Message();
							msg.arg1 = 1;
							messageHandler.sendMessage(msg);
						}
						// For a more accurate result, multiply your answer by
						// 4
						SBGlobal.timeEndPi[0] = System.nanoTime();
					}
				};
				t1.start();

				t2 = new Thread() {
					@Override
					public void run() {

						// Starts one past the quarter mark, e.g. 20,000,001 for the normal count,
						// so the terms carry on from where t1's last chunk stops.
						for (int i = (int) (max_num * 0.25 + 1); i < max_num * 0.5; i += max_num / 32) {
							for (int n = i; n < (max_num / 32) + i; n += 4) {
								pi += 1.0 / (n) - 1.0 / (n + 2);
							}
							Message msg = new Message();
							msg.arg1 = 1;
							messageHandler.sendMessage(msg);
						}
						// For a more accurate result, multiply your answer by
						// 4
						SBGlobal.timeEndPi[1] = System.nanoTime();
					}
				};
				t2.start();

				t3 = new Thread() {
					@Override
					public void run() {

						for (int i = (int) (max_num * 0.5 + 1); i < max_num * 0.75; i += max_num / 32) {
							for (int n = i; n < (max_num / 32) + i; n += 4) {
								pi += 1.0 / (n) - 1.0 / (n + 2);
							}
							Message msg = new Message();
							msg.arg1 = 1;
							messageHandler.sendMessage(msg);
						}
						// For a more accurate result, multiply your answer by
						// 4
						SBGlobal.timeEndPi[2] = System.nanoTime();
					}
				};
				t3.start();

				t4 = new Thread() {
					@Override
					public void run() {

						for (int i = (int) (max_num * 0.75 + 1); i < max_num; i += max_num / 32) {
							for (int n = i; n < (max_num / 32) + i; n += 4) {
								pi += 1.0 / (n) - 1.0 / (n + 2);
							}
							Message msg = new Message();
							msg.arg1 = 1;
							messageHandler.sendMessage(msg);
						}
						// For a more accurate result, multiply your answer by
						// 4
						SBGlobal.timeEndPi[3] = System.nanoTime();
					}
				};

				t4.start();

				// Because it polls once a second, completion is reported up to a second after the
				// last worker ends.
				for(;;){
					boolean bt1 = t1.isAlive();
					boolean bt2 = t2.isAlive();
					boolean bt3 = t3.isAlive();
					boolean bt4 = t4.isAlive();
					if((!bt1) && (!bt2) && (!bt3) && (!bt4))
					{
						Message msg = new Message();
						msg.arg1 = 2;
						messageHandler.sendMessage(msg);
						break;
					}
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};

		pbarDialog = new ProgressDialog(this);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pbarDialog.setMessage("Calculating PI...");
		pbarDialog.setCancelable(false);
		pbarDialog.setMax(32);

		t.start();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Only sets the flag; the workers keep running, and the case 2 branch reads the flag when
		// they finish.
		interrupted = true;
		Log.e("SBench","SBPiView:onStop()");
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean bValue;
		// Returning true consumes the search key; any other key gets the default handling.
		if(keyCode == KeyEvent.KEYCODE_SEARCH) {
			Log.e("SBench","Pi:SEARCH!!");
			bValue = true;
		}
		else
			bValue = super.onKeyDown(keyCode,event);
		return bValue;
	}

}
