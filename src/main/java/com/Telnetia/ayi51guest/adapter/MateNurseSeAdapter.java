/*
 * Binds a list of MateNurseModel entries to item_sematenurse rows with a default photo, name, age,
 * experience, price and a delete icon. A delete removes the row and also updates the owning
 * MateNurseActivity. Through activity.mapLink, keyed by NURSE_NO, it clears the selection flag of
 * the matching entry in activity.list, removes the map entry and decrements activity.scvNum,
 * keeping all three consistent.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telnetia.ayi51guest.MateNurseActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.uitl.StaticMessage;

import java.util.List;

public class MateNurseSeAdapter extends BaseAdapter {
	private Context context;
	private MateNurseActivity activity;
	private List<MateNurseModel> list;

	/**
	 * The list is held by reference, so deletions here change the caller's list too.
	 */
	public MateNurseSeAdapter(Context context, MateNurseActivity activity, List<MateNurseModel> list) {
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
		// Ids are positions, so they are not stable across deletions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row has its child views looked up once and stored as its tag, and recycled rows
		// read them back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sematenurse, null);

			viewHolder.ivShow = (ImageView) convertView.findViewById(R.id.ivShow);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtAge = (TextView) convertView.findViewById(R.id.txtAge);
			viewHolder.txtExperience = (TextView) convertView.findViewById(R.id.txtExperience);
			viewHolder.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);

			viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every row shows the bundled default image. No model bitmap is read here.
		viewHolder.ivShow.setImageResource(R.drawable.defaultshow);
		viewHolder.txtName.setText(list.get(position).getNURSE_TRUENAME());
		viewHolder.txtAge.setText(list.get(position).getNURSE_AGE() + "岁");
		viewHolder.txtExperience.setText(list.get(position).getNURSE_WORKTIME() + "年经验");
		viewHolder.txtMoney.setText(StaticMessage.getMoneyvlaue(list.get(position).getNURSE_PRICE()));

		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = list.get(position).getNURSE_NO();
				// The NURSE_NO must be a key of mapLink, because the lookup result is unboxed to
				// int.
				int index = activity.mapLink.get(id);
				activity.list.get(index).setIsSelect("0");
				activity.mapLink.remove(id);
				// The captured position is only valid until the data changes, and
				// notifyDataSetChanged rebinds rows so each listener captures its new position.
				list.remove(position);
				activity.scvNum.setValue(activity.scvNum.getVlaue() - 1);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	static final class ViewHolder {
		ImageView ivShow, ivDelete;
		TextView txtName, txtAge, txtExperience, txtMoney;
	}
}
