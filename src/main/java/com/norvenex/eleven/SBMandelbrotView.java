/*
 * Renders sixteen Mandelbrot views into an offscreen 320x320 bitmap as a timed workload, and shows
 * the bitmap while it fills in. startThread starts a coordinator thread, which stamps the start
 * time and starts four workers, one for each 160x160 quadrant. Each worker calls Mandelbrot four
 * times, drawing finer and finer square blocks onto the shared canvas. The coordinator posts -9998
 * every 300 ms so the view repaints, and once all workers have ended it posts -9999, which is
 * forwarded as arg1 33 to the handler given to setHandler.
 */
package com.norvenex.eleven;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

public class SBMandelbrotView extends View {
	Paint paint = new Paint();
	int x = 0;
	int y = 0;

	Thread t;
	public Handler mParentMsgHandler;

	/**
	 * The -9999 branch dereferences mParentMsgHandler, so setHandler must be called before a run
	 * ends.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == -9998){
				invalidate();
			}
			else if(msg.arg1 == -9999){
				Message msgParent = new Message();
				msgParent.arg1 = 33;
				mParentMsgHandler.sendMessage(msgParent);
			}
		}
	};

	Bitmap mBitmap;
	Canvas mCanvas;
	Paint mBitmapPaint;
	int mWidth = 320;
	int mHeight = 320;
	double min_num, max_num;

	public SBMandelbrotView(Context context) {
		super(context);
		Log.e("SBench","mWidth=" + String.valueOf(mWidth));
		Log.e("SBench","mHeight=" + String.valueOf(mHeight));
		mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mCanvas = new Canvas(mBitmap);
	}

	/**
	 * Wraps the bounds and colour in an SBRect carried as msg.obj; arg1 stays 0.
	 */
	public Message SBCreateMsg(int xmin, int xmax, int ymin, int ymax, int color){
		Message msg = new Message();
		SBRect sb_rect = new SBRect();

		sb_rect.xmin = xmin;
		sb_rect.xmax = xmax;
		sb_rect.ymin = ymin;
		sb_rect.ymax = ymax;
		sb_rect.color = color;		
		msg.obj = sb_rect;

		return msg;
	}

	int countIterations(double x, double y) {
		// Iterate the point and return how many iterations were done
		// before it escaped, at most 80
		int count = 0;
		double zx = x;
		double zy = y;
		double new_zx;
		// Each component is tested against 100, not the modulus; e.g. (2, 0) goes 6, 38, 1446 and
		// returns 3, while (0, 0) never escapes and returns 80.
		while (count < 80 && Math.abs(zx) < 100 && Math.abs(zy) < 100) {
			new_zx = ((zx * zx) - (zy * zy)) + x;
			zy = (2 * zx * zy) + y;
			zx = new_zx;
			count++;
		}
		return count;
	}
	
	public void setHandler(Handler tmpHandler){
		mParentMsgHandler = tmpHandler;
	}

	public void startThread() {
		t = new Thread() {
			@Override
			public void run() {

				SBGlobal.timeBeginMandelbrot = System.nanoTime();

				if(SBGlobal.debug == 1){
					// Debug runs stop at 4-pixel blocks (passes 64 down to 4, five in all); normal
					// runs go down to single pixels, which is seven passes.
					min_num = 4; max_num = 64;
				}
				else{
					min_num = 1; max_num = 64;
				}

				// The last argument indexes SBGlobal.timeEndMandelbrot, giving slots 0 to 15
				// across the four workers.
				Thread t1 = new Thread(){
					@Override
					public void run(){
						Mandelbrot(-0.7,-0.1,1.43,0,0,0,0,0);
						Mandelbrot(-1.13,-0.32,0.21,0,0,0,0,4);
						Mandelbrot(-1.06655,0.3,0.075,0,0,0,0,8);
						Mandelbrot(0.3464,-0.2867,0.2,0,0,0,0,12);
						// Keeps t1 alive three seconds after its last view, so the coordinator
						// cannot report completion before then.
						try {sleep(3000);} catch (InterruptedException e) {e.printStackTrace();}
					}
				};t1.start();

				Thread t2 = new Thread(){
					@Override
					public void run(){
						// Shifting left and right by half the width places these views top-right;
						// t3 shifts top and bottom instead, and t4 shifts both.
						Mandelbrot(-0.5,-0.6,0.2,(int)(mWidth*0.5),0,(int)(mWidth*0.5),0,1);
						Mandelbrot(0.3,-0.03,0.075,(int)(mWidth*0.5),0,(int)(mWidth*0.5),0,5);
						Mandelbrot(0.18259,-0.60000,0.09897,(int)(mWidth*0.5),0,(int)(mWidth*0.5),0,9);
						Mandelbrot(-1.10000,-0.29000,0.30000,(int)(mWidth*0.5),0,(int)(mWidth*0.5),0,13);
					}
				};t2.start();

				Thread t3 = new Thread(){
					@Override
					public void run(){
						Mandelbrot(-0.5,-0.584,0.1,0,(int)(mHeight*0.5),0,(int)(mHeight*0.5),2);
						Mandelbrot(-0.72,-0.3276,0.0819,0,(int)(mHeight*0.5),0,(int)(mHeight*0.5),6);
						Mandelbrot(-0.23500,-0.81000,0.10240,0,(int)(mHeight*0.5),0,(int)(mHeight*0.5),10);
						Mandelbrot(-0.88900,-0.27000,0.09900,0,(int)(mHeight*0.5),0,(int)(mHeight*0.5),14);
					}
				};t3.start();

				Thread t4 = new Thread(){
					@Override
					public void run(){
						Mandelbrot(-0.65,0.37,0.04,(int)(mHeight*0.5),(int)(mWidth*0.5),(int)(mHeight*0.5),(int)(mWidth*0.5),3);
						Mandelbrot(-1.08,-0.31,0.11,(int)(mHeight*0.5),(int)(mWidth*0.5),(int)(mHeight*0.5),(int)(mWidth*0.5),7);
						Mandelbrot(-0.75850,-0.27800,0.07850,(int)(mHeight*0.5),(int)(mWidth*0.5),(int)(mHeight*0.5),(int)(mWidth*0.5),11);
						Mandelbrot(0.25770,-0.12970,0.26280,(int)(mHeight*0.5),(int)(mWidth*0.5),(int)(mHeight*0.5),(int)(mWidth*0.5),15);
					}
				};t4.start();

				// Alive states are read before the repaint is posted, so the final repaint follows
				// every worker's last draw, and completion is posted once before the loop exits.
				for(;;){
					boolean bt1 = t1.isAlive();
					boolean bt2 = t2.isAlive();
					boolean bt3 = t3.isAlive();
					boolean bt4 = t4.isAlive();
					Message msg = new Message();
					msg.arg1 = -9998;
					messageHandler.sendMessage(msg);
					if((!bt1) && (!bt2) && (!bt3) && (!bt4))
					{
						Message msg1 = new Message();
						msg1.arg1 = -9999;
						messageHandler.sendMessage(msg1);
						break;
					}
					try {
						sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}		
		};
		t.start();
	}

	@Override
	public void onDraw(Canvas canvas) {	
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
	}
	
	/**
	 * (xc, yc) is the centre and r the half-side of the square of the complex plane; the four
	 * deltas shift the left, top, right and bottom edge of every block.
	 */
	public void Mandelbrot(double xc, double yc, double r, int x1_delta, int x2_delta, int y1_delta, int y2_delta, int iThread) {

		double xmin;
		double xmax;
		double ymin;
		double ymax;
		int height = (int)(mWidth * 0.5);
		int width = (int)(mHeight * 0.5);
		double x, y;
		double dx, dy;
		double num;
		int i, j;

		xmin = xc - r;
		xmax = xc + r;
		ymin = yc - r;
		ymax = yc + r;

		// Coarse to fine: each pass halves the block size and redraws the whole quadrant; e.g. num
		// 64 with r 1.43 gives dx = 2.86 / 160 * 64 = 1.144, and i takes 32, 96, 160.
		for (num = max_num; num >= min_num; num /= 2) {
			// the width and height of one block
			dx = (xmax - xmin) / width * num;
			dy = (ymax - ymin) / height * num;
			x = xmin;
			x = x + dx / 2;
			for (i = (int)(num / 2); i < width + num / 2; i += num) {
				y = ymax;	// start at the top of the screen instead of the bottom
				y = y - dy / 2;
				for (j = (int)(num / 2); j < height + num / 2; j += num) {
					int color_r,color_g,color_b;
					int modulus;
					// draw the pixel							
					modulus = countIterations(x, y);
					// Up to 39 gives a red ramp (20 gives red 120), 40 to 79 keeps red at 255 (50
					// gives 255, 70, 70), and 80, never escaped, is black.
					if (modulus <= 39) {
						color_r = modulus * 6;
						color_g = 0;
						color_b = 0;
					} else if (modulus < 80) {
						color_r = 255;
						color_g = 7*(modulus - 40);
						color_b = color_g;
					} else {
						color_r = 0;
						color_g = 0;
						color_b = 0;
					}

					// The four threads share the paint and the canvas, so each sets the colour and
					// draws its block while holding the canvas.
					synchronized (mCanvas) {
						mBitmapPaint.setColor(Color.rgb(color_r,color_g,color_b));
						// The real part steps with i and sets top and bottom, the imaginary part
						// steps with j and sets left and right; each block is num pixels wide and
						// centred on (j, i).
						mCanvas.drawRect((int)(j - num / 2) + x1_delta, (int)(i - num / 2) + x2_delta, (int)(j + num / 2) + y1_delta, (int)(i + num / 2) + y2_delta, mBitmapPaint);
					}
					y = y - dy;
				}
				x = x + dx;						
			}
		}
		SBGlobal.timeEndMandelbrot[iThread] = System.nanoTime();
	}
	
}
