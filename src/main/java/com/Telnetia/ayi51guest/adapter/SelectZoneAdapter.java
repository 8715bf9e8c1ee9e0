/*
 * Binds PoiInfo results to item_place rows. A tap on a row puts the place's name, address and
 * coordinates into a result Intent and finishes the host activity with code 101. The adapter has
 * no state beyond the list, which it reads on every getCount and getView, so changes to it show
 * after notifyDataSetChanged.
 */
package com.Telnetia.ayi51guest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 地址POI查询结果列表. A row tap returns the place to the address editor with result 101.
 */
public class SelectZoneAdapter extends BaseAdapter {
	private static final String TAG = "SelectZoneAdapter";
	private Context context;
	private Activity activity;
	private List<PoiInfo> list;

	public SelectZoneAdapter(Context context, Activity activity,
			List<PoiInfo> list) {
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
	 * The ViewHolder in the view tag avoids repeated findViewById calls on recycled rows.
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
		final PoiInfo info = list.get(position);
		viewHolder.txtName.setText(info.name);
		viewHolder.txtAddress.setText(info.address);

		// Set again on each bind, so a recycled row returns the place it now shows.
		viewHolder.rlItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LocalLog.e(TAG, "MKSun--->" + info.name);
				// EditAddressActivity reads exactly these keys for result code 101.
				Intent intent = new Intent();
				intent.putExtra("name", info.name);
				intent.putExtra("address", info.address);
				// The coordinates are put as the double fields of info.location.
				intent.putExtra("latitude", info.location.latitude);
				intent.putExtra("longitude", info.location.longitude);
				// The result is set before finish so the caller receives it in onActivityResult.
				activity.setResult(101, intent);
				activity.finish();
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
