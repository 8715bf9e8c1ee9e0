/*
 * Binds chat-list entries into selectable rows showing the last message, name and company, with a
 * select icon drawn from each entry's isselect flag. Tapping the icon flips that flag, adds or
 * removes the entry's id in EditChatlistActivity.selectid, and calls setVlaue with the new state.
 * Selection therefore lives in the models and the activity's id collection, not in the views.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telnetia.ayi51guest.EditChatlistActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.ChatListModel;

import java.util.List;

/**
 * 修改ChatList
 * 
 * 
 */
public class EditChatListAdapter extends BaseAdapter {

	private static final String TAG ="EditChatListAdapter";
	
	private Context context;
	private EditChatlistActivity activity;
	private List<ChatListModel> list;

	public EditChatListAdapter(Context context, EditChatlistActivity activity, List<ChatListModel> list) {
		this.context = context;
		this.activity=activity;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_editchatlist, null);
			viewHolder.ivSelect = (ImageView) convertView
					.findViewById(R.id.ivSelect);
			viewHolder.ivShow = (ImageView) convertView
					.findViewById(R.id.ivShow);
			viewHolder.txtMessgae = (TextView) convertView
					.findViewById(R.id.txtMessgae);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtCompany = (TextView) convertView
					.findViewById(R.id.txtCompany);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txtMessgae.setText(list.get(position).getLastmessage());
		viewHolder.txtName.setText(list.get(position).getChatname());
		viewHolder.txtCompany.setText(list.get(position).getBelongconpany());
		// The icon comes from the model on every bind, so a recycled row shows this entry's state,
		// not that of the last entry drawn in it.
		viewHolder.ivSelect.setImageResource(list.get(position).isIsselect()
				? R.drawable.editselectyes : R.drawable.editselectno);
		// Final reference so the click listener can redraw this row's icon directly, without
		// refreshing the whole list.
		final ImageView image= viewHolder.ivSelect;
		// Reassigned on every bind so the listener acts on the current position.
		viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Order of steps: update activity.selectid, then the model flag, then the icon,
				// then report the new state through setVlaue (false on deselect, true on select).
				if (list.get(position).isIsselect()) {
					activity.selectid.remove(list.get(position).getId());
					list.get(position).setIsselect(false);
					image.setImageResource(R.drawable.editselectno);
					activity.setVlaue(false);
				}else {
					activity.selectid.add(list.get(position).getId());
					list.get(position).setIsselect(true);
					image.setImageResource(R.drawable.editselectyes);
					activity.setVlaue(true);
				}
			}
		});

		return convertView;
	}

	static final class ViewHolder {
		ImageView ivSelect;
		ImageView ivShow;
		TextView txtMessgae;
		TextView txtName;
		TextView txtCompany;
	}
}
