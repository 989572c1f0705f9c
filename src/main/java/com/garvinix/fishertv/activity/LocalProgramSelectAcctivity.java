/*
 * Shows the local-channel screen. It loads a province list from DBServices, drops one fixed entry,
 * and lays the names out as wrapped rows of tappable labels, each row being a horizontal
 * LinearLayout added to llHotwords. Tapping a label opens SearchProgramActivity with position 9
 * and the tapped text as the "shengfen" extra. The ad container is filled in onResume rather than
 * onCreate, and the activity registers itself with MyApplication.
 */
package com.garvinix.fishertv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.MyApplication;
import com.garvinix.fishertv.service.DBServices;

import java.util.List;

import norneno.three.R;

/**
 * 地方台
 */
public class LocalProgramSelectAcctivity extends Activity implements
		OnClickListener {

	private View btn_title_left;
	private EditText txt_content;
	private LinearLayout llHotwordsLayout;
	private EditText etSearch;
	String tv_name = null;
	/**
	 * Created in onCreate and used there to read the province list.
	 */
	DBServices service = null;
	private TextView tv_top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置窗口风格
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏显示
		setContentView(R.layout.activity_hotword);
		btn_title_left = findViewById(R.id.btn_title_left);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalProgramSelectAcctivity.this.finish();
			}
		});
		txt_content = (EditText) findViewById(R.id.txt_content);
		// The text box from this layout is hidden and the title is shown instead, so the screen
		// works only as a pick list.
		txt_content.setVisibility(View.GONE);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText("地方台");
		llHotwordsLayout = (LinearLayout) findViewById(R.id.llHotwords);
		service = new DBServices(this);
		List<String> data = service.GetShengfenList();
		// List.remove(Object) drops only the first equal entry, and does nothing if the entry is
		// absent.
		data.remove("酷狗出品");
		initHotWordsData(llHotwordsLayout, data);
		MyApplication.getInstance().addActivity(this);
	}

	/**
	 * Runs from onResume, so the ad container is filled again each time the screen comes back to
	 * the front.
	 */
	private void AddBaiduAd() {
		LinearLayout baiduad = (LinearLayout) findViewById(R.id.baiduad);
		ADControl.AddAd(baiduad, this);
	}

	/**
	 * 初始化热词
	 * 
	 * @param llHotwords
	 * @param dataList
	 */
	private void initHotWordsData(LinearLayout llHotwords,
			List<String> dataList) {
		int dp_10 = MyTools.dp2px(this, 10); // 10dp的值
		int dp_20 = MyTools.dp2px(this, 20); // 20dp的值

		// With a null or empty list, one centered, empty, padded TextView is added so the area
		// keeps some height, and no rows are built.
		if (dataList == null || dataList.size() == 0) {
			TextView tvTips = new TextView(this);
			tvTips.setGravity(Gravity.CENTER);
			int padding = dp_10;
			tvTips.setPadding(0, padding, 0, padding);
			tvTips.setTextSize(15);
			tvTips.setText("");
			llHotwords.addView(tvTips);
			return;
		}
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// 屏幕最大宽度
		int maxWidth = MyTools.getScreenSize(this).widthPixels - dp_20 * 1;
		// 填充水平线性布局的参数：宽度全屏，高度自适应
		LinearLayout.LayoutParams layoutParams_line = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// 填充流式布局的参数：宽度自适应，高度自适应，比重为1
		LinearLayout.LayoutParams layoutParams_item = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		// Greedy row filling. Example with dp_10 = 30 px, dp_20 = 60 px, maxWidth = 1020 px and
		// four 200 px words: the first word gives 200 + 30 = 230. The second gives 230 + 60 + 200
		// = 490, which fits, plus 60 spacing = 550. The third gives 810, which fits, then 870. The
		// fourth gives 1130 > 1020, so it breaks and starts the next row.
		int position = 0; // 循环中的索引（第几个热词）
		float temp_width; // 当前行已占用的宽度

		// Each pass places at least its first word, even one wider than maxWidth, so position
		// always advances and the loop ends.
		while (position < dataList.size()) {
			// 水平线性布局
			LinearLayout linearLayout_line = new LinearLayout(this);
			linearLayout_line.setLayoutParams(layoutParams_line);
			// 水平线性布局中的每一个热词
			LinearLayout childLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.item_hotword, null);
			TextView tvHotword = (TextView) childLayout
					.findViewById(R.id.tvHotword); // 布局的热词TextView
			String keyword = dataList.get(position); // 每一个热词
			tvHotword.setText(keyword);
			// The activity is the listener for every label, and onClick reads the label's text to
			// know which province was picked.
			tvHotword.setOnClickListener(this);
			temp_width = tvHotword.getPaint().measureText(keyword); // 测量热词的宽度
			layoutParams_item.gravity = Gravity.LEFT; // 填充流式之后，适应LinearLayout的热词
			childLayout.setLayoutParams(layoutParams_item);
			linearLayout_line.addView(childLayout);
			position++;
			temp_width += dp_10;

			// A view inflated for a word that does not fit is discarded, and position is not
			// advanced, so that word is retried as the first item of the next row.
			while (temp_width < maxWidth && position < dataList.size()) {
				LinearLayout childLayout2 = (LinearLayout) layoutInflater
						.inflate(R.layout.item_hotword, null); // 一行中后续热词的布局
				TextView tvHotword2 = (TextView) childLayout2
						.findViewById(R.id.tvHotword);
				String keyword2 = dataList.get(position);
				float childWidth2 = tvHotword2.getPaint()
						.measureText(keyword2);
				// Spacing is counted on both sides of a later word: 20dp before it is measured
				// against maxWidth, and another 20dp after it is accepted.
				temp_width += dp_20 + childWidth2;

				if (temp_width <= maxWidth) { // 如果没超过最大宽度
					tvHotword2.setText(keyword2);
					tvHotword2.setOnClickListener(this); // 给每一个设置单击事件
					position++;
					layoutParams_item.gravity = Gravity.CENTER;
					childLayout2.setGravity(Gravity.CENTER);
					childLayout2.setLayoutParams(layoutParams_item);
					linearLayout_line.addView(childLayout2);
				} else {
					break; // 否则跳出循环
				}
				temp_width += dp_20;
			}
			// =====水平线性布局中多于1个item时，按水平居左，并且把最后一个item设为居右=====
			if (linearLayout_line.getChildCount() > 1) { // 如果水平线性布局中多于1个item
				// In a row with two or more labels, the last one is pushed to the right edge.
				layoutParams_item.gravity = Gravity.RIGHT; // 填充流式之后，适应LinearLayout的热词
				((LinearLayout) (linearLayout_line.getChildAt(linearLayout_line
						.getChildCount() - 1)))
						.setLayoutParams(layoutParams_item);
				((LinearLayout) (linearLayout_line.getChildAt(linearLayout_line
						.getChildCount() - 1))).setGravity(Gravity.RIGHT);
			}
			// The 10dp top padding is the vertical gap between rows.
			linearLayout_line.setPadding(0, dp_10, 0, 0);
			llHotwords.addView(linearLayout_line);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AddBaiduAd();
		ADControl.VG_AD_CP(this);
	}

	@Override
	public void onClick(View v) {
		// The cast holds because only the tvHotword TextViews are given this listener.
		String shengfen = ((TextView) v).getText().toString();
		Intent intent = new Intent(this, SearchProgramActivity.class);
		// MainActivity passes positions 0 to 8, 10 and 11 for its categories, and position 9 is
		// sent here together with the chosen province name.
		intent.putExtra("position", 9);
		intent.putExtra("shengfen", shengfen);
		startActivity(intent);
	}
}
