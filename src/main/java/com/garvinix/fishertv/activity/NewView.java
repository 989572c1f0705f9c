/*
 * Draws a circular menu and reports taps on its icons. The constructor decodes each bitmap once
 * and precomputes a square rect for every small icon on a ring and one for the center icon. onDraw
 * paints the background, then the small icons, then the center icon, and onTouchEvent hit-tests
 * against the same rects, so the drawn and tappable areas match.
 */
package com.garvinix.fishertv.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形菜单：背景、围绕中心点的小图标和中心图标，点击图标时回调其图片id
 */
public class NewView extends View {

	public interface ICoallBack {
		void onSmallClickButton(int RId);

		void onCenterClickButton(int RId);
	}

	private Bitmap bgBitmap, centerBitmap;
	private Bitmap[] bitmaps;
	private int[] imgIds;
	private int centerId;
	private Rect[] rects;
	private Rect centerRect;
	private ICoallBack callBack;

	/**
	 * radius为外圆半径，centerRadius为中心图标半径
	 */
	public NewView(Context context, int bgId, int[] imgIds, Point centPt,
			int radius, int centerRadius, int centerId) {
		super(context);
		this.imgIds = imgIds;
		this.centerId = centerId;
		bgBitmap = BitmapFactory.decodeResource(getResources(), bgId);
		centerBitmap = BitmapFactory.decodeResource(getResources(), centerId);
		centerRect = new Rect(centPt.x - centerRadius, centPt.y - centerRadius,
				centPt.x + centerRadius, centPt.y + centerRadius);
		// 小图标的中心在外圆内侧的圆上，大小使相邻图标不重叠
		int ring = radius - radius / 6;
		// Half the side of each icon square. With radius 300 and six icons: ring is 250,
		// 250·sin(π/6) is 125, /√2 is about 88, and minus 1 gives 87. The 174-wide square's
		// diagonal, about 246, stays under the 250 gap between neighbouring centers.
		int half = (int) (ring * Math.sin(Math.PI / imgIds.length) / Math.sqrt(2)) - 1;
		bitmaps = new Bitmap[imgIds.length];
		rects = new Rect[imgIds.length];
		for (int i = 0; i < imgIds.length; i++) {
			bitmaps[i] = BitmapFactory.decodeResource(getResources(), imgIds[i]);
			// Subtracting π/2 puts icon 0 straight above the center, and the others follow
			// clockwise because screen y grows downward.
			double angle = 2 * Math.PI * i / imgIds.length - Math.PI / 2;
			int x = centPt.x + (int) Math.round(ring * Math.cos(angle));
			int y = centPt.y + (int) Math.round(ring * Math.sin(angle));
			rects[i] = new Rect(x - half, y - half, x + half, y + half);
		}
	}

	public void setonClick(ICoallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
		for (int i = 0; i < bitmaps.length; i++) {
			canvas.drawBitmap(bitmaps[i], null, rects[i], null);
		}
		canvas.drawBitmap(centerBitmap, null, centerRect, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lift fires a callback, and only once setonClick has been called.
		if (event.getAction() == MotionEvent.ACTION_UP && callBack != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (centerRect.contains(x, y)) {
				callBack.onCenterClickButton(centerId);
			}
			for (int i = 0; i < rects.length; i++) {
				if (rects[i].contains(x, y)) {
					callBack.onSmallClickButton(imgIds[i]);
				}
			}
		}
		// Returning true for every event, ACTION_DOWN included, is what lets the view receive the
		// later ACTION_UP.
		return true;
	}
}
