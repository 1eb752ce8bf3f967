/*
 * Part of the phone's graphics stand-in: Robolectric's own Canvas shadow keeps every rectangle in a
 * list that breaks when several threads draw on one canvas, which a phone's canvas lets them do
 * (SBMandelbrotView's four render threads share one bitmap). This shadow, listed in
 * robolectric.properties, draws one rectangle at a time.
 */
package com.norvenex.gpu;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

@Implements(Canvas.class)
public class ShadowSharedCanvas extends ShadowLegacyCanvas {
	@Implementation
	@Override
	protected synchronized void drawRect(float left, float top, float right, float bottom, Paint paint) {
		super.drawRect(left, top, right, bottom, paint);
	}
}
