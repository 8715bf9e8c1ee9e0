/*
 * Lets the user pick an address by typing a keyword: each edit starts a Baidu point-of-interest
 * search in a fixed city, and the results fill a list through SelectZoneAdapter. Replies arrive in
 * onGetPoiResult, which either builds a new list or appends a further page. Scrolling to the
 * footer row asks for the next page of 15 using load_Index. The watcher, scroll listener and
 * result callback share list, adapter, load_Index and blLoad, and adapter being null is what marks
 * the next result as a first page.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.SelectZoneAdapter;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SelectZoneActivity extends FoundationActivity
		implements
			ThreadManage.DataListener,
			OnGetPoiSearchResultListener,
			OnGetSuggestionResultListener {

	private static final String TAG = "SelectZoneActivity";

	private EditText etZone;
	private ListView lvAddress;
	private List<PoiInfo> list;
	private SelectZoneAdapter adapter;

	private View moreView;
	private int lastItem;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;

	/**
	 * Zero-based page number for searchInCity: set to 0 by each edit, raised before each
	 * scroll-triggered request and lowered again when a further page fails.
	 */
	private int load_Index = 0;
	/**
	 * True while a further page is being fetched; it blocks new page requests until a result
	 * clears it.
	 */
	private boolean blLoad = false;


	private PoiSearch mPoiSearch = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		gettitle().setText("添加地址");
		showBack();
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	protected void onDestroy() {
		// mPoiSearch is created in findViews and replaced by each edit, so here it holds the
		// latest instance.
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("地址POI查询");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("地址POI查询");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void findViews() {
		// The activity registers itself as the result listener; the watcher repeats this for every
		// new instance it creates.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);


		etZone = (EditText) findViewById(R.id.etZone);
		lvAddress = (ListView) findViewById(R.id.lvAddress);
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);

		lvAddress.addFooterView(moreView);
	}

	private void setOnListener() {
		etZone.addTextChangedListener(watcher);

		AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!blLoad) {
					if (adapter != null) {
						int max = adapter.getCount();
						// The footer counts as a row, so with 15 results it sits at position 15
						// and equals the adapter count only when it is visible.
						if (lastItem == max) {
							if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
									|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
								blLoad = true;
								// Raised before the request; for example, after pages 0 and 1 have
								// loaded, the next scroll asks for page 2.
								load_Index++;
								String poi = etZone.getText().toString();
								moreView.setVisibility(View.VISIBLE);
								tv_load_more.setText("加载更多数据...");
								pb_load_progress.setVisibility(View.VISIBLE);
								searchButtonProcess(poi);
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
		lvAddress.setOnScrollListener(listOnScroll);

	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			// Every edit drops the adapter, so the next result starts a new list instead of
			// appending, and the search, so replies still due for the old text never arrive.
			// Clearing the text leaves the list empty and runs no search.
			lvAddress.setAdapter(null);
			adapter = null;
			mPoiSearch.destroy();
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(SelectZoneActivity.this);
			moreView.setVisibility(View.GONE);
			if (s.length() > 0) {
				load_Index = 0;
				String poi = String.valueOf(s);
				searchButtonProcess(poi);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 发起搜索
	 *
	 * @param poi
	 */
	private void searchButtonProcess(String poi) {

		// 发起poi检索
		mPoiSearch
				.searchInCity((new PoiCitySearchOption())
						.city("武汉")
						.keyword(poi)
						.pageNum(load_Index)
						.pageCapacity(15));
	}


	@Override
	public void setContentView(Activity activity) {
		// Initializes Baidu's map SDK with the application context before the layout is set.
		SDKInitializer.initialize(getApplicationContext());
		super.setContentView(R.layout.activity_selectzone);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A missing or not-found result hides the footer but leaves blLoad and load_Index as they
		// were, so after a further page finds nothing, paging stays blocked until a later search
		// succeeds.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			moreView.setVisibility(View.GONE);
			return;
		}
		// Error codes other than NO_ERROR and RESULT_NOT_FOUND hide the footer and clear blLoad, so
		// the next scroll asks for the failed page again.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			if (adapter != null) {
				// With no adapter the failed request was a first page and load_Index stays at 0.
				load_Index--;// the failed page is asked for again
			}
			moreView.setVisibility(View.GONE);
			blLoad = false;
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (adapter != null) {
				// Further pages are added into the list the adapter already holds, then the
				// adapter is told to redraw.
				for(PoiInfo model:result.getAllPoi()){
					list.add(model);
				}
				moreView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				// A first page becomes the list itself; later pages are added into this same
				// object.
				list = result.getAllPoi();
				adapter = new SelectZoneAdapter(this, this, list);
				lvAddress.setAdapter(adapter);
			}
			blLoad = false;

		}
	}

}
