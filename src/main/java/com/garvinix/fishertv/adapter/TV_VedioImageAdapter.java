/*
 * Binds each channel name to a row with its logo, a scrolling now/next program line, a favourite
 * star and a play button. Program data is loaded per row on a background thread, cached in
 * Global.tvProgramMap, and applied only if the row still shows the same channel. The play button
 * first checks for the Baidu player library. If the library is absent, the button offers a
 * download whose listener reports through the handler. Tapping the row opens route selection.
 */
package com.garvinix.fishertv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dengzer.mobiletv.util.BaiduPlayLibUtil;
import com.garvinix.fishertv.activity.BaiduPlayerActivity;
import com.garvinix.fishertv.activity.RoutLineSelectAcctivity;
import com.garvinix.fishertv.frag.DialogMaker;
import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.helper.HtmlHelper;
import com.garvinix.fishertv.model.ProgrameTimeModel;
import com.garvinix.fishertv.service.DBServices;
import com.garvinix.fishertv.view.MyProgressDialog;

import java.util.List;

import norneno.three.R;

public class TV_VedioImageAdapter extends BaseAdapter{

	private List<String> tvNames;
	private Activity mContext;
	private DBServices service;
	private int type;

	//百度播放所需
	private MyProgressDialog libProgressDialog;	//下载播放库时候的进度条
	private static final int WHAT_DOWNLOAD_TIP_CHANGE=2;	//改变下载提示
	private static final int WHAT_DOWNLOAD_SUC=3;				//下载成功
	private static final int WHAT_DOWNLOAD_FAILED=4;			//下载失败
	/**
	 * Holds the latest tip text from the download listener; the handler reads it when it gets
	 * WHAT_DOWNLOAD_TIP_CHANGE.
	 */
	private String progressTip;									
	/**
	 * Created without a looper argument, so it runs on the thread that constructs the adapter.
	 * Success and failure both close the progress dialog before showing their message.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DOWNLOAD_TIP_CHANGE:	//改变下载提示
				libProgressDialog.changeText(progressTip);
				break;
			case WHAT_DOWNLOAD_FAILED:		//下载失败
				libProgressDialog.cancel();
				DialogMaker.showSimpleMsgDialog(mContext, "提示", "抱歉，解码库初始化失败，是否再尝试？") ;
				break;
			case WHAT_DOWNLOAD_SUC:			//下载成功
				libProgressDialog.cancel();
				DialogMaker.showSimpleMsgDialog(mContext, "提示", "恭喜，解码库初始化完成");
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Handed to BaiduPlayLibUtil in checkLib. Its callbacks only store the tip and post work to
	 * the handler.
	 */
	private BaiduPlayLibUtil.LibDownloadLsn libDownloadLsn = new BaiduPlayLibUtil.LibDownloadLsn() {

		@Override
		public void onProgressTipStringChange(String progressTip) {
			// The tip field is assigned before the message is sent, so the handler shows this tip.
			TV_VedioImageAdapter.this.progressTip = progressTip;
			handler.sendEmptyMessage(TV_VedioImageAdapter.WHAT_DOWNLOAD_TIP_CHANGE);
		}

		@Override
		public void onSuc() {
			handler.sendEmptyMessage(TV_VedioImageAdapter.WHAT_DOWNLOAD_SUC);
		}

		@Override
		public void onFailded() {
			handler.sendEmptyMessage(TV_VedioImageAdapter.WHAT_DOWNLOAD_FAILED);
			// Called on the download thread, so the dialog is shown through the handler.
			handler.post(new Runnable() {
				@Override
				public void run() {
					DialogMaker.showSimpleMsgDialog(mContext, "提示", "下载解码库失败，请重新下载");
				}
			});
		}
	};


	/**
	 * Resolves a raw resource id by name. A null or empty name becomes "icon". getIdentifier
	 * returns 0 when no such resource exists, and that falls back to defaulttaibiao.
	 */
	public static int getDrawableByPicName(String picName,Context context){
		if(picName==null||picName.equals("")){picName="icon";}
		int resId = context.getResources().getIdentifier(picName, "raw", context.getPackageName());
		//resId 如果不存在其默认值是  0
		if(resId<=0){
			resId  = R.raw.defaulttaibiao;
		}     
		return resId;     
	}

	public TV_VedioImageAdapter(List<String> tvNames,int type,Activity context){
		this.mContext = context;
		this.tvNames = tvNames;
		this.type = type;
		this.service = new DBServices(context);
	}


	@Override
	public int getCount() {
		return tvNames.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder{  
		public ImageView ivTaiBiao;  
		public TextView tvProgramName; 
		public TextView txtDescription;  
		public ImageView ivMark,ivPlay; 
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{  
		//判断该tv的小台标是否存在，否则设置图片到默认
		final String tv_name = tvNames.get(position);

		ViewHolder viewHolder;
		if(convertView == null){  
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tv_subtype_grid_item,null);  
			viewHolder=new ViewHolder();
			viewHolder.ivMark = (ImageView)convertView.findViewById(R.id.ivMark) ;
			viewHolder.ivPlay=(ImageView)convertView.findViewById(R.id.ivPlay);
			viewHolder.tvProgramName=(TextView)convertView.findViewById(R.id.tvProgramName);
			viewHolder.ivTaiBiao=(ImageView)convertView.findViewById(R.id.ivTaiBiao);
			viewHolder.txtDescription=(TextView)convertView.findViewById(R.id.txtDescription);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// A channel missing from iconMap yields the name "cnull". It gets the default logo unless
		// a raw resource of that name exists.
		viewHolder.ivTaiBiao.setImageResource(TV_VedioImageAdapter.getDrawableByPicName("c"+Global.iconMap.get(tvNames.get(position)), mContext));
		viewHolder.tvProgramName.setText(tvNames.get(position));


		//设置播放
		viewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the library is missing, checkLib returns false and only offers the
				// download, so this tap plays nothing.
				if(checkLib()){
					//这是获取list第一个地址
					BaiduPlayerActivity.start(mContext, false, Global.GetTVAdress(tv_name, service).get(0).url, tv_name,service.GetTVDescription(tv_name),"");
				}
			}
		});

		
		// Program data is keyed by the first source's icon from DBServices, not by channel name.
		// The icon is looked up on the calling thread before the worker starts.
		final String icon = service.GetTVSources(0, tv_name).get(0).icon;
		
		final ViewHolder holder = viewHolder;
		// A recycled row drops the last channel's line; a late result for it is not shown.
		holder.txtDescription.setText("");
		holder.txtDescription.setTag(tv_name);
		(new Thread(new Runnable() {
			
			@Override
			public void run() {
				 
				List<ProgrameTimeModel> list = null;
				// A cached list is reused. Only a non-empty fetched list is stored, so an empty or
				// failed fetch is tried again on the next bind.
				if(Global.tvProgramMap.containsKey(icon)){
					list = Global.tvProgramMap.get(icon) ; 
				} else {
					list = HtmlHelper.GetSYJProgrameModelList(icon);
				}  
				if(null == list || list.size() == 0){//无节目预告或者节目预告拉取不成功
					return;
				} else {
					if(!Global.tvProgramMap.containsKey(icon)){
						Global.tvProgramMap.put(icon, list);	//放进map里面去
					}
					// Example with three programs: index 1 gives program 1 as on air and program 2
					// as next, and index 2 gives only program 2. Index -1 shows entry 0 as next. A
					// single on-air entry gives the placeholder, because the size-1 test comes
					// before the last-entry test.
					int index = HtmlHelper.GetOnShowingProgrameIndex(list);
					String prog = "暂时无节目预告";
					//没有正在播出的
					if(index == -1){
						if(list.size()>0){
							prog = "正在播出:未知节目"
									+"      "
									+"即将播出:"+list.get(index+1).program;
						}
					}
					//只有一个节目预告
					else if(list.size() == 1) prog = "暂时无节目预告";
					//只有正在播出的节目
					else if(list.size() == index+1){
						prog = "正在播出:"+list.get(index).program;
					}
					else prog = "正在播出:"+list.get(index).program
							+"      "
							+"即将播出:"+list.get(index+1).program;
					final String description = prog;
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (tv_name.equals(holder.txtDescription.getTag()))
								holder.txtDescription.setText(description);	//设置描述
						}
					});
				}
				
			}
		})).start();
		//跑马灯效果
		viewHolder.txtDescription.setSelected(true);

		//如果改频道已经收藏就设置ivMark为绿色
		if(Global.collectionNames.contains(tv_name))
			viewHolder.ivMark.setImageResource(R.drawable.star_green);
		else viewHolder.ivMark.setImageResource(R.drawable.star_gray);
		//设置收藏
		viewHolder.ivMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				ImageView imv = (ImageView) v ;
				
				// Whether to add or remove is decided from Global.collectionNames at tap time, the
				// same set used to pick the star when the row was bound.
				if(Global.collectionNames.contains(tv_name)){
					service.DeleteCollectTV(tv_name);
					imv.setImageResource(R.drawable.star_gray);
					Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
				}else {
					service.AddCollectTV(tv_name);
					imv.setImageResource(R.drawable.star_green);
					Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
				}	
			}
		});
		//设置点击选择播放的点击转跳
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RoutLineSelectAcctivity.StartIntent(mContext, tv_name, Global.iconMap.get(tvNames.get(position)));
			}
		});
		return convertView;
	}

	/**
	 * Returns whether the player library is present. If it is not, it shows a two-button prompt
	 * whose confirm starts the download, and it returns false without waiting for the download.
	 */
	private boolean checkLib(){
		boolean b = BaiduPlayLibUtil.isExistLib(mContext);
		if(!b){
			DialogMaker.showSimpleDoubleBtnMsgDialog(mContext, "解码提示", "第一次使用需要初始化解码库，约3M。赶紧体验吧", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Kept in the field so the handler can update and cancel it. It is set before
					// downloadLib starts reporting.
					libProgressDialog = new MyProgressDialog(mContext, "下载中");
					libProgressDialog.show();
					//文件不存在，
					BaiduPlayLibUtil baiduPlayLibUtil =  new BaiduPlayLibUtil(mContext, libDownloadLsn);
					baiduPlayLibUtil.downloadLib();
				}
			}) ;
		}
		return b ;
	}
}
