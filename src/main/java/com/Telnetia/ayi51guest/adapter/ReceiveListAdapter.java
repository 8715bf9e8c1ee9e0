/*
 * Lists the notices the user has received with content and date, and shows read ones in a grey
 * text colour. A tap routes the notice by its type code, either to another screen or to the
 * supplied Handler.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.BillDetailActivity;
import com.Telnetia.ayi51guest.MyLeftMoneyActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.NoticeListModel;

import java.util.List;

/**
 * 收到的消息列表适配器
 */
public class ReceiveListAdapter extends BaseAdapter  {
	private Context context;
	private List<NoticeListModel> list;
	private Handler handler;

	public ReceiveListAdapter(Context context,List<NoticeListModel> list,Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_receivemessage, null);
			viewHolder.llBg = (LinearLayout) convertView.findViewById(R.id.llBg);
			viewHolder.txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);
			// The layout's own text colours are captured before any change, so a recycled row
			// greyed for an earlier notice can be restored for a notice whose status is "0".
			viewHolder.defaultColors = viewHolder.txtMessage.getTextColors();
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txtMessage.setText(list.get(position).getNOTICE_CONTENT());
		// NOTICE_STATUS must be non-null; "0" keeps the layout colour and any other value greys
		// the text.
		if(!list.get(position).getNOTICE_STATUS().equals("0"))
			{
			viewHolder.txtMessage.setTextColor(context.getResources().getColor(R.color.wordblack3));
		} else {
			viewHolder.txtMessage.setTextColor(viewHolder.defaultColors);
		}

		viewHolder.txtTime.setText(list.get(position).getNOTICE_DATE());
		/**
		 * 1代表查看账单详情
		 2交给handler处理
		 3代表查看钱包信息
		 */
		viewHolder.llBg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The type is read at tap time and must be non-null; "4" and any unknown code
				// leave the tap with no effect.
				String code = list.get(position).getNOTICE_TYPE();
				Intent intent = new Intent();
				if(code.equals("1"))
				{
					intent.putExtra("id", list.get(position).getNOTICE_ID());
					intent.setClass(context, BillDetailActivity.class);
					context.startActivity(intent);
				}else if(code.equals("2"))
				{
					// The Handler gets what 1 with the whole NoticeListModel.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = list.get(position);
					handler.sendMessage(msg);
				}else if(code.equals("3"))
				{
					// The wallet screen receives an int extra "type" of 2.
					intent.putExtra("type", 2);
					intent.setClass(context, MyLeftMoneyActivity.class);
					context.startActivity(intent);
				}else if(code.equals("4"))
				{
					
				}
				
				
			}
		}); 
		return convertView;
	}

	/**
	 * Child views of one row plus the default text colours captured when the row was inflated.
	 */
	static final class ViewHolder {
		LinearLayout llBg;
		TextView txtMessage;
		TextView txtTime;
		ColorStateList defaultColors;
	}
}
