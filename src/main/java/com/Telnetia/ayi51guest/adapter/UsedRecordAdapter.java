/*
 * Shows a history list in the item_uesdrecord layout, holding balance records when type is 1 and
 * points records otherwise. Each row shows a description, an amount and a date. An empty
 * description is replaced in the model itself by a placeholder text. The amount keeps its own
 * minus sign and is coloured green, or gets a "+" and is coloured red.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Telnetia.ayi51guest.MyLeftMoneyActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.BalanceListModel;
import com.Telnetia.ayi51guest.model.IntegralListModel;

import java.util.List;

public class UsedRecordAdapter extends BaseAdapter {
	private Context context;
	private MyLeftMoneyActivity activity;
	private List<BalanceListModel> list1;
	private List<IntegralListModel> list;
	/**
	 * 1 selects list1 (balance); any other value selects list (points).
	 */
	private int type;

	public UsedRecordAdapter(Context context, MyLeftMoneyActivity activity,List<IntegralListModel> list,List<BalanceListModel> list1,int type) {
		this.context = context;
		this.activity = activity;
		this.list=list;
		this.list1 = list1;
		this.type = type;
	}

	@Override
	public int getCount() {
		return type == 1 ? list1.size() : list.size();
	}

	@Override
	public Object getItem(int position) {
		return type == 1 ? list1.get(position) : list.get(position);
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
					R.layout.item_uesdrecord, null);
			viewHolder.txtTitle=(TextView)convertView.findViewById(R.id.txtTitle);
			viewHolder.txtMoneyvlue=(TextView)convertView.findViewById(R.id.txtMoneyvlue);
			viewHolder.txtTime=(TextView)convertView.findViewById(R.id.txtTime);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		if(type==1){
			// Writing the placeholder into the model makes it last for later binds and for any
			// other reader of the same list.
			if(list1.get(position).getBalanceContent()==null 
					|| list1.get(position).getBalanceContent().length()==0){
				list1.get(position).setBalanceContent("未添加说明");
			}
		viewHolder.txtTitle.setText(list1.get(position).getBalanceContent());
		viewHolder.txtMoneyvlue.setText(list1.get(position).getPayBalance());
		
		// A sign check on the text: "-20" is shown as is in opaque green, and "20" is shown as
		// "+20" in opaque red.
		if (list1.get(position).getPayBalance().contains("-")) {
			viewHolder.txtMoneyvlue.setTextColor(0xff009900);

		} else {
			viewHolder.txtMoneyvlue.setText("+" + list1.get(position).getPayBalance());
			viewHolder.txtMoneyvlue.setTextColor(0xffff0000);
		}

		viewHolder.txtTime.setText(list1.get(position).getBalance_date());
		}else{
			// In points mode only empty content gets the same placeholder; the colour rule below
			// matches the balance branch.
			if(list.get(position).getINTEGRAL_CONTENT().length()==0){
				list.get(position).setINTEGRAL_CONTENT("未添加说明");
			}
			viewHolder.txtTitle.setText(list.get(position).getINTEGRAL_CONTENT()); //积分说明
			viewHolder.txtMoneyvlue.setText(list.get(position).getPayIntegral());//积分
			if (list.get(position).getPayIntegral().contains("-")) {
				viewHolder.txtMoneyvlue.setTextColor(0xff009900);

			} else {
				viewHolder.txtMoneyvlue.setText("+" + list.get(position).getPayIntegral());
				viewHolder.txtMoneyvlue.setTextColor(0xffff0000);
			}

			viewHolder.txtTime.setText(list.get(position).getINTEGRAL_DATE()); //时间
		}
				
		return convertView;
	}

	static final class ViewHolder {
		TextView txtTitle;
		TextView txtMoneyvlue;
		TextView txtTime;
	}
}
