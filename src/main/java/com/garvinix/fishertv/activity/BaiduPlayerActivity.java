/*
 * Plays a channel stream passed in by intent in a BVideoView, with a program guide list, a
 * favorite toggle, a mute button and a volume bar. onCreate reads the extras, gets the channel's
 * source list from the Global.tvModelMap cache or the database, builds the player in initUI and
 * starts a background HandlerThread. Each onResume or play press queues EVENT_PLAY, and the
 * EventHandler on that thread waits on SYNC_Playing until mPlayerStatus is IDLE, then sets the
 * path, seeks to mLastPos and starts. onError and onCompletion set IDLE and notify. onPrepared
 * sets PREPARED, which onPause and the play button check before saving the position and stopping.
 * BindYuGao fetches the guide on a worker thread, caches it in Global.tvProgramMap under the first
 * source's icon, and hands it to the list through SetListAdapter.
 */
package com.garvinix.fishertv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BMediaController;
import com.baidu.cyberplayer.core.BVideoView;
import com.dengzer.mobiletv.util.BaiduPlayLibUtil;
import com.garvinix.fishertv.adapter.YuGaoListAdapter;
import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.helper.HtmlHelper;
import com.garvinix.fishertv.helper.MyApplication;
import com.garvinix.fishertv.model.ProgrameTimeModel;
import com.garvinix.fishertv.model.TVAdressModel;
import com.garvinix.fishertv.service.DBServices;

import java.util.List;

import norneno.three.R;

public class BaiduPlayerActivity extends Activity implements BVideoView.OnPreparedListener, BVideoView.OnCompletionListener,
BVideoView.OnErrorListener,BVideoView.OnInfoListener,BVideoView.OnPlayingBufferCacheListener, View.OnClickListener{
	
	private final String TAG = "BaiduPlayerActivity";
    public static final String AK ="YOUR_BAIDU_AK";
    public static final String SK ="YOUR_BAIDU_SK";
    public static final String SK_16 = "YOUR_BAIDU_SK_16";
    
    /**
     * Tag given to the wake lock created in onCreate.
     */
    private static final String POWER_LOCK = "VideoViewPlayingActivity";
    /**
     * Holds the whole URI string when it has a scheme, otherwise only its path; stays null when
     * the intent has no "uriPath" extra.
     */
    private String mVideoSource  = null;//视频地址  
    private BVideoView mVV = null;  //BVideoView
    private BMediaController mVVCtl = null;
    private RelativeLayout mViewHolder = null;
    private LinearLayout mControllerHolder = null;
    // 是否是硬解
    private boolean mIsHwDecode = false;
    
    /**
     * Monitor shared by the handler thread and the player callbacks: each change to IDLE is made
     * while holding it and is followed by notify, so the waiting EVENT_PLAY sees it.
     */
    private final Object SYNC_Playing = new Object();
    /**
     * Message code handled by EventHandler; it is the only code that does any work there.
     */
    private final int EVENT_PLAY = 0;
    
    private View btn_title_left;//返回按钮
    private ImageView btn_Collect;//添加收藏按钮
    private Button btnCollect;//底部添加收藏按钮
    private TextView tv_top_title;
    //实例化一个DBServices对象,以便于对数据库操作
    private DBServices service;
    private String tv_name;//频道名字
    private String tv_key;//键值
    private AudioManager mAM; //音轨设备
    private Button btn_voice;//音量按钮
    private SeekBar mVoiceProgress;//音量seekBar
    /**
     * True while the mute button shows sound on; it starts from whether the stream volume was
     * above zero in onCreate.
     */
    private boolean isVoiceOn;//音量设置
    private TextView tv_tishi;//预告列表提示text
    private ListView listview;  //预告
    private View btn_paly;//暂停/播放
    private String description;
    private TextView txtDescription;
    private List<TVAdressModel> tvsourceList;
    
    
    private PowerManager.WakeLock mWakeLock = null;
    
    private EventHandler mEventHandler;
    private HandlerThread mHandlerThread;
    
    /**
     * Packs the five extras that onCreate reads; tv_name, tv_key and description are trimmed
     * there, so each must be non-null or trim throws a NullPointerException.
     */
    public static void start(Context act,boolean isHW,String uriPath,String tv_name,String description,String tv_key){
		Intent it = new Intent(act, BaiduPlayerActivity.class);
		it.putExtra("isHW",isHW );
		it.putExtra("uriPath",uriPath );
		it.putExtra("tv_name",tv_name );
		it.putExtra("description",description );
		it.putExtra("tv_key",tv_key );
		act.startActivity(it);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_baidu_player);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; onResume and the play button acquire it, and onPause
        // releases it.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
        		PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
        //得到传入的URI
        String uriPathStr=this.getIntent().getStringExtra("uriPath");
        mIsHwDecode = this.getIntent().getBooleanExtra("isHW", false);
        tv_name = this.getIntent().getExtras().getString("tv_name").trim();
        tv_key = this.getIntent().getExtras().getString("tv_key").trim();
        description = this.getIntent().getExtras().getString("description").trim();
        service = new DBServices(this);
        // Caches each channel's source list by name, so only the first open queries the database;
        // BindYuGao reads element 0, so the list must not be empty.
        if(Global.tvModelMap.containsKey(tv_name)){
			tvsourceList = Global.tvModelMap.get(tv_name);
		}else{
			tvsourceList = service.GetTVSources(0, tv_name);
			Global.tvModelMap.put(tv_name, tvsourceList);
		}
        if(description.equals("")){
        	description = "这里是" + tv_name + ",当前频道没有任何介绍信息";
        }
        Uri uriPath = uriPathStr == null ? null : Uri.parse(uriPathStr);
        if (null != uriPath) {
            String scheme = uriPath.getScheme();
            if (null != scheme) {
                mVideoSource = uriPath.toString();
            } else {
            	mVideoSource = uriPath.getPath();
            }
        }
        
        service = new DBServices(this);
        // Builds mVV and the controller, which EventHandler later uses; it must run before the
        // first EVENT_PLAY.
        initUI();
        
        btn_paly = findViewById(R.id.btn_paly);
        btn_paly.setOnClickListener(this);
        tv_top_title =(TextView)findViewById(R.id.tv_top_title);
        tv_top_title.setText(tv_name);
        btn_title_left =findViewById(R.id.btn_title_left);//返回
        btn_title_left.setOnClickListener(this);
        
        btn_Collect = (ImageView)findViewById(R.id.btn_title_right);//添加收藏
        btn_Collect.setVisibility(View.GONE);
        btnCollect = (Button)findViewById(R.id.btnCollect);//底部添加收藏按钮
        
        txtDescription = (TextView)findViewById(R.id.txtDescription);
        txtDescription.setText(description);
        tv_tishi =(TextView)findViewById(R.id.tv_tishi);//预告提示
        listview = (ListView)findViewById(R.id.lv_yugao);
        SetBtnCollectStatu(tv_name);//设置收藏按钮和底部收藏按钮状态
		
		btn_voice =(Button)findViewById(R.id.btn_voice);//音量按钮
		btn_voice.setOnClickListener(this);
		mAM = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		//底部添加收藏按钮
	    btnCollect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggles the favorite: adds the channel when it is not stored, otherwise deletes
				// it, then redraws the star from Global.collectionNames.
				if (!service.IsTVExistCollect(tv_name)){
	             	service.AddCollectTV(tv_name);
	             	Toast.makeText(BaiduPlayerActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
	            }
				else{
					service.DeleteCollectTV(tv_name);
					Toast.makeText(BaiduPlayerActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
				}
	            SetBtnCollectStatu(tv_name);
			}
        });
		//SeekBar 音量按钮
		mVoiceProgress = (SeekBar)findViewById(R.id.mediacontroller_voicebar);
		// The bar's range is set to the music stream's own 0..max range, so a progress value
		// equals a volume step.
		if (mVoiceProgress != null) {
		    mVoiceProgress.setOnSeekBarChangeListener(mVoiceListener);
		    mVoiceProgress.setThumbOffset(1);
		    int maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    mVoiceProgress.setMax(maxVolume);
		    int currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
		    mVoiceProgress.setProgress(currentVolume);
		    isVoiceOn = currentVolume > 0;
		}
		MyApplication.getInstance().addActivity(this);
        // EVENT_PLAY can block in wait, so it runs on this background thread and not on the UI
        // thread; onDestroy quits its looper.
        mHandlerThread = new HandlerThread("event handler thread",Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
      
		//绑定预告 
	    BindYuGao();
	}
	
	/**
	 * May be called from the worker thread in BindYuGao, so both branches touch the views through
	 * runOnUiThread.
	 */
	void SetListAdapter(final List<ProgrameTimeModel> programList,final int onshowIndex){
		// A null or empty list shows the "no guide" prompt instead of an adapter.
		if(programList == null || programList.size() ==0){
			runOnUiThread(new Runnable() {
			    public void run() {
			    	tv_tishi.setVisibility(View.VISIBLE);
			    	tv_tishi.setText("暂时无法获取该频道节目预告");
			    }
			});
		}else{
			runOnUiThread(new Runnable() {
			    public void run() {
			    	listview.setAdapter(new YuGaoListAdapter(BaiduPlayerActivity.this,programList, onshowIndex,tv_name,false,tv_key));
			        tv_tishi.setVisibility(View.GONE);
			    }
			});
		}
	}
	
	void BindYuGao(){
		// Shows a loading prompt, which SetListAdapter replaces or hides once the guide is
		// fetched.
		tv_tishi.setVisibility(View.VISIBLE);
    	tv_tishi.setText("正在努力获取节目预告...");
    	
    	// An empty icon gives no guide key, so the prompt is set at once and no thread is started.
    	if(tvsourceList.get(0).icon.equals("")){
    		SetListAdapter(null, -1);
    	}
    	else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						List<ProgrameTimeModel> programList;
						int onshowingIndex ;
						// The guide is cached by icon key, so reopening a channel skips the fetch.
						if(Global.tvProgramMap.containsKey(tvsourceList.get(0).icon)){
							programList = Global.tvProgramMap.get(tvsourceList.get(0).icon);
						}
						else{
							programList = HtmlHelper.GetSYJProgrameModelList(tvsourceList.get(0).icon);
							if(programList == null || programList.size() ==0){
								SetListAdapter(null, -1);
								return;
							}
							// Checks again before storing, so a list another worker stored under
							// the same key in the meantime is kept.
							if(!Global.tvProgramMap.containsKey(tvsourceList.get(0).icon)){
								Global.tvProgramMap.put(tvsourceList.get(0).icon, programList);
							}
						}
						// The index of the program showing now is passed to the adapter together
						// with the list.
						onshowingIndex = HtmlHelper.GetOnShowingProgrameIndex(programList);
						SetListAdapter(programList, onshowingIndex);
					} catch (Exception e) {
						SetListAdapter(null, -1);
					}
				}
			}).start();
	    }
    }
    
    private void SetBtnCollectStatu(String tvname){
    	if (Global.collectionNames.contains(tv_name)){
        	btnCollect.setBackgroundResource(R.drawable.star_green);
        }
        else{
        	btnCollect.setBackgroundResource(R.drawable.star_gray);
        }
    }
    
    private SeekBar.OnSeekBarChangeListener mVoiceListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
				public void onStartTrackingTouch(SeekBar bar) {
                }

				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {

                }

                @Override
				public void onStopTrackingTouch(SeekBar bar) {
                    int maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Example: with a bar maximum of 15, a stream maximum of 15 and progress 7,
                    // the volume is 7*15/15 = 7; the integer division truncates when the two
                    // maxima differ.
                    int currentVolume = bar.getProgress()*maxVolume/bar.getMax();
                    // Only switches the icon and isVoiceOn to on; dragging to zero does not switch
                    // them to off.
                    if(currentVolume > 0){
                    	btn_voice.setBackgroundResource(R.drawable.voice_on);
                    	isVoiceOn = true;
                    }
                    // Flag 0 changes the volume without showing the system volume panel.
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
            };

    private void AddBaiduAd(){
        //hlayout baidu ad
        LinearLayout baiduad = (LinearLayout)findViewById(R.id.baiduad);
        ADControl.AddAd(baiduad, this);
	}


    private void initUI() {
        mViewHolder = (RelativeLayout) findViewById(R.id.view_holder);
        mControllerHolder = (LinearLayout) findViewById(R.id.controller_holder);

        // Keys and the native library directory are set before the first BVideoView is
        // constructed.
        BVideoView.setAKSK(AK, SK);
        BVideoView.setNativeLibsDirectory(BaiduPlayLibUtil.getLibDir(this));

        mVV = new BVideoView(this);
        mVVCtl = new BMediaController(BaiduPlayerActivity.this);

        mViewHolder.addView(mVV);
        mControllerHolder.addView(mVVCtl);

        // These listeners are how the player reports back, and the status changes made in them
        // drive EventHandler's wait.
        mVV.setOnPreparedListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnErrorListener(this);
        mVV.setOnInfoListener(this);
        mVV.setMediaController(mVVCtl);

        // 是否采用硬件解码
        mVV.setDecodeMode(mIsHwDecode ? BVideoView.DECODE_HW : BVideoView.DECODE_SW);
    }
    
	
    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "onPause");
        // Only a prepared player has a position worth keeping; mLastPos is used by the next
        // EVENT_PLAY to seek.
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mLastPos = mVV.getCurrentPosition();
            mVV.stopPlayback();
        }
        // onResume acquires the wake lock again.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
        // The wake lock keeps the screen on during playback; it is acquired on each resume or play
        // if not already held, and released on pause.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // Each resume queues a new play, and the ads are added again each time.
        mEventHandler.sendEmptyMessage(EVENT_PLAY);
        
        //Add Baidu AD
        AddBaiduAd();
    	ADControl.VG_AD_CP(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops any EVENT_PLAY still queued.
        mHandlerThread.quit();
        Log.v(TAG, "onDestroy");
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Buffering start and end are ignored; returning false leaves these events unhandled here.
        switch (what) {
        case BVideoView.MEDIA_INFO_BUFFERING_START:
            break;
        case BVideoView.MEDIA_INFO_BUFFERING_END:
            break;
            default:
        }
        return false;
    }
    
    @Override
    public void onPlayingBufferCache(int percent) {        
    }

    @Override
    public boolean onError(int what, int extra) {
        Log.v(TAG, "onError");
        // Wakes an EVENT_PLAY waiting for the player to leave a non-idle state; the status is set
        // to IDLE under the lock before the notify.
        synchronized (SYNC_Playing) {
            // Reset to IDLE so a later EVENT_PLAY can go ahead and start again.
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Toast.makeText(BaiduPlayerActivity.this, "当前电台暂时无法播放，请选择其它电台", Toast.LENGTH_LONG).show();
            }
        });
        return true;
    }
    
    @Override
    public void onCompletion() {
        Log.v(TAG, "onCompletion");
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
    }

    @Override
    public void onPrepared() {
        Log.v(TAG, "onPrepared");
        // Written without the lock because no waiter waits for PREPARED; the field is volatile, so
        // other threads see it.
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
    }

    /**
     * Position to resume from, saved on pause or stop and used once by EVENT_PLAY; 0 means no
     * seek.
     */
    private int mLastPos = 0;

	//播放按钮状态
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
    };
    /**
     * Volatile because it is written by the player callbacks, the UI thread and the handler
     * thread, and read across them.
     */
    private volatile PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    @Override
	public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.btn_title_left://返回
    		finish();
            break;
    	case R.id.btn_voice://声音与静音切换
    		// isVoiceOn starts as whether the stream had volume at onCreate, so the first press
    		// mutes playing sound.
    		if(isVoiceOn){
    			isVoiceOn  = false;
    			mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            	btn_voice.setBackgroundResource(R.drawable.voice_off);
            }
            else{
            	isVoiceOn  = true;
            	int maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Unmuting restores the volume shown on the bar; e.g. progress 7 of a 15 maximum
                // with a stream maximum of 15 sets 7.
                int currentVolume =mVoiceProgress.getProgress()*maxVolume/mVoiceProgress.getMax();
            	btn_voice.setBackgroundResource(R.drawable.voice_on);
            	mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
    		break;
    		
    	case R.id.btn_paly://暂停与播放控制
    		// While playing, a press stops the player and saves the position if it is prepared;
    		// otherwise it takes the wake lock and queues a play, as onResume does.
    		if (mVV.isPlaying()) {
    			btn_paly.setBackgroundResource(R.drawable.ic_media_play);
    			if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
                    mLastPos = mVV.getCurrentPosition();
                    mVV.stopPlayback();
                }
            } else {
            	if (mWakeLock != null && !mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                }
            	mEventHandler.sendEmptyMessage(EVENT_PLAY);
            	btn_paly.setBackgroundResource(R.drawable.ic_media_pause);
            }
            break;
    	}
	}
	
	/**
	 * Runs on mHandlerThread's looper, so each EVENT_PLAY, including its wait, happens off the UI
	 * thread and one at a time.
	 */
	class EventHandler extends Handler{
        public EventHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
            
            case EVENT_PLAY:
                // Blocks this handler thread until onError or onCompletion sets the status to IDLE.
                // If the status is PREPARED and the player was only stopped, neither callback may
                // arrive, and the wait can last indefinitely.
                if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                    synchronized(SYNC_Playing) {
                        try {
                            while (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE)
                                SYNC_Playing.wait();
                            Log.v(TAG, "wait player status to idle");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 设置播放url
                mVV.setVideoPath(mVideoSource);                
                // The saved position is used once and then cleared, so a later play does not seek
                // unless a new position is saved.
                if (mLastPos > 0) {
                    mVV.seekTo(mLastPos);
                    mLastPos = 0;
                }
                mVV.showCacheInfo(true);
                // Set before start(), so a quick onPrepared is not overwritten back to PREPARING.
                mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                mVV.start();

                break;
                
                default:
                    break;
             }
        }
     }
}
