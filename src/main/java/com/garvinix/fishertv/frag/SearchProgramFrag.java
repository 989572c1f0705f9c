/*
 * Lists TV channels filtered by the text typed into the search field. The type argument chooses
 * the source: 100 reads collected channels, and any other value reads channel names for the key
 * list KeyManager gives for that type. setAdapter runs once when the view is built and again on
 * every search-icon click, each time building a new adapter from the trimmed text.
 */
package com.garvinix.fishertv.frag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvinix.fishertv.adapter.TV_VedioImageAdapter;
import com.garvinix.fishertv.helper.KeyManager;
import com.garvinix.fishertv.service.DBServices;
import com.garvinix.fishertv.view.TabInfo;
import com.garvinix.fishertv.view.TabViewListener;

import norneno.three.R;

/**
 * @category 频道搜索
 */

@SuppressLint("ValidFragment")
public class SearchProgramFrag extends BaseFrag implements TabViewListener {
	private EditText etSearch;
	private ImageView ivSearch;
	private ListView lvProgram;
	private View lyt_search;
	private DBServices service;
	public static int flag_ad=1;
	private LayoutInflater inflater;
	int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments holding type, which onCreateView and setAdapter rely on.
		type = getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		View v =inflater.inflate(R.layout.tv_vedio_list,
				container, false);
		lyt_search = v.findViewById(R.id.lyt_search);
		etSearch = (EditText) v.findViewById(R.id.etSearch);
		ivSearch = (ImageView) v.findViewById(R.id.ivSearch);
		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
 
				setAdapter();
			}
		});
		lvProgram = (ListView) v.findViewById(R.id.lvProgram);
		service = new DBServices(getActivity());
		// The first load runs with the search field still empty.
		setAdapter();

		return v;
	}

	private void setAdapter() {
		// For other types, GetTVNames also receives 0 and an empty string as fixed extra
		// arguments.
		if (type == 100) {
			lvProgram.setAdapter(new TV_VedioImageAdapter(service
					.GetCollectTVNames(etSearch.getText().toString().trim()),
					type, getActivity()));
		} else {
			lvProgram.setAdapter(new TV_VedioImageAdapter(service.GetTVNames(0,
					KeyManager.GetTVKeyList(type), etSearch.getText().toString()
							.trim(), ""), type, getActivity()));
		}

	}

	@Override
	public void onSelected(View v, int currentIndex, TabInfo tabInfo) { 
	}
}
