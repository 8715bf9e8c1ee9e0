/*
 * Shows the payees a user can choose, each with a round avatar, name, company and phone, and
 * reports the tapped payee to the caller's Handler. When a model has no cached bitmap but has a
 * photo id longer than five characters, getView starts a getImageThread. That thread downloads the
 * image, caches it (or the default picture on failure) in the model and posts an UpdateImage to
 * mHandler. mHandler draws the image only if the ImageView's tag still equals the downloaded
 * position, because the view may have been recycled meanwhile.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.PayObjectModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;

import java.util.List;

/**
 * 付款对象列表适配器
 */
public class PayObjectAdapter extends BaseAdapter {
	private Context context;
	private List<PayObjectModel> list;
	private Handler handler;
	private static final String TAG = "PayObjectAdapter";

	public PayObjectAdapter(Context context, List<PayObjectModel> list,
			Handler handler) {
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
					R.layout.item_payobject, null);
			viewHolder.ivShow = (ImageView) convertView
					.findViewById(R.id.ivShow);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtCompany = (TextView) convertView
					.findViewById(R.id.txtCompany);
			viewHolder.txtMessgae = (TextView) convertView
					.findViewById(R.id.txtMessgae);
			viewHolder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.rlItem);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The default picture is decoded on every bind and shown rounded as a placeholder until a
		// real image exists.
		Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.defaultshow);
		// The tag records which position this ImageView currently shows; mHandler compares it with
		// the finished download's position.
		viewHolder.ivShow.setTag(position);
		// A cached bitmap is drawn directly. Otherwise the placeholder stays, and a download
		// starts only if the photo id has more than five characters; for example, null or "12345"
		// never triggers one.
		if (list.get(position).getBitmap() == null) {

			bitmap = ToolHelper.toRoundBitmap(bitmap);
			viewHolder.ivShow.setImageBitmap(bitmap);
			// 如果图片存在
			if (list.get(position).getBROKER_PHOTOID() != null
					&& list.get(position).getBROKER_PHOTOID().length() > 5) {
				viewHolder.ivShow.setTag(position);
				getImageThread git = new getImageThread(position,
						viewHolder.ivShow);
				git.start();
			}

		} else {
			Bitmap bt = ToolHelper.toRoundBitmap(list.get(position).getBitmap());
			viewHolder.ivShow.setImageBitmap(bt);
		}
		viewHolder.txtName.setText(list.get(position).getName());
		viewHolder.txtCompany.setText(list.get(position).getCOMPANY_TRUENAME());
		viewHolder.txtMessgae.setText(list.get(position).getBROKER_PHONE());

		// The message keeps what at 0 and carries the chosen PayObjectModel as obj.
		viewHolder.rlItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 发送消息给主界面选择了付款对象
				Message msg = new Message();
				msg.obj = list.get(position);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}


	static final class ViewHolder {
		ImageView ivShow;
		TextView txtName;
		TextView txtCompany;
		TextView txtMessgae;
		RelativeLayout rlItem;
	}

	/**
	 * Lets the download thread hand its result to mHandler's thread, where the ImageView is
	 * updated.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;// 消息标识
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Started once per bind that needs an image; it writes the result into the shared list from
	 * the background thread.
	 */
	private class getImageThread extends Thread {
		int iP;// position
		ImageView imageView;

		public getImageThread(int iP, ImageView imageView) {
			super();
			this.iP = iP;
			this.imageView = imageView;
		}

		public void run() {
			// The request path is a fixed server base followed by the broker photo id.
			Bitmap bitmap = HttpHelper
					.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
							+ list.get(iP).getBROKER_PHOTOID());
			// A failed download caches the default picture, so later binds take the cached branch
			// and don't download again.
			if (bitmap == null) {
				LocalLog.e("图片", "获取图片错误");
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultshow);
				list.get(iP).setBitmap(bp);
			} else {
				list.get(iP).setBitmap(bitmap);
			}
			UpdateImage ui = new UpdateImage();
			ui.iP = iP;
			ui.imgMap = imageView;
			sendMsg(0, ui);
		}
	}

	/**
	 * Pairs the downloaded position with the ImageView that was bound when the download started.
	 */
	public static class UpdateImage {
		int iP;// position
		ImageView imgMap;
	}

	/* 刷新圆形头像 */
	private Handler mHandler = new Handler() {
		// Built by the no-arg Handler constructor while the adapter is constructed, so it runs on
		// the constructing thread's Looper. Message 0 redraws an avatar.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: {
				UpdateImage ui = (UpdateImage) msg.obj;

				int positionget = (Integer) (ui.imgMap.getTag());

				LocalLog.e(TAG, "MKsun--->positionget=" + positionget
						+ "ui.iP = " + ui.iP);
				// Example: a download started for position 3 finishes after the view was rebound
				// to position 9, so the tag is 9 and nothing is drawn; the bitmap stays cached in
				// model 3 for its next bind.
				if (positionget == ui.iP) {
					ui.imgMap
							.setImageBitmap(ToolHelper.toRoundBitmap(list.get(
									ui.iP).getBitmap()));
				}
			}
				break;
			}
		};
	};

}
