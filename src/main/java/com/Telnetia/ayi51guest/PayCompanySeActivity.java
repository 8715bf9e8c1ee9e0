/*
 * Lets the user pick a payee and returns it to the calling activity. The list starts from the chat
 * contacts held by HXApplication and can be replaced by a server search. Tapping the search icon
 * starts a query on OrderAboutThreadManager. Its result comes back through onDataEnd, is posted to
 * mHandler by sendMsg, and replaces the list's adapter. The adapter is built with handler, which
 * on a message carrying a PayObjectModel sends back that payee's name, company and phone with
 * result code 2000 and finishes.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.PayObjectAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.PayObjectModel;
import com.Telnetia.ayi51guest.thread.OrderAboutThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.easemob.chatuidemo.HXApplication;
import com.easemob.chatuidemo.domain.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 选择付款对象（搜索）
 */
public class PayCompanySeActivity extends FoundationActivity implements ThreadManage.DataListener {
	private TextView txtTitle;
	private final static String TAG = "PayCompanySeActivity";
	private boolean blRefresh = false;
	/**
	 * Set to true only by the scroll listener; once true, onScrollStateChanged returns at once, so
	 * the footer text is written at most once.
	 */
	private boolean blLoad = false;
	private int index = 1;
	private int pageSize = 10;
	/**
	 * Position of the last visible row, footer included, kept current by onScroll.
	 */
	private int lastItem; // 底部的item位置

	private OrderAboutThreadManager tm;
	private ImageView ivScan;
	private PayObjectAdapter adapter;
	private List<PayObjectModel> list;

	private ImageView ivStartseek;
	private EditText etSeekby;
	private ListView lvRecontacts;

	private View moreView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews is called from here and looks views up by id, so the layout must already be in
		// place at this point.
		onInitialization();

		showBack();
		txtTitle = gettitle();
		txtTitle.setText("选择付款对象");

		ivScan = getSeek();
		ivScan.setImageResource(R.drawable.icon_scan);
		ivScan.setVisibility(View.VISIBLE);
		ivScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PayCompanySeActivity.this, MipcaActivityCapture.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("选择付款对象");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("选择付款对象");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_payforcompany);
	}

	/**
	 * Builds one PayObjectModel per contact entry: the map key becomes the phone, and avatar,
	 * company and nickname come from the User. The list follows the map's iteration order, and an
	 * empty contact map gives an empty list.
	 */
	private void onInitialization() {
		findViews();
		setOnListener();
		PayObjectModel pjModel = null;

		Map<String, User> map = HXApplication.getInstance().getContactListEx();

		Set<Map.Entry<String, User>> entryset = map.entrySet();

		Iterator<Map.Entry<String, User>> it = entryset.iterator();

		list = new ArrayList<PayObjectModel>();

		while (it.hasNext()) {
			pjModel = new PayObjectModel();
			Map.Entry<String, User> entry = it.next();

			pjModel.setBROKER_PHONE(entry.getKey());
			pjModel.setBROKER_PHOTOID(entry.getValue().getAvatar());
			pjModel.setCOMPANY_TRUENAME(entry.getValue().getCompany());
			pjModel.setName(entry.getValue().getNick());

			list.add(pjModel);
		}

		adapter = new PayObjectAdapter(PayCompanySeActivity.this, list,
				handler);

		lvRecontacts.setAdapter(adapter);
	}

	private void findViews() {
		tm = new OrderAboutThreadManager(this);

		ivStartseek = (ImageView) findViewById(R.id.ivStartseek);
		etSeekby = (EditText) findViewById(R.id.etSeekby);
		lvRecontacts = (ListView) findViewById(R.id.lvRecontacts);

		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		// The footer is added before any adapter is set, which older ListView versions require.
		lvRecontacts.addFooterView(moreView);
	}

	private void setOnListener() {
		ivStartseek.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPrompt("正在获取数据...");
				// The search text is sent as typed, untrimmed, so an empty box still starts a
				// query.
				tm.startBpThread(SharedPreVlaue.readUserid(PayCompanySeActivity.this),
						etSeekby.getText().toString());
			}
		});
		// 滚动监听
		lvRecontacts.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// 判断是否滚到最后一行
				if (blLoad)
					return;
				if (adapter == null)
					return;

				// getCount excludes the footer, whose position therefore equals the count. For
				// example, with 10 rows, first visible 4 and 7 visible, lastItem is 4+7-1=10,
				// which matches the count, meaning the footer is on screen.
				int maxItem = adapter.getCount();
				if (lastItem == maxItem) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						blLoad = true;
						loadMoreData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 计算最后可见条目的索引
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	/**
	 * @Description:加载更多数据
	 */
	private void loadMoreData() {
		moreView.setVisibility(View.VISIBLE);
		// The payee search answers every match at once: there is no next page to ask for.
		tv_load_more.setText("没有更多的信息了");
		pb_load_progress.setVisibility(View.GONE);
		index++;
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast expects msg.obj to be a PayObjectModel; msg.what is not checked.
			PayObjectModel pjModel = (PayObjectModel) msg.obj;
			Intent intent = new Intent();
			intent.putExtra("BROKER_TRUENAME",	pjModel.getName());
			intent.putExtra("COMPANY_TRUENAME", pjModel.getCOMPANY_TRUENAME());
			intent.putExtra("BROKER_PHONE", pjModel.getBROKER_PHONE());
			// The caller reads the extras BROKER_TRUENAME (from getName), COMPANY_TRUENAME and
			// BROKER_PHONE under result code 2000.
			setResult(2000, intent);
			finish();
		}
	};
	
	/**
	 * Created on the main thread with the no-argument Handler constructor, so its messages run on
	 * the UI thread even when onDataEnd is called from elsewhere.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// The prompt shown when the search started is hidden for either outcome.
			hidePrompt();
			switch (msg.what) {
			case 0:
				String str = (String) msg.obj;
				Toast.makeText(PayCompanySeActivity.this, str, Toast.LENGTH_LONG).show();
				break;
			case 1:
				// The field is overwritten before the null check, so a null result also drops the
				// earlier list reference.
				list = (List<PayObjectModel>) msg.obj;
				if (list == null) {
					Toast.makeText(PayCompanySeActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				}else {
					// The old adapter is detached, then a new one is built around the search
					// result with the same selection handler.
					lvRecontacts.setAdapter(null);
					adapter = new PayObjectAdapter(PayCompanySeActivity.this, list, handler);
					lvRecontacts.setAdapter(adapter);
				}
				break;
			}
		}
	};
	/**
	 * @Description: 发送消息
	 * @param i
	 *            0失败，1成功
	 * @param objects
	 *            发送的对象
	 */
	private void sendMsg(int i, Object objects) {
		Message msg = new Message();
		msg.what = i;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		// The two tags are checked independently; any other tag is ignored and leaves the prompt
		// showing.
		if (tag.equals("tag_brokerpaylistfault")) { // 查询失败
			sendMsg(0, objects);
		}
		if (tag.equals("tag_brokerpaylist")) {
			sendMsg(1, objects); // 查询成功
		}
	}

}
