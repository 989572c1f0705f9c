// Stand-in for the Baidu player SDK's media controller: an empty view; the player is not rebuilt.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.view.View;

public class BMediaController extends View {

	public BMediaController(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
