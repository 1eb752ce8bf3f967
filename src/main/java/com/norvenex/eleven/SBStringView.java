/*
 * Runs a timed string workload on four worker threads behind a progress dialog and returns a
 * result to the activity that started it. onCreate prepares the dialog and starts a coordinator
 * thread, which stamps the start time, launches the workers and polls them until all have ended.
 * Workers post progress messages to messageHandler, which updates the dialog on the main thread.
 * The coordinator's final message dismisses the dialog, sets the result and finishes. Each worker
 * writes its own end time, and onStop raises a flag that the handler reads at completion.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SBStringView extends Activity {

	ProgressDialog pbarDialog;
	
	Thread t,t1,t2,t3,t4;
	int max_num = 0;
    double pi = 0.;

	private boolean interrupted;
	
    /**
     * Created in a field initializer on the main thread, so its messages run on the main thread,
     * where the dialog may be touched.
     */
    private Handler messageHandler = new Handler() 
    {
    	public void handleMessage(Message msg) 
    	{
	    	switch (msg.arg1)
	    	{
	    		//update status
	    		case 1:
	    			// onCreate never shows the dialog, so it first appears with the first progress
	    			// message; show() is then repeated on every increment.
	    			pbarDialog.incrementProgressBy(1);
	    			pbarDialog.show();
	    			break;
	    		//case 2 - completed String test
	    		case 2:
	    			try
	    			{
	    				pbarDialog.dismiss();
	    	    		// interrupted is set only by onStop, so this records that the activity left
	    	    		// the foreground before the test finished.
	    	    		if(interrupted)
	    		   		{
	    		    		SBGlobal.onStopString = true;
    		    			Log.e("SBench","onStopString = true");
	    		   		}else{
	    		    		Log.e("SBench","onStopString = false");
	    		   		}
	       		        //data pass to the main activity
	       		    	Bundle conData = new Bundle();	
	       		    	// The result value is a fixed string, and the caller gets it with
	       		    	// RESULT_OK whether or not the run was interrupted.
	       		    	conData.putString("param_result","104");	
	       		    	Intent intent = new Intent();	
	       		    	intent.putExtras(conData);	
	       		    	SBStringView.this.setResult(RESULT_OK,intent);	
	       		    	SBStringView.this.finish();	
	    			}
	    			catch(Exception e)
	    			{
	    				Log.e("SBench",e.getMessage());
	    			}
    	    		SBStringView.this.finish();
	    			break;
	    	}
    	}
    };

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    	interrupted = false;

    	
    	t = new Thread() {
		    public void run() 
		    {
				SBGlobal.timeBeginString = System.nanoTime();
		        t1 = new Thread() {
				    public void run() 
				    {
		    	        StringTest(0);
				    }
		    	};
    	        t1.start();
		        
		        t2 = new Thread() {
				    public void run() 
				    {
		    	        StringTest(1);
				    }
		    	};
    	        t2.start();
		        
		        t3 = new Thread() {
				    public void run() 
				    {
		    	        StringTest(2);
				    }
		    	};
    	        t3.start();
		        
		        t4 = new Thread() {
				    public void run() 
				    {
		    	        StringTest(3);
				    }
		    	};
    	        t4.start();
		        
		        // Polls once a second instead of joining, so the completion message can arrive up
		        // to about a second after the last worker ends. The workers record their own end
		        // times, so this delay is not part of them.
		        while(true)
		        {
	    	        boolean bt1 = t1.isAlive();
	    	        boolean bt2 = t2.isAlive();
	    	        boolean bt3 = t3.isAlive();
	    	        boolean bt4 = t4.isAlive();
	    	        if(!bt1 && !bt2 && !bt3 && !bt4)
	    	        {
	    	        	break;
	    	        }
	    	        try {
						Thread.sleep(1000);
					} catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
		        }
				
		        //message up to the parent thread
		        Message msg = new Message();
		        msg.arg1 = 2;
		        messageHandler.sendMessage(msg);
				
		   }
    	};
    	
  
		pbarDialog = new ProgressDialog(this); 
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
		pbarDialog.setMessage("Executing String Tests...");  
		pbarDialog.setCancelable(false);
		// 96 steps match the messages posted: each of the 4 workers sends 3 per pass over 8
		// passes, 4 × 8 × 3 = 96, so the bar reaches its maximum on the last worker's final pass.
		pbarDialog.setMax(768/8); 
		// Only the coordinator starts here; it creates the workers itself, so timeBeginString is
		// stamped just before they start.
		t.start();

    }

	@Override
	protected void onStop() 
	{
		super.onStop();
		interrupted = true;
		Log.e("SBench","SBStringView:onStop()");		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		 boolean flag;
	        // Returning true consumes the search key, so its default handling does not run during
	        // the test; other keys go to the base class.
	        if (keyCode == KeyEvent.KEYCODE_SEARCH) 
	        {
		        Log.e("SBench","String:SEARCH!!");
	        	flag = true;
	        }
	        else
	        {
	            flag =  super.onKeyDown(keyCode, event);
	        }
	        return flag;
	    }
	/**
	 * iThread only picks the slot in SBGlobal.timeEndString, so that array needs at least four
	 * entries for threads 0 to 3.
	 */
	public void StringTest(int iThread)
	{

		  for(int z=0;z<8;z++)
		  {
				// Each pass builds two equal strings from 30 copies of a 23-character sentence,
				// 690 characters each, by repeated concatenation.
				String testStr = "";
				String testStr2 = "";
				for(int i = 0;i<30;i++)
				{
					testStr=testStr+"This is a test string. ";
					testStr2=testStr2+"This is a test string. ";
				}

			    
				Message msg = new Message();
		        msg.arg1 = 1;
		        messageHandler.sendMessage(msg);
			  // The comparison result is discarded; 4000 content comparisons of the two
			  // 690-character strings form the load.
			  for(int i = 0;i<4*1000;i++)
			  {
				  testStr.contentEquals(testStr2);  	 
			  }

 		        //update progress
 		       msg = new Message();	
 		       msg.arg1 = 1;	
 		       messageHandler.sendMessage(msg);	
			  for(int i=0;i<250;i++)
			  {
					// The pattern is compiled again on each of the 250 iterations, so compilation
					// is part of the timed work. Every repeated sentence matches, giving 30
					// matches per scan of testStr.
					String pattern = "([A-Z][a-z]{3}) ([a-z]+) a ([^\\s]+) string. ";
					Pattern r = Pattern.compile(pattern);
					  
					Matcher m = r.matcher(testStr);
					while (m.find( )) 
					{
						m.group(0);
						m.group(1);
						m.group(2);
					} 
			  }
 		       msg = new Message();	
 		       msg.arg1 = 1;	
 		       messageHandler.sendMessage(msg);	

		  }
		 
	       // Stamped after all 8 passes, so each thread's end time covers its whole workload.
	       SBGlobal.timeEndString[iThread] = System.nanoTime();
	}
}
