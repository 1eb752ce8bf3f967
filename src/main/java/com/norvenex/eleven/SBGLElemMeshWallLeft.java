/*
 * Builds a flat textured wall at x = -1 as a grid of quads covering y and z from -1 to 1, and
 * draws it with the OpenGL ES 1.0 fixed pipeline. The constructor fills parallel arrays of
 * positions, texture coordinates, normals and triangle indices, visiting the cells in the same
 * loop order each time, and copies each array into a direct native-order buffer. loadGLTexture
 * must run with a current GL context before draw, so that texturesLeft holds an uploaded texture
 * for draw to bind.
 */
package com.norvenex.eleven;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SBGLElemMeshWallLeft {
	
	/**
	 * Four vertices per cell, three floats each, in the order (y, z-dz), (y, z), (y+dy, z-dz),
	 * (y+dy, z), all with x = -1.
	 */
	private float[] verticesLeft;
	private float[] textureLeft;
	private float[] normalLeft;
	private short[] indicesLeft;
	private FloatBuffer vertexBufferLeft;
	private FloatBuffer textureBufferLeft;
	private FloatBuffer normalBufferLeft;
	private ShortBuffer indexBufferLeft;
	
	
	/**
	 * Holds the single texture name from glGenTextures; it stays 0 until loadGLTexture runs.
	 */
	private int[] texturesLeft = new int[1];
	
	/**
	 * nLong splits y into cells of 2/nLong and nLat splits z into cells of 2/nLat; for example 2
	 * and 2 give four cells, 16 vertices and 24 indices. Arrays are sized from nLong*nLat, so all
	 * four loops must visit the same cells in the same order.
	 */
	public SBGLElemMeshWallLeft(int nLong, int nLat){
		float z;
		float y;
		int iCounterV=0;
		int iCounterI=0;
		
		verticesLeft = new float[nLong*nLat*12];
		Log.e("SBench", "Starting vertices " + String.valueOf(nLong*nLat*12));
		// Bounds of 0.99 and -0.99 rather than 1.0 and -1.0 end the loop at the far edge even when
		// the summed float steps land slightly short of it.
		for (y = -1.0f ; y < 0.99; y+=2.0f/nLong ){
			for (z = 1.0f; z > -0.99; z-=2.0f/nLat ){
				verticesLeft[iCounterV++] = -1.0f;	verticesLeft[iCounterV++] = y;	verticesLeft[iCounterV++] = z-2.0f/nLat;
				verticesLeft[iCounterV++] = -1.0f;	verticesLeft[iCounterV++] = y;	verticesLeft[iCounterV++] = z;
				verticesLeft[iCounterV++] = -1.0f;	verticesLeft[iCounterV++] = y + 2.0f/nLong;	verticesLeft[iCounterV++] = z-2.0f/nLat;
				verticesLeft[iCounterV++] = -1.0f;	verticesLeft[iCounterV++] = y + 2.0f/nLong;	verticesLeft[iCounterV++] = z;
			}
		}
		Log.e("SBench", "Completed vertices");
		textureLeft = new float[nLong*nLat*8];
		iCounterV=0;
		for (y = -1.0f ; y < 0.99; y+=2.0f/nLong ){
			for (z = 1.0f; z > -0.99; z-=2.0f/nLat ){
				// 0.5*v+0.5 maps the wall's -1..1 range onto 0..1 texture space, so y = -1 gives 0
				// and y = 1 gives 1.
				textureLeft[iCounterV++] = 0.5f*y+0.5f;	textureLeft[iCounterV++] = 0.5f*(z-2.0f/nLat)+0.5f;
				textureLeft[iCounterV++] = 0.5f*y+0.5f;	textureLeft[iCounterV++] = 0.5f*z+0.5f;
				textureLeft[iCounterV++] = 0.5f*(y + 2.0f/nLong)+0.5f;	textureLeft[iCounterV++] = 0.5f*(z-2.0f/nLat)+0.5f;
				textureLeft[iCounterV++] = 0.5f*(y + 2.0f/nLong)+0.5f;	textureLeft[iCounterV++] = 0.5f*z+0.5f;
			}
		}
		Log.e("SBench", "Completed texture");
		normalLeft = new float[nLong*nLat*12];
		iCounterV=0;
		for (y = -1.0f ; y < 0.99; y+=2.0f/nLong ){
			for (z = 1.0f; z > -0.99; z-=2.0f/nLat ){
				normalLeft[iCounterV++] = 1.0f;	normalLeft[iCounterV++] = 0;	normalLeft[iCounterV++] = 0;
				normalLeft[iCounterV++] = 1.0f;	normalLeft[iCounterV++] = 0;	normalLeft[iCounterV++] = 0;
				normalLeft[iCounterV++] = 1.0f;	normalLeft[iCounterV++] = 0;	normalLeft[iCounterV++] = 0;
				normalLeft[iCounterV++] = 1.0f; normalLeft[iCounterV++] = 0;	normalLeft[iCounterV++] = 0;
			}
		}
		Log.e("SBench", "Completed normal");
		indicesLeft = new short[nLong*nLat*6];
		iCounterI=0;
		// First of the current cell's four vertex indices; advancing it by 4 per cell keeps it in
		// step with the vertex loop.
		int iCounterStart=0;
		for (y = -1.0f ; y < 0.99; y+=2.0f/nLong ){
			// Each quad splits along the diagonal from vertex 0 (y, z-dz) to vertex 3 (y+dy, z),
			// giving triangles 1-0-3 and 3-0-2.
			for (z = 1.0f; z > -0.99; z-=2.0f/nLat ){
				// two triangles per quad
				indicesLeft[iCounterI++] = (short) (iCounterStart+1);	indicesLeft[iCounterI++] = (short) (iCounterStart+0);	indicesLeft[iCounterI++] = (short) (iCounterStart+3);
				indicesLeft[iCounterI++] = (short) (iCounterStart+3);	indicesLeft[iCounterI++] = (short) (iCounterStart+0);	indicesLeft[iCounterI++] = (short) (iCounterStart+2);
				iCounterStart+=4;
			}
		}
		Log.e("SBench", "Completed indices");
		                
        //float number of bytes. Because a float is 4 bytes we pass the number of bytes it takes
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(verticesLeft.length * 4);

        //Use the Devices Native Byte Order
        byteBuf.order(ByteOrder.nativeOrder());

        //Create a floating point buffer from the ByteBuffer
        vertexBufferLeft = byteBuf.asFloatBuffer();
       //Add the coordinates to the FloatBuffer
        vertexBufferLeft.put(verticesLeft);

        //Set the Buffer to Read the first coordinate
        vertexBufferLeft.position(0);
        
        // Same treatment as the vertices: direct native-order storage that GL can read, with the
        // position reset to 0 because put leaves it at the end and GL reads from the current
        // position.
        byteBuf = ByteBuffer.allocateDirect(textureLeft.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        textureBufferLeft = byteBuf.asFloatBuffer();
        textureBufferLeft.put(textureLeft);
        textureBufferLeft.position(0);
        
        byteBuf = ByteBuffer.allocateDirect(normalLeft.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        normalBufferLeft = byteBuf.asFloatBuffer();
        normalBufferLeft.put(normalLeft);
        normalBufferLeft.position(0);

        byteBuf = ByteBuffer.allocateDirect(indicesLeft.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        indexBufferLeft = byteBuf.asShortBuffer();
        indexBufferLeft.put(indicesLeft);
        indexBufferLeft.position(0);
	}
	private void drawLeft(GL10 gl) {
		
	    gl.glBindTexture(GL10.GL_TEXTURE_2D, texturesLeft[0]);
	    //Enable vertex, texture coordinate and normal arrays
	    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
	    int nError = gl.glGetError();
	    if( nError != GL10.GL_NO_ERROR)
	    	Log.e("SBench","glEnableClientState(GL10.GL_NORMAL_ARRAY) = "+ String.valueOf(nError));
	    
	    // Counter-clockwise winding.
	    gl.glFrontFace(GL10.GL_CCW);
	    
	    // Stride 0 means tightly packed: 3 floats per vertex, 2 per texture coordinate and 3 per
	    // normal, matching the constructor's layouts.
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferLeft);
	    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferLeft);
	    gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBufferLeft);
	    
	    //Draw the indexed vertices as triangles
	    gl.glDrawElements(GL10.GL_TRIANGLES, indicesLeft.length, GL10.GL_UNSIGNED_SHORT, indexBufferLeft);
	    nError = gl.glGetError();
	    if( nError != GL10.GL_NO_ERROR)
	    	Log.e("SBench","glDrawElements = "+ String.valueOf(nError));

	    //Disable the client state before leaving
	    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}
	
	public void draw(GL10 gl) {
	    drawLeft(gl);
	}
    /**
     * Closes the stream whether or not decoding succeeds, then creates one texture name, sets
     * filtering and wrap modes and uploads the bitmap as mip level 0.
     */
    private void loadTextureLeft(GL10 gl,Context context,int resourceId){
    	
    	//---------Texture stuff--------
    	Bitmap bitmap=null;
    	InputStream is = context.getResources().openRawResource(resourceId);
		try {
			
					bitmap = BitmapFactory.decodeStream(is);
					
		} finally {
		    try {
		    	is.close();
		    } catch (IOException e) {
		    	Log.e("SBench",e.getMessage());
		    }
		}
		//Generate one texture pointer...
		gl.glGenTextures(1, texturesLeft, 0);
		//...and bind it to our array
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texturesLeft[0]);
		
		//Nearest filtering for minification, linear for magnification
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		
		//Repeat the texture in both directions
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

		//Use the Android GLUtils to specify a two-dimensional texture image from our bitmap
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		//Clean up
		bitmap.recycle();
		
    }
	
	/**
	 * Each call generates a new texture name and overwrites texturesLeft[0].
	 */
	public void loadGLTexture(GL10 gl,Context context,int resourceId){
		loadTextureLeft(gl,context,resourceId);
	}
}
