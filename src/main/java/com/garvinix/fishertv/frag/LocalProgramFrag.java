/*
 * Shows a fixed list of province names. onCreateView inflates the layout, splits a hard-coded
 * string into a list and hands it, with the activity, to a TV_LocalListAdapter.
 */
package com.garvinix.fishertv.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvinix.fishertv.adapter.TV_LocalListAdapter;
import com.garvinix.fishertv.service.DBServices;
import com.garvinix.fishertv.view.TabInfo;
import com.garvinix.fishertv.view.TabViewListener;

import java.util.ArrayList;
import java.util.List;

import norneno.three.R;

public class LocalProgramFrag extends BaseFrag implements TabViewListener {
    public static int flag_ad = 1;
    private ListView lvProgram;
    private EditText etSearch;
    private ImageView ivSearch;
    private LayoutInflater inflater;
    private DBServices service;
    int type = 0;

    /**
     * 初始化UI
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.tv_local_list, container, false);
        lvProgram = (ListView) v.findViewById(R.id.lvProgram);
        service = new DBServices(getActivity());
        // Entries are separated by the full-width comma '，', which is the separator split uses; an
        // ASCII comma here would leave neighbouring names joined into one entry.
        String shengfenStr = "河北，山西，辽宁，吉林，江苏，浙江，安徽，福建，江西，山东，河南，湖北，湖南，广东，海南，四川，贵州，云南，陕西，甘肃，青海，内蒙古，广西，西藏，宁夏，香港";
        List<String> shengfenList = new ArrayList<>();
        // The split result is copied into a growable ArrayList, keeping the string's order, which
        // becomes the order of the rows.
        for (String str:shengfenStr.split("，"))
        {
            shengfenList.add(str);
        }
        lvProgram.setAdapter(new TV_LocalListAdapter(getActivity(), shengfenList));
        return v;
    }

    /**
     * Empty, so selecting this tab neither reloads nor changes the list.
     */
    @Override
    public void onSelected(View v, int index, TabInfo tabInfo) {

    }

}
