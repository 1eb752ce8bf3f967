/*
 * Hosts the tunnel benchmark: it puts an OpenGL surface driven by SBGLTunnelRenderer on screen and
 * hands the renderer a Handler. When the renderer posts a message with arg1 99, the activity
 * records in SBGlobal.onStopGLTunnel whether the run was interrupted, returns param_result "103"
 * to its caller and finishes. Leaving the screen (onStop) or pressing the Search key marks the run
 * as interrupted.
 */
package com.norvenex.eleven;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

public class SBGLTunnel extends Activity {

	private GLSurfaceView surface;
	private SBGLTunnelRenderer renderer;
	
	private boolean interrupted;	
	/**
	 * Created on the main thread, so handleMessage runs there and can call setResult and finish;
	 * any other arg1 is ignored.
	 */
	public Handler handleMessage = new Handler() {
	    public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 99:
					if (interrupted){
						SBGlobal.onStopGLTunnel = true;
						Log.e("SBench","onStopGLTunnel = true");
					}
					else
					{
						Log.e("SBench","onStopGLTunnel = false");
					}
					
					Bundle conData = new Bundle();
			        conData.putString("param_result", "103");
			        Intent intent = new Intent();
			        intent.putExtras(conData);
					SBGLTunnel.this.setResult(RESULT_OK, intent);
					SBGLTunnel.this.finish();
					break;	
			}
	    }
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Initiate the Open GL view and
        // create an instance with this activity
        surface = new GLSurfaceView(this);
        
        renderer = new SBGLTunnelRenderer(this,handleMessage);
        surface.setRenderer(renderer);

        // Set the view layer
        setContentView(surface);
        interrupted = false;
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the renderer's thread along with the activity; onResume restarts it.
        surface.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The following call resumes a paused rendering thread.
        // If you de-allocated graphic objects for onPause()
        // this is a good place to re-allocate them.
        surface.onResume();
    }
    
    protected void onStop(){
    	super.onStop();
    	interrupted = true;   	 
    	Log.e("SBench","SBGLTunnel:onStop()");
    }
    
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean bReturn;
		
		// Consuming the Search key only flags the run; the benchmark keeps going until the
		// renderer reports completion.
		if (keyCode==KeyEvent.KEYCODE_SEARCH){
			Log.e("SBench", "GLTunnel:SEARCH!!");
			interrupted = true;
			bReturn = true;			
		}else{
			bReturn =  super.onKeyDown(keyCode, event);
		}
		return bReturn;
	}      
}
