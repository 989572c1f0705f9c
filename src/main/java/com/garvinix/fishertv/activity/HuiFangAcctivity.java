/*
 * Lets the user pick a past date and time on a channel and opens BaiduPlayerActivity on a cache
 * URL that runs from that moment to 23:59 of the same day. onCreate reads the "name" and "key"
 * extras and presets both pickers to two hours before now. The pickers' listeners keep the year,
 * month, day, hour and minute fields in step with the user's choice. onClick reads those fields to
 * build the URL. The title's left button finishes the screen and the right button plays.
 */
package com.garvinix.fishertv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.HtmlHelper;
import com.garvinix.fishertv.helper.MyApplication;
import com.garvinix.fishertv.service.DBServices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norneno.three.R;

public class HuiFangAcctivity extends Activity implements View.OnClickListener{
	private View btn_title_left;//返回按钮
    private ImageView btn_Collect;//播放按钮
    private TextView tv_top_title;
    private String tv_key;
    private RadioButton rbDay1;
    private RadioButton rbDay2;
    private RadioButton rbDay3;
    private RadioButton rbDay4;
    private RadioButton rbDay5;
    private RadioButton rbDay6;
    private RadioButton rbDay7;
    
    String tv_name = null;
    DBServices service = null;
    
    TimePicker timehuifang;
    DatePicker datehuifang;
    /**
     * Current picker selection read by onClick; month holds a 1-based value once onCreate has
     * finished.
     */
    private int minute;
    private int hour;   
    private int year;
    private int month;
    private int day;   
    
    private List<String> urlList = new ArrayList<String>(); 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huifangactivity);
		AddBaiduAd();
		
		tv_name = getIntent().getExtras().getString("name");
		tv_key = getIntent().getExtras().getString("key");
		service = new DBServices(this);
		
		
		
		tv_top_title = (TextView)findViewById(R.id.tv_top_title);
		tv_top_title.setText(tv_name);
		btn_title_left = findViewById(R.id.btn_title_left);//返回
		btn_title_left.setOnClickListener(this);
		btn_Collect = (ImageView)findViewById(R.id.btn_title_right);//播放
		btn_Collect.setBackgroundResource(R.drawable.bg_play);
		btn_Collect.setOnClickListener(this);
		   
		Calendar c=Calendar.getInstance();
	    // Moves the default selection back 120 minutes, to the two-hour limit that onClick checks.
	    c.add(Calendar.MINUTE, -120);
	    hour=c.get(Calendar.HOUR_OF_DAY);  
	    minute=c.get(Calendar.MINUTE);
	    
		year=c.get(Calendar.YEAR);  
		// Calendar.MONTH is zero-based and is passed as is to DatePicker.init, which also takes a
		// zero-based month.
		month=c.get(Calendar.MONTH);  
		day=c.get(Calendar.DAY_OF_MONTH); 
	    
	    timehuifang=(TimePicker)findViewById(R.id.timehuifang);
	    timehuifang.setIs24HourView(true);
	    timehuifang.setCurrentHour(hour);
	    timehuifang.setCurrentMinute(minute);

	    timehuifang.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
	      @Override
	      public void onTimeChanged(TimePicker view, int hourOfDay,
	          int minute) {
	        HuiFangAcctivity.this.hour = hourOfDay;
	        HuiFangAcctivity.this.minute = minute;
	      }
	    });
	    datehuifang = (DatePicker)findViewById(R.id.datehuifang);
	    datehuifang.init(year, month, day, new DatePicker.OnDateChangedListener() {
	      public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	        HuiFangAcctivity.this.year = year;
	        // Stored plus one, so picker changes keep the field 1-based like the value set at the
	        // end of onCreate.
	        HuiFangAcctivity.this.month = monthOfYear+1;
	        HuiFangAcctivity.this.day = dayOfMonth;
	      }
	    });   
	    MyApplication.getInstance().addActivity(this);
	    // Converts the initial zero-based month after init has used it; later picker changes are
	    // already converted by the listener.
	    month = month + 1;
	}
	
	private void AddBaiduAd(){
        //hlayout baidu ad
        LinearLayout baiduad = (LinearLayout)findViewById(R.id.baiduad);
        ADControl.AddAd(baiduad, this);
	}
	 
	private String GetAddDayStr(Date beginDate,int day){
		return HtmlHelper.DateToStr(HtmlHelper.MonthAdd(beginDate, day));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_title_left://返回
            this.finish();
            break;
		case R.id.btn_title_right://播放
			Date playdate = HtmlHelper.StringTODate(year, month, day, hour, minute);
			System.out.println(String.format("riqidate   %s年%s月%s  %s:%s", year,month,day,hour,minute));
			// Refuses any time less than two hours (7,200,000 ms) back; e.g. a choice 90 minutes
			// ago gives 5,400,000 ms and shows the toast.
			if((System.currentTimeMillis() - playdate.getTime())<= 2*60*60*1000){
				Toast.makeText(this, "最晚回看2小时以前的节目，请调整好时间", Toast.LENGTH_SHORT).show();
			}else{
				// Start and end are on the same day, the year is written with only its last two
				// digits, seconds are always 0, and the end is fixed at 23:59.
				String uriPath = String.format("http://203.0.113.10/cache?id=%s&start=%sM%sD%sh%sm%ss0&end=%sM%sD%sh%sm%ss0",tv_key,year%100,month,day,hour,minute,year%100,month,day,23,59);
				System.out.println("uriPath:" +uriPath);
				// Uses the stored channel description, or a greeting built from the name when none
				// is stored.
				String description = service.GetTVDescription(tv_name);
				if(description == null || description.equals("")){
					description = "亲，这里是" + tv_name + ",欢迎您来收听我们的优秀节目";
				}
				BaiduPlayerActivity.start(this,false,uriPath,tv_name,description,"tv_key");
			}
			
            break;
		}
	}
	
    @Override  
    protected void onResume() {  
        super.onResume();
        ADControl.VG_AD_CP(this);
    }  
      
    @Override  
    protected void onRestart() {  
        super.onRestart();  
    }
 }
