/*
 * Hosts the Mandelbrot benchmark: it shows an SBMandelbrotView, gives it a Handler and starts its
 * thread. A message with arg1 33 records in SBGlobal.onStopMandelbrot whether onStop or the Search
 * key marked the run interrupted, returns param_result "102" and finishes.
 */
package com.norvenex.eleven;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

public class SBMandelbrot extends Activity {

	SBMandelbrotView drawView;
	private boolean interrupted;
	public Handler handleMessage = new Handler( ) {
	    public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 33:
				
					// The try lets finish still run if building or returning the result throws.
					try{
						if (interrupted){
							SBGlobal.onStopMandelbrot = true;
							Log.e("SBench","onStopMandelbrot = true");
						}
						else
						{
							Log.e("SBench","onStopMandelbrot = false");
						}
						
						Bundle conData = new Bundle();
				        conData.putString("param_result", "102");
				        Intent intent = new Intent();
				        intent.putExtras(conData);
						SBMandelbrot.this.setResult(RESULT_OK, intent);
					}catch (Exception e){
						e.printStackTrace();
					} 
					SBMandelbrot.this.finish();
					break;	
			}
	    }
	};	

	/**
	 * interrupted can be reset after startThread because the handler runs on the main thread and
	 * cannot process a message until onCreate returns.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		drawView = new SBMandelbrotView(this);
		setContentView(drawView);
		drawView.setHandler(handleMessage);
		drawView.startThread();
		interrupted = false;

	}
    protected void onStop(){
    	super.onStop();
    	interrupted = true;
    	Log.e("SBench","SBMandelbrot:onStop()");
    }	

	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean bReturn;
		
		if (keyCode==KeyEvent.KEYCODE_SEARCH){
			Log.e("SBench", "Mandelbrot:SEARCH!!");
			interrupted = true;
			bReturn = true;			
		}else{
			bReturn =  super.onKeyDown(keyCode, event);
		}
		return bReturn;
	}      

}
