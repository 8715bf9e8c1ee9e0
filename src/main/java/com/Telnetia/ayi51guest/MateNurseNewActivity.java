/*
 * Shows a paged list of caregivers filtered by work type, sort order and live-in status, lets the
 * user collect up to ten picks, and sends their numbers on to AfterSelectNurseActivity. Requests
 * go through NurseAboutThreadManager, whose onDataEnd callback turns each result tag into a what
 * code that mHandler handles on the main thread. Filter choices made in the drop-down panel arrive
 * through handler, which resets paging and the picks and calls loadVlaue. Scrolling to the footer
 * calls loadMoreData for the next page. index, list, listse and the blLoad/blRefresh flags are
 * shared by all of these and decide whether a result replaces or extends the list.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.ManagerNurseSlerctAdapter;
import com.Telnetia.ayi51guest.adapter.MateNurseNewAdapter;
import com.Telnetia.ayi51guest.adapter.MateNurseNewSeAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.model.SelectModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.uitl.StaticMessage;
import com.Telnetia.ayi51guest.uitl.StaticProperty;
import com.Telnetia.ayi51guest.view.ShoppingCarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择护工界面
 */
public class MateNurseNewActivity extends FoundationActivity implements
		ThreadManage.DataListener {

	/**
	 * Log tag passed to LocalLog.
	 */
	private final static String TAG = "MateNurseActivity";

	/** 工作类型父布局 选择月嫂,育婴师等 */
	private LinearLayout llType, llOrthersort, llMoresort;
	/** 选中项显示 文本框 */
	private TextView txtType, txtMoresort, txtOrthersort,txtNovlaue;

	/** 列表过滤按钮 */
	private ImageView ivType, ivOrthersort, ivMoresort;
	/** 判断选择项 */
	private int se1 = 0, se2 = 0, se3 = 0, se3_1 = 0,se3_1a=0,se3_2 = 0,se3_2a=0;
	/**
	 * Price filter code sent with every list request and forwarded to the next screen; an empty
	 * string means no price limit, which is what the confirm button sets when the chosen chip
	 * reads "不限".
	 */
	private String sortMoneyse = "";
	/**
	 * Live-in id taken from inhomesort ("2" not live-in, "1" live-in); it is sent with each
	 * request and reset to "2" whenever the work type changes.
	 */
	private String NURSE_WORKFLAG = "2";
	/**
	 * Which tab opened the panel: 1 work type, 2 sort, 3 live-in. handler reads it to decide which
	 * filter a row choice updates, and the tab listener uses it so that tapping the same tab again
	 * closes the panel.
	 */
	private int youselect = 0;

	/**
	 * lvSelect is the single-choice list inside the drop-down panel; lvNursemate is the main
	 * result list, which carries moreView as its footer.
	 */
	private ListView lvSelect, lvNursemate;

	/**
	 * llSelect is the drop-down panel; llMoresortselect holds the chip rows built by addValue and
	 * is emptied whenever another tab opens.
	 */
	private LinearLayout llSelect, llMoresortselect;

	private AlertDialog dialog;

	/** 动画 */
	private Animation mShowAction, mHideAction, mShowAction1, mHideAction1;

	/**
	 * Stays null until a first page with rows arrives, which is why the scroll listener and the
	 * close branches check it before use.
	 */
	private MateNurseNewAdapter adapter;

	/** 已选阿姨数量显示 */
	public ShoppingCarView scvNum;

	/**
	 * Both buttons share one submit branch in listener.
	 */
	private Button btnSumit, btnSumitlittle;

	/** 控制背景 */
	private View biewbg, biewbgse;
	/** 底部布局显示隐藏控制 */
	private RelativeLayout rlSend, rlHintlayout;

	/**
	 * Rebuilt from listse each time the picks sheet opens, so it always shows the current picks.
	 */
	private MateNurseNewSeAdapter adapter2;

	/**
	 * Nurses loaded so far, across pages. When it is null, mHandler treats the next list result as
	 * a fresh first page.
	 */
	public List<MateNurseModel> list;

	/**
	 * Picked nurses. It is static, so it is one list shared by every instance of this class, and
	 * it is replaced with a new empty list on every filter change.
	 */
	public static List<MateNurseModel> listse;

	/**
	 * Maps a picked nurse's NURSE_NO to its position in list; entries are added in
	 * onActivityResult.
	 */
	public Map<String, Integer> mapLink;

	private ListView lvlistse;

	/**
	 * Built with handler and the current row index; handler reads msg.obj as the chosen row index
	 * into the list the adapter was given.
	 */
	private ManagerNurseSlerctAdapter adapter1;

	/**
	 * Work type id from worktype, sent with every request. The default "7" matches the first entry
	 * of worktype.
	 */
	private String typeid = "7";
	/**
	 * loadVlaue puts "1" in the fourth request argument when this is "1", in the second argument
	 * for any other non-empty value, and in neither when it is empty.
	 */
	private String sortid = "1";// 与首页的好评排序一致
	private NurseAboutThreadManager tm;

	/**
	 * True means the next list result replaces list instead of being appended; mHandler clears it
	 * once that first page arrives.
	 */
	private boolean blRefresh = false;
	/**
	 * True while a scroll-triggered page request is pending.
	 */
	private boolean blLoad = false;
	/**
	 * Page number for the next request. It starts at 1 and grows only when a page with rows
	 * arrives: page 1 arrives and it becomes 2, then a non-empty page 2 makes it 3.
	 */
	private int index = 1;
	private View moreView; // 加载更多页面
	private TextView tv_load_more; // "加载更多"文本提示
	private ProgressBar pb_load_progress; // 加载更多数据时显示的滚动条
	/**
	 * Chips built by addValue. Their view ids, i+10 and i+100, let newlistener map a tap back to
	 * an array index.
	 */
	private TextView[] txtInhome, txtPirce;

	/** 工作类型 选择列表 */
	private List<SelectModel> worktype, othersort, inhomesort;
	/** 预约服务 */
	private String passint;

	/**
	 * Tip overlay shown when passint is non-zero; any touch on viewBg or a tap on txtCancel
	 * dismisses it.
	 */
	private LinearLayout llDialogTip;
	private TextView txtTips, txtCancel;
	private View viewBg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the intent has no extras, so the launching screen must put
		// at least one extra.
		passint = getIntent().getExtras().getString("passint");
		// Views and listeners must be bound before the lines below touch lvNursemate, moreView and
		// the tip views.
		onInitialization();
		showBack();
		gettitle().setText("选阿姨");
		// The option lists must exist before any panel opens, since handler maps chosen rows to
		// ids through them.
		initList();
		mapLink = new HashMap<String, Integer>();
		listse = new ArrayList<MateNurseModel>();
		showPrompt("正在获取数据...");
		// The first load counts as a refresh, so mHandler builds a new adapter instead of
		// appending to a list that does not exist yet.
		index = 1;
		blLoad = false;
		blRefresh = true;
		lvNursemate.setAdapter(null);
		moreView.setVisibility(View.GONE);

		// 提示今日预约信息
		if (passint != null && !passint.equals("0")) {
			viewBg.setVisibility(View.VISIBLE);
			// The tip shows passint plus one as the ordinal; "2" gives 3, and a non-numeric value
			// leaves the fallback 2.
			int count = 2;
			try {
				count = Integer.valueOf(passint) + 1;
			} catch (Exception e) {
			}
			txtTips.setText("今天是您第" + count + "次预约服务，系统将自动扣除10积分");
			llDialogTip.setVisibility(View.VISIBLE);
		}
		tm = new NurseAboutThreadManager(this);
		// 获取数据
		tm.startNlnThread(SharedPreVlaue.readUserid(this), "", "", "1", "", "2",
				typeid, "", String.valueOf(index));

	}

	/**
	 * Builds the three option lists from parallel label and id arrays. A row index chosen in the
	 * panel is turned into an id through these lists, so labels and ids must stay in the same
	 * order.
	 */
	private void initList() {
		String[] str = { "月嫂", "育婴师", "催乳师", "护理工人", "长期钟点工" };
		String[] id = { "7", "6", "3", "4", "2" };
		worktype = new ArrayList<SelectModel>();
		for (int i = 0; i < str.length; i++) {
			SelectModel o = new SelectModel();
			o.setId(id[i]);
			o.setStr(str[i]);
			worktype.add(o);
		}
		String[] str2 = { "好评优先", "经验最多" };
		String[] id2 = { "1", "2" };
		othersort = new ArrayList<SelectModel>();
		for (int i = 0; i < str2.length; i++) {
			SelectModel o1 = new SelectModel();
			o1.setId(id2[i]);
			o1.setStr(str2[i]);
			othersort.add(o1);
		}
		// The order puts not-live-in first, with id "2", matching the default NURSE_WORKFLAG and
		// the "不住家" label that handler sets.
		String[] str3 = { "不住家", "住家" };
		String[] id3 = { "2", "1" };
		inhomesort = new ArrayList<SelectModel>();
		for (int i = 0; i < str3.length; i++) {
			SelectModel o2 = new SelectModel();
			o2.setId(id3[i]);
			o2.setStr(str3[i]);
			inhomesort.add(o2);
		}

	}

	@Override
	protected void onPause() {
		// Umeng page tracking; the page name must match the one passed to onPageStart in onResume.
		MobclickAgent.onPageEnd("匹配阿姨");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("匹配阿姨");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/** 寻找界面中的所有控件 */
	private void findViews() {
		mShowAction = ToolHelper.showAnimation(this);
		mHideAction = ToolHelper.hintAnimation(this);
		// The panel slides in from one full height of its own above its position and slides back
		// out the same way, each over 200 ms.
		mShowAction1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f);
		mShowAction1.setDuration(200);
		mHideAction1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f);
		mHideAction1.setDuration(200);
		llType = (LinearLayout) findViewById(R.id.llType);
		txtType = (TextView) findViewById(R.id.txtType);
		ivType = (ImageView) findViewById(R.id.ivType);
		llOrthersort = (LinearLayout) findViewById(R.id.llOrthersort);
		txtOrthersort = (TextView) findViewById(R.id.txtOrthersort);
		ivOrthersort = (ImageView) findViewById(R.id.ivOrthersort);
		llMoresort = (LinearLayout) findViewById(R.id.llMoresort);
		txtMoresort = (TextView) findViewById(R.id.txtMoresort);
		ivMoresort = (ImageView) findViewById(R.id.ivMoresort);
		biewbgse = findViewById(R.id.biewbgse);
		llSelect = (LinearLayout) findViewById(R.id.llSelect);
		lvSelect = (ListView) findViewById(R.id.lvSelect);
		llMoresortselect = (LinearLayout) findViewById(R.id.llMoresortselect);
		lvNursemate = (ListView) findViewById(R.id.lvNursemate);
		txtNovlaue=(TextView) findViewById(R.id.txtNovlaue);
		rlSend = (RelativeLayout) findViewById(R.id.rlSend);
		rlHintlayout = (RelativeLayout) findViewById(R.id.rlHintlayout);
		scvNum = (ShoppingCarView) findViewById(R.id.scvNum);
		lvlistse = (ListView) findViewById(R.id.lvlistse);
		btnSumitlittle = (Button) findViewById(R.id.btnSumitlittle);
		btnSumit = (Button) findViewById(R.id.btnSumit);
		biewbg = findViewById(R.id.biewbg);
		// 初始化弹出页面
		viewBg = findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtTips = (TextView) findViewById(R.id.txtTips);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		// The footer is inflated once and kept in the list; it is shown or hidden rather than
		// removed. It is added here, before any adapter is set, which older ListView versions
		// require.
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		// 设置listview的页脚
		lvNursemate.addFooterView(moreView);
	}

	/** 选中选择时重置工作类型选择框 */
	private void initSelect() {
		// Resets all three tabs to the collapsed arrow and default color so that only the tab
		// being opened ends up highlighted.
		ivType.setImageResource(R.drawable.appraisedown);
		txtType.setTextColor(getResources().getColor(R.color.wordblack1));
		ivMoresort.setImageResource(R.drawable.appraisedown);
		txtMoresort.setTextColor(getResources().getColor(R.color.wordblack1));
		ivOrthersort.setImageResource(R.drawable.appraisedown);
		txtOrthersort.setTextColor(getResources().getColor(R.color.wordblack1));
	}

	/** 赋值 */
	private void addValue(String[] vlaue, boolean display, String danwei) {
		// Builds the price and live-in panel. An optional live-in row holds three chips with ids
		// 10–12, and price chips from vlaue get ids from 100. With more than three prices the
		// first three fill row one and the rest row two, padded with invisible cells up to six so
		// the widths line up. Five prices give three chips, then two chips and one invisible cell
		// with id 105.
		lvSelect.setAdapter(null);
		llMoresortselect.removeAllViews();
		LayoutParams H_param = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each chip is about a third of the screen width after margins, and weight 1 shares out
		// any leftover space.
		LayoutParams txt_param = new LayoutParams(
				(StaticProperty.phonewinth - 40) / 3,
				LayoutParams.WRAP_CONTENT, 1);
		txt_param.setMargins(10, 10, 10, 10);
		if (display) {
			TextView txtBlane = new TextView(this);
			txtBlane.setLayoutParams(H_param);
			txtBlane.setPadding(15, 10, 10, 10);
			txtBlane.setText("是否住家：");
			txtBlane.setTextColor(getResources().getColor(R.color.wordblack1));
			txtBlane.setTextSize(14);
			llMoresortselect.addView(txtBlane);
			txtInhome = new TextView[3];
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(H_param);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < 3; i++) {
				txtInhome[i] = new TextView(this);
				txtInhome[i].setLayoutParams(txt_param);
				txtInhome[i].setTextSize(14);
				txtInhome[i].setPadding(0, 10, 0, 10);
				txtInhome[i].setBackgroundResource(R.drawable.purple_gray);
				txtInhome[i].setTextColor(getResources().getColor(R.color.white));
				txtInhome[i].setId(i + 10);
				txtInhome[i].setOnClickListener(newlistener);
				txtInhome[i].setGravity(Gravity.CENTER);
				// The committed live-in choice is drawn pink when the panel is rebuilt; pending
				// taps live in se3_1a until confirm.
				if (i == se3_1) {
					txtInhome[i]
							.setBackgroundResource(R.drawable.pinkbtn);
				}
				switch (i) {
				case 0:
					txtInhome[i].setText("不限");
					break;
				case 1:
					txtInhome[i].setText("住家");
					break;
				case 2:
					txtInhome[i].setText("不住家");
					break;

				default:
					break;
				}
				layout.addView(txtInhome[i]);
			}
			llMoresortselect.addView(layout);
		}
		if (vlaue != null) {
			TextView txtBlane2 = new TextView(this);
			txtBlane2.setLayoutParams(H_param);
			txtBlane2.setPadding(15, 10, 10, 10);
			txtBlane2.setText("心理价位：(" + danwei + ")");
			txtBlane2.setTextColor(getResources().getColor(R.color.wordblack1));
			txtBlane2.setTextSize(14);
			llMoresortselect.addView(txtBlane2);
			int length = vlaue.length;
			txtPirce = new TextView[length];// 全局
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(H_param);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout layout2 = new LinearLayout(this);
			layout2.setLayoutParams(H_param);
			layout2.setOrientation(LinearLayout.HORIZONTAL);
			if (length > 3) {
				for (int i = 0; i < 3; i++) {
					txtPirce[i] = new TextView(this);
					txtPirce[i].setLayoutParams(txt_param);
					txtPirce[i].setTextSize(15);
					txtPirce[i].setSingleLine();
					txtPirce[i].setEllipsize(TextUtils.TruncateAt.END);
					txtPirce[i].setPadding(0, 10, 0, 10);
					txtPirce[i].setBackgroundResource(R.drawable.purple_gray);
					txtPirce[i]
							.setTextColor(getResources().getColor(R.color.white));
					txtPirce[i].setId(i + 100);
					txtPirce[i].setOnClickListener(newlistener);
					txtPirce[i].setGravity(Gravity.CENTER);
					if (i == se3_2) {
						txtPirce[i].setBackgroundResource(R.drawable.pinkbtn);
					}
					txtPirce[i].setText(vlaue[i]);
					layout.addView(txtPirce[i]);
				}
				llMoresortselect.addView(layout);
				for (int i = 3; i < length; i++) {
					txtPirce[i] = new TextView(this);
					txtPirce[i].setLayoutParams(txt_param);
					txtPirce[i].setTextSize(14);
					txtPirce[i].setSingleLine();
					txtPirce[i].setEllipsize(TextUtils.TruncateAt.END);
					txtPirce[i].setPadding(0, 10, 0, 10);
					txtPirce[i].setBackgroundResource(R.drawable.purple_gray);
					txtPirce[i]
							.setTextColor(getResources().getColor(R.color.white));
					txtPirce[i].setId(i + 100);
					txtPirce[i].setOnClickListener(newlistener);
					txtPirce[i].setGravity(Gravity.CENTER);
					if (i == se3_2) {
						txtPirce[i].setBackgroundResource(R.drawable.pinkbtn);
					}
					txtPirce[i].setText(vlaue[i]);
					layout2.addView(txtPirce[i]);
				}
				for (int i = length; i < 6; i++) {
					TextView txtNosee = new TextView(this);
					txtNosee.setLayoutParams(txt_param);
					txtNosee.setTextSize(14);
					txtNosee.setPadding(0, 10, 0, 10);
					txtNosee.setBackgroundResource(R.drawable.purple_gray);
					txtNosee.setTextColor(getResources().getColor(R.color.white));
					txtNosee.setId(i + 100);
					txtNosee.setVisibility(View.INVISIBLE);
					txtNosee.setGravity(Gravity.CENTER);
					layout2.addView(txtNosee);
				}
				llMoresortselect.addView(layout2);
			} else {
				for (int i = 0; i < length; i++) {
					txtPirce[i] = new TextView(this);
					txtPirce[i].setLayoutParams(txt_param);
					txtPirce[i].setTextSize(14);
					txtPirce[i].setPadding(0, 10, 0, 10);
					txtPirce[i].setBackgroundResource(R.drawable.purple_gray);
					txtPirce[i]
							.setTextColor(getResources().getColor(R.color.white));
					txtPirce[i].setId(i + 100);
					txtPirce[i].setOnClickListener(newlistener);
					txtPirce[i].setGravity(Gravity.CENTER);
					if (i == se3_2) {
						txtPirce[i].setBackgroundResource(R.drawable.pinkbtn);
					}
					txtPirce[i].setText(vlaue[i]);
					layout.addView(txtPirce[i]);
				}
				llMoresortselect.addView(layout);
			}
		}
		View view = new View(this);
		LayoutParams lineview = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lineview.setMargins(0, 10, 0, 10);
		view.setBackgroundColor(this.getResources().getColor(R.color.linecolor));
		view.setLayoutParams(lineview);
		llMoresortselect.addView(view);
		LayoutParams btn_H_param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		btn_H_param.setMargins(10, 10, 10, 10);
		Button btnsumit = new Button(this);
		btnsumit.setText("确定");
		btnsumit.setTextSize(15);
		btnsumit.setBackgroundResource(R.drawable.pinkbtn);
		btnsumit.setLayoutParams(btn_H_param);
		btnsumit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm commits the pending chips, clears the picks and reloads from page 1.
				// Setting list to null is enough for mHandler to treat the result as a new first
				// page, because its append branch needs list to be non-null.
				listse = new ArrayList<MateNurseModel>();
				lvlistse.setAdapter(null);
				scvNum.setValue(0);
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				se3_1 = se3_1a;
				se3_2 = se3_2a;
				// The price label is turned into a request code, and "不限" maps to the empty code,
				// meaning no limit.
				if (txtPirce[se3_2].getText().toString().equals("不限")) {
					sortMoneyse = "";
				} else {
					sortMoneyse = StaticMessage.getMoneyCode(txtPirce[se3_2]
							.getText().toString());
				}
				index = 1;
				list = null;
				loadVlaue();
				llSelect.startAnimation(mHideAction1);
				llSelect.setVisibility(View.GONE);
				biewbgse.setVisibility(View.GONE);
			}
		});
		llMoresortselect.addView(btnsumit);
		ivMoresort.setImageResource(R.drawable.appraisedown);
		txtMoresort.setTextColor(getResources().getColor(R.color.wordblack1));
		llMoresortselect.setVisibility(View.VISIBLE);
		biewbgse.setVisibility(View.VISIBLE);
		llSelect.startAnimation(mShowAction1);
		llSelect.setVisibility(View.VISIBLE);
	}

	/**
	 * Wires the tabs, submit buttons, picks counter and tip cancel to one shared listener, and
	 * adds touch handlers for the overlays and the scroll listener.
	 */
	private void setOnListener() {
		llType.setOnClickListener(listener);
		llOrthersort.setOnClickListener(listener);
		llMoresort.setOnClickListener(listener);
		btnSumit.setOnClickListener(listener);
		scvNum.setOnClickListener(listener);
		btnSumitlittle.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		// 进行拦截
		viewBg.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				return true;
			}
		});
		// Both dim backgrounds consume every touch so the list behind them cannot be used while a
		// sheet or panel is open.
		biewbg.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		biewbgse.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		lvNursemate.setOnScrollListener(listOnScroll);
	}

	private int lastItem;

	private OnScrollListener listOnScroll = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// blLoad blocks a second page request while one is pending. After an empty or null
			// page it stays true, so no more pages are requested until a filter change in handler
			// resets it; a failed request clears it.
			if (blLoad || adapter == null) {
				return;
			}
			int visibleLastIndex = adapter.getCount();
			// The footer sits at position adapter.getCount(), so it is the last visible row only
			// when scrolled to the bottom. With 10 rows the footer is position 10, and the load
			// starts once lastItem reaches 10 and scrolling settles or flings.
			if (lastItem == visibleLastIndex
					&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
				blLoad = true;
				// 加载数据
				loadMoreData();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 最后一个可见项的位置
			lastItem = firstVisibleItem + visibleItemCount - 1;
		}
	};

	/**
	 * Shows the footer with a spinner, then requests the page at the current index.
	 */
	private void loadMoreData() {
		moreView.setVisibility(View.VISIBLE);
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		loadVlaue();
	}

	/**
	 * Sends the current filters and page. sortid decides which argument carries the "1": "1" puts
	 * it fourth, "2" puts it second, and an empty sortid sends neither.
	 */
	private void loadVlaue() {
		showPrompt("正在获取数据...");
		if (sortid.equals("")) {
			tm.startNlnThread(SharedPreVlaue.readUserid(this), "", "", "",
					sortMoneyse, NURSE_WORKFLAG, typeid, "",
					String.valueOf(index));
		} else {
			if (sortid.equals("1")) {
				tm.startNlnThread(SharedPreVlaue.readUserid(this), "", "", "1",
						sortMoneyse, NURSE_WORKFLAG, typeid, "",
						String.valueOf(index));
			} else {
				tm.startNlnThread(SharedPreVlaue.readUserid(this), "1", "", "",
						sortMoneyse, NURSE_WORKFLAG, typeid, "",
						String.valueOf(index));
			}
		}
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/**
	 * Shared handler for the tabs, the submit buttons, the picks counter and the tip cancel.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llType:
				llMoresortselect.removeAllViews();
				// Tapping the tab that is already open closes the panel; otherwise the panel
				// reopens with that tab's options, with the current choice passed to the adapter
				// so it can be marked.
				if (youselect == 1 && llSelect.isShown()) {
					ivType.setImageResource(R.drawable.appraisedown);
					txtType.setTextColor(getResources().getColor(
							R.color.wordblack1));
					llSelect.startAnimation(mHideAction1);
					llSelect.setVisibility(View.GONE);
					biewbgse.setVisibility(View.GONE);
				} else {
					initSelect();
					youselect = 1;
					ivType.setImageResource(R.drawable.appraiseup);
					txtType.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					adapter1 = new ManagerNurseSlerctAdapter(MateNurseNewActivity.this, 
							worktype, handler, se1);
					lvSelect.setAdapter(adapter1);
					llSelect.startAnimation(mShowAction1);
					llSelect.setVisibility(View.VISIBLE);
					biewbgse.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.llOrthersort:
				llMoresortselect.removeAllViews();
				if (youselect == 2 && llSelect.isShown()) {
					ivOrthersort.setImageResource(R.drawable.appraisedown);
					txtOrthersort.setTextColor(getResources().getColor(
							R.color.wordblack1));
					llSelect.startAnimation(mHideAction1);
					llSelect.setVisibility(View.GONE);
					biewbgse.setVisibility(View.GONE);
				} else {
					initSelect();
					youselect = 2;
					ivOrthersort.setImageResource(R.drawable.appraiseup);
					txtOrthersort.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					adapter1 = new ManagerNurseSlerctAdapter(MateNurseNewActivity.this, 
							othersort, handler, se2);
					lvSelect.setAdapter(adapter1);
					llSelect.startAnimation(mShowAction1);
					llSelect.setVisibility(View.VISIBLE);
					biewbgse.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.llMoresort:
				// Unlike the other tabs, this branch leaves llMoresortselect as it is.
				if (youselect == 3 && llSelect.isShown()) {
					ivMoresort.setImageResource(R.drawable.appraisedown);
					txtMoresort.setTextColor(getResources().getColor(
							R.color.wordblack1));
					llSelect.startAnimation(mHideAction1);
					llSelect.setVisibility(View.GONE);
					biewbgse.setVisibility(View.GONE);
				} else {
					initSelect();
					youselect = 3;
					ivMoresort.setImageResource(R.drawable.appraiseup);
					txtMoresort.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					adapter1 = new ManagerNurseSlerctAdapter(MateNurseNewActivity.this, 
							inhomesort, handler, se3);
					lvSelect.setAdapter(adapter1);
					llSelect.startAnimation(mShowAction1);
					llSelect.setVisibility(View.VISIBLE);
					biewbgse.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnSumit:
			case R.id.btnSumitlittle:
				// Closes the picks sheet first if it is open, so the main list redraws before the
				// next screen starts.
				if (rlHintlayout.isShown()) {
					btnSumit.setVisibility(View.VISIBLE);
					rlHintlayout.setVisibility(View.GONE);
					biewbg.setVisibility(View.GONE);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				String NURSE_NO = "";
				if (listse.size() == 0) {
					Toast.makeText(MateNurseNewActivity.this, "您尚未选择任何阿姨", Toast.LENGTH_LONG).show();
					return;
				}
				// Joins the picked numbers with commas: three picks A, B and C give "A,B,C".
				for (int i = 0; i < listse.size(); i++) {
					if (NURSE_NO.length() == 0) {
						NURSE_NO = listse.get(i).getNURSE_NO();
					} else {
						NURSE_NO = NURSE_NO + ("," + listse.get(i).getNURSE_NO());
					}
				}
				Intent intent = new Intent();
				intent.setClass(MateNurseNewActivity.this, AfterSelectNurseActivity.class);
				intent.putExtra("NURSE_NO", NURSE_NO);
				intent.putExtra("NURSE_TYPEID", typeid);
				intent.putExtra("NURSE_PRICE", sortMoneyse);
				intent.putExtra("NURSE_WORKFLAG", NURSE_WORKFLAG);
				// Request code 1; the result codes 1002 and 1000 are handled in onActivityResult.
				startActivityForResult(intent, 1);
				break;
			case R.id.scvNum:
				// Toggles the picks sheet. Closing it redraws the main rows, and opening it hides
				// the submit button and dims the screen behind.
				if (rlHintlayout.isShown()) {
					rlSend.startAnimation(mHideAction);
					rlHintlayout.setVisibility(View.GONE);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					biewbg.setVisibility(View.GONE);
					btnSumit.setVisibility(View.VISIBLE);
				} else {
					adapter2 = new MateNurseNewSeAdapter(MateNurseNewActivity.this, MateNurseNewActivity.this,
							listse);
					lvlistse.setAdapter(adapter2);
					btnSumit.setVisibility(View.GONE);
					biewbg.setVisibility(View.VISIBLE);
					rlSend.startAnimation(mShowAction);
					rlHintlayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.txtCancel:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the picks sheet first, then the filter panel. Returning without calling
		// super keeps the activity open in both cases; only when neither is shown does back reach
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (rlHintlayout.isShown()) {
				btnSumit.setVisibility(View.VISIBLE);
				rlHintlayout.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				return false;
			}
			if (biewbgse.isShown()) {
				ivType.setImageResource(R.drawable.appraisedown);
				txtType.setTextColor(getResources().getColor(
						R.color.wordblack1));
				ivOrthersort.setImageResource(R.drawable.appraisedown);
				txtOrthersort.setTextColor(getResources().getColor(
						R.color.wordblack1));
				ivMoresort.setImageResource(R.drawable.appraisedown);
				txtMoresort.setTextColor(getResources().getColor(
						R.color.wordblack1));
				llSelect.startAnimation(mHideAction1);
				llSelect.setVisibility(View.GONE);
				biewbgse.setVisibility(View.GONE);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setContentView(Activity activity) {
		// Uses activity_matenursenew as this screen's layout.
		super.setContentView(R.layout.activity_matenursenew);
	}

	/**
	 * Receives a row choice from the panel adapter, with msg.obj as the row index, and applies it
	 * to the filter named by youselect. Each case clears the picks, resets paging to page 1 and
	 * reloads.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (youselect) {
			case 1:// 选择月嫂，育婴师
				ivType.setImageResource(R.drawable.appraisedown);
				txtType.setTextColor(getResources().getColor(R.color.wordblack1));
				txtType.setText(worktype.get((Integer) msg.obj).getStr());
				se1 = (Integer) msg.obj;
				// A new work type resets the price choice, the live-in choice, flag and label back
				// to not live-in, because those filters depend on the type.
				se3_1 = 0;
				se3_2 = 0;
				// 为这些选择进行初始化
				index = 1;
				list = null;
				blLoad = false;
				blRefresh = true;
				typeid = worktype.get(se1).getId();
				NURSE_WORKFLAG = "2";
				se3 = 0;
				txtMoresort.setText("不住家");
				//控制催乳师不能修改住家状态
				if(se1==2){
					llMoresort.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Toast.makeText(MateNurseNewActivity.this, "催乳师不能修改住家状态", Toast.LENGTH_LONG).show();
						}
					});
				}else{
					llMoresort.setOnClickListener(listener);
				}
				
				// 刷新数据
				listse = new ArrayList<MateNurseModel>();
				lvlistse.setAdapter(null);
				scvNum.setValue(0);
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				loadVlaue();
				break;
			case 2: // 排序的改变
				ivOrthersort.setImageResource(R.drawable.appraisedown);
				txtOrthersort.setTextColor(getResources().getColor(R.color.wordblack1));
				txtOrthersort.setText(othersort.get((Integer) msg.obj).getStr());
				se2 = (Integer) msg.obj;
				// 为这些选择进行初始化
				list = null;
				blLoad = false;
				blRefresh = true;
				sortid = othersort.get(se2).getId();
				index = 1;
				listse = new ArrayList<MateNurseModel>();
				lvlistse.setAdapter(null);
				scvNum.setValue(0);
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				loadVlaue();
				break;
			case 3:// 是否住家排序的改变
							
				ivMoresort.setImageResource(R.drawable.appraisedown);
				txtMoresort.setTextColor(getResources().getColor(R.color.wordblack1));
				txtMoresort.setText(inhomesort.get((Integer) msg.obj).getStr());
				
				// The live-in id is what the request sends; se3 only remembers the row for the
				// next time the panel opens.
				NURSE_WORKFLAG = inhomesort.get((Integer) msg.obj).getId();
				
				se3 = (Integer) msg.obj;
				
				// 为这些选择进行初始化
				list = null;
				blLoad = false;
				blRefresh = true;
				index = 1;
				listse = new ArrayList<MateNurseModel>();
				lvlistse.setAdapter(null);
				scvNum.setValue(0);
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				loadVlaue();
				break;
			}
			// The panel closes after every row choice, whatever youselect is.
			llSelect.startAnimation(mHideAction1);
			llSelect.setVisibility(View.GONE);
			biewbgse.setVisibility(View.GONE);
			super.handleMessage(msg);
		}

	};

	OnClickListener newlistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int click_id = v.getId();
			LocalLog.e(TAG,"MKSun----?"+click_id);
			// Ids from 100 are price chips, so 102 maps to index 2; lower ids are live-in chips
			// 10–12, mapped by id % 10. Only the pending se3_2a/se3_1a change here, and the
			// confirm button commits them.
			if (click_id >= 100) { // 价钱选择
				for (int i = 0; i < txtPirce.length; i++) {
					txtPirce[i].setBackgroundResource(R.drawable.purple_gray);
				}
				txtPirce[click_id % 100]
						.setBackgroundResource(R.drawable.pinkbtn);
				se3_2a = click_id % 100;
			} else { // 是否住家
				for (int i = 0; i < txtInhome.length; i++) {
					txtInhome[i].setBackgroundResource(R.drawable.purple_gray);
				}
				txtInhome[click_id % 10]
						.setBackgroundResource(R.drawable.pinkbtn);
				se3_1a = click_id % 10;
			}
		}
	};

	/**
	 * Runs the thread manager's results on the main thread: what 1 is a list page, 0 a list
	 * failure, 2 an order failure and 3 an order id.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 通知阿姨列表
				hidePrompt();
				// The append branch is taken only when a list exists and no refresh is pending. A
				// null or empty page only updates the footer text and leaves blLoad set, as the
				// scroll listener's comment describes.
				if (list != null && !blRefresh) {
					@SuppressWarnings("unchecked")
					List<MateNurseModel> list_more = (List<MateNurseModel>) msg.obj;
					if (list_more == null) {
						Toast.makeText(MateNurseNewActivity.this, "未查询到更多信息", Toast.LENGTH_LONG).show();
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						return;
					}
					if (list_more.size() > 0) {
						for (MateNurseModel nurse : list_more) {
							list.add(nurse);
						}
						// index advances only after rows were added, so a failed or empty page is
						// requested again at the same number.
						index += 1;
					} else {
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						return;
					}
					moreView.setVisibility(View.GONE); // 隐藏加载提示布局
					adapter.notifyDataSetChanged();
					blLoad = false;
				} else {
					// First-page branch: the result replaces list. Null closes the screen, an
					// empty list shows the no-data text, and otherwise a new adapter is set and
					// index moves from 1 to 2.
					LocalLog.e(TAG,"MKSun----->A");
					blRefresh = false;
					list = (List<MateNurseModel>) msg.obj;
					if (list == null) {
						Toast.makeText(MateNurseNewActivity.this, "未查询到数据信息", Toast.LENGTH_LONG).show();
						finish();
						txtNovlaue.setVisibility(View.VISIBLE);
						lvNursemate.setVisibility(View.GONE);
						return;
					}
					if(list.size()==0){
						txtNovlaue.setVisibility(View.VISIBLE);
						lvNursemate.setVisibility(View.GONE);
						return;
					}else{
						txtNovlaue.setVisibility(View.GONE);
						lvNursemate.setVisibility(View.VISIBLE);
					}
					adapter = new MateNurseNewAdapter(MateNurseNewActivity.this, MateNurseNewActivity.this,
							list);
					lvNursemate.setAdapter(adapter);
					index += 1;
				}
				break;
			case 0:
				hidePrompt();
				String falutstr = (String) msg.obj;
				Toast.makeText(MateNurseNewActivity.this, falutstr, Toast.LENGTH_LONG).show();
				// Clears blLoad only when a scroll load was pending, which lets the next scroll to
				// the bottom try the same page again.
				if (blLoad) {
					blLoad = false;
					moreView.setVisibility(View.GONE);
				}
				break;
			case 2:
				hidePrompt();
				String msgText = (String) msg.obj;
				Toast.makeText(MateNurseNewActivity.this, msgText, Toast.LENGTH_LONG).show();
				break;
			case 3:
				// An order id means the booking succeeded: result 1000 carries it back to the
				// caller and this screen closes; a null id only shows a network error.
				hidePrompt();
				String orderId = (String) msg.obj;
				if (orderId == null) {
					Toast.makeText(MateNurseNewActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent();
				Toast.makeText(MateNurseNewActivity.this, "预定成功", Toast.LENGTH_LONG).show();
				intent.putExtra("orderId", orderId);
				setResult(1000, intent);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1002 returns POSITION, an index into list, for a nurse chosen on the next screen. The
		// nurse is added only if not yet picked ("0") and fewer than ten are picked, so with the
		// counter at 10 an unpicked nurse only gets the toast.
		if (resultCode == 1002) {
			LocalLog.e(TAG,"MKSun--->1002");//选择阿姨返回
			data.getExtras().getString("NURSE_NO");
			Integer pos = data.getExtras().getInt("POSITION");
			if (list.get(pos).getIsSelect().equals("0") && scvNum.getVlaue() >= 10) {
				Toast.makeText(this, "最多选择10位阿姨", Toast.LENGTH_LONG).show();
			} else if (list.get(pos).getIsSelect().equals("0")) {
				list.get(pos).setIsSelect("1");
				LocalLog.e(TAG,"MKSun--->1002--0");
				listse.add(list.get(pos));
				mapLink.put(list.get(pos).getNURSE_NO(), pos);
				scvNum.setValue(scvNum.getVlaue() + 1);
				adapter.notifyDataSetChanged();
			}
		}
		// 1000 means an order was placed further on, so this screen closes as well.
		if(resultCode == 1000){
			LocalLog.e(TAG,"MKSun--->1000");//下订单后返回
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDataEnd(String type, Object object) {
		// Maps each result tag to a what code for mHandler; tags not listed here are dropped.
		if (type.equals("tag_nurselistfalut")) {
			sendMsg(0, object);
		}
		if (type.equals("tag_nurselist")) {
			sendMsg(1, object);
		}
		if (type.equals("tag_nurseorderaddfault")) {
			sendMsg(2, object);
		}
		if (type.equals("tag_nurseorderadd")) {
			sendMsg(3, object);
		}
	}
	
	/**
	 * Posts through mHandler, which was created as a field of this activity and is therefore bound
	 * to the main thread's looper, so every view change happens on that thread.
	 */
	private void sendMsg(int treicode, Object o) {
		Message msg = new Message();
		msg.what = treicode;
		msg.obj = o;
		mHandler.sendMessage(msg);
	}

}
