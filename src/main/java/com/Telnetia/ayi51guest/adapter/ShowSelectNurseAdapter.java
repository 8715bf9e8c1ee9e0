/*
 * Lists nurses in the item_matenurse layout in one of two modes, which the isloading flag fixes
 * for the adapter's lifetime. When the flag is true, rows come from list1 (GetNurseNumModel).
 * Their head photos are downloaded on a getImageThread per uncached row, stored back into the
 * model, and applied through mHandler once the ImageView's tag still matches the row. When the
 * flag is false, rows come from list (MateNurseModel) and their existing bitmaps are shown as they
 * are, with no download. In both modes a tap opens NurseDetailActivity for result with request
 * code 1, passing the nurse number. Age and work time get fixed unit suffixes, and price goes
 * through StaticMessage.getMoneyvlaue.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.NurseDetailActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.ShowNurseListActivity;
import com.Telnetia.ayi51guest.model.GetNurseNumModel;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticMessage;

import java.util.List;

public class ShowSelectNurseAdapter extends BaseAdapter {
	private static final String TAG = "ShowSelectNurseAdapter";
	// 加载本地数据
	private List<MateNurseModel> list;
	// 加载网络数据
	private List<GetNurseNumModel> list1;
	private Context context;
	private ShowNurseListActivity activity;
	/**
	 * Chooses which of the two lists drives every method here; the other list is never read for
	 * that adapter.
	 */
	private boolean isloading;
	

	public ShowSelectNurseAdapter(Context context, ShowNurseListActivity activity,
			List<MateNurseModel> list,List<GetNurseNumModel> list1,boolean isloading) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.list1=list1;
		this.isloading=isloading;
	}

	@Override
	public int getCount() {
		// Count and items both follow the same flag, so positions always index into the list that
		// getView reads.
		return isloading ? list1.size() : list.size();
	}

	@Override
	public Object getItem(int position) {
		return isloading ? list1.get(position) : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/*
	 * 此页有两种加载模式，第一种是加载自己本地的数据，第二种是加载网络的数据
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_matenurse, null);
			viewHolder.rlItembg=(RelativeLayout)convertView.findViewById(R.id.rlItembg);
			viewHolder.ivShow = (ImageView) convertView
					.findViewById(R.id.ivShow);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtAge = (TextView) convertView
					.findViewById(R.id.txtAge);
			viewHolder.txtExperience = (TextView) convertView
					.findViewById(R.id.txtExperience);
			viewHolder.llMoney = (LinearLayout) convertView
					.findViewById(R.id.llMoney);
			viewHolder.txtMoney = (TextView) convertView
					.findViewById(R.id.txtMoney);
			viewHolder.txtWorknum = (TextView) convertView
					.findViewById(R.id.txtWorknum);
			viewHolder.llSetviceArea = (LinearLayout) convertView
					.findViewById(R.id.llSetviceArea);
			viewHolder.txtSetviceArea = (TextView) convertView
					.findViewById(R.id.txtSetviceArea);
			viewHolder.txtOrder = (TextView) convertView
					.findViewById(R.id.txtOrder);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		// Network mode: the tag is set in both branches so the handler's position check works
		// whether or not a download is started.
		if(isloading){
			// An uncached row shows the default image at once and starts a thread; a cached one
			// shows its stored bitmap.
			if (list1.get(position).getBitmap() == null) {
				viewHolder.ivShow.setTag(position);
				viewHolder.ivShow.setImageResource(R.drawable.list_defaultshow);
				getImageThread gthread = new getImageThread(position,
						viewHolder.ivShow);
				gthread.start();
			} else {
				viewHolder.ivShow.setTag(position);
				viewHolder.ivShow.setImageBitmap(list1.get(position).getBitmap());
			}
			viewHolder.txtName.setText(list1.get(position).getNURSE_TRUENAME());
			viewHolder.txtAge.setText(list1.get(position).getNURSE_AGE()+"岁");
			viewHolder.txtExperience.setText(list1.get(position).getNURSE_WORKTIME()+"年经验");
			// The order label is hidden in both modes.
			viewHolder.txtOrder.setVisibility(View.GONE);
			viewHolder.txtMoney.setText(StaticMessage.getMoneyvlaue(list1.get(position).getNURSE_PRICE()));
			viewHolder.txtWorknum.setText(list1.get(position).getNURSE_REMARK());
			viewHolder.rlItembg.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		Intent intent=new Intent(activity,NurseDetailActivity.class);
		intent.putExtra("NURSE_NO", list1.get(position).getNURSE_NO());
		// Started for result with request code 1, so ShowNurseListActivity can react when the
		// detail screen returns.
		activity.startActivityForResult(intent, 1);
	}
});
		}else{
			// Local mode neither sets a tag nor starts a download; it shows whatever bitmap the
			// model already holds.
			viewHolder.ivShow.setImageBitmap(list.get(position).getBitmap());
			viewHolder.txtName.setText(list.get(position).getNURSE_TRUENAME());
			viewHolder.txtAge.setText(list.get(position).getNURSE_AGE()+"岁");
			viewHolder.txtExperience.setText(list.get(position).getNURSE_WORKTIME()+"年经验");
			viewHolder.txtOrder.setVisibility(View.GONE);
			viewHolder.txtMoney.setText(StaticMessage.getMoneyvlaue(list.get(position).getNURSE_PRICE()));
			viewHolder.txtWorknum.setText(list.get(position).getNURSE_REMARK());
			viewHolder.rlItembg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				Intent intent=new Intent(activity,NurseDetailActivity.class);
				intent.putExtra("NURSE_NO", list.get(position).getNURSE_NO());
				activity.startActivityForResult(intent, 1);
			}
			});
		}
		
		return convertView;
	}

	private class getImageThread extends Thread {
		int position;
		ImageView imageView;

		public getImageThread(int position, ImageView imageView) {
			this.position = position;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			// Only network-mode rows reach this thread, so the photo path is read from list1.
			Bitmap bitmap = HttpHelper
					.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + list1.get(position).getNURSE_HEADPHOTO());
			LocalLog.e(TAG, "Dev---->http://203.0.113.10:80/ayi_app_interface/" + list1.get(position).getNURSE_HEADPHOTO());
			// A failed fetch stores the default drawable, so later binds treat the row as cached
			// and do not fetch it again.
			if (bitmap == null) {
				LocalLog.e("图片", "获取图片错误");
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.list_defaultshow);
				list1.get(position).setBitmap(bp);
			} else {
				list1.get(position).setBitmap(bitmap);
			}
			// The result goes back to the UI thread as an UpdateImage through sendMsg with code 0.
			UpdateImage ui = new UpdateImage();
			ui.iP = position;
			ui.imgMap = imageView;
			sendMsg(0, ui);
		}
	}

	public static class UpdateImage {
		int iP;
		ImageView imgMap;
	}

	static final class ViewHolder {
		RelativeLayout rlItembg;
		ImageView ivShow;
		TextView txtName;
		TextView txtAge;
		TextView txtExperience;
		LinearLayout llMoney;
		TextView txtMoney;
		TextView txtWorknum;
		LinearLayout llSetviceArea;
		TextView txtSetviceArea;
		TextView txtOrder;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				UpdateImage ui = (UpdateImage) msg.obj;
				// The Integer tag comes from getView's network branch; if it differs from iP, the
				// view has been recycled for another row.
				int positionget = (Integer) ui.imgMap.getTag();

				LocalLog.e(TAG, "Dev--->positionget="
						+ positionget + "ui.iP = " + ui.iP);
				// only update the view if it still shows the same row
				if (positionget == ui.iP) {

					// Reads from list1, because only network-mode rows post this message.
					ui.imgMap.setImageBitmap(list1.get(ui.iP).getBitmap());
				}
				break;

			default:
				break;
			}
		}
	};

	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}
}
