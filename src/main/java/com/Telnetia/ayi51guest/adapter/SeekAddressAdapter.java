/*
 * Binds Baidu PoiInfo search results to item_place rows and handles a tap on a row for
 * SelectLocalSendActivity. A tap moves mBaiduMap to the place, calls the activity's HintBg and
 * hides the soft keyboard. Unlike SelectLocalAdapter it does not set isListmove before moving the
 * map. The adapter keeps the caller's list itself, so after changing it the caller must call
 * notifyDataSetChanged.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.SelectLocalSendActivity;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 选择位置的关键字搜索结果. A row tap moves the map to the place and closes the search panel; the
 * finished move reloads the nearby lists around it.
 */
public class SeekAddressAdapter extends BaseAdapter {
	private static final String TAG = "SeekAddressAdapter";
	private Context context;
	private SelectLocalSendActivity activity;
	private List<PoiInfo> list;

	public SeekAddressAdapter(Context context,
			SelectLocalSendActivity activity, List<PoiInfo> list) {
		this.context = context;
		this.activity = activity;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through the ViewHolder in the view tag; the listener is set again on each
	 * bind so a reused row acts on the place it now shows.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_place, null);
			viewHolder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.rlItem);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtAddress = (TextView) convertView
					.findViewById(R.id.txtAddress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final, so the click listener captures the place of this bind.
		final PoiInfo info = list.get(position);
		viewHolder.txtName.setText(info.name);
		viewHolder.txtAddress.setText(info.address);

		viewHolder.rlItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LocalLog.e(TAG, "MKSun--->" + info.name);
				activity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(info.location));
				activity.HintBg();
				// Hides the soft keyboard of the window that holds the tapped row.
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		RelativeLayout rlItem;
		TextView txtName;
		TextView txtAddress;
	}
}
