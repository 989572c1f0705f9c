/*
 * Shows the collected channels as a list. onCreateView inflates the layout, opens a DBServices on
 * the hosting activity, and fills the list view with a TV_VedioImageAdapter over the names it
 * returns.
 */
package com.garvinix.fishertv.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvinix.fishertv.adapter.TV_VedioImageAdapter;
import com.garvinix.fishertv.service.DBServices;
import com.garvinix.fishertv.view.TabInfo;
import com.garvinix.fishertv.view.TabViewListener;

import norneno.three.R;

public class CollectionFrag extends BaseFrag implements TabViewListener {
    public static int flag_ad = 1;
    private DBServices service;

    int type = 9;

    /**
     * 初始化UI
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tv_collection_list, container, false);
        // The adapter is built only here, so the collection is read when the view is created;
        // onSelected is empty and does not refresh it.
        service = new DBServices(getSherlockActivity());
        ListView lvProgram = (ListView) v.findViewById(R.id.lvProgram);
        lvProgram.setAdapter(new TV_VedioImageAdapter(service.GetCollectTVNames(""), type, getSherlockActivity()));
        return v;
    }

    @Override
    public void onSelected(View v, int index, TabInfo tabInfo) {

    }

}
