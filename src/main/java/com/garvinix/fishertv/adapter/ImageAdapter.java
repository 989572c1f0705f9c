/*
 * Supplies a fixed grid of nine channel-category labels, with one cell per label. Each cell shows
 * only the label at its position, and handling clicks is left to whoever hosts the grid.
 */
package com.garvinix.fishertv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import norneno.three.R;

public class ImageAdapter extends BaseAdapter {
      
    private Context mContext;  
    /**
     * This order is the grid order, so position 0 shows "CCTV" and position 8 shows "全部频道".
     * getCount follows the array length.
     */
    private String[] tv_types = new String[]{"CCTV","卫视频道","少儿频道","体育频道","财经频道","港澳台","新闻频道","收藏频道","全部频道"};
    public ImageAdapter(Context c) {  
        mContext = c;  
    }  
      
 
    public int getCount() {  
    	return tv_types.length;
    }  
 
    public Object getItem(int position) {  
        return null;  
    }  
  
    public long getItemId(int position) {  
        return 0;  
    }  
      
    public class ViewHolder{  
        public ImageView img_ico;  
        public TextView txt_tvtypename;  
        public int id;  
    } 
           
    // 每个频道类型对应一个网格项，显示类型名称
    public View getView(int position, View convertView, ViewGroup parent) {  
        View v = convertView;  
  
        // A recycled cell is reused as it is; only its text is rewritten below.
        if (v == null) {  
            v = LayoutInflater.from(mContext).inflate(R.layout.tv_subtype_grid_item, null);   
        }  
        TextView tv_name = (TextView) v.findViewById(R.id.ItemText);
        tv_name.setText(tv_types[position]);
        return v;  
    }  
}
