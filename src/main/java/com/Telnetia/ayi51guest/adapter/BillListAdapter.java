/*
 * Binds bill items to item_billlist rows showing a type icon chosen by NURSE_TYPEID, the pay
 * content, the bill date, the amount due and a payment status label coloured by PAYTYPE. Tapping a
 * row starts BillDetailActivity from the owning activity, passing the bill's id in the "id" extra.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.BillDetailActivity;
import com.Telnetia.ayi51guest.MyBillListActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.BillListModel;

import java.util.List;

public class BillListAdapter extends BaseAdapter {
	
	private MyBillListActivity activity;
	private Context context;
	private List<BillListModel> list;
	
	public BillListAdapter(Context context,MyBillListActivity activity,List<BillListModel> list){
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
					R.layout.item_billlist, null);
			viewHolder.rlItembg = (RelativeLayout) convertView.findViewById(R.id.rlItembg);
			viewHolder.ivType = (ImageView) convertView.findViewById(R.id.ivType);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			viewHolder.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is set again on every bind, so a recycled row opens the bill it now shows
		// rather than the one it was inflated for.
		viewHolder.rlItembg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,BillDetailActivity.class);
				intent.putExtra("id", list.get(position).getBILL_ID());
				activity.startActivity(intent);				
			}
		});
		// A missing type is written back to the model as "0". That value matches no icon, and the
		// string comparisons below never meet null.
		if(list.get(position).getNURSE_TYPEID()==null){
			list.get(position).setNURSE_TYPEID("0");
		}
		if(list.get(position).getNURSE_TYPEID().equals("1")){
			viewHolder.ivType.setImageResource(R.drawable.bill_fourpointzero);
		}else if(list.get(position).getNURSE_TYPEID().equals("5")){
			viewHolder.ivType.setImageResource(R.drawable.bill_kaihung);
		}else if(list.get(position).getNURSE_TYPEID().equals("7")){
			viewHolder.ivType.setImageResource(R.drawable.bill_monthnurse);
		}else if(list.get(position).getNURSE_TYPEID().equals("6")){
			viewHolder.ivType.setImageResource(R.drawable.bill_baby);
		}else if(list.get(position).getNURSE_TYPEID().equals("3")){
			viewHolder.ivType.setImageResource(R.drawable.bill_cuirushi);
		}else if(list.get(position).getNURSE_TYPEID().equals("2")){
			viewHolder.ivType.setImageResource(R.drawable.bill_longworks);
		}else if(list.get(position).getNURSE_TYPEID().equals("4")){
			viewHolder.ivType.setImageResource(R.drawable.bill_huligongren);
		}else{
			// Unknown types clear the icon, so a recycled row does not keep the previous bill's
			// picture.
			viewHolder.ivType.setImageDrawable(null);
		}		
		viewHolder.txtTitle.setText(list.get(position).getPayContent());
		viewHolder.txtTime.setText(list.get(position).getBill_Date());
		viewHolder.txtMoney.setText(list.get(position).getNeedPayAmt());
		// PAYTYPE "1" gets one label in wordblack3, "2" a second label in purple, and any other
		// value a third label, also in purple.
		if(list.get(position).getPAYTYPE().equals("1")){
			viewHolder.txtStatus.setText("已付款");
			viewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.wordblack3));	
		}else if(list.get(position).getPAYTYPE().equals("2")){
			viewHolder.txtStatus.setText("未付款");
			viewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.purple));	
		}else{
			viewHolder.txtStatus.setText("待确认");
			viewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.purple));	
		}
		
		
		return convertView;
	}

	/**
	 * Holds the row's views, found once when the row is inflated and reused on later binds through
	 * the view tag.
	 */
	static final class ViewHolder {
		RelativeLayout rlItembg;
		ImageView ivType;
		TextView txtTitle,txtTime,txtMoney,txtStatus;
	}
	
}
