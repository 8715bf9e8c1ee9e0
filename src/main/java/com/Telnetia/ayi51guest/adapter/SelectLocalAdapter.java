/*
 * Binds nearby PoiInfo places to item_place rows that carry a selection mark, ivSelect. Each of
 * the four lists has its own adapter, told apart by listNo. The mark ImageView shown for each list
 * is stored in the activity's ivLv1select..ivLv4select through getSelectView and setSelectView, so
 * a tap can hide the old mark before recording the new one. selectPosition survives row recycling,
 * so each rebind shows the mark only on the chosen row. A tap sets isListmove, moves the map, then
 * calls selectAddress(listNo) and sendAddress(info).
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.SelectLocalSendActivity;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 选择位置的周边地址列表(listNo 1 全部, 2 写字楼, 3 小区, 4 商场). A row tap moves the map to the
 * place, marks the row as the chosen one and returns the place to the chat.
 */
public class SelectLocalAdapter extends BaseAdapter {
	private static final String TAG = "SelectLocalAdapter";
	private Context context;
	private SelectLocalSendActivity activity;
	private List<PoiInfo> list;
	/**
	 * Chooses which activity field holds this list's mark; 1 to 3 have their own field and any
	 * other value uses ivLv4select.
	 */
	private int listNo;
	// 选中的行, -1 when none
	private int selectPosition = -1;

	public SelectLocalAdapter(Context context,
			SelectLocalSendActivity activity, List<PoiInfo> list, int listNo) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.listNo = listNo;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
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
			viewHolder.ivSelect = (ImageView) convertView
					.findViewById(R.id.ivSelect);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PoiInfo info = list.get(position);
		viewHolder.txtName.setText(info.name);
		viewHolder.txtAddress.setText(info.address);
		// A recycled row shows the mark only when it is bound to the chosen position.
		if (position == selectPosition) {
			viewHolder.ivSelect.setVisibility(View.VISIBLE);
			// The chosen row records its current ImageView again, because recycling may have moved
			// it to another row view.
			setSelectView(viewHolder.ivSelect);
		} else {
			viewHolder.ivSelect.setVisibility(View.GONE);
		}

		viewHolder.rlItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LocalLog.e(TAG, "MKSun--->" + listNo + " " + info.name);
				// The finished map move must not reload the lists.
				activity.isListmove = true;
				activity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(info.location));
				// null before the first tap in this list, so there is no old mark to hide.
				if (getSelectView() != null) {
					getSelectView().setVisibility(View.GONE);
				}
				// Updated first so that any later getView shows the mark on this row only;
				// setSelectView records this row's ImageView for the next tap to hide.
				selectPosition = position;
				setSelectView(viewHolder.ivSelect);
				activity.selectAddress(listNo);
				activity.sendAddress(info);
			}
		});
		return convertView;
	}

	// The activity keeps the mark of each list in ivLv1select..ivLv4select.
	private ImageView getSelectView() {
		switch (listNo) {
		case 1:
			return activity.ivLv1select;
		case 2:
			return activity.ivLv2select;
		case 3:
			return activity.ivLv3select;
		default:
			return activity.ivLv4select;
		}
	}

	/**
	 * Writes the same field that getSelectView reads, so both switches must keep the same mapping
	 * of listNo to field.
	 */
	private void setSelectView(ImageView imageView) {
		switch (listNo) {
		case 1:
			activity.ivLv1select = imageView;
			break;
		case 2:
			activity.ivLv2select = imageView;
			break;
		case 3:
			activity.ivLv3select = imageView;
			break;
		default:
			activity.ivLv4select = imageView;
			break;
		}
	}

	static final class ViewHolder {
		RelativeLayout rlItem;
		TextView txtName;
		TextView txtAddress;
		ImageView ivSelect;
	}
}
