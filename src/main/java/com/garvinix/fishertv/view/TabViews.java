/*
 * Inflates one tab view per TabInfo into the activity's tabView_container, in array order, and
 * tracks which tab is selected. Every selection, whether from a user click or from select, runs
 * through the click handler. That handler notifies the listener, highlights the new tab and resets
 * the previous one.
 */
package com.garvinix.fishertv.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import norneno.three.R;

public class TabViews {
	private ViewGroup tabView_container;
	private LayoutInflater inflater;
	private TabInfo[] tabInfos;
	private View[] tabViews;

	private static final int TEXT_COLOR_NORMAL = 0xFFC9CDCF;
	private static final int TEXT_COLOR_FOCUS = 0xFF000000;

	private TabViewListener lsn;

	public TabViews(Activity act, TabInfo[] tabInfos, TabViewListener lsn) {
		this.tabInfos = tabInfos;
		this.lsn = lsn;
		inflater = LayoutInflater.from(act);
		tabView_container = (ViewGroup) act
				.findViewById(R.id.tabView_container);
		tabViews = new View[tabInfos.length];
		buildTabs();
	}
	public void select(int index){
		// Goes through the click listener so that programmatic selection behaves like a touch; an
		// index outside 0..length-1 throws.
		tabViews[index].performClick();
	}
	/**
	 * Last selected tab, shared by every click handler; null until the first selection.
	 */
	private View preTab = null;

	private void buildTabs() {
		for (int i = 0; i < tabInfos.length; i++) {
			TabInfo info = tabInfos[i];
			View tab = inflater.inflate(R.layout.tabview, tabView_container,
					false);
			tabViews[i] = tab;
			TextView name = ((TextView) tab.findViewById(R.id.tab_name));
			name.setText(info.getTabName());
			name.setTextColor(TEXT_COLOR_NORMAL);
			tab.setTag(i);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View tab) {
					// Clicking the tab that is already selected does nothing, so the listener is
					// not notified twice for it.
					if (tab != preTab) {
						int index = (Integer) tab.getTag();
						lsn.onSelected(tab, index, tabInfos[index]);

						tab.setBackgroundResource(R.color.bg_main);

						((TextView) tab.findViewById(R.id.tab_name))
								.setTextColor(TEXT_COLOR_FOCUS);
						if (preTab != null) {
							preTab.setBackgroundResource(R.drawable.tab_normal);
							((TextView) preTab.findViewById(R.id.tab_name))
									.setTextColor(TEXT_COLOR_NORMAL);
						}
						preTab = tab;
					}
				}
			});

			tabView_container.addView(tab);
		}
	}
}
