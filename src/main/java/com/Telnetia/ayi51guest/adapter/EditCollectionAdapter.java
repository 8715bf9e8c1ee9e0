/*
 * Shows a selectable list of either manager entries (list1) or nurse entries (list), chosen once
 * by type at construction; every count, item lookup, row bind and image fetch reads that same
 * list. getView fills a recycled row from the model. A click on a row flips the model's selection
 * flag and reports the new state to the activity through setVlaue. A photo not yet cached on a
 * model is fetched on a getImageThread, stored on the model, then passed through sendMsg to
 * mHandler. mHandler sets the bitmap only if the ImageView's tag still holds that row's position.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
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

import com.Telnetia.ayi51guest.MyConlletionActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.MateManagerModel;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticMessage;

import java.util.List;

public class EditCollectionAdapter extends BaseAdapter {
	private static final String TAG = "EditCollectionAdapter";
	/**
	 * True makes every method read list1 (MateManagerModel); false makes every method read list
	 * (MateNurseModel). The other list is not read anywhere in this class.
	 */
	private boolean type;
	private MyConlletionActivity activity;
	private List<MateNurseModel> list;
	private List<MateManagerModel> list1;
	private Context context;
	/**
	 * A Handler built with no Looper argument is bound to the Looper of the thread that creates
	 * the adapter, so handleMessage runs there rather than on the fetch thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				UpdateImage ui = (UpdateImage) msg.obj;
				// getView sets the tag to the position while a fetch is pending and to -1
				// otherwise. If a view bound to row 3 is recycled for row 12, its tag becomes 12,
				// so a late result for row 3 is skipped; that bitmap stays on its model for the
				// next bind.
				int positionget = (Integer) ui.imgMap.getTag();
				LocalLog.e(TAG, "MKsun--->positionget="+positionget+"ui.iP = "+ui.iP);
				// only update the image if the view still shows the same row
				if (positionget == ui.iP) {
					if(type){
						ui.imgMap.setImageBitmap(list1.get(ui.iP).getBitmap());
					}else{
						ui.imgMap.setImageBitmap(list.get(ui.iP).getBitmap());
					}
				}
				break;
			}
		};
	};

	public EditCollectionAdapter(Context context, MyConlletionActivity activity, List<MateNurseModel> list,
			List<MateManagerModel> list1, boolean type) {
		super();
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.list1 = list1;
		this.type = type;
	}

	@Override
	public int getCount() {
		return type ? list1.size() : list.size();
	}

	@Override
	public Object getItem(int position) {
		return type ? list1.get(position) : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The holder is cached in the view's tag, so the findViewById lookups run only when a row view
	 * is first inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_matenurse, null);
			viewHolder.rlItembg = (RelativeLayout) convertView.findViewById(R.id.rlItembg);
			viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
			viewHolder.ivShow = (ImageView) convertView.findViewById(R.id.ivShow);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtAge = (TextView) convertView.findViewById(R.id.txtAge);
			viewHolder.txtExperience = (TextView) convertView.findViewById(R.id.txtExperience);
			viewHolder.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
			viewHolder.llMoney = (LinearLayout) convertView.findViewById(R.id.llMoney);
			viewHolder.txtWorknum = (TextView) convertView.findViewById(R.id.txtWorknum);
			viewHolder.llSetviceArea = (LinearLayout) convertView.findViewById(R.id.llSetviceArea);
			viewHolder.txtSetviceArea = (TextView) convertView.findViewById(R.id.txtSetviceArea);
			viewHolder.txtOrder = (TextView) convertView.findViewById(R.id.txtOrder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder holder = viewHolder;
		// These two settings apply to both branches because both share the item_matenurse layout.
		holder.ivSelect.setVisibility(View.VISIBLE);
		holder.txtOrder.setVisibility(View.GONE);
		if (type) {
			holder.txtName.setText(list1.get(position).getBROKER_TRUENAME());
			holder.txtAge.setText(list1.get(position).getCOMPANY_TRUENAME());
			// type never changes after construction, so recycled rows always come from the same
			// branch and the views hidden here need no reset.
			holder.txtExperience.setVisibility(View.GONE);
			if (list1.get(position).isSelect()) {
				holder.ivSelect.setImageResource(R.drawable.editselectyes);
			} else {
				holder.ivSelect.setImageResource(R.drawable.editselectno);
			}

			holder.llMoney.setVisibility(View.GONE);
			holder.txtWorknum.setText(list1.get(position).getREMARK_COUNT());
			// The listener is attached again on each bind so that it captures the row's current
			// position and holder. The model's isSelect flag is the source of truth, and the icon
			// is redrawn to match it.
			holder.rlItembg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LocalLog.e(TAG, "MKSun");
					if (list1.get(position).isSelect()) {
						activity.setVlaue(false);
						holder.ivSelect.setImageResource(R.drawable.editselectno);
						list1.get(position).setSelect(false);
					} else {
						activity.setVlaue(true);
						holder.ivSelect.setImageResource(R.drawable.editselectyes);
						list1.get(position).setSelect(true);
					}
				}
			});
			// Set to -1 before any fetch starts, so a result still pending for this view's
			// previous row fails the tag check in mHandler.
			holder.ivShow.setTag(-1);
			// A photo id of 3 characters or fewer, or "null", counts as no photo and shows the default
			// drawable. A bitmap already on the model is reused without a fetch.
			if (list1.get(position).getBitmap() == null && list1.get(position).getBROKER_PHOTOID().length() > 3 && !list1.get(position).getBROKER_PHOTOID().equals("null")) {
				holder.ivShow.setTag(position);
				holder.ivShow.setImageResource(R.drawable.list_defaultshow);
				// Each bind of a row whose model still has no bitmap starts its own fetch thread.
				getImageThread imageThread = new getImageThread(position, holder.ivShow);
				imageThread.start();
			} else if(list1.get(position).getBitmap() == null){
				// The default drawable is decoded here but not stored on the model, so this decode
				// repeats on every bind of a row without a photo id.
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.list_defaultshow);
				holder.ivShow.setImageBitmap(bp);
			}else{
				holder.ivShow.setImageBitmap(list1.get(position).getBitmap());
			}
			holder.llSetviceArea.setVisibility(View.VISIBLE);
			holder.txtSetviceArea.setText(list1.get(position).getBROKERSERTYPE());
		} else {
			holder.txtName.setText(list.get(position).getNURSE_TRUENAME());
			// The age and the work time get Chinese unit suffixes meaning years old and years of
			// experience.
			holder.txtAge.setText(list.get(position).getNURSE_AGE() + "岁");
			holder.txtExperience.setText(list.get(position).getNURSE_WORKTIME() + "年经验");
			holder.txtMoney.setText(StaticMessage.getMoneyvlaue(list.get(position).getNURSE_PRICE()));
			holder.txtWorknum.setText(list.get(position).getNURSE_REMARK());
			
			// Nurse rows keep their selection in the isDeisselect flag, not in isSelect.
			if(list.get(position).isDeisselect()){
				holder.ivSelect.setImageResource(R.drawable.editselectyes);
			}else{
				holder.ivSelect.setImageResource(R.drawable.editselectno);
			}

			holder.rlItembg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(list.get(position).isDeisselect()){
						activity.setVlaue(false);
						list.get(position).setDeisselect(false);
						holder.ivSelect.setImageResource(R.drawable.editselectno);
					}else{
						activity.setVlaue(true);
						list.get(position).setDeisselect(true);
						holder.ivSelect.setImageResource(R.drawable.editselectyes);
					}
				}
			});
			holder.ivShow.setTag(-1);
			// This uses the same three-way photo rule as the manager branch, with the id read from
			// getNurse_photoid.
			if (list.get(position).getBitmap() == null && list.get(position).getNurse_photoid().length() > 3 && !list.get(position).getNurse_photoid().equals("null")) {
				holder.ivShow.setTag(position);
				holder.ivShow.setImageResource(R.drawable.list_defaultshow);
				getImageThread imageThread = new getImageThread(position, holder.ivShow);
				imageThread.start();
			} else if(list.get(position).getBitmap() == null){
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.list_defaultshow);
				holder.ivShow.setImageBitmap(bp);
			}else{
				holder.ivShow.setImageBitmap(list.get(position).getBitmap());
			}
		}
		return convertView;
	}

	static final class ViewHolder {
		RelativeLayout rlItembg;
		ImageView ivSelect;
		ImageView ivShow;
		TextView txtName;
		TextView txtAge;
		TextView txtExperience;
		TextView txtMoney;
		LinearLayout llMoney;
		TextView txtWorknum;
		LinearLayout llSetviceArea;
		TextView txtSetviceArea, txtOrder;

	}

	/**
	 * Fetches one row's photo off the calling thread; iP is the row's index in the active list.
	 */
	private class getImageThread extends Thread {
		int iP;
		ImageView imageView;

		public getImageThread(int iP, ImageView imageView) {
			this.iP = iP;
			this.imageView = imageView;
		}

		@Override
		public void run() {

			Bitmap bitmap;
			// The request URL is the fixed service base with the model's photo id appended.
			if (type) {
				bitmap = HttpHelper
						.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + list1.get(iP).getBROKER_PHOTOID());
			} else {
				bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + list.get(iP).getNurse_photoid());
			}

			// On a null result the default drawable is cached on the model, so later binds take
			// the cached-bitmap branch and do not fetch again.
			if (bitmap == null) {
				LocalLog.e("图片", "获取图片错误");
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.list_defaultshow);
				if (type) {
					list1.get(iP).setBitmap(bp);
				} else {
					list.get(iP).setBitmap(bp);
				}
			} else {
				if (type) {
					list1.get(iP).setBitmap(bitmap);
				} else {
					list.get(iP).setBitmap(bitmap);
				}
			}
			// A message is posted after both success and failure, so the view always receives
			// whatever bitmap the model now holds.
			UpdateImage ui = new UpdateImage();
			ui.iP = iP;
			ui.imgMap = imageView;
			sendMsg(0, ui);
		}

	}

	/**
	 * Wraps the flag and the payload in a Message; mHandler handles only what == 0.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Carries a row index and its target ImageView from a fetch thread to mHandler.
	 */
	public static class UpdateImage {
		int iP;
		ImageView imgMap;
	}
}
