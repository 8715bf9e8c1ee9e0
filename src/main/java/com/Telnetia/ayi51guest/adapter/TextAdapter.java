/*
 * Lists payees (OrderBeforePayModel) in item_text rows, the name with the phone in brackets and
 * the company below it. A tap does nothing itself; it posts message what 10 carrying the row's
 * model to the Handler given by the owning screen, which decides what follows. The list may be
 * null, and getCount then reports 0 rows.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.OrderBeforePayModel;

import java.util.List;

/**
 * 付款对象(经纪人)列表适配器. A row tap sends what 10 with the row's OrderBeforePayModel.
 */
public class TextAdapter extends BaseAdapter {
	private Context context;
	private List<OrderBeforePayModel> list;
	private Handler handler;

	/**
	 * The handler must handle what 10; the adapter posts no other message.
	 */
	public TextAdapter(Context context, List<OrderBeforePayModel> list,
			Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	public int getCount() {
		// The list is null until the payee request has answered.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_text, null);
			viewHolder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.rlItem);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtCompany = (TextView) convertView
					.findViewById(R.id.txtCompany);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final OrderBeforePayModel model = list.get(position);
		// Example: name "A" and phone "123" give "A(123)"; a null getter shows as "null" through
		// string concatenation.
		viewHolder.txtName.setText(model.getBROKER_TRUENAME() + "("
				+ model.getBROKER_PHONE() + ")");
		viewHolder.txtCompany.setText(model.getCOMPANY_TRUENAME());

		// The tap is handled here: the list view may still carry the work type item listener.
		viewHolder.rlItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new Message for each tap; obj is the model captured when the row was bound.
				Message msg = new Message();
				msg.what = 10;
				msg.obj = model;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		RelativeLayout rlItem;
		TextView txtName;
		TextView txtCompany;
	}
}
