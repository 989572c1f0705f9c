/*
 * Shows one day's programme guide for one channel in a list. onCreate reads the channel, day index
 * and flags from the arguments. onCreateView loads the channel's sources, cached in
 * Global.tvModelMap, and calls BindYuGao. BindYuGao fetches the schedule on a worker thread and
 * caches it in Global.tvProgramMap. SetListAdapter then moves to the UI thread to show either the
 * list or a no-data hint in tv_tishi.
 */
package com.garvinix.fishertv.frag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinix.fishertv.adapter.YuGaoListAdapter;
import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.helper.HtmlHelper;
import com.garvinix.fishertv.model.ProgrameTimeModel;
import com.garvinix.fishertv.model.TVAdressModel;
import com.garvinix.fishertv.service.DBServices;
import com.garvinix.fishertv.view.TabInfo;
import com.garvinix.fishertv.view.TabViewListener;

import java.util.Date;
import java.util.List;

import norneno.three.R;

@SuppressLint("ValidFragment")
public class ProgramYuGaoFrag extends BaseFrag implements TabViewListener {

	String tv_name = null;
	private Date yugaodate;
	DBServices service = null;
	/**
	 * Day index from the arguments; BindYuGao receives (week + 1) % 7 as its tag.
	 */
	int week = 0;
	private ListView listview = null;
	private Boolean isHuiKan = false;
	private String tv_key;
	private List<TVAdressModel> tvsourceList;
	private TextView tv_tishi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Requires arguments, and reads the keys index, tv_name, yugaodate, isHuiKan and tv_key.
		week = bundle.getInt("index");
		tv_name = bundle.getString("tv_name");
		yugaodate = HtmlHelper.StringTODate(bundle.getString("yugaodate"));
		isHuiKan = bundle.getBoolean("isHuiKan");
		tv_key=bundle.getString("tv_key");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.programyugaofrag, container, false);
				
		listview = (ListView) v.findViewById(R.id.lv_yugao);
		tv_tishi = (TextView) v.findViewById(R.id.tv_tishi);

		service = new DBServices(getSherlockActivity());
		// Sources are looked up once per channel name and shared across fragments, so later
		// fragments for the same name reuse the cached list.
		if (Global.tvModelMap.containsKey(tv_name)) {
			tvsourceList=Global.tvModelMap.get(tv_name);
		}else {
			tvsourceList = service.GetTVSources(0, tv_name);
			Global.tvModelMap.put(tv_name, tvsourceList);
		}
		
		// Example: week 6 gives tag 0, and week 2 gives tag 3.
		BindYuGao((week + 1) % 7 + "", yugaodate);
		return v;
	}

	/**
	 * onshowIndex is passed to the adapter. Callers give -1 when the day is not today or loading
	 * failed.
	 */
	void SetListAdapter(final List<ProgrameTimeModel> programList,final int onshowIndex) {
		final FragmentActivity activity = getActivity();
		if (activity == null) { 
			// detached from its activity: the view's own queue runs this on the UI thread
			tv_tishi.post(new Runnable() {
				@Override
				public void run() {
					tv_tishi.setVisibility(View.VISIBLE);
					tv_tishi.setText("暂时无法获取该频道节目预告");
				}
			});
		}else {
			if (programList == null || programList.size() == 0) {
				// may be called from the loading thread, so touch the views on the UI thread
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_tishi.setVisibility(View.VISIBLE);
						tv_tishi.setText("暂时无法获取该频道节目预告");
					}
				});
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {   
						listview.setAdapter(new YuGaoListAdapter(activity,
								programList, onshowIndex, tv_name, isHuiKan,tv_key));
						tv_tishi.setVisibility(View.GONE);
					}
				});
			}
		}
	}
 
	/**
	 * Uses only the first source's icon, so the list must hold at least one source or get(0)
	 * throws. An empty icon shows the no-data hint without starting a thread.
	 */
	void BindYuGao(final String tag, final Date playdate) {
		tv_tishi.setVisibility(View.VISIBLE);
		tv_tishi.setText("正在努力获取节目预告...");
		final String date = tag;
		 if (tvsourceList.get(0).icon.equals("")) {
			SetListAdapter(null,-1);
		}else {
			new Thread(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					try {
						List<ProgrameTimeModel> programList;
						// The cache key is the icon, a dash and the tag, so icon ab with tag 3
						// shares the entry ab-3 across fragments.
						if (Global.tvProgramMap.containsKey(tvsourceList.get(0).icon+"-"+date)) {
							programList=Global.tvProgramMap.get(tvsourceList.get(0).icon+"-"+date);
						}else {
							programList=HtmlHelper.GetSYJProgrameModelList(tvsourceList.get(0).icon, date,playdate);
							// Null or empty results are not cached, so the next visit fetches
							// again.
							if (programList==null||programList.size()==0) {
								SetListAdapter(null,-1);
								return;
							}
							
							if (!Global.tvProgramMap.containsKey(tvsourceList.get(0).icon+"-"+date)) {
								Global.tvProgramMap.put(tvsourceList.get(0).icon+"-"+date, programList);
							}
						}
						
						int onshowingIndex=-1;
						// The playing programme is looked up only when the tag is today's tag, built
						// as in onCreateView.
						if (((HtmlHelper.getCurrentWeek() + 1) % 7 + "").equals(date)) {
							onshowingIndex=HtmlHelper.GetOnShowingProgrameIndex(programList);
						}
						
						SetListAdapter(programList,onshowingIndex);
					}catch (Exception e) {
						SetListAdapter(null,-1);
					}
				}
			}).start();
		}  
	}

	@Override
	public void onSelected(View v, int currentIndex, TabInfo tabInfo) {
			
	}
	  
}
