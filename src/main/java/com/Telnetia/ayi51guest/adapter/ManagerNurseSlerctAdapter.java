/*
 * Backs a single-choice list of SelectModel strings. getView paints a row highlighted when its
 * position equals select, and plain otherwise. A click restores the stored highlighted views to
 * plain, paints the clicked row, and records its position and views. It then posts message 99 with
 * the position to the handler given at construction, whose owner decides what the choice means.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.SelectModel;
import com.Telnetia.ayi51guest.tool.LocalLog;

import java.util.List;

/**
 * Single-choice list. select is the chosen position. rlSelect, txtSelect and ivSelect
 * hold the views of the highlighted row so a click can clear them.
 */
public class ManagerNurseSlerctAdapter extends BaseAdapter {
	private static final String TAG = "ManagerNurseSlerctAdapter";
	private Context context;
	private List<SelectModel> str;
	private Handler handler;
	/**
	 * The starting value comes from the caller. A value outside 0..count-1 leaves every row plain
	 * until the first click.
	 */
	private int select;
	private RelativeLayout rlSelect;
	private TextView txtSelect;
	private ImageView ivSelect;

	public ManagerNurseSlerctAdapter(Context context, List<SelectModel> str, Handler handler, int select) {
		super();
		this.context = context;
		this.str = str;
		this.handler = handler;
		this.select = select;
	}

	public int getCount() {
		return str.size();
	}

	public Object getItem(int position) {
		return str.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_selecttip, null);
			viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rlBg);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ViewHolder holder = viewHolder;
		// The listener is attached again on each bind so that it captures this row's current
		// position and holder.
		holder.rlBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// reset the previously selected row before highlighting this one
				if (rlSelect != null) {
					rlSelect.setBackgroundColor(Color.WHITE);
					ivSelect.setVisibility(View.GONE);
					txtSelect.setTextColor(context.getResources().getColor(R.color.wordblack1));
				}
				// This uses the same highlight colour and text colour as the bind path below, so a
				// clicked row looks the same as a row bound as selected.
				holder.rlBg.setBackgroundColor(0xfff8f8f8);
				holder.ivSelect.setVisibility(View.VISIBLE);
				holder.txtName.setTextColor(context.getResources().getColor(R.color.bar_txt_h));
				select = position;
				rlSelect = holder.rlBg;
				txtSelect = holder.txtName;
				ivSelect = holder.ivSelect;
				// what is 99 and obj is the position boxed as an Integer.
				Message msg = new Message();
				msg.what = 99;
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});
		viewHolder.txtName.setText(str.get(position).getStr());
		LocalLog.e(TAG, "MKSun--->" + str.get(position).getStr());
		viewHolder.ivSelect.setVisibility(View.GONE);
		// The stored views come only from the row bound or clicked for select. If that position is bound
		// again, the latest views replace them.
		if (select == position) {
			txtSelect = viewHolder.txtName;
			rlSelect = viewHolder.rlBg;
			ivSelect = viewHolder.ivSelect;
			viewHolder.rlBg.setBackgroundColor(0xfff8f8f8);
			viewHolder.ivSelect.setVisibility(View.VISIBLE);
			viewHolder.txtName.setTextColor(context.getResources().getColor(R.color.bar_txt_h));
		} else {
			viewHolder.rlBg.setBackgroundColor(Color.WHITE);
			viewHolder.ivSelect.setVisibility(View.GONE);
			viewHolder.txtName.setTextColor(context.getResources().getColor(R.color.wordblack1));
		}
		return convertView;
	}

	static final class ViewHolder {
		RelativeLayout rlBg;
		TextView txtName;
		ImageView ivSelect;
	}
}
