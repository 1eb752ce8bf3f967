/*
 * Renders a scripted camera fly-through of a tunnel built from textured wall meshes, lit by four
 * fixed-function lights, with textured boxes and a ring of small orbiting boxes at the far end.
 * The constructor copies the light colour arrays into float buffers and creates the drawable
 * objects. onSurfaceCreated hands those buffers to GL, loads every texture and stores the start
 * time in SBGlobal. Each onDrawFrame draws the whole scene from the eye and look fields, then
 * advances the `turn` stage machine by one step. In debug mode this can end at once; otherwise the
 * last stage, turn 10, stores the end time and posts a message to the parent handler.
 */
package com.norvenex.eleven;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView invokes these callbacks on its own render thread, so results go back to the parent
 * only through the Handler passed in, and through the SBGlobal fields.
 */
public class SBGLTunnelRenderer implements GLSurfaceView.Renderer {

	/** Context variable **/
	private Context mContext;
	
	/** Handle to the Parent Activity **/
	private Handler mParentMsgHandler;
	
	/** Camera movement stage **/
	private int turn = 0;
	
	/** Angle for moving objects **/
	private float rotationOffset = 0.0f;
	/**
	 * Overwritten for each small box inside onDrawFrame. The value left by the last box carries
	 * over into the next frame's height calculation.
	 */
	private float currentAngle = 0.0f;
	
	/** Light 0 - Straight Tunnel **/
	private float[] lightAmbient0 = new float[] { 0.75f, 0.75f, 0.75f, 1.0f };
	private float[] lightDiffuse0 = new float[] { 1.0f, 1.0f, 1.0f, 1.0f	};
	private float[] lightSpecular0 = new float[] { 0.5f, 0.5f, 0.5f, 1.0f };
	/**
	 * A w of 1.0 makes each light positional. GL transforms the position by whatever modelview is
	 * current when glLightfv is called, which is why onDrawFrame sends it again after the camera
	 * is set.
	 */
	private float[] lightPosition0 = new float[] { 0.7f, 0.8f, -9.0f, 1.0f };
	private float[] lightDirection0 = new float[] { 0.0f, 0.0f, 1.0f };
	
	/**
	 * Each buffer holds its own copy of the array as it was at construction. A later change to the
	 * array reaches GL only after it is put into the buffer again, as turn 9 does for light 3.
	 */
	private FloatBuffer lightAmbientBuffer0;
	private FloatBuffer lightDiffuseBuffer0;
	private FloatBuffer lightSpecularBuffer0;
	private FloatBuffer lightPositionBuffer0;
	private FloatBuffer lightDirectionBuffer0;
	
	/** Light 1 - Zigzag Tunnel **/
	private float[] lightAmbient1 = new float[] { 0.75f, 0.75f, 0.75f, 1.0f };
	private float[] lightDiffuse1 = new float[] { 1.0f, 1.0f, 1.0f, 1.0f	};
	private float[] lightSpecular1 = new float[] { 0.5f, 0.5f, 0.5f, 1.0f };
	private float[] lightPosition1 = new float[] { -0.8f, 0.8f, -14.8f, 1.0f };
	private float[] lightDirection1 = new float[] { 0.0f, 0.0f, 1.0f };
	
	private FloatBuffer lightAmbientBuffer1;
	private FloatBuffer lightDiffuseBuffer1;
	private FloatBuffer lightSpecularBuffer1;
	private FloatBuffer lightPositionBuffer1;
	private FloatBuffer lightDirectionBuffer1;	
	
	/** Light 2 - Alien Ship **/
	private float[] lightAmbient2 = new float[] { 0.75f, 0.75f, 0.75f, 1.0f };
	private float[] lightDiffuse2 = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
	private float[] lightSpecular2 = new float[] { 0.5f, 0.5f, 0.5f, 1.0f };
	private float[] lightPosition2 = new float[] { 2.0f, 0.8f, -20.8f, 1.0f };
	private float[] lightDirection2 = new float[] { 0.0f, 0.0f, 1.0f };

	private FloatBuffer lightAmbientBuffer2;
	private FloatBuffer lightDiffuseBuffer2;
	private FloatBuffer lightSpecularBuffer2;
	private FloatBuffer lightPositionBuffer2;
	private FloatBuffer lightDirectionBuffer2;	
	
	/** Light 3 - Alien Ship **/
	private float[] lightAmbient3 = new float[] { 0.75f, 0.75f, 0.75f, 1.0f };
	private float[] lightDiffuse3 = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
	private float[] lightSpecular3 = new float[] { 0.5f, 0.5f, 0.5f, 1.0f };
	private float[] lightPosition3 = new float[] { 2.0f, 1.8f, -26.8f, 1.0f };
	private float[] lightDirection3 = new float[] { 0.0f, 0.0f, 1.0f };
	
	private FloatBuffer lightAmbientBuffer3;
	private FloatBuffer lightDiffuseBuffer3;
	private FloatBuffer lightSpecularBuffer3;
	private FloatBuffer lightPositionBuffer3;
	private FloatBuffer lightDirectionBuffer3;
	
	/** Camera Variables **/
	float eyePosX    = 0.0f;
	/**
	 * The camera starts at (0, 0.5, -4) looking at the origin, so the first frame looks toward +z.
	 * After that, each stage keeps the target 0.08 ahead of the eye or swings it sideways.
	 */
	float eyePosY    = 0.5f;
	float eyePosZ    = -4.0f;
	float eyeLookX   = 0.0f;
	float eyeLookY   = 0.0f;
	float eyeLookZ   = 0.0f;
	
	/** Light Boxes **/
	private SBGLElemBox mLight;
	
	/** Alien Ship **/
	private SBGLElemBox mBox;
	/**
	 * Drawn once, with the white tile texture, at z -28.5 near the centre of the small-box ring.
	 */
	private SBGLElemBox mBox2;
	
	/** alien parts **/
	private SBGLElemBox mSmallBox;
	
	/** Constructed Tunnels **/
	private SBGLElemMeshWallLeft mMeshTileWall;
	/**
	 * Both meshes are built the same way and differ only in the texture loaded later. Each draw
	 * places one copy at the current modelview, so one instance serves dozens of wall pieces.
	 */
	private SBGLElemMeshWallLeft mMeshSteelWall;
	
	
	/**
	 * Constructor to set the handed over context
	 */
	public SBGLTunnelRenderer(Context tmpContext, Handler tmpHandler) {
		// Only plain Java objects are made here. Everything that needs a GL context waits for
		// onSurfaceCreated.
		this.mContext = tmpContext;
		this.mParentMsgHandler = tmpHandler;
		
		// Reset here so a new renderer counts from zero. onDrawFrame adds one per frame.
		SBGlobal.frameCounterTunnel = 0;
		
		// Light 0
		ByteBuffer bufferLight0;
		
		// Four bytes per float, so a four-element colour needs 16 bytes. The bytes use native
		// order so GL reads the floats as written. position(0) is needed after put, because put
		// leaves the position at the end and GL reads from the current position.
		bufferLight0 = ByteBuffer.allocateDirect(lightAmbient0.length * 4);
		bufferLight0.order(ByteOrder.nativeOrder());
		lightAmbientBuffer0 = bufferLight0.asFloatBuffer();
		lightAmbientBuffer0.put(lightAmbient0);
		lightAmbientBuffer0.position(0);

		bufferLight0 = ByteBuffer.allocateDirect(lightDiffuse0.length * 4);
		bufferLight0.order(ByteOrder.nativeOrder());
		lightDiffuseBuffer0 = bufferLight0.asFloatBuffer();
		lightDiffuseBuffer0.put(lightDiffuse0);
		lightDiffuseBuffer0.position(0);

		bufferLight0 = ByteBuffer.allocateDirect(lightSpecular0.length * 4);
		bufferLight0.order(ByteOrder.nativeOrder());
		lightSpecularBuffer0 = bufferLight0.asFloatBuffer();
		lightSpecularBuffer0.put(lightSpecular0);
		lightSpecularBuffer0.position(0);
			
		bufferLight0 = ByteBuffer.allocateDirect(lightPosition0.length * 4);
		bufferLight0.order(ByteOrder.nativeOrder());
		lightPositionBuffer0 = bufferLight0.asFloatBuffer();
		lightPositionBuffer0.put(lightPosition0);
		lightPositionBuffer0.position(0);	
		
		bufferLight0 = ByteBuffer.allocateDirect(lightDirection0.length * 4);
		bufferLight0.order(ByteOrder.nativeOrder());
		lightDirectionBuffer0 = bufferLight0.asFloatBuffer();
		lightDirectionBuffer0.put(lightDirection0);
		lightDirectionBuffer0.position(0);
		
		// Light 1
		ByteBuffer bufferLight1;
		
		bufferLight1 = ByteBuffer.allocateDirect(lightAmbient1.length * 4);
		bufferLight1.order(ByteOrder.nativeOrder());
		lightAmbientBuffer1 = bufferLight1.asFloatBuffer();
		lightAmbientBuffer1.put(lightAmbient1);
		lightAmbientBuffer1.position(0);

		bufferLight1 = ByteBuffer.allocateDirect(lightDiffuse1.length * 4);
		bufferLight1.order(ByteOrder.nativeOrder());
		lightDiffuseBuffer1 = bufferLight1.asFloatBuffer();
		lightDiffuseBuffer1.put(lightDiffuse1);
		lightDiffuseBuffer1.position(0);

		bufferLight1 = ByteBuffer.allocateDirect(lightSpecular1.length * 4);
		bufferLight1.order(ByteOrder.nativeOrder());
		lightSpecularBuffer1 = bufferLight1.asFloatBuffer();
		lightSpecularBuffer1.put(lightSpecular1);
		lightSpecularBuffer1.position(0);
			
		bufferLight1 = ByteBuffer.allocateDirect(lightPosition1.length * 4);
		bufferLight1.order(ByteOrder.nativeOrder());
		lightPositionBuffer1 = bufferLight1.asFloatBuffer();
		lightPositionBuffer1.put(lightPosition1);
		lightPositionBuffer1.position(0);	
		
		bufferLight1 = ByteBuffer.allocateDirect(lightDirection1.length * 4);
		bufferLight1.order(ByteOrder.nativeOrder());
		lightDirectionBuffer1 = bufferLight1.asFloatBuffer();
		lightDirectionBuffer1.put(lightDirection1);
		lightDirectionBuffer1.position(0);
		
		// Light 2
		ByteBuffer bufferLight2;
		
		bufferLight2 = ByteBuffer.allocateDirect(lightAmbient2.length * 4);
		bufferLight2.order(ByteOrder.nativeOrder());
		lightAmbientBuffer2 = bufferLight2.asFloatBuffer();
		lightAmbientBuffer2.put(lightAmbient2);
		lightAmbientBuffer2.position(0);

		bufferLight2 = ByteBuffer.allocateDirect(lightDiffuse2.length * 4);
		bufferLight2.order(ByteOrder.nativeOrder());
		lightDiffuseBuffer2 = bufferLight2.asFloatBuffer();
		lightDiffuseBuffer2.put(lightDiffuse2);
		lightDiffuseBuffer2.position(0);

		bufferLight2 = ByteBuffer.allocateDirect(lightSpecular2.length * 4);
		bufferLight2.order(ByteOrder.nativeOrder());
		lightSpecularBuffer2 = bufferLight2.asFloatBuffer();
		lightSpecularBuffer2.put(lightSpecular2);
		lightSpecularBuffer2.position(0);
			
		bufferLight2 = ByteBuffer.allocateDirect(lightPosition2.length * 4);
		bufferLight2.order(ByteOrder.nativeOrder());
		lightPositionBuffer2 = bufferLight2.asFloatBuffer();
		lightPositionBuffer2.put(lightPosition2);
		lightPositionBuffer2.position(0);	
		
		bufferLight2 = ByteBuffer.allocateDirect(lightDirection2.length * 4);
		bufferLight2.order(ByteOrder.nativeOrder());
		lightDirectionBuffer2 = bufferLight2.asFloatBuffer();
		lightDirectionBuffer2.put(lightDirection2);
		lightDirectionBuffer2.position(0);
		
		// Light 3
		ByteBuffer bufferLight3;
		
		bufferLight3 = ByteBuffer.allocateDirect(lightAmbient3.length * 4);
		bufferLight3.order(ByteOrder.nativeOrder());
		lightAmbientBuffer3 = bufferLight3.asFloatBuffer();
		lightAmbientBuffer3.put(lightAmbient3);
		lightAmbientBuffer3.position(0);

		bufferLight3 = ByteBuffer.allocateDirect(lightDiffuse3.length * 4);
		bufferLight3.order(ByteOrder.nativeOrder());
		lightDiffuseBuffer3 = bufferLight3.asFloatBuffer();
		lightDiffuseBuffer3.put(lightDiffuse3);
		lightDiffuseBuffer3.position(0);

		bufferLight3 = ByteBuffer.allocateDirect(lightSpecular3.length * 4);
		bufferLight3.order(ByteOrder.nativeOrder());
		lightSpecularBuffer3 = bufferLight3.asFloatBuffer();
		lightSpecularBuffer3.put(lightSpecular3);
		lightSpecularBuffer3.position(0);
			
		bufferLight3 = ByteBuffer.allocateDirect(lightPosition3.length * 4);
		bufferLight3.order(ByteOrder.nativeOrder());
		lightPositionBuffer3 = bufferLight3.asFloatBuffer();
		lightPositionBuffer3.put(lightPosition3);
		lightPositionBuffer3.position(0);	
		
		bufferLight3 = ByteBuffer.allocateDirect(lightDirection3.length * 4);
		bufferLight3.order(ByteOrder.nativeOrder());
		lightDirectionBuffer3 = bufferLight3.asFloatBuffer();
		lightDirectionBuffer3.put(lightDirection3);
		lightDirectionBuffer3.position(0);		
		
		// Objects
	    mLight = new SBGLElemBox();
		mBox = new SBGLElemBox();
		mBox2 = new SBGLElemBox();
		
		mSmallBox = new SBGLElemBox();
		
		// Both walls are given the same 7 and 7 arguments, so they differ only in the texture
		// bound later.
		mMeshTileWall = new SBGLElemMeshWallLeft(7,7);
		mMeshSteelWall = new SBGLElemMeshWallLeft(7,7);
	}

	/**
	 * Runs once the GL surface exists. It sets the light parameters and loads the textures, which
	 * belong to that context, before any frame is drawn. The start time is taken last, so texture
	 * loading falls outside the measured span.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		/** Light 0 **/
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbientBuffer0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuseBuffer0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, lightSpecularBuffer0);
		// With the modelview still at identity, these positions are taken as eye coordinates.
		// onDrawFrame replaces them every frame after gluLookAt.
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPositionBuffer0);
		
		/** Light 1 **/
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_AMBIENT, lightAmbientBuffer1);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_DIFFUSE, lightDiffuseBuffer1);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_SPECULAR, lightSpecularBuffer1);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION, lightPositionBuffer1);
		
		/** Light 2 **/
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_AMBIENT, lightAmbientBuffer2);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_DIFFUSE, lightDiffuseBuffer2);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_SPECULAR, lightSpecularBuffer2);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_POSITION, lightPositionBuffer2);
		
		/** Light 3 **/
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_AMBIENT, lightAmbientBuffer3);
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_DIFFUSE, lightDiffuseBuffer3);
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_SPECULAR, lightSpecularBuffer3);
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_POSITION, lightPositionBuffer3);
		
		/** Light Attenuation **/
		gl.glLightf(GL10.GL_LIGHT0, GL10.GL_QUADRATIC_ATTENUATION, 0.14f);
		
		// With the default constant term 1 and linear term 0, intensity is scaled by 1 / (1 +
		// 0.14·d²). At distance 2 that gives 1 / 1.56 ≈ 0.64, and at distance 5 about 0.22.
		gl.glLightf(GL10.GL_LIGHT1, GL10.GL_QUADRATIC_ATTENUATION, 0.14f);
		
		gl.glLightf(GL10.GL_LIGHT2, GL10.GL_QUADRATIC_ATTENUATION, 0.14f);
		
		gl.glLightf(GL10.GL_LIGHT3, GL10.GL_QUADRATIC_ATTENUATION, 0.14f);
		
		/** Enables **/
		gl.glEnable(GL10.GL_LIGHTING);
		// Each light must be enabled on its own besides GL_LIGHTING, or its parameters have no
		// effect.
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glEnable(GL10.GL_LIGHT1);
		gl.glEnable(GL10.GL_LIGHT2);
		gl.glEnable(GL10.GL_LIGHT3);
		
		/** Light box **/
		mLight.loadGLTexture(gl, this.mContext, 
				R.drawable.light, R.drawable.light, R.drawable.light, R.drawable.light, R.drawable.light, R.drawable.light); 
		
		/** Alien **/
		mBox.loadGLTexture(gl, this.mContext, 
				R.drawable.crate, R.drawable.crate, R.drawable.crate, R.drawable.crate, R.drawable.crate, R.drawable.crate); 
	
		mBox2.loadGLTexture(gl, this.mContext, 
				R.drawable.whitetile, R.drawable.whitetile, R.drawable.whitetile, R.drawable.whitetile, R.drawable.whitetile, R.drawable.whitetile); 	
		
		/** alien parts **/
		mSmallBox.loadGLTexture(gl, this.mContext, 
				R.drawable.red, R.drawable.red, R.drawable.red, R.drawable.red, R.drawable.red, R.drawable.red); 
		
		// Load the textures for the walls
		mMeshTileWall.loadGLTexture(gl, this.mContext, R.drawable.bluetile2); 	

		// The steel mesh gets the alien texture. Later draws pick a texture only by choosing which
		// of the two meshes to draw.
		mMeshSteelWall.loadGLTexture(gl, this.mContext, R.drawable.alien); 	
	
		/** Background Color (Black) **/
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);           // Enable Texture Mapping
		gl.glShadeModel(GL10.GL_SMOOTH); // Enable Smooth Shading
		
		/** Enables the Zbuffer for hidden surface removal **/
		gl.glClearDepthf(1.0f); // Depth Buffer Setup
		gl.glEnable(GL10.GL_DEPTH_TEST); // Enables Depth Testing
		gl.glDepthFunc(GL10.GL_LEQUAL); // The Type Of Depth Testing To Do
		
		/** Normalize normals after scaling for correct lighting **/
		gl.glEnable(GL10.GL_NORMALIZE);
		
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
				GL10.GL_NICEST); // Really Nice Perspective Calculations

		// Stored after all texture loading. The span until timeEndGLTunnel covers only drawn
		// frames.
		SBGlobal.timeBeginGLTunnel = System.nanoTime();
	}

	/**
	 * Redraws the whole scene every frame from the current eye and look fields, then moves the
	 * camera one fixed step. Because movement is per frame rather than per unit of time, the run
	 * takes longer on slower devices. Each section starts from glLoadIdentity plus gluLookAt, so
	 * the translations of one section never leak into the next.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		/** Switch to normal **/
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		/** Clear the screen and depth buffer **/
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		/** wipe the modelview stack out **/
		gl.glLoadIdentity();
		// Re-enabled each frame, so lighting does not depend on state left from an earlier frame.
		gl.glEnable(GL10.GL_LIGHTING);
		
		/** Enables vertex and texture coordinate arrays **/
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); // Enable Vertex Buffers
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		/** Reset **/
		gl.glLoadIdentity();
		// The camera is set before anything else so every later transform is stacked on top of it.
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);

		/** Change lightning with camera **/
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPositionBuffer0);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION, lightPositionBuffer1);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_POSITION, lightPositionBuffer2);
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_POSITION, lightPositionBuffer3);
		
		/****************************
		 * PART ONE - STRAIGHT PART *
		 ****************************/	
		gl.glRotatef(90.0f, 0.0f, 0.0f, 1.0f);
		
		// First part
		gl.glTranslatef(0.0f, 0.0f, -5.0f);
		// Translations accumulate until the next glLoadIdentity, so each wall sits at the running
		// sum of all earlier offsets. The first six tiles land at local z -5, -7, -9, -11, -13 and
		// -15.
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		// In the frame rotated 90° about z, local (0, -2, 0) maps to scene (+2, 0, 0). This step
		// therefore moves the next tile two units to the right.
		gl.glTranslatef(0.0f, -2.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, -2.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		gl.glTranslatef(0.0f, 2.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 2.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, -2.0f, 0.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshSteelWall.draw(gl);

		gl.glTranslatef(0.0f, 2.0f, 0.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, 2.0f, 0.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, -2.0f, -2.0f);
		mMeshSteelWall.draw(gl);	

		// Resets to the plain camera before drawing the mirrored side, so the 90° rotation and the
		// offsets above are discarded.
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(-90.0f, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(-0.0f, 0.0f, -5.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		// Under the -90° rotation, local +y maps to scene +x, the same sideways direction that -y
		// gave in the previous block.
		gl.glTranslatef(0.0f, 2.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 2.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		gl.glTranslatef(0.0f, -2.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, -2.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);		
		
		gl.glTranslatef(-2.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);	

		gl.glTranslatef(0.0f, 2.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshTileWall.draw(gl);	

		gl.glTranslatef(0.0f, -4.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshTileWall.draw(gl);			
		
		/*****************************
		 * PART TWO - TILE SEGMENTED *
		 *****************************/
		gl.glLoadIdentity();
		// No rotation here, so these meshes keep their native orientation and the offsets are in
		// scene axes.
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(0.0f, 0.0f, -5.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);		
		
		// The x shift of 4 is undone by the -4 on the next step, so only this one tile is offset:
		// it sits at (4, z -17) and the next at (0, z -19).
		gl.glTranslatef(4.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(-4.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(-2.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);	
		
		/***************************
		 * PART THREE - SMALL TURN *
		 ***************************/
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		// A -90° turn about y maps local x to scene z and local z to scene -x. The -15 along x
		// therefore places this wall at scene z -15, and each later local z of -2 moves one tile
		// to scene +x.
		gl.glRotatef(-90.0f, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(-15.0f, 0.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(-6.0f, 0.0f, 0.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);		
		
		// The running local x is now -15 - 6 - 8 = -29, which puts these steel walls at scene z
		// -29.
		gl.glTranslatef(-8.0f, 0.0f, 2.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshSteelWall.draw(gl);

		gl.glTranslatef(0.0f, 2.0f, 0.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshSteelWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshSteelWall.draw(gl);
		
		/*****************************
		 * PART FOUR - ZIGZAG TUNNEL *
		 *****************************/
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		// A 180° turn about z flips x and y, so this run faces opposite to part two's unrotated
		// walls, and a local x of -4 moves a tile to scene +4.
		gl.glRotatef(180.0f, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(0.0f, 0.0f, -5.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);

		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(-4.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);		

		gl.glTranslatef(4.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(-2.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);	
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);	
		
		
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(90.0f, 0.0f, 1.0f, 0.0f);
		// Under +90° about y, local z maps to scene x and local x to scene -z. The four tiles land
		// at scene (x, z) = (2, -15), (4, -15), (2, -19) and (0, -19).
		gl.glTranslatef(15.0f, 0.0f, 2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, 2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(4.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		mMeshTileWall.draw(gl);
		
// END	OF TUNNELS
		
		/***************************
		 * Draw LIGHT BOXES        *
		 ***************************/		
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		// The box is scaled small to mark the position of light 0. The next two boxes do the same
		// near lights 1 and 2.
		gl.glTranslatef(0.97f, 0.97f, -9.2f);
		gl.glScalef(0.03f, 0.03f, 0.2f);
		mLight.draw(gl);
	    
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		// Each box gets its own identity reset, so its scale applies only to that box and does not
		// compound with the previous one.
		gl.glTranslatef(-0.95f, 0.95f, -15.0f);
		gl.glScalef(0.05f, 0.05f, 0.25f);
		mLight.draw(gl);
		
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(2.0f, 0.97f, -20.8f);
		gl.glScalef(0.25f, 0.03f, 0.25f);
		mLight.draw(gl);			

	    
		/***************************
		 * Draw ALIEN SHIP      	   *
		 ***************************/			
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		// The crate-textured mBox is drawn three times with different translate and scale pairs.
		// The second and third overlap near z -21.5 and x 3.
		gl.glTranslatef(-1.0f, -1.0f, -14.0f);
		gl.glScalef(0.5f, 0.5f, 1.0f);
		mBox.draw(gl);

		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(3.0f, -1.0f, -21.5f);
		gl.glScalef(1.5f, 0.4f, 0.4f);
		mBox.draw(gl);		
		
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(3.2f, -0.7f, -21.6f);
		gl.glScalef(1.0f, 0.3f, 0.3f);
		mBox.draw(gl);

		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
				eyeLookZ, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(0.0f, -1.0f, -28.5f);
		gl.glScalef(0.5f, 0.5f, 1.0f);
		mBox2.draw(gl);		
		
		/*****************************
		 * Draw Rotating SMALL BOXES *
		 *****************************/
		float alien1X;
		float alien1Z;
		float distance;
		
		// Height follows the angle of the previous frame
		float alien1Y = (float) Math.sin(currentAngle) + 1.0f;
		
		// Eleven boxes, each also drawn 3 scaled units higher. Math.cos and Math.sin work in
		// radians, so the boxes are 28 radians apart. With rotationOffset 0, box 0 sits at (1, y,
		// -27.5), and box 1, since cos 28 ≈ -0.962 and sin 28 ≈ 0.271, sits at about (-0.96, y,
		// -27.23).
		for (int i = 0; i < 11; ++i) {
			// spread the boxes around the circle
			currentAngle = rotationOffset + i * 28.0f;

			gl.glLoadIdentity();
			GLU.gluLookAt(gl, eyePosX, eyePosY, eyePosZ, eyeLookX, eyeLookY,
					eyeLookZ, 0.0f, 1.0f, 0.0f);
			distance = 1.0f;
			// The ring has radius 1 around scene (x 0, z -27.5). Only rotationOffset changes
			// between frames, and it changes only in turn 9.
			alien1X = (float) (distance * Math.cos(currentAngle));
			alien1Z = -27.5f + (float) (distance * Math.sin(currentAngle));
			gl.glTranslatef(alien1X, alien1Y, alien1Z);
			gl.glScalef(0.08f, 0.08f, 0.08f);
			mSmallBox.draw(gl);

			// The translate follows the 0.08 scale, so 3 scaled units move the second box 0.24
			// scene units up.
			gl.glTranslatef(0.0f, 3.0f, 0.0f); // Move up
			mSmallBox.draw(gl);
		}	    
	    
	    // These disables match the two enables at the top of the frame.
	    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY); // Disable Vertex Buffers
	    gl.glDisableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
	    
		// Exactly one stage runs per frame. Straight moves shift the eye 0.1 and keep the target
		// 0.08 ahead. Turns slide the target 0.004 per frame on two axes until it crosses the eye,
		// which takes about 20 frames for a gap of 0.08.
		if (turn == 0) {

			// camera
			eyePosZ -= 0.1;
			eyeLookX = eyePosX;
			eyeLookY = eyePosY;
			eyeLookZ = eyePosZ - 0.08f;
			
			/** In debug mode finish right away **/
			if(SBGlobal.debug == 1) {
				// The eye starts at -4.0 and the line above already takes it to -4.1. In debug
				// mode the message is therefore posted on the first frame, and again on every
				// later frame while turn stays 0.
				if (eyePosZ < -4.0f) {
					try {
						Log.i("SBench", "FINISHED Early!");
						SBGlobal.timeEndGLTunnel = System.nanoTime();
																		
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

			// Counting from -4.0 in steps of 0.1, this takes about 106 frames, ending near z
			// -14.6.
			if (eyePosZ < -14.5) {
				turn = 1;
			}

		} else if (turn == 1) {

			// camera
			eyeLookZ += 0.004f;
			eyeLookX += 0.004f;

			if (eyeLookZ > eyePosZ) {
				turn = 2;
			}

		} else if (turn == 2) {

			// camera
			eyePosX += 0.1;
			eyeLookX = eyePosX + 0.08f;
			eyeLookY = eyePosY;
			eyeLookZ = eyePosZ;

			if (eyePosX > 3.3) {
				turn = 3;
			}

		} else if (turn == 3) {

			// camera
			eyeLookZ -= 0.004f;
			eyeLookX -= 0.004f;

			if (eyeLookX < eyePosX) {
				turn = 4;
			}

		} else if (turn == 4) {

			// camera
			eyePosZ -= 0.1;
			eyeLookX = eyePosX;
			eyeLookY = eyePosY;
			eyeLookZ = eyePosZ - 0.08f;

			if (eyePosZ < -19.0f) {
				turn = 5;
			}

		} else if (turn == 5) {

			// camera
			eyeLookX -= 0.004f;
			eyeLookZ += 0.004f;

			if (eyeLookZ > eyePosZ) {
				turn = 6;
			}

		} else if (turn == 6) {

			// camera
			eyePosX -= 0.1;
			eyeLookX = eyePosX - 0.08f;
			eyeLookY = eyePosY;
			eyeLookZ = eyePosZ;

			if (eyePosX < 0.0f) {
				turn = 7;
			}

		} else if (turn == 7) {

			// camera
			eyeLookX += 0.004f;
			eyeLookZ -= 0.004f;

			if (eyeLookX > eyePosX) {
				turn = 8;
			}

		} else if (turn == 8) {

			// camera
			eyePosZ -= 0.1;
			eyeLookX = eyePosX;
			eyeLookY = eyePosY;
			eyeLookZ = eyePosZ - 0.08f;

			if (eyePosZ < -22.5) {
				turn = 9;
			}

		} else if (turn == 9) {

			// Special Effects
			rotationOffset += 0.04;

			if(rotationOffset > 2.8f) {
				turn = 10;
			}
			
			// Special Effects
			lightAmbient3[0] = 0.7f;
			lightAmbient3[1] = 0.7f;
			lightAmbient3[2] = 0.7f;
			lightAmbient3[3] = 1.0f;
			// put starts at position 0 because the buffer was rewound after its last use. The
			// rewind after it lets GL read all four values from the start.
			lightAmbientBuffer3.put(lightAmbient3);
			lightAmbientBuffer3.position(0);
			
			// Special Effects
			float rand = (float) Math.random();
			// One random value in [0, 1) is used for all four components, alpha included, so light
			// 3 flickers as a grey level.
			lightDiffuse3[0] = rand;
			lightDiffuse3[1] = rand;
			lightDiffuse3[2] = rand;
			lightDiffuse3[3] = rand;
			
			lightDiffuseBuffer3.put(lightDiffuse3);
			lightDiffuseBuffer3.position(0);

			/** Light 3 **/
			gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_AMBIENT, lightAmbientBuffer3);
			gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_DIFFUSE, lightDiffuseBuffer3);
			gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_SPECULAR, lightSpecularBuffer3);
			gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_POSITION, lightPositionBuffer3);			
			
		} else if (turn == 10) {
			
			// FINISH FRAME
			SBGlobal.timeEndGLTunnel = System.nanoTime();
						
			try {
				Log.i("SBench", "FINISHED!");
				// Just to be safe throw in the endTime here too.
				SBGlobal.timeEndGLTunnel = System.nanoTime();
																
				// Send message to Parent Handler
				Message msgHandler = new Message();
				// The parent handler receives arg1 99, the same value the debug shortcut sends.
				msgHandler.arg1 = 99;
				mParentMsgHandler.sendMessage(msgHandler);										

			} catch(Throwable e) {
				/** Log errors if there are any **/
				Log.e("SBench", e.getMessage());
			}				
		}

		// Incremented on every call, including frames drawn after turn reaches 10.
		SBGlobal.frameCounterTunnel++;		
	}

	/**
	 * Called after creation and on every resize. It rebuilds the projection from the new size.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

        if(height == 0) { 						//Prevent A Divide By Zero By
            height = 1; 						//Making Height Equal One
        }

        gl.glViewport(0, 0, width, height); 	//Reset The Current Viewport

        // On an 800 by 480 surface the aspect ratio is 800 / 480 ≈ 1.67. Nothing nearer than 0.1
        // or farther than 100 units is drawn.
        gl.glMatrixMode(GL10.GL_PROJECTION); 	//Select The Projection Matrix
        gl.glLoadIdentity(); 					//Reset The Projection Matrix

        //Calculate The Aspect Ratio Of The Window
        GLU.gluPerspective(gl, 55.0f, (float)width / (float)height, 0.1f, 100.0f);

        // Leaves the modelview matrix selected, although onDrawFrame also selects it again each
        // frame.
        gl.glMatrixMode(GL10.GL_MODELVIEW); 	//Select The Modelview Matrix
        gl.glLoadIdentity(); 					//Reset The Modelview Matrix
	}
}
