/*
 * Scratch-off image: the constructor copies the view's bitmap drawable into a separate cover
 * bitmap. Each move event erases a square around the finger to transparent, and onDraw paints only
 * that cover. On the first finger lift while a listener is set, onOpen fires once, however little
 * was scratched.
 */
package com.dalletra.miaoju.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GuagualeView extends ImageView {
	private OnGuaOpenListener listener = null;
	private boolean opened = false;
	private Bitmap coverBitmap = null;

	public GuagualeView(Context context) {
		super(context);
	}

	public GuagualeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The src drawable must be a BitmapDrawable; its pixels are copied into a new bitmap of
		// the same size and config, which setPixel can then change.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
		Bitmap bitmap = bitmapDrawable.getBitmap();
		coverBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());
		Canvas canvas = new Canvas(coverBitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Clear a square of the cover around the touch point
			int x = (int) event.getX();
			int y = (int) event.getY();
			// i and j run from -26 to 25, so each move clears a 52 by 52 square; the bounds check
			// skips pixels off the bitmap, e.g. a touch at x=10 clears columns 0 to 35.
			for (int i = -26; i < 26; i++) {
				for (int j = -26; j < 26; j++) {
					if ((i + x < coverBitmap.getWidth())
							&& (j + y < coverBitmap.getHeight())
							&& (i + x >= 0) && (j + y >= 0)) {
						coverBitmap.setPixel(i + x, j + y, Color.TRANSPARENT);
					}
				}
			}
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			if (!opened && listener != null) {
				opened = true;
				listener.onOpen();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(coverBitmap, 0, 0, null);
	}

	public void setOnGuaOpenListener(OnGuaOpenListener listener) {
		this.listener = listener;
	}

	public interface OnGuaOpenListener {
		void onOpen();
	}
}
