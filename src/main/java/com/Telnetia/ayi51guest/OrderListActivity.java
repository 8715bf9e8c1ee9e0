/*
 * Shows the user's orders as a paged list under two filter tabs and runs the per-order flows
 * started from a row: the reason dialog with submit, the GiveJudgeActivity screen, and service
 * screens chosen from an order's detail. Requests go out through OrderAboutThreadManager and
 * PersonZoneThreadManager, whose results come back to onDataEnd as string tags. sendMsg turns each
 * tag into a numbered message for mHandler, which makes every screen change. Paging state in
 * index, blRefresh and blLoad is shared by onResume, the tab clicks, the scroll listener and
 * message 1. The adapter gets the second handler, handle, whose messages start per-order requests;
 * model and odModel carry the chosen order between those steps.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.OrderListAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.OrderDetailModel;
import com.Telnetia.ayi51guest.model.OrderListModel;
import com.Telnetia.ayi51guest.thread.OrderAboutThreadManager;
import com.Telnetia.ayi51guest.thread.PersonZoneThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrderListActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private final static String TAG = "OrderListActivity";
	private LinearLayout rlLayout1, llAll, llNopay, rlLayout2, llDialogTip,
			llReason1, llReason2, llReason3, select;
	private Button btnSeekservice;
	private View viewAll, viewNopay, viewBg, viewsNopay, viewsAll;
	private TextView txtAll, txtNopay, txtCancel, txtSumit, txtAllnum,
			txtNopaynum, txtDialogTitle, txtDialogmessage, tv_load_more;
	private ImageView ivhintbg, ivReason1, ivReason2, ivReason3, imgSeek;
	private OrderAboutThreadManager tm;
	/**
	 * Static, so the pending-exit flag is shared by every instance of this screen; exit sets it
	 * and message 10 clears it two seconds later.
	 */
	private static boolean isExit = false;
	private ListView lvOrderlist;
	/**
	 * Orders on screen: a first-page reply replaces it, and later pages are appended to this same
	 * list before notifyDataSetChanged.
	 */
	private List<OrderListModel> list;
	private PersonZoneThreadManager pztm;
	private OrderListAdapter adapter;
	/**
	 * Reason number from 1 to 3 picked in the dialog and sent by the submit button; nothing resets
	 * it, so it keeps the last pick between dialogs.
	 */
	private int selectnum = 1;
	/**
	 * Tab filter sent with every list request: "1" after the llAll click, "2" after llNopay. It
	 * survives onResume, so returning to the screen reloads the same tab.
	 */
	private String isall = "1";
	/**
	 * True from a reset until the next list reply, so that reply replaces list instead of being
	 * appended to it.
	 */
	private boolean blRefresh = false;
	private boolean blLoad = false;
	/**
	 * Next page number to request; starts at 1 and each non-empty reply adds one. Example: a first
	 * reply of ten orders moves it to 2, so the next scroll to the bottom asks for page 2.
	 */
	private int index = 1;
	private int pageSize = 10;
	private View moreView;
	private ProgressBar pb_load_progress;
	/**
	 * Position of the last visible row, as last reported by onScroll, counted over the rows plus
	 * the footer.
	 */
	private int lastItem;

	/**
	 * Order id kept by showTipDialog for the submit button's startOdThread call.
	 */
	private String selectorderid = "";
	/**
	 * Row taken from the last handle message; message 5 reads its order id and nurse number.
	 */
	private OrderListModel model;
	/**
	 * Detail kept by message 7 and read by messages 8 and 9 to pick the next screen.
	 */
	private OrderDetailModel odModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are found and listeners attached here, before onResume uses lvOrderlist, moreView
		// and the dialog views.
		onInitialization();
		// Until the first reply arrives, the hint image shows and the list area stays hidden.
		ivhintbg.setVisibility(View.VISIBLE);
		rlLayout2.setVisibility(View.GONE);
		gettitle().setText("订单");

	}



	/** 退出方法 **/
	private void exit() {
		// The first press only arms the flag and warns; a second back press within two seconds,
		// before message 10 clears the flag, finishes the activity and ends the process.
		if (!isExit) {
			isExit = true;// 准备退出程序
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();// 发送退出提示
			mHandler.sendEmptyMessageDelayed(10, 2000);// 两秒后发消息，重置退出标志
		} else {
			// 退出程序
			finish();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false for the back key, which is handled here without the superclass; only other
		// keys and held-down back repeats reach super.onKeyDown.
		boolean flag = false;
		// 按下back返回
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 若提示框正在显示
			if (llDialogTip.isShown()) {
				// 关闭提示框
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
			} else {
				// 退出程序
				exit();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		ivhintbg.setVisibility(View.VISIBLE);
		rlLayout2.setVisibility(View.GONE);
		rlLayout1.setVisibility(View.GONE);
		showPrompt("正在获取数据...");
		// This is the reset sequence shared with the tab clicks and message 3.
		// The page goes back to 1, blRefresh is set so the reply replaces the list, the old
		// adapter is detached and the footer hidden, and only then is the request sent. Every
		// return to this screen reloads from page 1.
		index = 1;
		blLoad = false;
		blRefresh = true;
		lvOrderlist.setAdapter(null);
		moreView.setVisibility(View.GONE);
		// Fresh managers on every resume: tm serves the tab clicks, scroll loads and submit, and
		// pztm serves message 7.
		tm = new OrderAboutThreadManager(this);
		pztm = new PersonZoneThreadManager(this);
		tm.startOsThread(SharedPreVlaue.readUserid(OrderListActivity.this),
				isall, String.valueOf(index));
		MobclickAgent.onPageStart("订单列表");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("订单列表");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/*************************************************
	 * 初始化
	 *************************************************/

	private void onInitialization() {
		findViews();
		setOnListener();
		txtNopaynum.setVisibility(View.GONE);
		txtNopaynum.setText("3");
	}

	/*************************************************
	 * 改变字体颜色
	 *************************************************/

	private void changeTextcolor(TextView t1, TextView t2) {
		// t1 is the selected tab's label and gets the highlight colour; t2 returns to the normal
		// colour.
		t1.setTextColor(getResources().getColor(R.color.purple));
		t2.setTextColor(getResources().getColor(R.color.wordblack1));
	}

	/**************************************************
	 * 
	 * 显示提示框
	 *************************************************/

	public void showTipDialog(int a, String orderid, String showmessage) {
		// Mode 0 shows the message view without setting its text, mode 1 shows the reason picker
		// with a submit button, mode 3 shows showmessage; any other mode changes no content but
		// still shows the dialog. orderid is kept for submit, so mode 1 needs the order to act on.
		selectorderid = orderid;
		switch (a) {
		case 0:
			txtDialogTitle.setText("温馨提示");
			select.setVisibility(View.GONE);
			txtDialogmessage.setVisibility(View.VISIBLE);
			txtSumit.setVisibility(View.GONE);
			txtCancel.setText("知道了");
			break;
		case 1:
			txtDialogTitle.setText("取消订单的原因");
			select.setVisibility(View.VISIBLE);
			txtDialogmessage.setVisibility(View.GONE);
			txtSumit.setVisibility(View.VISIBLE);
			txtCancel.setText("取消");
			break;
		case 3:
			txtDialogTitle.setText("提示");
			txtDialogmessage.setVisibility(View.VISIBLE);
			txtDialogmessage.setText(showmessage);
			select.setVisibility(View.GONE);
			txtSumit.setVisibility(View.GONE);
			txtCancel.setText("知道了");
			break;
		}
		viewBg.setVisibility(View.VISIBLE);
		llDialogTip.setVisibility(View.VISIBLE);
	}

	/*************************************************
	 * 切换选项卡下划线的显示
	 *************************************************/
	private void lineVisiableGone(View v1, View v11, View v2, View v21) {
		// Each tab owns two underline views, one visible at a time. With (viewsAll, viewAll,
		// viewsNopay, viewNopay), viewsAll and viewNopay show while viewAll and viewsNopay hide.
		v1.setVisibility(View.VISIBLE);
		v11.setVisibility(View.GONE);
		v21.setVisibility(View.VISIBLE);
		v2.setVisibility(View.GONE);
	}

	private void findViews() {
		rlLayout1 = (LinearLayout) findViewById(R.id.rlLayout1);
		btnSeekservice = (Button) findViewById(R.id.btnSeekservice);
		rlLayout2 = (LinearLayout) findViewById(R.id.rlLayout2);
		ivhintbg = (ImageView) findViewById(R.id.ivhintbg);

		llAll = (LinearLayout) findViewById(R.id.llAll);
		txtAll = (TextView) findViewById(R.id.txtAll);
		txtAllnum = (TextView) findViewById(R.id.txtAllnum);
		viewsAll = findViewById(R.id.viewsAll);
		viewAll = findViewById(R.id.viewAll);

		llNopay = (LinearLayout) findViewById(R.id.llNopay);
		txtNopay = (TextView) findViewById(R.id.txtNopay);
		txtNopaynum = (TextView) findViewById(R.id.txtNopaynum);
		viewsNopay = findViewById(R.id.viewsNopay);
		viewNopay = findViewById(R.id.viewNopay);
		lvOrderlist = (ListView) findViewById(R.id.lvOrderlist);

		viewBg = findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);

		txtDialogTitle = (TextView) findViewById(R.id.txtDialogTitle);
		txtDialogmessage = (TextView) findViewById(R.id.txtDialogmessage);
		select = (LinearLayout) findViewById(R.id.select);
		llReason1 = (LinearLayout) findViewById(R.id.llReason1);
		ivReason1 = (ImageView) findViewById(R.id.ivReason1);
		llReason2 = (LinearLayout) findViewById(R.id.llReason2);
		ivReason2 = (ImageView) findViewById(R.id.ivReason2);
		llReason3 = (LinearLayout) findViewById(R.id.llReason3);
		ivReason3 = (ImageView) findViewById(R.id.ivReason3);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtSumit = (TextView) findViewById(R.id.txtSumit);
		// The footer is inflated without a parent and added before any setAdapter call, which
		// older platform versions require; it then takes the position just past the adapter's last
		// item.
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		lvOrderlist.addFooterView(moreView);
	}

	private void setOnListener() {
		btnSeekservice.setOnClickListener(listener);

		llAll.setOnClickListener(listener);
		llNopay.setOnClickListener(listener);

		llReason1.setOnClickListener(listener);
		llReason2.setOnClickListener(listener);
		llReason3.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		txtSumit.setOnClickListener(listener);

		viewBg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// A touch anywhere on the dim background closes the dialog, and returning true
				// consumes that touch.
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				return true;
			}
		});
		AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// blLoad blocks a second request while one page is in flight. It is cleared only
				// after a non-empty page is appended, a request fails or the list is reset, so
				// after an empty or null page no further loads are attempted.
				if (blLoad)
					return;
				if (adapter == null)
					return;
				// With the footer after the adapter's rows, lastItem equals the adapter count
				// exactly when the footer is the last visible row. Example: 10 orders with rows 3
				// to 10 visible gives lastItem 3 + 8 - 1 = 10, matching a count of 10.
				int maxItem = adapter.getCount();
				// 滚动到底部时加载下一页
				if ((lastItem == maxItem)
						&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
					// Set before the request so scroll events arriving before the reply return
					// early.
					blLoad = true;
					loadMoreData();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		};
		lvOrderlist.setOnScrollListener(listOnScroll);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Only closes the dialog; selectorderid and selectnum stay as they were.
			case R.id.txtCancel:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				break;
			case R.id.llAll:
				isall = "1";
				changeTextcolor(txtAll, txtNopay);
				lineVisiableGone(viewsAll, viewAll, viewsNopay, viewNopay);
				// Created here only if onResume has not yet set it.
				if (tm == null) {
					tm = new OrderAboutThreadManager(OrderListActivity.this);
				}
				// Same reset as onResume with isall now "1", so the reply replaces the list from
				// page 1.
				showPrompt("正在获取数据...");
				index = 1;
				blLoad = false;
				blRefresh = true;
				lvOrderlist.setAdapter(null);
				moreView.setVisibility(View.GONE);
				tm.startOsThread(
						SharedPreVlaue.readUserid(OrderListActivity.this),
						isall, String.valueOf(index));
				break;
			case R.id.llNopay:
				// Switches the filter to "2" and reloads from page 1 the same way, using the tm
				// that onResume created.
				isall = "2";
				changeTextcolor(txtNopay, txtAll);
				lineVisiableGone(viewsNopay, viewNopay, viewsAll, viewAll);

				showPrompt("正在获取数据...");
				index = 1;
				blLoad = false;
				blRefresh = true;
				lvOrderlist.setAdapter(null);
				moreView.setVisibility(View.GONE);
				tm.startOsThread(
						SharedPreVlaue.readUserid(OrderListActivity.this),
						isall, String.valueOf(index));
				break;
			case R.id.llReason1:
				// The three reason rows act as a single choice: the picked one shows the selected
				// image and the other two are cleared.
				selectnum = 1;
				ivReason1.setImageResource(R.drawable.editselectyes);
				ivReason2.setImageResource(R.drawable.editselectno);
				ivReason3.setImageResource(R.drawable.editselectno);
				break;
			case R.id.llReason2:
				selectnum = 2;
				ivReason1.setImageResource(R.drawable.editselectno);
				ivReason2.setImageResource(R.drawable.editselectyes);
				ivReason3.setImageResource(R.drawable.editselectno);
				break;
			case R.id.llReason3:
				selectnum = 3;
				ivReason1.setImageResource(R.drawable.editselectno);
				ivReason2.setImageResource(R.drawable.editselectno);
				ivReason3.setImageResource(R.drawable.editselectyes);
				break;
			case R.id.txtSumit:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				// Sends the kept order id and reason number; the prompt stays until a reply
				// reaches mHandler.
				showPrompt("正在提交数据...");
				tm.startOdThread(
						SharedPreVlaue.readUserid(OrderListActivity.this),
						selectorderid, String.valueOf(selectnum));
				break;
			case R.id.btnSeekservice:
				Intent intent = new Intent(OrderListActivity.this,
						SeekServiceActivity.class);

				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Given to OrderListAdapter; each message carries a row's OrderListModel and starts a
	 * per-order request through tm.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Keeps the row in model and sends startOrThread with its order id; message 5
				// later reads model to fill its intent.
				model = (OrderListModel) msg.obj;
				showPrompt("正在获取数据...");
				tm.startOrThread(
						SharedPreVlaue.readUserid(OrderListActivity.this),
						model.getORDER_ID());
				break;
			case 2:
				// Keeps the row in model and sends startOdeThread with its order id through a
				// newly created tm.
				model = (OrderListModel) msg.obj;
				showPrompt("正在获取数据...");
				tm = new OrderAboutThreadManager(OrderListActivity.this);
				tm.startOdeThread(
						SharedPreVlaue.readUserid(OrderListActivity.this),
						model.getORDER_ID());
				break;
			}
		}

	};

	/**
	 * Created on the thread that builds the activity, so every result passed on by onDataEnd
	 * changes views on that thread. Each message first hides the prompt; cases that start another
	 * request show it again.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg0) {
			super.handleMessage(msg0);
			hidePrompt();
			switch (msg0.what) {
			case 0:
				hidePrompt();
				// List request failed. If a page load was in flight, clearing blLoad and hiding
				// the footer lets the next scroll to the bottom ask for the same page again, since
				// index did not advance.
				String falutstr = (String) msg0.obj;
				Toast.makeText(OrderListActivity.this, falutstr, Toast.LENGTH_LONG).show();
				if (blLoad) {
					blLoad = false;
					moreView.setVisibility(View.GONE);
				}
				break;
			case 1:
				hidePrompt();
				// A reply counts as a further page only when a list exists and no reset is
				// pending; otherwise it is a first page.
				if ((list != null) && (blRefresh == false)) {
					// 加载下一页
					List<OrderListModel> list_more = (List<OrderListModel>) msg0.obj;
					// The footer stays visible with its end-of-list text and no spinner.
					if (list_more == null) {
						Toast.makeText(OrderListActivity.this, "未查询到更多信息",
								Toast.LENGTH_LONG).show();
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						return;
					}
					rlLayout2.setVisibility(View.VISIBLE);
					if (list_more.size() <= 0) {
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						return;
					}

					// Appends in reply order, advances index and hides the footer before releasing
					// blLoad. Example: 10 shown and 10 more arrive, so list holds 20 and index
					// goes from 2 to 3.
					for (OrderListModel model : list_more) {
						list.add(model);
					}
					index++;
					moreView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					blLoad = false;

				} else {
					// 刷新第一页
					LocalLog.e(TAG, "MKSun----->A");
					// Cleared first, so every later reply counts as a further page.
					blRefresh = false;
					list = (List<OrderListModel>) msg0.obj;
					// No orders: the hint and rlLayout1 show and no new adapter is set.
					if (list == null || list.size() == 0) {

						Toast.makeText(OrderListActivity.this, "未查询到数据信息",
								Toast.LENGTH_LONG).show();
						ivhintbg.setVisibility(View.VISIBLE);
						rlLayout1.setVisibility(View.VISIBLE);
						break;
					} else {

						if (list.size() == 0) {
							ivhintbg.setVisibility(View.VISIBLE);
							rlLayout1.setVisibility(View.VISIBLE);
						}
						// A first page with orders hides the hint, shows the list and gets a new
						// adapter wired to handle; index becomes 2 so the next load asks for page
						// 2.
						ivhintbg.setVisibility(View.GONE);
						rlLayout1.setVisibility(View.GONE);
						rlLayout2.setVisibility(View.VISIBLE);

						adapter = new OrderListAdapter(OrderListActivity.this,
								OrderListActivity.this, list, handle);
						lvOrderlist.setAdapter(adapter);

						index++;
						break;
					}
				}
				break;
			case 2:
				// The failure text is shown as given; the list is not touched.
				hidePrompt();
				String str = (String) msg0.obj;

				Toast.makeText(OrderListActivity.this, str, Toast.LENGTH_LONG).show();

				break;
			case 3:
				hidePrompt();
				// A reply with text shows it and reloads page 1 under the current tab with a new
				// tm; null is reported as a network failure and nothing reloads.
				String orderid0 = (String) msg0.obj;
				if (orderid0 == null) {
					Toast.makeText(OrderListActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(OrderListActivity.this, orderid0, Toast.LENGTH_LONG).show();
				tm = new OrderAboutThreadManager(OrderListActivity.this);
				showPrompt("正在获取数据...");
				index = 1;
				blLoad = false;
				blRefresh = true;
				lvOrderlist.setAdapter(null);
				moreView.setVisibility(View.GONE);
				tm.startOsThread(
						SharedPreVlaue.readUserid(OrderListActivity.this),
						isall, String.valueOf(index));

				break;
			case 4:
				// Shows the reply text in the plain mode-3 dialog with no order attached.
				String num0 = (String) msg0.obj;
				showTipDialog(3, "", num0);
				break;

			case 5:
				String num1 = (String) msg0.obj;
				// On success opens GiveJudgeActivity for the order kept in model, with request
				// code 2.
				if (num1 == null) {
					Toast.makeText(OrderListActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(OrderListActivity.this,
						GiveJudgeActivity.class);
				intent.putExtra("ORDER_ID", model.getORDER_ID());
				intent.putExtra("NURSE_NO", model.getORDER_NURSENO());
				startActivityForResult(intent, 2);

				break;
			case 6:
				// A refused detail leaves nothing to book again from.
				Toast.makeText(OrderListActivity.this, (String) msg0.obj, Toast.LENGTH_LONG).show();
				break;
			case 7:
				// Keeps the detail in odModel and sends pztm's request with the user id; messages
				// 8 and 9 read odModel, so they depend on this step.
				if (msg0.obj == null) {
					Toast.makeText(OrderListActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					break;
				}
				odModel = (OrderDetailModel) msg0.obj;
				showPrompt("正在获取数据...");
				pztm.startEoThread(SharedPreVlaue
						.readUserid(OrderListActivity.this));
				break;
			case 8:
				// The failure still routes on odModel's NURSE_TYPEID with passint fixed to "0".
				// Example: type "1" opens SeekServiceType3Activity with a = 2, and "6" opens
				// SeekServiceType4Activity with a = 0. Any other type id leaves the switch before
				// startActivity, so nothing opens.
				String passint = "0";
				Intent intent1 = new Intent();
				if (odModel.getNURSE_TYPEID().equals("1")) {
					intent1.setClass(OrderListActivity.this,
							SeekServiceType3Activity.class);
					intent1.putExtra("a", 2);
				} else if (odModel.getNURSE_TYPEID().equals("5")) {
					intent1.setClass(OrderListActivity.this,
							SeekServiceType3Activity.class);
					intent1.putExtra("a", 1);
				} else if (odModel.getNURSE_TYPEID().equals("7")) {
					intent1.setClass(OrderListActivity.this,
							SeekServiceType4Activity.class);
					intent1.putExtra("a", 1);
				} else if (odModel.getNURSE_TYPEID().equals("6")) {
					intent1.setClass(OrderListActivity.this,
							SeekServiceType4Activity.class);
					intent1.putExtra("a", 0);
				} else if (odModel.getNURSE_TYPEID().equals("3")) {
					intent1.setClass(OrderListActivity.this,
							SeekServiceType2Activity.class);
					intent1.putExtra("a", 1);
				} else if (odModel.getNURSE_TYPEID().equals("2")) {
					intent1.setClass(OrderListActivity.this,
							SeekServiceType3Activity.class);
					intent1.putExtra("a", 0);
				} else if (odModel.getNURSE_TYPEID().equals("4")) {
					intent1.setClass(OrderListActivity.this,
							SeekServiceType2Activity.class);
					intent1.putExtra("a", 0);
				} else {
					intent1.setClass(OrderListActivity.this,
							SeekServiceActivity.class);
					break;
				}

				intent1.putExtra("passint", passint);
				Bundle mBundle1 = new Bundle();
				mBundle1.putSerializable("model", odModel);
				intent1.putExtras(mBundle1);
				startActivity(intent1);
				break;
			case 9:
				// Same type-id table as message 8, but passint is the returned text, or "0" when
				// null; the detail travels as the serializable extra "model".
				String passint0 = (String) msg0.obj;
				if (passint0 == null) {
					passint0 = "0";
				}
				Intent intent0 = new Intent();
				if (odModel.getNURSE_TYPEID().equals("1")) {
					intent0.setClass(OrderListActivity.this,
							SeekServiceType3Activity.class);
					intent0.putExtra("a", 2);
				} else if (odModel.getNURSE_TYPEID().equals("5")) {
					intent0.setClass(OrderListActivity.this,
							SeekServiceType3Activity.class);
					intent0.putExtra("a", 1);
				} else if (odModel.getNURSE_TYPEID().equals("7")) {
					intent0.setClass(OrderListActivity.this,
							SeekServiceType4Activity.class);
					intent0.putExtra("a", 1);
				} else if (odModel.getNURSE_TYPEID().equals("6")) {
					intent0.setClass(OrderListActivity.this,
							SeekServiceType4Activity.class);
					intent0.putExtra("a", 0);
				} else if (odModel.getNURSE_TYPEID().equals("3")) {
					intent0.setClass(OrderListActivity.this,
							SeekServiceType2Activity.class);
					intent0.putExtra("a", 1);
				} else if (odModel.getNURSE_TYPEID().equals("2")) {
					intent0.setClass(OrderListActivity.this,
							SeekServiceType3Activity.class);
					intent0.putExtra("a", 0);
				} else if (odModel.getNURSE_TYPEID().equals("4")) {
					intent0.setClass(OrderListActivity.this,
							SeekServiceType2Activity.class);
					intent0.putExtra("a", 0);
				} else {
					intent0.setClass(OrderListActivity.this,
							SeekServiceActivity.class);
					break;
				}
				intent0.putExtra("passint", passint0);
				Bundle mBundle0 = new Bundle();
				mBundle0.putSerializable("model", odModel);
				intent0.putExtras(mBundle0);
				startActivity(intent0);
				break;
			case 10:
				isExit = false;// 置为假
				break;
			}
		};
	};

	private void loadMoreData() {
		// Shows the footer in its loading state and requests page index under the current tab;
		// index advances only when a non-empty reply arrives.
		moreView.setVisibility(View.VISIBLE);
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		showPrompt("正在获取数据...");
		tm.startOsThread(SharedPreVlaue.readUserid(OrderListActivity.this),
				isall, String.valueOf(index));
	}

	@Override
	public void setContentView(Activity activity) {
		// Base-class hook that supplies this screen's layout; findViews looks up its ids.
		super.setContentView(R.layout.activity_orderlist);
	}

	private void sendMsg(int flag, Object objects) {

		// Wraps the code and payload for mHandler, so view changes happen on its thread rather
		// than in whatever thread calls onDataEnd.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Tags are compared exactly, case included, and unknown tags are dropped. Each fault tag
		// maps to an even code and its success tag to the next odd one, from 0 and 1 for the list
		// up to 8 and 9 for pztm's request.
		if (tag.equals("tag_ordersearchlistfault")) {
			sendMsg(0, objects);
		}
		if (tag.equals("tag_ordersearchlist")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_orderdeletefault")) {
			sendMsg(2, objects);
		}
		if (tag.equals("tag_orderdelete")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_orderremarknumfault")) {
			sendMsg(4, objects);
		}
		if (tag.equals("TAG_ORDERREMARKNUM")) {
			sendMsg(5, objects);
		}
		if (tag.equals("tag_orderdetailfault")) {
			sendMsg(6, objects);
		}
		if (tag.equals("tag_orderdetail")) {
			sendMsg(7, objects);
		}
		if (tag.equals("tag_empordernumfault")) {
			sendMsg(8, objects);
		}
		if (tag.equals("tag_empordernum")) {
			sendMsg(9, objects);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A child's 1001 needs no reload here: onResume, which follows, reloads page 1 anyway.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
