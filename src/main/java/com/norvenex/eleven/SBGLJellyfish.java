package com.norvenex.eleven;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Hosts the GL renderer. When the renderer posts a message with arg1 = 99, the activity finishes
 * and returns param_result "105" to its caller.
 */
public class SBGLJellyfish extends Activity{
    /** Called when the activity is first created. */
	private GLSurfaceView surface;
	private SBGLJellyfishRenderer renderer;
	
	/**
	 * Set when the activity has been stopped or Search was pressed. It decides whether the finish
	 * message flags SBGlobal.onStopJellyFish.
	 */
	private boolean interrupted;
	public Handler handleMessage = new Handler( ) {
	    public void handleMessage(Message msg) {
			// Only arg1 = 99 is handled; any other message is ignored.
			switch (msg.arg1) {
				case 99:
					if (interrupted){
						SBGlobal.onStopJellyFish = true;
						Log.e("SBench","onStopJellyFish = true");
					}
					else
					{
						Log.e("SBench","onStopJellyFish = false");
					}
					
					Bundle conData = new Bundle();
			        conData.putString("param_result", "105");
			        Intent intent = new Intent();
			        intent.putExtras(conData);
					SBGLJellyfish.this.setResult(RESULT_OK, intent);
					SBGLJellyfish.this.finish();
					break;	
			}
	    }
	};	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initiate the Open GL view and
        // create an instance with this activity
        surface = new GLSurfaceView(this);
        
        // The renderer gets the handler so it can post completion. The no-argument Handler belongs
        // to the thread that built this activity, so handleMessage runs there.
        renderer = new SBGLJellyfishRenderer(this,handleMessage);
        surface.setRenderer(renderer);
       
        // Set the view layer
        setContentView(surface);
        interrupted = false;

    }
    @Override
    protected void onPause() {
        super.onPause();
        // The following call pauses the rendering thread.
        // If your OpenGL application is memory intensive,
        // you should consider de-allocating objects that
        // consume significant memory here.
        surface.onPause();
    }
    
    /**
     * Only onStop and the Search key set the flag; onPause leaves it alone.
     */
    protected void onStop(){
    	super.onStop();
    	interrupted = true; 
    	Log.e("SBench","SBGLJellyfish:onStop()");
    }    
 
    @Override
    protected void onResume() {
        super.onResume();
        // The following call resumes a paused rendering thread.
        // If you de-allocated graphic objects for onPause()
        // this is a good place to re-allocate them.
        surface.onResume();
    }
    
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean bReturn;
		
		// The Search key is consumed so the framework does not act on it, and the run is marked as
		// interrupted.
		if (keyCode==KeyEvent.KEYCODE_SEARCH){
			Log.e("SBench", "JellyFish:SEARCH!!");
			interrupted = true;
			bReturn = true;			
		}else{
			bReturn =  super.onKeyDown(keyCode, event);
		}
		return bReturn;
	}    
}
