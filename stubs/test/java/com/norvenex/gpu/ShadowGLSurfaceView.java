/*
 * Stand-in for the phone's GPU under Robolectric, which never calls a GLSurfaceView's renderer:
 * a shadow of android.opengl.GLSurfaceView, listed in robolectric.properties, whose setRenderer
 * runs the renderer on a thread of its own, as a display would, on a GL10 that draws nothing and
 * answers 0. onPause stops that thread; onResume does nothing.
 */
package com.norvenex.gpu;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	/** A phone-sized surface, and about one frame each display refresh. */
	static final int WIDTH = 800;
	static final int HEIGHT = 480;
	static final long FRAME_MS = 16;

	private Thread glThread;

	@Implementation
	protected void setRenderer(final GLSurfaceView.Renderer renderer) {
		final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? Integer.valueOf(0)
						: method.getReturnType() == boolean.class ? Boolean.FALSE : null);
		glThread = new Thread(() -> {
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
			try {
				while (!Thread.currentThread().isInterrupted()) {
					renderer.onDrawFrame(gl);
					Thread.sleep(FRAME_MS);
				}
			} catch (InterruptedException e) {
				// paused
			}
		}, "GLThread");
		glThread.start();
	}

	@Implementation
	protected void onPause() {
		if (glThread != null) {
			glThread.interrupt();
		}
	}

	@Implementation
	protected void onResume() {
	}
}
