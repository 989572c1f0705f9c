/*
 * Callback that TabViews invokes when a different tab becomes selected.
 */
package com.garvinix.fishertv.view;

import android.view.View;

public interface TabViewListener {
	void onSelected(View tabView, int index, TabInfo tabInfo);
}
