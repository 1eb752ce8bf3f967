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

/**
 * Builds a box from -1 to 1 on each axis. Its six faces are drawn as indexed triangles, each face
 * with its own texture, in the order front, back, left, right, top, bottom.
 */
public class SBGLElemBox {

	/**
	 * Four corners per face, seen from outside the box: 0 = bottom left, 1 = bottom right, 2 = top
	 * left, 3 = top right. The index and texture arrays depend on this order.
	 */
	private float[] vertices = {
		-1.0f, -1.0f,  1.0f,	 1.0f, -1.0f,  1.0f,	-1.0f,  1.0f,  1.0f,	 1.0f,  1.0f,  1.0f,	// front
		 1.0f, -1.0f, -1.0f,	-1.0f, -1.0f, -1.0f,	 1.0f,  1.0f, -1.0f,	-1.0f,  1.0f, -1.0f,	// back
		-1.0f, -1.0f, -1.0f,	-1.0f, -1.0f,  1.0f,	-1.0f,  1.0f, -1.0f,	-1.0f,  1.0f,  1.0f,	// left
		 1.0f, -1.0f,  1.0f,	 1.0f, -1.0f, -1.0f,	 1.0f,  1.0f,  1.0f,	 1.0f,  1.0f, -1.0f,	// right
		-1.0f,  1.0f,  1.0f,	 1.0f,  1.0f,  1.0f,	-1.0f,  1.0f, -1.0f,	 1.0f,  1.0f, -1.0f,	// top
		-1.0f, -1.0f, -1.0f,	 1.0f, -1.0f, -1.0f,	-1.0f, -1.0f,  1.0f,	 1.0f, -1.0f,  1.0f		// bottom
	};
	/** The outward direction of each face, given to all four of its corners. */
	private float[] faceNormals = {
		0, 0, 1.0f,	0, 0, -1.0f,	-1.0f, 0, 0,	1.0f, 0, 0,	0, 1.0f, 0,	0, -1.0f, 0
	};
	private float[] texture = new float[6*8];
	private float[] normal = new float[6*12];
	private short[] indices = new short[6*6];
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private FloatBuffer normalBuffer;
	private ShortBuffer indexBuffer;

	private int[] textures = new int[6];

	public SBGLElemBox() {
		int iCounterT=0;
		int iCounterN=0;
		int iCounterI=0;
		for (int face = 0; face < 6; face++) {
			// Bitmaps are loaded top row first, so t = 1 is the bottom of the image.
			texture[iCounterT++] = 0.0f;	texture[iCounterT++] = 1.0f;
			texture[iCounterT++] = 1.0f;	texture[iCounterT++] = 1.0f;
			texture[iCounterT++] = 0.0f;	texture[iCounterT++] = 0.0f;
			texture[iCounterT++] = 1.0f;	texture[iCounterT++] = 0.0f;
			for (int corner = 0; corner < 4; corner++) {
				normal[iCounterN++] = faceNormals[face*3];
				normal[iCounterN++] = faceNormals[face*3+1];
				normal[iCounterN++] = faceNormals[face*3+2];
			}
			// two counter-clockwise triangles per face, (0,1,3) and (0,3,2)
			indices[iCounterI++] = (short) (face*4+0);	indices[iCounterI++] = (short) (face*4+1);	indices[iCounterI++] = (short) (face*4+3);
			indices[iCounterI++] = (short) (face*4+0);	indices[iCounterI++] = (short) (face*4+3);	indices[iCounterI++] = (short) (face*4+2);
		}

		vertexBuffer = floatBuffer(vertices);
		textureBuffer = floatBuffer(texture);
		normalBuffer = floatBuffer(normal);

		ByteBuffer byteBuf = ByteBuffer.allocateDirect(indices.length * 2);
		byteBuf.order(ByteOrder.nativeOrder());
		indexBuffer = byteBuf.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);
	}

	/** A direct, native-order copy of values, rewound so GL reads from the first value. */
	static FloatBuffer floatBuffer(float[] values) {
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(values.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = byteBuf.asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	/**
	 * Draws each face with its own texture. Call loadGLTexture on the GL thread first.
	 */
	public void draw(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

		gl.glFrontFace(GL10.GL_CCW);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);

		for (int face = 0; face < 6; face++) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[face]);
			// the six indices of this face
			indexBuffer.position(face*6);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		}
		indexBuffer.position(0);
		int nError = gl.glGetError();
		if( nError != GL10.GL_NO_ERROR)
			Log.e("SBench","SBGLElemBox glDrawElements = "+ String.valueOf(nError));

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}

	/**
	 * Must run while the GL context is current. Loads one texture for each face, in the order
	 * front, back, left, right, top, bottom.
	 */
	public void loadGLTexture(GL10 gl, Context context, int front, int back, int left, int right, int top, int bottom) {
		int[] resourceIds = { front, back, left, right, top, bottom };
		gl.glGenTextures(6, textures, 0);
		for (int face = 0; face < 6; face++) {
			Bitmap bitmap;
			InputStream is = context.getResources().openRawResource(resourceIds[face]);
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("SBench",e.getMessage());
				}
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[face]);

			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			bitmap.recycle();
		}
	}
}
