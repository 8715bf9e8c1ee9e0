/*
 * Shows one nurse's appraisals as a paged list, plus a full-screen image overlay. onCreate reads
 * NURSE_NO and REMARK_COUNT from the intent, builds the views and requests page 1 through
 * NurseAboutThreadManager. Results come back through onDataEnd, which passes them as messages to
 * mHandler, and mHandler fills or extends the list and updates the footer. Scrolling to the footer
 * while blLoad is false requests the page held in index, and index only advances once a page has
 * been applied.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.AppraiseListAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.AppraiseModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.view.DragImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AppraiseListActivity extends FoundationActivity implements ThreadManage.DataListener{
	
	private static final String TAG = "AppraiseListActivity";
	
	private ListView lvAppraise;
	
	private AppraiseListAdapter adapter;
	
	private List<AppraiseModel> list;
	
	/**
	 * When true, the next successful result replaces list and adapter instead of being appended;
	 * it is cleared once used.
	 */
	private boolean blRefresh = false;
	
	private NurseAboutThreadManager tm;
	
	private String NURSE_NO;
	
	private TextView txtNum;
	
	private String REMARK_COUNT;
	
	public LinearLayout llbg;
	private View moreView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	/**
	 * Blocks a second load-more request while one is pending; set when a load starts and cleared
	 * only after a non-empty page is appended, so after a null or empty page no further loads
	 * start.
	 */
	private boolean blLoad = false;
	
	private ViewTreeObserver viewTreeObserver;
	
	private int window_height;
	private int window_width;

	private int state_height;// 状态栏的高度
	
	// 显示图片
	public DragImageView image;
	
	/**
	 * Position of the last visible data row, kept current by onScroll.
	 */
	private int lastItem;
	/**
	 * One-based page number sent with the next request; after page 1 is shown it becomes 2.
	 */
	private int index = 1;
	private int pageSize = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching intent must carry extras; REMARK_COUNT is shown as given, without parsing.
		NURSE_NO = this.getIntent().getExtras().getString("NURSE_NO");
		REMARK_COUNT = this.getIntent().getExtras().getString("REMARK_COUNT");
		
		// Must run before txtNum is used below, because findViews assigns it.
		onInitialization();
		showBack();
		gettitle().setText("全部评价");
		
		txtNum.setText(REMARK_COUNT);
		
		showPrompt("正在获取数据...");
		tm = new NurseAboutThreadManager(this);
		// The prompt shown above is hidden by mHandler when either a result or a failure arrives.
		tm.startNrThread(SharedPreVlaue.readUserid(this), NURSE_NO, String.valueOf(index));
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("评价列表");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("评价列表");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * 给imageview设置图片，防止OOM
	 * 
	 * @param bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		// 按屏幕宽高缩放图片
		Bitmap b = ToolHelper
				.getBitmap(bitmap, window_width, window_height);
		// Scaled to the display size read in onInitialization, so that must already have run.
		image.setImageBitmap(b);
		image.setmActivity(this);
		Animation loadAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_scalebig);
		// The overlay opens with a scale-up animation; a click on llbg closes it again.
		llbg.startAnimation(loadAnimation);
		llbg.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_allappraise);
	}

	private void findViews() {
		llbg = (LinearLayout) findViewById(R.id.llbg);
		txtNum = (TextView)this.findViewById(R.id.txtNum);
		lvAppraise = (ListView) this.findViewById(R.id.lvAppraise);
		
		image = (DragImageView) findViewById(R.id.image);
		
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		// The footer is added before any adapter is set, and it counts as one extra row, which is
		// why onScroll subtracts one.
		lvAppraise.addFooterView(moreView);
	}

	private void setOnListener() {
		llbg.setOnClickListener(listener);
		
		AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 开启线程获取数据必须保证为false
				if (blLoad == false) {
					// now reach the end of the list
					if(adapter != null) {
						// 获取listview中Item数目
						int maxItem = adapter.getCount();
						// Example: with 10 data rows, if rows 5 to 9 and the footer are visible,
						// then firstVisibleItem is 5, visibleItemCount is 6, lastItem is 10 and
						// equals maxItem, so stopping or flinging at the footer starts a load.
						if (lastItem == maxItem
								&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
										||  scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
							blLoad = true;		
							loadMoreData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 减去1的目的为了去除底部的moreview
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		};

		lvAppraise.setOnScrollListener(listOnScroll);
	}
	
	/**
	 * 加载更多的数据
	 */
	private void loadMoreData() {
		// 显示加载项
		moreView.setVisibility(View.VISIBLE);
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		// Uses the same user id and nurse as the first request; the reply returns through
		// onDataEnd.
		tm.startNrThread(SharedPreVlaue.readUserid(this), NURSE_NO, String.valueOf(index));
	}
	
	private void onInitialization() {
		WindowManager wm = this.getWindowManager();
		// Used by setBitmap to scale the image to the screen.
		window_width = wm.getDefaultDisplay().getWidth();
		window_height = wm.getDefaultDisplay().getHeight();
		
		findViews();
		setOnListener();
	}
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llbg:
			case R.id.image:
				Animation loadAnimation = AnimationUtils.loadAnimation(AppraiseListActivity.this,
						R.anim.anim_scalesmall);
				llbg.startAnimation(loadAnimation);
				llbg.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	private void sendMsg(int flag, Object objects) {
		// Hands the callback data to mHandler so that views are changed on the thread that created
		// the activity.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// Failure case: shows the message text and closes the activity.
			case 0:
				AppraiseListActivity.this.hidePrompt();
				String strInfo = (String) msg.obj;// 获取数据原始信息
				Toast.makeText(AppraiseListActivity.this, strInfo, Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			case 1:
				AppraiseListActivity.this.hidePrompt();

				// First result or refresh: the received list becomes the adapter's backing list; a
				// null result leaves list null, so a later result is again treated as the first.
				if (list == null || blRefresh) {
					LocalLog.e(TAG,"MKSun----->A");

					blRefresh = false;

					list = (List<AppraiseModel>) msg.obj;
					if (list == null) {
						Toast.makeText(AppraiseListActivity.this, "未查询到数据信息", Toast.LENGTH_LONG).show();
						return;
					}

					adapter = new AppraiseListAdapter(AppraiseListActivity.this, AppraiseListActivity.this, list);
					lvAppraise.setAdapter(adapter);
					index++;
				} else {
					// 追加下一页数据
					List<AppraiseModel> list_more = (List<AppraiseModel>) msg.obj;
					// A null page ends paging: the footer shows the end text and blLoad stays
					// true, so no more loads start.
					if (list_more == null) {
						Toast.makeText(AppraiseListActivity.this, "未查询到更多信息",
								Toast.LENGTH_LONG).show();
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						return;
					}
					if (list_more.size() > 0) {
						// 处理集合
						for (AppraiseModel model : list_more) {
							// Appends into the same list the adapter holds, so
							// notifyDataSetChanged shows the new rows.
							list.add(model);
						}
						// 增加新的页数
						index++;
						moreView.setVisibility(View.GONE);
						// 通知结果集改变
						adapter.notifyDataSetChanged();
						blLoad = false;
					} else {
						// An empty page also ends paging, since blLoad is left true.
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 数据层线程请求回调方法
	 * 
	 * @param tag
	 * @param objects
	 */
	@Override
	public void onDataEnd(String tag, Object objects) {
		// Only these two tags are handled, mapped to message 0 for failure and 1 for data; any
		// other tag is ignored.
		if (tag.equals("tag_nurseremarklistfault")) {
			sendMsg(0, objects);
		}
		if (tag.equals("tag_nurseremarklist")) {
			sendMsg(1, objects);
		}
	}
}
