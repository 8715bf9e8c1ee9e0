/*
 * Lists the managers chosen on the map screen; each row shows a name, a company and a remark
 * count, with a delete icon. A delete resets that manager's map marker icon to mapoverlay and
 * removes its broker number from activity.hs. It then removes the model from the list the caller
 * passed in, refreshes the rows and lowers the activity's scvNum count by one.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telnetia.ayi51guest.MapNureseActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.MateManagerModel;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import java.util.List;

public class MateManagerListAdapter extends BaseAdapter {

	private static final String TAG = "MateManagerListAdapter";
	private Context context;
	private List<MateManagerModel> list;
	private MapNureseActivity activity;

	public MateManagerListAdapter(Context context, MapNureseActivity activity, List<MateManagerModel> list) {
		super();
		this.context = context;
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sematemanage, null);
			viewHolder.ivShow = (ImageView) convertView.findViewById(R.id.ivShow);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtWorknum = (TextView) convertView.findViewById(R.id.txtWorknum);
			viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
			viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The name is shown after a Chinese label meaning broker.
		viewHolder.txtName.setText("经纪人  " + list.get(position).getBROKER_TRUENAME() + " ");
		viewHolder.txtWorknum.setText(list.get(position).getCOMPANY_TRUENAME());
		viewHolder.txtNum.setText(list.get(position).getREMARK_COUNT());
		// The listener is attached again on each bind so that it captures the row's current
		// position.
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 移除该经纪人并还原地图标记
				// The marker is reached through the model, so its icon is reset before the model
				// leaves the list.
				BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.mapoverlay);
				list.get(position).getMark().setIcon(bd);

				// The key is read from the model before list.remove, while position still points
				// at this entry.
				activity.hs.remove(list.get(position).getbroker_NO());
				list.remove(position);
				notifyDataSetChanged();
				// The count drops by one for each delete; for example, 3 shown becomes 2.
				activity.scvNum.setValue(activity.scvNum.getVlaue() - 1);
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		ImageView ivShow;
		TextView txtName;
		TextView txtWorknum;
		TextView txtNum;
		ImageView ivDelete;
	}

}
