/*
 * Binds chat conversations to item_chatlist rows showing name, company, last message, unread count
 * and a short date. A touch listener on each row times the press: ACTION_DOWN stores touchDownTime
 * and ACTION_UP compares against it to choose between the activity's ShowDialog and starting
 * ChatActivity. touchDownTime is a single adapter field shared by every row, read and written only
 * by these touch events.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.ChatListActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.ChatListModel;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.ChatActivity;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

	private static final	String TAG = "ChatListAdapter";
	private ChatListActivity activity;
	private Context context;
	private List<ChatListModel> list;
	
	public ChatListAdapter(Context context,ChatListActivity activity,List<ChatListModel> list){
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_chatlist, null);
			viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
			viewHolder.ivShow = (ImageView) convertView.findViewById(R.id.ivShow);
			viewHolder.txtMessgae = (TextView) convertView.findViewById(R.id.txtMessgae);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtCompany = (TextView) convertView.findViewById(R.id.txtCompany);
			viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.rlItem.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownTime = System.currentTimeMillis();
					LocalLog.e(TAG, "MKSun--->a="+touchDownTime);
				    break;  
				// A cancelled gesture opens neither the chat nor the dialog.
				case MotionEvent.ACTION_CANCEL:
					break;
				case MotionEvent.ACTION_UP:
					// a press longer than 500 ms opens the dialog, a short one opens the chat
					if (System.currentTimeMillis() - touchDownTime > 500) {
						activity.ShowDialog(list.get(position),position);
					}else{
						// Opens the conversation, passing the chat id, name, company and image URL
						// under the extra keys that ChatActivity reads.
						Intent intent = new Intent(context,ChatActivity.class);
						intent.putExtra("userId", list.get(position).getChatid());
						intent.putExtra("userNick", list.get(position).getChatname());
						intent.putExtra("userFrom", list.get(position).getBelongconpany());
						intent.putExtra("userPic", list.get(position).getImageurl());
						context.startActivity(intent);
					}
					break;
				default:
					break;
				}
				// Returning true claims the whole gesture, so ACTION_UP is delivered to this
				// listener; it also means the row gets no ordinary click or long-click handling.
				return true;  
			}
		});
		viewHolder.txtName.setText(list.get(position).getChatname());
		viewHolder.txtCompany.setText(list.get(position).getBelongconpany());
		viewHolder.txtMessgae.setText(list.get(position).getLastmessage());
		
		// A count of zero hides the badge; any other count is shown as a number.
		if(list.get(position).getUnreadnum()==0){
			viewHolder.txtNum.setVisibility(View.GONE);
		}else{			
			viewHolder.txtNum.setVisibility(View.VISIBLE);
			viewHolder.txtNum.setText(String.valueOf(list.get(position).getUnreadnum()));
		}		
		// The two pattern arguments give the stored form of lasttime and the shorter month-day
		// form shown in the row.
		viewHolder.txtTime.setText(ToolHelper.changDate(list.get(position).getLasttime(), "MM-dd  hh:mm:ss", "MM-dd"));
		return convertView;
	}

	static final class ViewHolder {
		RelativeLayout rlItem;
		ImageView ivShow;
		TextView txtMessgae,txtName,txtCompany,txtNum,txtTime;
	}
	
	/**
	 * Press start time in milliseconds, written on ACTION_DOWN and read on ACTION_UP. It is shared
	 * across all rows, which works because a single gesture runs from down to up.
	 */
	long touchDownTime = 0;
}
