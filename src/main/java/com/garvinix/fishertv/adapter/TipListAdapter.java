/*
 * Shows a string array as plain text rows; a null array gives an empty list.
 */
package com.garvinix.fishertv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TipListAdapter extends BaseAdapter {
	
	private Context context;
	private String[] tipList;
	
	public TipListAdapter(Context context,String[] tipList){
		this.context = context;
		this.tipList = tipList;
	}

	@Override
	public int getCount() {
		return tipList == null ? 0 : tipList.length;
	}

	@Override
	public Object getItem(int position) {
		return tipList == null ? "" : tipList[position] ;
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built for every row and convertView is ignored, so no row is recycled
		// and the text keeps default styling.
		TextView textView = new TextView(context);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setText(tipList[position]);
		return textView;
	}
	
	
	
	

}
