/*
 * Shows a list of SeekStoreModel rows in the item_brokerlist layout with name, business text,
 * remark count and distance in km, and tapping a row opens ManagerDetailActivity with that row's
 * broker number. A row with no bitmap yet and a photo path longer than five characters is given
 * the default image and gets its own getImageThread. That thread fetches the image and stores it,
 * or the default drawable on failure, in the model. It then posts an UpdateImage to mHandler,
 * which runs on the looper of the thread that built the adapter. The handler swaps the image in
 * only if the ImageView's tag still holds that row position, because recycled views may have been
 * rebound to another row while the download ran.
 */
package com.Telnetia.ayi51guest.adapter;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.ManagerDetailActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.SeekStoreModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;

import java.util.List;

/*
 * 找公司
 */
public class SeekStoreAdapter extends BaseAdapter {
	private static final String TAG = "SeekStoreAdapter";
	private Activity activity;
	private Context context;
	private Toast toast;
	/**
	 * The caller's list is used directly, and its models also act as the image cache, since the
	 * download thread writes each result back with setBitmap.
	 */
	private List<SeekStoreModel> list;

	public SeekStoreAdapter(Context context, Activity activity,
			List<SeekStoreModel> list) {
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
		// A new row view is inflated only when the ListView has none to recycle; otherwise the
		// ViewHolder stored in the tag avoids repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_brokerlist, null);
			viewHolder.ivShow = (ImageView) convertView
					.findViewById(R.id.ivShow);
			viewHolder.rlItembg = (RelativeLayout) convertView
					.findViewById(R.id.rlItembg);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtMoney = (TextView) convertView
					.findViewById(R.id.txtMoney);
			viewHolder.txtWorknum = (TextView) convertView
					.findViewById(R.id.txtWorknum);
			viewHolder.txtDistancenum = (TextView) convertView
					.findViewById(R.id.txtDistancenum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txtName.setText(list.get(position).getCOMPANY_TRUENAME());
		viewHolder.txtMoney.setText(list.get(position).getCOMPANY_BUSINESS());
		viewHolder.txtWorknum.setText(list.get(position).getREMARK_COUNT());
		viewHolder.txtDistancenum.setText(list.get(position).getJuli() + "km");

		// The tag is set before the image is chosen, so the handler can later tell whether this
		// ImageView still belongs to this position.
		viewHolder.ivShow.setTag(position);
		// There are three cases: not cached with a path longer than 5 characters starts a
		// download, not cached with a shorter path (for example a 5-character one) shows the
		// decoded default without caching it, and cached shows the stored bitmap.
		if (  list.get(position).getBitmap() == null &&list.get(position)
				.getCOMPANY_PHOTO().length() > 5) {
			viewHolder.ivShow.setImageResource(R.drawable.list_defaultshow);
			// Each bind of a row that still has no bitmap starts its own thread.
			getImageThread git = new getImageThread(position, viewHolder.ivShow);
			git.start();
		} else if (list.get(position).getBitmap() == null) {
			Bitmap bp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.list_defaultshow);
			viewHolder.ivShow.setImageBitmap(bp);
		} else {
			viewHolder.ivShow.setImageBitmap(list.get(position).getBitmap());
		}
		// The listener is replaced on every bind, so a recycled view always opens the row it
		// currently shows.
		viewHolder.rlItembg.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ManagerDetailActivity.class);
				intent.putExtra("NURSE_BROKERID", list.get(position).getBROKER_NO());
				activity.startActivity(intent);
				
			}
		});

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
			// The URL is the fixed server base followed by the model's relative photo path.
			Bitmap bitmap = HttpHelper
					.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + list.get(position).getCOMPANY_PHOTO());
			// On failure the default drawable is stored, so the row counts as cached and the next
			// bind will not fetch it again.
			if (bitmap == null) {
				LocalLog.e("图片", "获取图片错误");
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.list_defaultshow);
				list.get(position).setBitmap(bp);
			} else {
				list.get(position).setBitmap(bitmap);
			}
			// The image is handed back through the handler because views may only be touched on
			// their UI thread.
			UpdateImage ui = new UpdateImage();
			ui.iP = position;
			ui.imgMap = imageView;
			sendMsg(0, ui);
		}
	}

	/**
	 * Pairs the row position with the ImageView it was loaded for, so the handler can check for
	 * recycling.
	 */
	public static class UpdateImage {
		int iP;
		ImageView imgMap;
	}

	static final class ViewHolder {
		ImageView ivShow;
		RelativeLayout rlItembg;
		TextView txtName;
		TextView txtMoney;
		TextView txtWorknum;
		TextView txtDistancenum;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				UpdateImage ui = (UpdateImage) msg.obj;
				// The Integer was put there by getView; if it now differs from iP, the view shows
				// another row and is left unchanged.
				int positionget = (Integer) ui.imgMap.getTag();

				LocalLog.e(TAG, "Dev--->positionget="
						+ positionget + "ui.iP = " + ui.iP);
				// only update the view if it still shows the same row
				if (positionget == ui.iP) {

					ui.imgMap.setImageBitmap(list.get(ui.iP).getBitmap());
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
