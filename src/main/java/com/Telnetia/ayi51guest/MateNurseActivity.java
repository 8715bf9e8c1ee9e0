/*
 * Shows a paged list of nurses that match an order passed in through the intent extras, lets the
 * user sort it by rank, experience or age, collect chosen nurses, and submit them with the order.
 * Each request goes through NurseAboutThreadManager, and its results come back through onDataEnd.
 * onDataEnd turns each result tag into a message code for mHandler, which does all UI updates. The
 * fields index, sort, blRefresh and blLoad are shared between the click handlers, the scroll
 * listener and mHandler, and together they decide whether a result replaces the list or is
 * appended to it.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.MateNurseAdapter;
import com.Telnetia.ayi51guest.adapter.MateNurseSeAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.view.ShoppingCarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块简述 匹配页
 */

public class MateNurseActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private RelativeLayout rlRank, rlExperience, rlAge, rlSend, rlHintlayout;
	private ImageView ivByrankup, ivByrankdown, ivByexperienceup,
			ivByexperiencedown, ivByageup, ivByagedown;
	private TextView txtRank, txtExperience, txtAge, txtNovlaue;
	private ListView lvNursemate, lvlistse;
	private Animation mShowAction, mHideAction;
	public ShoppingCarView scvNum;
	private Button btnSumit, btnSumitlittle;
	/**
	 * Nurses currently loaded into lvNursemate; replaced by a first-page result and appended to by
	 * load-more results, and indexed by POSITION in onActivityResult.
	 */
	public List<MateNurseModel> list;
	/**
	 * Nurses the user has selected; discarded whenever the sort changes, and joined into NURSE_NO
	 * on submit.
	 */
	public List<MateNurseModel> listse;
	/**
	 * Nurse number to its position in list, written when a nurse is selected in onActivityResult.
	 */
	public Map<String, Integer> mapLink;
	View.OnClickListener listener = new ClickListener();

	private ProgressBar pb_load_progress;// 加载更多条目视图控件
	private TextView tv_load_more;// 加载更多视图控件
	private View moreView;// 加载更多视图
	/**
	 * True while the next type-1 result must replace list rather than append to it; set before
	 * each page-1 request.
	 */
	private boolean blRefresh = false;// 初始化刷新标签
	/**
	 * True while a load-more request is pending, so scrolling cannot start a second one; cleared
	 * on success or failure, but left set once an empty page arrives, which stops further
	 * requests.
	 */
	private boolean blLoad = false;// 加载更多标签
	/**
	 * ListView position of the last visible row, footer included.
	 */
	private int lastItem;// 上拉加载最后一条列表条数
	private MateNurseAdapter adapter;// 首次初始化加载适配器
	private MateNurseSeAdapter adapter2;// 选择项目适配器

	/**
	 * At most one flag is true; a true flag means that column is sorted with code "1" and shows
	 * its up arrow, and all false means the active column uses code "2".
	 */
	private boolean t1 = true, t2 = false, t3 = false;
	/** 当前排序参数（好评、经验、年龄），加载更多时沿用 */
	private String[] sort = { "1", "", "" };
	/**
	 * Order details copied from the intent extras and passed unchanged to the order submission.
	 */
	private String NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS, ORDER_LINK_MAN,
			ORDER_MOBILE, NURSE_PRICE, NURSE_WORKFLAG, ORDER_NURSE_TYPE,
			ORDER_ONESELF_TYPE, ORDER_HOUSEAREA, ORDER_HOUSEPRICE,
			ORDER_OTHER_NEED, ORDER_SAY, sayLength;

	private NurseAboutThreadManager tm;
	/**
	 * Next page to request; reset to 1 for a new sort and advanced only after a non-empty page
	 * arrives.
	 */
	private int index = 1;// 选择页数默认第一页
	private int pageSize = 10;// 默认条数
	private View biewbg;
	private AlertDialog dialog;

	// 延时3秒后关闭对话框
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Thread.sleep(3000);
				dialog.dismiss();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null for an intent without extras, so this screen must be started
		// with them; a missing key yields null, which is passed on as is.
		NURSE_TYPEID = getIntent().getExtras().getString("NURSE_TYPEID");
		ORDER_DATE = getIntent().getExtras().getString("ORDER_DATE");
		ORDER_ADDRESS = getIntent().getExtras().getString("ORDER_ADDRESS");
		ORDER_LINK_MAN = getIntent().getExtras().getString("ORDER_LINK_MAN");
		ORDER_MOBILE = getIntent().getExtras().getString("ORDER_MOBILE");
		NURSE_PRICE = getIntent().getExtras().getString("NURSE_PRICE");
		NURSE_WORKFLAG = getIntent().getExtras().getString("NURSE_WORKFLAG");
		ORDER_NURSE_TYPE = getIntent().getExtras()
				.getString("ORDER_NURSE_TYPE");
		ORDER_ONESELF_TYPE = getIntent().getExtras().getString(
				"ORDER_ONESELF_TYPE");
		ORDER_HOUSEAREA = getIntent().getExtras().getString("ORDER_HOUSEAREA");
		ORDER_HOUSEPRICE = getIntent().getExtras()
				.getString("ORDER_HOUSEPRICE");
		ORDER_OTHER_NEED = getIntent().getExtras()
				.getString("ORDER_OTHER_NEED");
		ORDER_SAY = getIntent().getExtras().getString("ORDER_SAY");
		sayLength = getIntent().getExtras().getString("sayLength");
		// Views and listeners must exist before the fields below touch lvNursemate and moreView.
		onInitialization();
		showBack();
		gettitle().setText("匹配阿姨");
		// Both are created before the first request so a result or selection never meets a null
		// collection.
		mapLink = new HashMap<String, Integer>();
		listse = new ArrayList<MateNurseModel>();
		showPrompt("正在获取数据...");
		index = 1;
		blLoad = false;// 加载更多标签
		blRefresh = true;
		// Starts empty with the footer hidden; the footer is shown again only when a load-more
		// begins.
		lvNursemate.setAdapter(null);
		moreView.setVisibility(View.GONE);
		tm = new NurseAboutThreadManager(this);
		// First request uses sort code "1" in the rank slot, which matches sort's initial value
		// and t1 being true, asking for page 1 of 10 rows.
		tm.startNlThread(SharedPreVlaue.readUserid(this), NURSE_TYPEID, "1",
				"", "", NURSE_PRICE, NURSE_WORKFLAG, String.valueOf(index),
				String.valueOf(pageSize));
	}

	@Override
	protected void onPause() {
		// Ends the analytics page started in onResume under the same name.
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

	/**
	 * findViews 查找控件
	 */
	private void findViews() {
		mShowAction = ToolHelper.showAnimation(this);
		mHideAction = ToolHelper.hintAnimation(this);
		rlRank = (RelativeLayout) findViewById(R.id.rlRank);
		txtRank = (TextView) findViewById(R.id.txtRank);
		ivByrankup = (ImageView) findViewById(R.id.ivByrankup);
		ivByrankdown = (ImageView) findViewById(R.id.ivByrankdown);
		rlExperience = (RelativeLayout) findViewById(R.id.rlExperience);
		txtExperience = (TextView) findViewById(R.id.txtExperience);
		ivByexperienceup = (ImageView) findViewById(R.id.ivByexperienceup);
		ivByexperiencedown = (ImageView) findViewById(R.id.ivByexperiencedown);
		lvNursemate = (ListView) findViewById(R.id.lvNursemate);
		txtNovlaue = (TextView) findViewById(R.id.txtNovlaue);
		rlAge = (RelativeLayout) findViewById(R.id.rlAge);
		txtAge = (TextView) findViewById(R.id.txtAge);
		ivByageup = (ImageView) findViewById(R.id.ivByageup);
		ivByagedown = (ImageView) findViewById(R.id.ivByagedown);
		rlSend = (RelativeLayout) findViewById(R.id.rlSend);
		rlHintlayout = (RelativeLayout) findViewById(R.id.rlHintlayout);
		scvNum = (ShoppingCarView) findViewById(R.id.scvNum);
		lvlistse = (ListView) findViewById(R.id.lvlistse);
		btnSumitlittle = (Button) findViewById(R.id.btnSumitlittle);
		btnSumit = (Button) findViewById(R.id.btnSumit);
		biewbg = findViewById(R.id.biewbg);
		// Footer is inflated without a parent and added before any adapter is set, which older
		// Android versions require for list footers.
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView
				.findViewById(R.id.tv_load_more);// 显示点击加载更多的视图
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);// 风火轮
		lvNursemate.addFooterView(moreView);// 为列表视图添加加载更多底部布局
	}

	/**
	 * 还原排序箭头图标
	 */
	private void initpoint() {
		// Resets all six arrows so the clicked header can highlight exactly one.
		ivByageup.setImageResource(R.drawable.madenurse_upn);
		ivByagedown.setImageResource(R.drawable.madenurse_downn);
		ivByexperienceup.setImageResource(R.drawable.madenurse_upn);
		ivByexperiencedown.setImageResource(R.drawable.madenurse_downn);
		ivByrankup.setImageResource(R.drawable.madenurse_upn);
		ivByrankdown.setImageResource(R.drawable.madenurse_downn);
	}

	/**
	 * setOnListener 事件监听
	 */
	private void setOnListener() {
		btnSumit.setOnClickListener(listener);
		scvNum.setOnClickListener(listener);
		rlRank.setOnClickListener(listener);
		rlExperience.setOnClickListener(listener);
		rlAge.setOnClickListener(listener);
		btnSumitlittle.setOnClickListener(listener);
		// The overlay consumes every touch so the list behind it cannot be used while the
		// selection panel is open.
		biewbg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 拦截遮罩层的触摸事件
				return true;
			}
		});

		AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more fires when no load is pending, a first page exists, and the last
				// visible position equals the data count. Example: with 10 rows the footer sits at
				// position 10, so seeing it makes lastItem 10, equal to getCount() 10.
				if (!blLoad) {
					if (adapter != null) {
						int MaxItem;
						MaxItem = adapter.getCount();
						if (lastItem == MaxItem) {
							if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
									|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
								// Set before the request so further scroll-state events cannot
								// start duplicates.
								blLoad = true;// 只可进行一次加载更多操作

								loadMoreData();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		};
		lvNursemate.setOnScrollListener(listOnScroll);// 监听滚动事件
	}

	private void loadMoreData() {
		moreView.setVisibility(View.VISIBLE);// 显示加载更多
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		showPrompt("正在获取数据...");
		// Reuses the current sort so appended pages keep the same order; index already points at
		// the next page.
		tm.startNlThread(SharedPreVlaue.readUserid(this), NURSE_TYPEID, sort[0],
				sort[1], sort[2], NURSE_PRICE, NURSE_WORKFLAG, String.valueOf(index),
				String.valueOf(pageSize));
	}

	private void onInitialization() {
		findViews();// 资源加载
		setOnListener();// 事件监听
	}

	/**
	 * ClickListener 事件监听实现
	 */
	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both submit buttons first close the selection panel if it is open, then submit the
			// selection.
			case R.id.btnSumit:
			case R.id.btnSumitlittle:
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
					Toast.makeText(MateNurseActivity.this, "您尚未选择任何阿姨", Toast.LENGTH_LONG)
							.show();
				} else {
					// Joins selected nurse numbers with commas, e.g. "A", "B", "C" becomes
					// "A,B,C"; the first one is added without a leading comma.
					for (int i = 0; i < listse.size(); i++) {
						if (NURSE_NO.length() == 0) {
							NURSE_NO = listse.get(i).getNURSE_NO();
						} else {
							NURSE_NO += ",";
							NURSE_NO += listse.get(i).getNURSE_NO();
						}
					}
					showPrompt("正在提交数据...");
					// The outcome returns through onDataEnd as tag_nurseorderadd or
					// tag_nurseorderaddfault.
					tm.startNoThread(SharedPreVlaue.readUserid(MateNurseActivity.this), NURSE_NO, "1",
							NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS,
							ORDER_LINK_MAN, ORDER_MOBILE, NURSE_PRICE,
							NURSE_WORKFLAG, ORDER_NURSE_TYPE,
							ORDER_ONESELF_TYPE, ORDER_HOUSEAREA,
							ORDER_HOUSEPRICE, ORDER_OTHER_NEED, ORDER_SAY, "",
							sayLength);
				}
				break;
			case R.id.scvNum:
				// Toggles the selection panel; opening builds a new adapter over listse so the
				// panel shows the current selection.
				if (rlHintlayout.isShown()) {
					rlSend.startAnimation(mHideAction);
					rlHintlayout.setVisibility(View.GONE);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					biewbg.setVisibility(View.GONE);
					btnSumit.setVisibility(View.VISIBLE);
				} else {
					adapter2 = new MateNurseSeAdapter(MateNurseActivity.this,
							MateNurseActivity.this, listse);
					lvlistse.setAdapter(adapter2);
					btnSumit.setVisibility(View.GONE);
					biewbg.setVisibility(View.VISIBLE);
					rlSend.startAnimation(mShowAction);
					rlHintlayout.setVisibility(View.VISIBLE);
				}
				break;
			// Each click flips the rank order. From the start (t1 true) the first click shows the
			// down arrow and requests {"2","",""}; the next click restores t1 and requests
			// {"1","",""}.
			case R.id.rlRank:
				initpoint();
				txtRank.setTextColor(0xFF9C0058);
				txtExperience.setTextColor(0xFF666666);
				txtAge.setTextColor(0xFF666666);
				if (t1) {
					t1 = false;
					t2 = false;
					t3 = false;
					ivByrankdown.setImageResource(R.drawable.madenurse_downs);
				} else {
					t1 = true;
					t2 = false;
					t3 = false;
					ivByrankup.setImageResource(R.drawable.madenurse_ups);
				}
				// A new sort reloads from page 1, so earlier selections and the cart count are
				// discarded with it.
				listse = new ArrayList<MateNurseModel>();
				lvlistse.setAdapter(null);
				scvNum.setValue(0);
				showPrompt("正在获取数据...");
				index = 1;
				blLoad = false;// 加载更多标签
				blRefresh = true;
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				// Stored so loadMoreData asks for later pages in the same order.
				sort = new String[] { t1 ? "1" : "2", "", "" };
				tm.startNlThread(SharedPreVlaue.readUserid(MateNurseActivity.this), NURSE_TYPEID, sort[0],
						sort[1], sort[2], NURSE_PRICE, NURSE_WORKFLAG,
						String.valueOf(index), String.valueOf(pageSize));
				break;
			case R.id.rlExperience:
				initpoint();
				txtExperience.setTextColor(0xFF9C0058);
				txtRank.setTextColor(0xFF666666);
				txtAge.setTextColor(0xFF666666);
				// Every header click clears the other two flags, so switching here from another
				// column always takes the else branch first: up arrow and code "1".
				if (t2) {
					t1 = false;
					t2 = false;
					t3 = false;
					ivByexperiencedown
							.setImageResource(R.drawable.madenurse_downs);
				} else {
					t1 = false;
					t2 = true;
					t3 = false;
					ivByexperienceup.setImageResource(R.drawable.madenurse_ups);
				}
				listse = new ArrayList<MateNurseModel>();
				lvlistse.setAdapter(null);
				scvNum.setValue(0);
				showPrompt("正在获取数据...");
				index = 1;
				blLoad = false;// 加载更多标签
				blRefresh = true;
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				sort = new String[] { "", t2 ? "1" : "2", "" };
				tm.startNlThread(SharedPreVlaue.readUserid(MateNurseActivity.this), NURSE_TYPEID, sort[0],
						sort[1], sort[2], NURSE_PRICE, NURSE_WORKFLAG,
						String.valueOf(index), String.valueOf(pageSize));
				break;
			case R.id.rlAge:
				initpoint();
				txtAge.setTextColor(0xFF9C0058);
				txtRank.setTextColor(0xFF666666);
				txtExperience.setTextColor(0xFF666666);
				// Same toggling as rank and experience, with the code placed in the third sort
				// slot.
				if (t3) {
					t1 = false;
					t2 = false;
					t3 = false;
					ivByagedown.setImageResource(R.drawable.madenurse_downs);
				} else {
					t1 = false;
					t2 = false;
					t3 = true;
					ivByageup.setImageResource(R.drawable.madenurse_ups);
				}
				listse = new ArrayList<MateNurseModel>();
				lvlistse.setAdapter(null);
				scvNum.setValue(0);
				showPrompt("正在获取数据...");
				index = 1;
				blLoad = false;// 加载更多标签
				blRefresh = true;
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				sort = new String[] { "", "", t3 ? "1" : "2" };
				tm.startNlThread(SharedPreVlaue.readUserid(MateNurseActivity.this), NURSE_TYPEID, sort[0],
						sort[1], sort[2], NURSE_PRICE, NURSE_WORKFLAG,
						String.valueOf(index), String.valueOf(pageSize));
				break;
			}
		}
	}

	/**
	 * onKeyDown 捕获返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false when Back only closes the panel, so the event is reported as not handled.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first Back press closes the panel; held-key repeats go to the base class.
			if (event.getRepeatCount() == 0) {
				if (rlHintlayout.isShown()) {
					btnSumit.setVisibility(View.VISIBLE);
					rlHintlayout.setVisibility(View.GONE);
					biewbg.setVisibility(View.GONE);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					flag = super.onKeyDown(keyCode, event);
				}
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void setContentView(Activity activity) {
		// Supplies this screen's layout through the base class hook.
		super.setContentView(R.layout.activity_matenurse);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1002 is handled and requestCode is not checked. POSITION indexes list,
		// so a page must already be loaded. A nurse already marked "1" is skipped, so the same
		// nurse never enters listse twice or raises the cart count twice.
		switch (resultCode) {
		case 1002:
			LocalLog.e("MateNurseActivity", "Dev--->1002");
			data.getExtras().getString("NURSE_NO");
			int position = data.getExtras().getInt("POSITION");
			if (list.get(position).getIsSelect().equals("0")) {
				list.get(position).setIsSelect("1");
				LocalLog.e("MateNurseActivity", "Dev--->1002--0");
				listse.add(list.get(position));
				mapLink.put(list.get(position).getNURSE_NO(), position);
				scvNum.setValue(scvNum.getVlaue() + 1);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * sendMsg 消息传递
	 */
	private void sendMsg(int flag, Object objects) {
		// Wraps a result code and payload for mHandler, so UI work runs on the thread that created
		// the handler.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Codes: 0 list failure, 1 list page, 2 order failure, 3 order success.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 故障信息
				hidePrompt();
				String falutstr = (String) msg.obj;
				moreView.setVisibility(View.GONE);
				// Clearing the flag lets the next scroll to the end retry the failed page.
				blLoad = false;// 允许再次加载更多
				Toast.makeText(MateNurseActivity.this, falutstr, Toast.LENGTH_LONG).show();
				break;
			case 1:// 加载数据获取
				hidePrompt();
				// Appending applies only when a list exists and no page-1 reload is pending.
				if ((list != null) && (!blRefresh)) {// 加载更多操作
					List<MateNurseModel> list_more = (List<MateNurseModel>) msg.obj;
					// A null or empty page leaves blLoad set and the footer showing "no more", so
					// no further requests start.
					if (list_more == null) {
						Toast.makeText(MateNurseActivity.this, "未查询到更多信息",
								Toast.LENGTH_LONG).show();
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						return;
					}
					if (list_more.size() <= 0) {
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						return;
					} else {
						for (MateNurseModel model : list_more) {
							list.add(model);
						}
						// Advanced only for a non-empty page, e.g. from 2 to 3 after the second
						// page.
						index = index + 1;
					}
					moreView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();// 刷新适配器
					blLoad = false;// 允许加载更多操作
				} else {// 首次初始化数据或者无新数据而刷新
					LocalLog.e("MateNurseActivity", "Dev----->A");
					// Once cleared, later type-1 results are treated as load-more pages.
					blRefresh = false;// 初始化标签复位，用于判断调用加载更多数据
					list = (List<MateNurseModel>) msg.obj;
					// A null list ends the screen.
					if (list == null) {
						Toast.makeText(MateNurseActivity.this, "未查询到数据信息",
								Toast.LENGTH_LONG).show();
						finish();
						txtNovlaue.setVisibility(View.VISIBLE);
						lvNursemate.setVisibility(View.GONE);
					} else {
						if (list.size() == 0) {
							txtNovlaue.setVisibility(View.VISIBLE);
							lvNursemate.setVisibility(View.GONE);
						} else {
							adapter = new MateNurseAdapter(MateNurseActivity.this,
									MateNurseActivity.this, list);// 实例化适配器
							lvNursemate.setAdapter(adapter);// 将适配器应用于ListView
							// After the first page index moves from 1 to 2, so the next load-more
							// asks for page 2.
							index = index + 1;
						}
					}
				}
				break;
			case 2:// 预定失败
				hidePrompt();
				String str =(String) msg.obj;
				Toast.makeText(MateNurseActivity.this, str, Toast.LENGTH_LONG).show();
				break;
			case 3:// 预定成功
				hidePrompt();
				String orderid = (String) msg.obj;
				// A null order id is reported as a network error and the screen stays open.
				if(orderid==null){
					Toast.makeText(MateNurseActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent();
				Toast.makeText(MateNurseActivity.this, "预定成功", Toast.LENGTH_LONG).show();
				intent.putExtra("orderId",orderid);
				// Returns result code 1000 with the new order id to the screen that started this
				// one.
				MateNurseActivity.this.setResult(1000, intent);
				MateNurseActivity.this.finish();
				break;
			}
		}
	};

	@Override
	public void onDataEnd(String tag, Object objects) {
		if (tag.equals("tag_nurselistfalut")) {// 大小写有注意
			sendMsg(0, objects);
		}
		if (tag.equals("tag_nurselist")) {// 大小写有注意
			sendMsg(1, objects);
		}
		if (tag.equals("tag_nurseorderaddfault")) {// 大小写有注意
			sendMsg(2, objects);
		}
		if (tag.equals("tag_nurseorderadd")) {// 大小写有注意
			sendMsg(3, objects);
		}
	}
}
