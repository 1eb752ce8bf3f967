package com.norvenex.eleven;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders a few jellyfish drifting upwards through a lit scene for 197 frames. It counts frames
 * in SBGlobal.frameCounterJellyFish, stores start and end times in SBGlobal, and tells the parent
 * handler it has finished with a message whose arg1 is 99.
 */
public class SBGLJellyfishRenderer implements GLSurfaceView.Renderer {

	/** Frames drawn before the test finishes; SBResultsApps divides the same count by the time. **/
	private static final int FRAMES = 197;

	/** Number of jellyfish swimming side by side **/
	private static final int JELLYFISH = 3;

	/** Context variable **/
	private Context mContext;

	/** Handle to the Parent Activity **/
	private Handler mParentMsgHandler;

	/** Light 0 - above the jellyfish **/
	private float[] lightAmbient0 = new float[] { 0.5f, 0.5f, 0.6f, 1.0f };
	private float[] lightDiffuse0 = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
	private float[] lightPosition0 = new float[] { 0.0f, 3.0f, -3.0f, 1.0f };

	private FloatBuffer lightAmbientBuffer0;
	private FloatBuffer lightDiffuseBuffer0;
	private FloatBuffer lightPositionBuffer0;

	/** Jellyfish body **/
	private SBGLElemBox mJellyfish;

	/**
	 * Constructor to set the handed over context
	 */
	public SBGLJellyfishRenderer(Context tmpContext, Handler tmpHandler) {
		this.mContext = tmpContext;
		this.mParentMsgHandler = tmpHandler;

		// The counter is reset per renderer instance, so each run counts its own frames.
		SBGlobal.frameCounterJellyFish = 0;

		lightAmbientBuffer0 = SBGLElemBox.floatBuffer(lightAmbient0);
		lightDiffuseBuffer0 = SBGLElemBox.floatBuffer(lightDiffuse0);
		lightPositionBuffer0 = SBGLElemBox.floatBuffer(lightPosition0);

		mJellyfish = new SBGLElemBox();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		/** Light 0 **/
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbientBuffer0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuseBuffer0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPositionBuffer0);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);

		/** Jellyfish **/
		mJellyfish.loadGLTexture(gl, this.mContext,
				R.drawable.jellyfish, R.drawable.jellyfish, R.drawable.jellyfish, R.drawable.jellyfish, R.drawable.jellyfish, R.drawable.jellyfish);

		/** Background Color (Black) **/
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glEnable(GL10.GL_NORMALIZE);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		// The start time is taken after the textures are loaded, so loading is not counted in the
		// timing.
		SBGlobal.timeBeginGLJellyfish = System.nanoTime();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		float frame = SBGlobal.frameCounterJellyFish;
		for (int i = 0; i < JELLYFISH; ++i) {
			gl.glLoadIdentity();
			GLU.gluLookAt(gl, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 1.0f, 0.0f);
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPositionBuffer0);
			// Each jellyfish rises from below the view and sways, a little out of step with the
			// others.
			gl.glTranslatef(-2.0f + 2.0f * i + 0.3f * (float) Math.sin(frame * 0.05f + i),
					-3.0f + frame * 0.03f - i * 0.5f, -8.0f);
			gl.glRotatef(frame * 2.0f, 0.0f, 1.0f, 0.0f);
			// The bell pulses as it swims.
			gl.glScalef(0.6f, 0.4f + 0.1f * (float) Math.sin(frame * 0.3f + i), 0.6f);
			mJellyfish.draw(gl);
		}

		SBGlobal.frameCounterJellyFish++;
		/** In debug mode finish right away **/
		if (SBGlobal.frameCounterJellyFish == FRAMES || SBGlobal.debug == 1) {
			// FINISH FRAME
			SBGlobal.timeEndGLJellyfish = System.nanoTime();
			try {
				Log.i("SBench", "FINISHED!");
				// Send message to Parent Handler
				Message msgHandler = new Message();
				msgHandler.arg1 = 99;
				mParentMsgHandler.sendMessage(msgHandler);
			} catch(Throwable e) {
				/** Log errors if there are any **/
				Log.e("SBench", e.getMessage());
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if(height == 0) { 						//Prevent A Divide By Zero By
			height = 1; 						//Making Height Equal One
		}
		gl.glViewport(0, 0, width, height); 	//Reset The Current Viewport
		gl.glMatrixMode(GL10.GL_PROJECTION); 	//Select The Projection Matrix
		gl.glLoadIdentity(); 					//Reset The Projection Matrix
		GLU.gluPerspective(gl, 55.0f, (float)width / (float)height, 0.1f, 100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW); 	//Select The Modelview Matrix
		gl.glLoadIdentity(); 					//Reset The Modelview Matrix
	}
}
