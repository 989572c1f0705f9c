/*
 * Binds a programme schedule list to rows showing time, name and plot lines, highlights the row at
 * onshowIndex in green, and offers a playback link on programmes that started long enough ago.
 * Tapping the link first calls checkLib, which, if the decoding library is absent, offers to
 * download it instead of playing. The download reports back through libDownloadLsn, which stores
 * progress text in progressTip and sends messages to handler. handler then updates or closes the
 * libProgressDialog that checkLib created.
 */
package com.garvinix.fishertv.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dengzer.mobiletv.util.BaiduPlayLibUtil;
import com.garvinix.fishertv.activity.BaiduPlayerActivity;
import com.garvinix.fishertv.frag.DialogMaker;
import com.garvinix.fishertv.helper.HtmlHelper;
import com.garvinix.fishertv.model.ProgrameTimeModel;
import com.garvinix.fishertv.model.TVModel;
import com.garvinix.fishertv.service.DBServices;
import com.garvinix.fishertv.view.MyProgressDialog;

import java.util.Calendar;
import java.util.List;

import norneno.three.R;

public class YuGaoListAdapter extends BaseAdapter {
    private Context context;
    private List<ProgrameTimeModel> yugaoList;
    /**
     * onshowIndex is the row of the programme now on air, -1 for none; nextIndex is set to the
     * following row only when onshowIndex is non-negative.
     */
    private int onshowIndex = -1, nextIndex = -1;
    private int selectWeek = -1;
    private int currentWeek = -1;
    private String tvname = "";
    /**
     * When isHuikan is false no row shows the playback link, whatever its start time.
     */
    private boolean isHuikan = false;
    /**
     * tv_key becomes the id parameter of the playback URL.
     */
    private String tv_key;
    /**
     * Message codes sent from libDownloadLsn to handler and switched on in handleMessage.
     */
    private static final int WHAT_DOWNLOAD_TIP_CHANGE = 2;
    private static final int WHAT_DOWNLOAD_SUC = 3;
    private static final int WHAT_DOWNLOAD_FAILED = 4;
    private DBServices service = null;

    public YuGaoListAdapter(Context context, List<ProgrameTimeModel> yugaoList,
                            int onshowIndex, String tvname, boolean isHuikan, String tv_key) {
        this.context = context;
        this.yugaoList = yugaoList;
        this.onshowIndex = onshowIndex;
        this.tvname = tvname;
        this.tv_key = tv_key;
        if (onshowIndex >= 0) {
            nextIndex = onshowIndex + 1;
        }

        currentWeek = HtmlHelper.getCurrentWeek();
        this.isHuikan = isHuikan;
        service = new DBServices(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list shows nothing.
        return yugaoList == null ? 0 : yugaoList.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns a new empty TVModel, not a ProgrameTimeModel.
        return yugaoList == null ? new TVModel() : yugaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated only when no recycled view is passed in; the ViewHolder stored in the
        // tag caches the four TextViews so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_lv_yugao, null);
            viewHolder.tvTime = (TextView) convertView
                    .findViewById(R.id.tvTime);
            viewHolder.tvHuiKan = (TextView) convertView
                    .findViewById(R.id.tvHuiKan);
            viewHolder.tvProgramName = (TextView) convertView
                    .findViewById(R.id.tvProgramName);
            viewHolder.tvJuQing = (TextView) convertView
                    .findViewById(R.id.tvJuQing);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background, because a recycled row may still be green from the row
        // it showed before.
        if (position == onshowIndex) {
            convertView.setBackgroundColor(Color.GREEN);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(
                    android.R.color.transparent));
        }

        final int tvPosition = position;
        // A new listener is set on every bind, so a recycled row's link refers to its current
        // position.
        viewHolder.tvHuiKan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkLib returns false while the library is absent, so this tap only offers the
                // download; after it completes the user taps again to play.
                if (checkLib()) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(yugaoList.get(tvPosition).playDate);
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);
                    int year = c.get(Calendar.YEAR);
                    // Calendar months are 0-based, hence the +1; year % 100 keeps the last two
                    // digits, and no field is zero-padded, so 9:05 gives 9h5m.
                    int month = c.get(Calendar.MONTH) + 1;
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    // Playback runs from the programme start to 23:59 of the same day
                    String uriPath = String
                            .format("http://203.0.113.10/cache?id=%s&start=%sM%sD%sh%sm%ss0&end=%sM%sD%sh%sm%ss0",
                                    tv_key, year % 100, month, day, hour,
                                    minute, year % 100, month, day, 23, 59);
                    System.out.println("uriPath:" + uriPath);
                    // The channel description is looked up by tvname from the database each time
                    // the link is tapped.
                    BaiduPlayerActivity.start(YuGaoListAdapter.this.context,
                            false, uriPath,
                            tvname,
                            service.GetTVDescription(tvname), "");
                }
            }
        });
        // Playback is offered only for programmes that started at least 10 minutes ago
        if ((yugaoList.get(tvPosition).playDate.getTime() - HtmlHelper.GetCurrentDate()
                .getTime()) <= -10 * 60 * 1000 && isHuikan) {
            // A programme starting at 20:00 seen at 20:09 gives -540000 ms, which is above the
            // -600000 ms limit, so the link stays hidden; at 20:10 it appears.
            viewHolder.tvHuiKan.setVisibility(View.VISIBLE);
            // The empty anchor only gives the label link styling; the tap is handled by the click
            // listener set above.
            viewHolder.tvHuiKan.setText(Html
                    .fromHtml("<a href=\"\">回看</a>"));
        } else {
            viewHolder.tvHuiKan.setVisibility(View.GONE);
        }

        viewHolder.tvTime.setText(yugaoList.get(position).time);
        viewHolder.tvProgramName.setText(yugaoList.get(position).program);
        // Each plot line is indented by four spaces and ended with CRLF; an empty juqinList leaves
        // ret empty, which hides the view.
        String ret = "";
        for (String juqing :
                yugaoList.get(position).juqinList) {
            ret += "    " + juqing + "\r\n";
        }
        if (ret.equals("")) {
            viewHolder.tvJuQing.setVisibility(View.GONE);
        } else {
            viewHolder.tvJuQing.setVisibility(View.VISIBLE);
        }
        viewHolder.tvJuQing.setText(ret);
        return convertView;
    }

    private class ViewHolder {
        TextView tvTime, tvHuiKan, tvProgramName, tvJuQing;
    }

    private MyProgressDialog libProgressDialog;

    /**
     * Returns whether the library is already present. When it is absent, this shows a confirm
     * dialog and returns false at once without waiting. Confirming creates libProgressDialog
     * before the download starts, so the handler has a dialog to update when callbacks arrive.
     */
    private boolean checkLib() {
        boolean existLib = BaiduPlayLibUtil.isExistLib(context);
        if (!existLib) {
            DialogMaker.showSimpleDoubleBtnMsgDialog(context, "解码提示",
                    "第一次使用需要初始化解码库，约3M。赶紧体验吧",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            libProgressDialog = new MyProgressDialog(context,
                                    "下载中");

                            libProgressDialog.show();
                            BaiduPlayLibUtil baiduPlayLibUtil = new BaiduPlayLibUtil(
                                    context, libDownloadLsn);
                            baiduPlayLibUtil.downloadLib();
                        }
                    });
        }
        return existLib;
    }

    /**
     * Created while the adapter is constructed, this Handler is bound to that thread's looper, so
     * dialog work requested by download callbacks runs there rather than on the download thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DOWNLOAD_TIP_CHANGE:
                    libProgressDialog.changeText(progressTip);
                    break;
                case WHAT_DOWNLOAD_SUC:
                    // Success and failure both close the progress dialog; the failure message has
                    // only an OK button with no listener, so a retry means tapping playback again,
                    // which reruns checkLib.
                    libProgressDialog.cancel();
                    DialogMaker.showSimpleMsgDialog(context, "提示",
                            "恭喜，解码库初始化完成");
                    break;
                case WHAT_DOWNLOAD_FAILED:
                    libProgressDialog.cancel();
                    DialogMaker.showSimpleMsgDialog(context, "提示",
                            "抱歉，解码库初始化失败，是否再尝试？");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private String progressTip;
    private BaiduPlayLibUtil.LibDownloadLsn libDownloadLsn = new BaiduPlayLibUtil.LibDownloadLsn() {
        @Override
        public void onProgressTipStringChange(String progressTip) {
            // progressTip is stored before the message is sent, so the handler finds it set.
            YuGaoListAdapter.this.progressTip = progressTip;
            handler.sendEmptyMessage(WHAT_DOWNLOAD_TIP_CHANGE);
        }

        @Override
        public void onSuc() {
            handler.sendEmptyMessage(WHAT_DOWNLOAD_SUC);
        }

        @Override
        public void onFailded() {
            handler.sendEmptyMessage(WHAT_DOWNLOAD_FAILED);
            // This opens a second dialog beside the one shown by the handler; the callback runs
            // on the download thread, so it is posted to the handler too.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DialogMaker.showSimpleMsgDialog(context, "提示", "下载解码库失败，请重新下载");
                }
            });
        }
    };


}
