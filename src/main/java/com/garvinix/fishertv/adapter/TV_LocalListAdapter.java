/*
 * Lists province names, one text row each, and turns a tap on a row into a program search for that
 * province in SearchProgramActivity. The list is held by reference, so rows show whatever the
 * caller's list holds when the view asks for them.
 */
package com.garvinix.fishertv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinix.fishertv.activity.SearchProgramActivity;

import java.util.ArrayList;
import java.util.List;

import norneno.three.R;

public class TV_LocalListAdapter extends BaseAdapter {

	private Context context;
	private List<String> shengfenlist; 

	public TV_LocalListAdapter(Context context,List<String> shengfenlist){
		this.context = context;
		this.shengfenlist = shengfenlist;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view, so getView is not asked for any row.
		return shengfenlist == null ? 0 : shengfenlist.size();
	}

	@Override
	public Object getItem(int position) {
		return shengfenlist == null ? new ArrayList<String>() : shengfenlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder caches the TextView in the view's tag, so recycled rows skip findViewById.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_local, null);
			viewHolder.tvlocal = (TextView) convertView.findViewById(R.id.tvlocal);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvlocal.setText(shengfenlist.get(position));
		// The listener is replaced on every bind, so a recycled row opens the province at its
		// current position rather than its old one.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchProgramActivity.class);
				// The chosen province name is passed to SearchProgramActivity under the extra key
				// "shengfen", with position 9 (地方).
				intent.putExtra("position", 9);
				intent.putExtra("shengfen", shengfenlist.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tvlocal;
	}

}
