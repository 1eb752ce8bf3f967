/*
 * Runs each benchmark activity under Robolectric and checks the param_result code it hands back,
 * which Norvenex uses to start the next test, along with the timing and frame globals it leaves in
 * SBGlobal. One test drives the real tunnel test and presses the search key during it to check the
 * stop flag. Another test draws an SBGLElemBox into a GL10 proxy that records the bound textures
 * and the indexed corners, and checks the box's winding, normals and area. SBGlobal's fields are
 * static, so tests that read a flag reset it first.
 */
package com.norvenex.eleven;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BenchmarksTest {

	/**
	 * A test passes its step on by finishing itself with RESULT_OK and the code of the next step.
	 */
	private static void assertResult(Activity test, String result) {
		assertTrue(test.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
		assertEquals(result, shadowOf(test).getResultIntent().getStringExtra("param_result"));
	}

	@Test
	public void mandelbrotRendersAllSixteenViews() throws Exception {
		// Mandelbrot answers 102, which Norvenex turns into starting GLTunnel.
		Activity test = NorvenexStart.run(Robolectric.buildActivity(SBMandelbrot.class).setup(), true, null);
		assertResult(test, "102");
		// Every per-thread slot must hold an end time after the start, so no thread of the test
		// was left unfinished.
		for (long end : SBGlobal.timeEndMandelbrot) {
			assertTrue(end > SBGlobal.timeBeginMandelbrot);
		}
	}

	@Test
	public void mandelbrotCountsIterationsOfTheOrbit() {
		SBMandelbrotView view = new SBMandelbrotView(Robolectric.buildActivity(Activity.class).get());
		// The origin's orbit stays at 0 and never escapes, while the orbit of 1 runs 0, 1, 2, 5
		// and grows without bound.
		assertEquals(80, view.countIterations(0, 0));
		assertEquals(4, view.countIterations(1, 0));
	}

	@Test
	public void glTunnelFliesThroughTheScene() throws Exception {
		// Reset first, because the static flag may still be set by an earlier test.
		SBGlobal.onStopGLTunnel = false;
		Activity test = NorvenexStart.run(Robolectric.buildActivity(SBGLTunnel.class).setup(), true, null);
		assertResult(test, "103");
		// The reference time for this test is 408 frames at 50 fps, so at least 400 frames were
		// drawn.
		assertTrue(SBGlobal.frameCounterTunnel >= 400);
		assertTrue(SBGlobal.timeEndGLTunnel > SBGlobal.timeBeginGLTunnel);
		assertFalse(SBGlobal.onStopGLTunnel);
	}

	@Test
	public void searchDuringGLTunnelMarksItStopped() throws Exception {
		SBGlobal.onStopGLTunnel = false;
		ActivityController<SBGLTunnel> controller = Robolectric.buildActivity(SBGLTunnel.class).setup();
		// Pressing search during the test still lets it answer 103, but sets the flag that
		// ComputeScores turns into an invalid result.
		controller.get().onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertResult(NorvenexStart.run(controller, true, null), "103");
		assertTrue(SBGlobal.onStopGLTunnel);
	}

	@Test
	public void glJellyfishDrawsItsFrames() throws Exception {
		Activity test = NorvenexStart.run(Robolectric.buildActivity(SBGLJellyfish.class).setup(), true, null);
		assertResult(test, "105");
		// 197 is the number of frames the jellyfish renderer draws before it ends the test.
		assertTrue(SBGlobal.frameCounterJellyFish >= 197);
		assertTrue(SBGlobal.timeEndGLJellyfish > SBGlobal.timeBeginGLJellyfish);
	}

	@Test
	public void boxDrawsEachOfItsSixOutwardFacesWithItsOwnTexture() {
		final FloatBuffer[] arrays = new FloatBuffer[2];
		final int[] bound = new int[1];
		final List<Integer> faceTextures = new ArrayList<>();
		final List<float[]> triangles = new ArrayList<>();
		// The proxy keeps the last vertex and normal arrays and the bound texture, so each
		// glDrawElements call can be traced to its corners.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "glGenTextures":
				// Texture ids 10 to 15 are handed out in order, so each drawn face shows which
				// texture it was given.
				for (int i = 0; i < (Integer) args[0]; i++) ((int[]) args[1])[i] = 10 + i;
				break;
			case "glVertexPointer": arrays[0] = (FloatBuffer) args[3]; break;
			case "glNormalPointer": arrays[1] = (FloatBuffer) args[2]; break;
			case "glBindTexture": bound[0] = (Integer) args[1]; break;
			case "glDrawElements":
				// Reading a duplicate leaves the box's own index buffer at the position that draw
				// set.
				ShortBuffer indices = ((ShortBuffer) args[3]).duplicate();
				faceTextures.add(bound[0]);
				for (int i = 0; i < (Integer) args[1]; i++) {
					int index = indices.get();
					// a corner and its normal
					triangles.add(new float[] { arrays[0].get(index * 3), arrays[0].get(index * 3 + 1), arrays[0].get(index * 3 + 2),
							arrays[1].get(index * 3), arrays[1].get(index * 3 + 1), arrays[1].get(index * 3 + 2) });
				}
				break;
			}
			// GL_NO_ERROR is 0, so glGetError reports no error and draw logs nothing; void methods
			// get null.
			return method.getReturnType() == int.class ? 0 : null;
		});
		SBGLElemBox box = new SBGLElemBox();
		box.loadGLTexture(gl, Robolectric.buildActivity(Activity.class).get(), R.drawable.red, R.drawable.red,
				R.drawable.crate, R.drawable.crate, R.drawable.light, R.drawable.light);
		box.draw(gl);

		// The six faces bind the six generated textures in the order they were generated.
		assertEquals(java.util.Arrays.asList(10, 11, 12, 13, 14, 15), faceTextures);
		// Six faces, two triangles each, three corners per triangle: 36 corners.
		assertEquals(6 * 2 * 3, triangles.size());
		float[] sides = new float[3];
		for (int t = 0; t < triangles.size(); t += 3) {
			float[] a = triangles.get(t), b = triangles.get(t + 1), c = triangles.get(t + 2);
			// The cross product of edges ab and ac, whose length is twice the triangle's area.
			float[] cross = { (b[1] - a[1]) * (c[2] - a[2]) - (b[2] - a[2]) * (c[1] - a[1]),
					(b[2] - a[2]) * (c[0] - a[0]) - (b[0] - a[0]) * (c[2] - a[2]),
					(b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]) };
			for (float[] corner : new float[][] { a, b, c }) {
				for (int axis = 0; axis < 3; axis++) {
					// counter-clockwise seen from outside: the winding's normal is the corner's
					// normal, and each corner lies on the face that the normal points out of
					assertEquals(Math.signum(corner[3 + axis]), Math.signum(cross[axis]), 0);
					// For example, the front normal (0, 0, 1) requires z = 1 at each of its
					// corners.
					if (corner[3 + axis] != 0) assertEquals(corner[3 + axis], corner[axis], 0);
				}
			}
			// Half of each component is the triangle's area projected across that axis; two 2 by 2
			// faces per axis add up to 8.
			for (int axis = 0; axis < 3; axis++) sides[axis] += Math.abs(cross[axis]) / 2;
		}
		// each axis has two faces of 2 x 2
		assertArrayEquals(new float[] { 8, 8, 8 }, sides, 0);
	}
}
