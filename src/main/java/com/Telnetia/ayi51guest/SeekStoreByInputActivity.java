/*
 * Shows a paged list of stores matching a typed keyword, fetched through SeekStoreThreadManager
 * with the user id, page number, keyword and the latitude and longitude passed in by the launching
 * intent. A search or a new selection resets paging state and calls loadVlaue; the reply comes
 * back through onDataEnd, which posts it to mHandler so the list is built or extended on the
 * thread that owns the handler. Scrolling to the footer row requests the next page through
 * loadMoreData. The list, index, blLoad and blRefresh fields are shared by the click, scroll and
 * handler code and must be reset together.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.ManagerNurseSlerctAdapter;
import com.Telnetia.ayi51guest.adapter.SeekStoreAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.SeekStoreModel;
import com.Telnetia.ayi51guest.model.SelectModel;
import com.Telnetia.ayi51guest.thread.SeekStoreThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SeekStoreByInputActivity extends FoundationActivity implements ThreadManage.DataListener {

	private static final String TAG = "SeekStoreActivity";

	/**
	 * Null until a first page with rows arrives and reset to null by every new search; later pages
	 * are added into this same list, which is the one the adapter shows.
	 */
	private List<SeekStoreModel> list;
	private Button seekbtn;
	private EditText etInput;
	private ImageView ivDelcteAll;
	private SeekStoreThreadManager tm;
	private LinearLayout llTop;
	private LinearLayout llType;
	private LinearLayout llOrthersort;
	private View biewbgse;
	private LinearLayout llSelect;
	private ListView lvSelect;
	private ListView lvNursemate;
	private Animation mShowAction, mHideAction, mShowAction1, mHideAction1;
	private SeekStoreAdapter adapter;
	private ManagerNurseSlerctAdapter adapter1;
	private TextView txtType;
	private ImageView ivType;
	private TextView txtOrthersort;
	private ImageView ivOrthersort;
	private List<SelectModel> othersort;
	private List<SelectModel> worktype;
	/**
	 * When true, the next successful reply replaces the list instead of being appended; mHandler
	 * clears it as soon as such a reply arrives.
	 */
	private boolean blRefresh = false;
	/**
	 * While blLoad is true, no further page is requested. It is cleared after an appended page
	 * arrives with rows, or after a failed reply.
	 */
	private boolean blLoad = false;
	/**
	 * Page number sent with each request, starting at 1; it only advances when a page with rows
	 * arrives, so a first page at 1 moves it to 2 and the next scroll asks for page 2.
	 */
	private int index = 1;
	private int pageSize = 10;
	private View moreView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	/**
	 * Positions last chosen in worktype and othersort; their ids are copied into typeid and
	 * sortid.
	 */
	private int se1 = 0;
	private int se2 = 0;
	private String typeid = "7";
	private String sortid = "1";
	/**
	 * Chooses which case the selection handler runs; for any value other than 1 or 2 the handler
	 * only hides the selection panel.
	 */
	private int youselect = 0;
	/**
	 * Adapter position of the last visible row, footer included, kept up to date by onScroll.
	 */
	private int lastItem;
	/**
	 * Overwritten in onCreate from the intent extras and sent unchanged with every request.
	 */
	private String lat = "0";
	private String lng = "0";

	/**
	 * Receives the position chosen in the selection panel as an Integer in msg.obj; it reads that
	 * position from worktype or othersort, resets paging so the next reply replaces the list,
	 * reloads, then slides the panel away.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (youselect) {
			case 1:
				ivType.setImageResource(R.drawable.appraisedown);
				txtType.setTextColor(getResources().getColor(R.color.wordblack1));
				txtType.setText(worktype.get((Integer) msg.obj).getStr());
				se1 = (Integer) msg.obj;

				index = 1;
				list = null;
				blLoad = false;
				blRefresh = true;
				typeid = worktype.get(se1).getId();
				// Detaches the old rows at once so stale results are not shown while the new page
				// loads.
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				loadVlaue();
				break;
			case 2:
				ivOrthersort.setImageResource(R.drawable.appraisedown);
				txtOrthersort.setTextColor(getResources().getColor(R.color.wordblack1));
				txtOrthersort.setText(othersort.get((Integer) msg.obj).getStr());
				se2 = (Integer) msg.obj;
				list = null;
				blLoad = false;
				blRefresh = true;
				sortid = othersort.get(se2).getId();
				index = 1;
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				loadVlaue();
				break;
			}
			llSelect.startAnimation(mHideAction1);
			llSelect.setVisibility(View.GONE);
			biewbgse.setVisibility(View.GONE);
			super.handleMessage(msg);
		}

	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent is expected to carry both lat and lng string extras; getExtras()
		// returns null when it carries none.
		lat = getIntent().getExtras().getString("lat");
		lng = getIntent().getExtras().getString("lng");
		// Views must be looked up and listeners attached before the calls below touch llTop, the
		// title and the input field.
		onInitialization();
		llTop.setVisibility(View.GONE);
		initlist();
		showBack();
		gettitle().setVisibility(View.GONE);
		showllEditSeek();
		loadVlaue();
	}

	private void initlist() {

		// Names and ids are parallel arrays: position i pairs a name with the id at the same
		// position, so both arrays must keep the same length and order.
		String[] workTypeNames = new String[] { "月嫂", "育婴师", "催乳师", "长期钟点工", "临时保洁", "开荒保洁", "护理工人" };
		String[] workTypeIds = new String[] { "7", "6", "3", "2", "1", "5", "4" };
		worktype = new ArrayList<SelectModel>();
		for (int i = 0; i < workTypeNames.length; i++) {
			SelectModel model = new SelectModel();
			model.setId(workTypeIds[i]);
			model.setStr(workTypeNames[i]);
			worktype.add(model);
		}

		String[] sortNames = new String[] { "好评优先", "接单最多", };
		String[] sortIds = new String[] { "1", "2" };
		othersort = new ArrayList<SelectModel>();
		for (int i = 0; i < sortNames.length; i++) {
			SelectModel model = new SelectModel();
			model.setId(sortIds[i]);
			model.setStr(sortNames[i]);
			othersort.add(model);
		}

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("寻找门店");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("寻找门店");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void findViews() {
		// Created here as well as lazily in loadVlaue, so a request can always reach a manager.
		tm = new SeekStoreThreadManager(this);
		mShowAction = ToolHelper.showAnimation(this);
		mHideAction = ToolHelper.hintAnimation(this);

		// Slides the panel down from one full own height above into place over 200 ms;
		// mHideAction1 runs the same path in reverse.
		mShowAction1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction1.setDuration(200);
		mHideAction1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		mHideAction1.setDuration(200);
		seekbtn = getSeekbtnView();
		etInput = getInputview();
		ivDelcteAll = getivDelcteAll();
		llTop = (LinearLayout) findViewById(R.id.llTop);
		llType = (LinearLayout) findViewById(R.id.llType);
		txtType = (TextView) findViewById(R.id.txtType);
		ivType = (ImageView) findViewById(R.id.ivType);
		llOrthersort = (LinearLayout) findViewById(R.id.llOrthersort);
		txtOrthersort = (TextView) findViewById(R.id.txtOrthersort);
		ivOrthersort = (ImageView) findViewById(R.id.ivOrthersort);
		biewbgse = findViewById(R.id.biewbgse);
		llSelect = (LinearLayout) findViewById(R.id.llSelect);
		lvSelect = (ListView) findViewById(R.id.lvSelect);
		lvNursemate = (ListView) findViewById(R.id.lvNursemate);

		// The footer is added here, before any adapter is set, and is shown only while a further
		// page is loading.
		moreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView.findViewById(R.id.pb_load_progress);
		lvNursemate.addFooterView(moreView);
	}

	private void setOnListener() {

		llType.setOnClickListener(listener);
		llOrthersort.setOnClickListener(listener);

		seekbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A keyword made only of spaces counts as empty: it shows a toast and sends no
				// request.
				if (etInput.getText().toString().trim().length() > 0) {
					index = 1;
					list = null;
					blLoad = false;
					blRefresh = true;
					lvNursemate.setAdapter(null);
					loadVlaue();
				} else {
					Toast.makeText(SeekStoreByInputActivity.this, "您尚未输入任何关键字", Toast.LENGTH_LONG).show();
				}
			}
		});

		ivDelcteAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ivDelcteAll.setVisibility(View.INVISIBLE);
				etInput.setText("");
			}
		});

		etInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is shown only while the field holds text.
				if (etInput.getText().toString().length() > 0) {
					ivDelcteAll.setVisibility(View.VISIBLE);
				} else {
					ivDelcteAll.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page is requested only when none is loading, results exist and the footer row
				// is visible: with 10 rows the footer sits at position 10, so first visible 4 and
				// visible count 7 give lastItem 10, equal to the count of 10.
				if (!blLoad) {
					if (adapter != null) {
						int max = adapter.getCount();
						if (lastItem == max) {
							if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
									|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
								// Set before the request so further scroll events cannot send the
								// same page twice.
								blLoad = true;
								loadMoreData();
							}
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;

			}
		};
		lvNursemate.setOnScrollListener(listener);

	}

	/**
	 * Shows the footer with its spinner, then requests page index through the same path as a new
	 * search.
	 */
	private void loadMoreData() {
		moreView.setVisibility(View.VISIBLE);
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		loadVlaue();
	}

	private void initSelect() {
		ivType.setImageResource(R.drawable.appraisedown);
		txtType.setTextColor(getResources().getColor(R.color.wordblack1));
		ivOrthersort.setImageResource(R.drawable.appraisedown);
		txtOrthersort.setTextColor(getResources().getColor(R.color.wordblack1));
	}

	private void loadVlaue() {
		// The prompt stays up until mHandler handles the reply, whether it succeeded or failed.
		showPrompt("正在获取数据...");
		if (tm == null) {
			tm = new SeekStoreThreadManager(this);
		}
		// Only the user id, page, keyword and coordinates are filled in; the remaining arguments
		// are sent as empty strings.
		tm.startBlThread(SharedPreVlaue.readUserid(this), "", "", "", String.valueOf(index), etInput.getText()
				.toString(), "", "", lat, lng);
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_seekstore);
	}

	/**
	 * Posts the reply to mHandler, which was created on the activity's thread, so all view changes
	 * happen there; what carries the kind of reply and obj its payload.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		// The failure tag maps to what 1 with a message string, and the list tag to what 2 with a
		// list of stores.
		if (tag.equals("tag_brokerarealistfualt")) {// 失败
			sendMsg(1, objects);
		}
		if (tag.equals("tag_brokerarealist")) {
			sendMsg(2, objects);
		}
	}

	// 1失败2getbroker
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what) {
			case 1:
				// On failure obj is expected to be the message text; clearing blLoad lets the next
				// scroll ask for the same page again.
				String pStr = (String) msg.obj;
				Toast.makeText(SeekStoreByInputActivity.this, pStr, Toast.LENGTH_LONG).show();
				moreView.setVisibility(View.GONE);
				blLoad = false;
				break;
			case 2:
				// A first reply or one after a reset replaces the list; any other reply is treated
				// as a further page.
				if (list == null || blRefresh) {
					LocalLog.e(TAG, "MKSun----->A");
					blRefresh = false;
					list = (List<SeekStoreModel>) msg.obj;
					// A null first page shows a toast and closes the activity.
					if (list == null) {
						Toast.makeText(SeekStoreByInputActivity.this, "未查询到数据信息", Toast.LENGTH_LONG).show();
						finish();
						lvNursemate.setVisibility(View.GONE);
					} else if (list.size() == 0) {
						lvNursemate.setVisibility(View.GONE);
					} else {
						lvNursemate.setVisibility(View.VISIBLE);
						adapter = new SeekStoreAdapter(SeekStoreByInputActivity.this, SeekStoreByInputActivity.this, list);
						lvNursemate.setAdapter(adapter);
						index++;

					}
				} else {
					List<SeekStoreModel> list_more = (List<SeekStoreModel>) msg.obj;
					// A null or empty further page marks the footer as finished and leaves blLoad
					// set, so scrolling asks for nothing more until a new search resets it.
					if (list_more == null) {
						Toast.makeText(SeekStoreByInputActivity.this, "未查询到更多信息", Toast.LENGTH_LONG).show();
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
					} else {
						if (list_more.size() <= 0) {
							tv_load_more.setText("没有更多的信息了");
							pb_load_progress.setVisibility(View.GONE);
						} else {
							// Rows are added into the list the adapter already holds, so
							// notifyDataSetChanged is enough to show them.
							for (SeekStoreModel mm : list_more) {
								list.add(mm);
							}
							index++;
							moreView.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							blLoad = false;
						}
					}
				}
				break;
			}
		};
	};

}
