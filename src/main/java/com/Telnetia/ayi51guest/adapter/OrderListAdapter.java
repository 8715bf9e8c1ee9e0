/*
 * Binds the user's booked service orders to list rows and turns each row's buttons into actions
 * that depend on the order's state. getView reads one OrderListModel per row. It maps the model's
 * service type code to a label, and its ORDER_FLAG and REMARKTYPE to the status text and the two
 * action buttons. Each action does one of three things: starts an activity from the owning
 * OrderListActivity for a result (request code 1 for details, 3 for payment), calls its
 * showTipDialog, or posts a Message carrying the model to the supplied Handler (what 1 to review,
 * what 2 to book again).
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.HomePay1Activity;
import com.Telnetia.ayi51guest.OrderDetailActivity1;
import com.Telnetia.ayi51guest.OrderListActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.OrderListModel;

import java.util.List;

/**
 * 我的预约列表适配器
 */
public class OrderListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held, not copied, and every listener looks the order up by position when clicked
	 * rather than when bound, so later changes to the list are what the click sees.
	 */
	private List<OrderListModel> list;
	/**
	 * Receives what 1 for a review and what 2 for booking again, each with the row's
	 * OrderListModel as obj.
	 */
	private Handler handler;
	/**
	 * Activities are started through this activity rather than context so their results return to
	 * OrderListActivity; it also shows the cancel dialog.
	 */
	private OrderListActivity activity;

	public OrderListAdapter(Context context, OrderListActivity activity,
			List<OrderListModel> list, Handler handler) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.handler = handler;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Item ids are simply positions, so they change when the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Holder pattern: child views are looked up once per inflated row and kept in the row's
		// tag for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_orderdetail, null);
			viewHolder.rlOrderBg = (RelativeLayout) convertView
					.findViewById(R.id.rlOrderBg);
			viewHolder.txtType = (TextView) convertView
					.findViewById(R.id.txtType);
			viewHolder.txtOrderStatus = (TextView) convertView
					.findViewById(R.id.txtOrderStatus);
			viewHolder.txtTime = (TextView) convertView
					.findViewById(R.id.txtTime);
			viewHolder.txtPlace = (TextView) convertView
					.findViewById(R.id.txtPlace);
			viewHolder.txtNojudge = (TextView) convertView
					.findViewById(R.id.txtNojudge);
			viewHolder.txtPayOrder = (TextView) convertView
					.findViewById(R.id.txtPayOrder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both buttons are made visible again first because a recycled row may have had them
		// hidden by an earlier order; each state branch below then hides what it doesn't use.
		viewHolder.txtNojudge.setVisibility(View.VISIBLE);
		viewHolder.txtPayOrder.setVisibility(View.VISIBLE);

		// NURSE_TYPEID must be non-null. Codes other than 1 to 7 clear the type text.
		if (list.get(position).getNURSE_TYPEID().equals("1")) {
			viewHolder.txtType.setText("临时保洁");
		} else if (list.get(position).getNURSE_TYPEID().equals("5")) {
			viewHolder.txtType.setText("开荒保洁");
		} else if (list.get(position).getNURSE_TYPEID().equals("7")) {
			viewHolder.txtType.setText("月嫂");
		} else if (list.get(position).getNURSE_TYPEID().equals("6")) {
			viewHolder.txtType.setText("育婴师");
		} else if (list.get(position).getNURSE_TYPEID().equals("3")) {
			viewHolder.txtType.setText("催乳师");
		} else if (list.get(position).getNURSE_TYPEID().equals("2")) {
			viewHolder.txtType.setText("长期钟点工");

		} else if (list.get(position).getNURSE_TYPEID().equals("4")) {
			viewHolder.txtType.setText("护理工人");
		} else {
			viewHolder.txtType.setText("");
		}

		viewHolder.txtTime.setText(list.get(position).getORDER_DATE());
		viewHolder.txtPlace.setText(list.get(position).getORDER_ADDRESS());

		// Opens the details with the type code, the order id and REMARKTYPE under the key
		// "judege"; request code 1 keeps this result apart from payment results (3).
		viewHolder.rlOrderBg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(activity, OrderDetailActivity1.class);
				intent.putExtra("type", list.get(position).getNURSE_TYPEID());
				intent.putExtra("orderid", list.get(position).getORDER_ID());
				intent.putExtra("judege", list.get(position).getREMARKTYPE());
				activity.startActivityForResult(intent, 1);
			}
		});
		// ORDER_FLAG picks the row state: "0" shows a cancel link and 付款, "1" in service, "2"
		// completed, and null or any other value falls to closed with both buttons hidden.
		if (list.get(position).getORDER_FLAG() != null
				&& list.get(position).getORDER_FLAG().equals("0")) {
			viewHolder.txtOrderStatus.setText("取消订单");
			viewHolder.txtPayOrder.setText("付款");
			viewHolder.txtNojudge.setVisibility(View.GONE);
			// Payment passes this order's ORDER_ID and an empty Photo_id, with request code 3.
			viewHolder.txtPayOrder.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(activity,
							HomePay1Activity.class);
					intent.putExtra("ORDER_ID", list.get(position).getORDER_ID());
					intent.putExtra("Photo_id", "");
					activity.startActivityForResult(intent, 3);
				}
			});
			// The status text acts as a cancel link only in this branch, but its listener stays on
			// the view after recycling. The click therefore checks that the text is still 取消订单
			// before asking the activity for dialog 1 on this order; for example, a recycled row
			// now reading 已完成 ignores the tap.
			viewHolder.txtOrderStatus
					.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							if (viewHolder.txtOrderStatus.getText().equals(
									"取消订单")) {
								activity.showTipDialog(1, list.get(position)
										.getORDER_ID(), "");
							}

						}
					});
		} else if (list.get(position).getORDER_FLAG() != null
				&& list.get(position).getORDER_FLAG().equals("1")) {
			viewHolder.txtOrderStatus.setText("服务中");
			// The same payment screen and request code as the "0" branch, labelled as paying
			// again.
			viewHolder.txtPayOrder.setText("再次付款");
			viewHolder.txtPayOrder.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					Intent intent = new Intent(activity,
							HomePay1Activity.class);
					intent.putExtra("ORDER_ID", list.get(position).getORDER_ID());
					intent.putExtra("Photo_id", "");
					activity.startActivityForResult(intent, 3);
				}
			});
			// REMARKTYPE "1" makes the review button active, "2" shows it as already reviewed, and
			// null or any other value hides it.
			if (list.get(position).getREMARKTYPE() != null
					&& list.get(position).getREMARKTYPE().equals("1")) {
				viewHolder.txtNojudge.setText("评价");
				viewHolder.txtNojudge.setTextColor(context.getResources()
						.getColor(R.color.purple));
				viewHolder.txtNojudge
						.setBackgroundResource(R.drawable.purplewhite_btn);
				// Setting a background resource can replace the view's padding with the
				// drawable's, so padding is reset to zero after it.
				viewHolder.txtNojudge.setPadding(0, 0, 0, 0);
				// 服务中评价
				viewHolder.txtNojudge.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// The review itself is handled by the Handler's owner, which gets the
						// whole model.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = list.get(position);
						handler.sendMessage(msg);
					}
				});
			} else if (list.get(position).getREMARKTYPE() != null
					&& list.get(position).getREMARKTYPE().equals("2")) {
				viewHolder.txtNojudge.setText("已评价");
				// A recycled row may still hold the 评价 listener of another order.
				viewHolder.txtNojudge.setOnClickListener(null);
				viewHolder.txtNojudge.setBackgroundResource(R.drawable.noclick);
				viewHolder.txtNojudge.setTextColor(context.getResources()
						.getColor(R.color.wordblack3));
				viewHolder.txtNojudge.setPadding(0, 0, 0, 0);
			} else {
				viewHolder.txtNojudge.setVisibility(View.GONE);
			}
		} else if (list.get(position).getORDER_FLAG() != null
				&& list.get(position).getORDER_FLAG().equals("2")) {
			viewHolder.txtOrderStatus.setText("已完成");
			viewHolder.txtNojudge.setVisibility(View.GONE);
			// Rebooking is handed to the Handler as what 2 with this order's model.
			viewHolder.txtPayOrder.setText("再次预约");
			viewHolder.txtPayOrder.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = list.get(position);
					handler.sendMessage(msg);
				}
			});

		} else {
			// Closed orders show only the status text; with no listener set here, an old cancel
			// listener left on a recycled view is blocked by its text check.
			viewHolder.txtOrderStatus.setText("已关闭");
			viewHolder.txtNojudge.setVisibility(View.GONE);
			viewHolder.txtPayOrder.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Child views of one row, created at inflation and stored as the row's tag.
	 */
	static final class ViewHolder {
		RelativeLayout rlOrderBg;
		TextView txtType;
		TextView txtOrderStatus;
		TextView txtTime;
		TextView txtPlace;
		TextView txtNojudge;
		TextView txtPayOrder;
	}
}
