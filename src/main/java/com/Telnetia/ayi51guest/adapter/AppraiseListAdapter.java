/*
 * Fills a ListView with appraisal rows, each showing a masked mobile number, the order time, the
 * remark text, a good or bad icon and up to three photos. getView binds a recycled ViewHolder. A
 * photo that already has a Bitmap on its model is shown at once. Otherwise a getImageThread
 * downloads it, stores a scaled Bitmap (or a default image on failure) back into the shared list,
 * and posts an UpdateImage through sendMsg to mHandler. The handler sets the image only if the
 * ImageView's tag still holds the downloaded position. Tapping a row toggles how many remark lines
 * are shown, and tapping a photo hands its bitmap to the activity.
 */
package com.Telnetia.ayi51guest.adapter;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.Telnetia.ayi51guest.AppraiseListActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.AppraiseModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.uitl.StaticProperty;

import java.util.List;

public class AppraiseListAdapter extends BaseAdapter {

	private static final	String TAG = "AppraiseListAdapter";
	private AppraiseListActivity activity;
	private Context context;
	/**
	 * Shared between the UI thread and the download threads, which write bitmaps and image paths
	 * into its items while the list is showing.
	 */
	private List<AppraiseModel> list;
	
	public AppraiseListAdapter(Context context,AppraiseListActivity activity,List<AppraiseModel> list){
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_appraise, null);
			holder.txtGuest = (TextView) convertView.findViewById(R.id.txtGuest);
			holder.txtGuesttime = (TextView) convertView.findViewById(R.id.txtGuesttime);
			holder.ivGivezan = (ImageView) convertView.findViewById(R.id.ivGivezan);
			holder.txtGuestmessgae = (TextView) convertView.findViewById(R.id.txtGuestmessgae);
			holder.llPhoto = (LinearLayout) convertView.findViewById(R.id.llPhoto);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
			holder.ivMore = (ImageView) convertView.findViewById(R.id.ivMore);
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only an 11-character number is masked, keeping the first three and last four characters,
		// so "12345678901" becomes "123****8901"; null or any other length is shown unchanged.
		if(list.get(position).getEMP_MOBILE()!=null&&list.get(position).getEMP_MOBILE().length()==11){
			holder.txtGuest.setText(list.get(position).getEMP_MOBILE().substring(0, 3)+"****"+list.get(position).getEMP_MOBILE().substring(list.get(position).getEMP_MOBILE().length()-4, list.get(position).getEMP_MOBILE().length()));
		}else{
			holder.txtGuest.setText(list.get(position).getEMP_MOBILE());
		}
		holder.txtGuesttime.setText(list.get(position).getORDER_ORDERTIME());
		holder.txtGuestmessgae.setText(list.get(position).getREMARK_CONTENT());
		holder.txtGuestmessgae.getLineCount();

		// A star value of "1" selects the good icon and any other value the bad one.
		if (list.get(position).getREMARK_STAR().equals("1")) {
			holder.ivGivezan.setImageResource(R.drawable.goodzan);
		} else {
			holder.ivGivezan.setImageResource(R.drawable.badzan);
		}
		holder.llItem.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// If more than two lines are shown or the limit is above two, the remark collapses
				// to two lines with the down arrow; otherwise it expands to 99 lines with the up
				// arrow. The SuppressLint covers getMaxLines, which needs a newer API level than
				// setMaxLines.
				int line = holder.txtGuestmessgae.getMaxLines();
				LocalLog.e(TAG, "MKSun--->" + holder.txtGuestmessgae.getLineCount());
				LocalLog.e(TAG, "MKSun--->" + line);

				if(holder.txtGuestmessgae.getLineCount() > 2||line>2){
					LocalLog.e(TAG, "MKSun--->" + holder.txtGuestmessgae.getLineCount());
					holder.ivMore.setImageResource(R.drawable.appraisedown);
					holder.txtGuestmessgae.setMaxLines(2); 
				}else{
					LocalLog.e(TAG, "MKSun--->b");

					holder.ivMore.setImageResource(R.drawable.appraiseup);
					holder.txtGuestmessgae.setMaxLines(99);

				}
				
			}
		});
		// A recycled row may still show the photos of its former appraisal.
		holder.iv1.setVisibility(View.GONE);
		holder.iv2.setVisibility(View.GONE);
		holder.iv3.setVisibility(View.GONE);
		// Each tag records the position that the view now shows, so mHandler can drop a download
		// that finishes after the row was reused for another item.
		holder.iv1.setTag(position);
		holder.iv2.setTag(position);
		holder.iv3.setTag(position);
		if(list.get(position).getBitmap1()!=null){
			holder.iv1.setVisibility(View.VISIBLE);
			holder.iv1.setImageBitmap(ToolHelper.onImageZoomToWidth(list.get(position).getBitmap1(), (StaticProperty.phonewinth)/3));
			
		}else if(list.get(position).getREMARK_IMAGE1()!=null&&list.get(position).getREMARK_IMAGE1().length()>7){
			holder.iv1.setVisibility(View.VISIBLE);
			holder.iv1.setTag(position);
			// Clears the image a reused view may still hold, so it stays blank until this row's
			// download arrives.
			holder.iv1.setImageDrawable(null);
			getImageThread gi = new getImageThread(position, holder.iv1,1);
			gi.start();
		}
		if(list.get(position).getBitmap2()!=null){
			holder.iv2.setVisibility(View.VISIBLE);
			holder.iv2.setImageBitmap(ToolHelper.onImageZoomToWidth(list.get(position).getBitmap2(),(StaticProperty.phonewinth)/3));
			
		}else if(list.get(position).getREMARK_IMAGE2()!=null&&list.get(position).getREMARK_IMAGE2().length()>7){
			holder.iv2.setVisibility(View.VISIBLE);
			holder.iv2.setTag(position);
			holder.iv2.setImageDrawable(null);
			getImageThread gi = new getImageThread(position, holder.iv2,2);
			gi.start();
		}
		
		if(list.get(position).getBitmap3()!=null){
			holder.iv3.setVisibility(View.VISIBLE);
			holder.iv3.setImageBitmap(list.get(position).getBitmap3());
			// Photos are scaled to a third of StaticProperty.phonewinth, so three fit across one
			// row.
			holder.iv3.setImageBitmap(ToolHelper.onImageZoomToWidth(list.get(position).getBitmap3(),(StaticProperty.phonewinth)/3));
		}else if(list.get(position).getREMARK_IMAGE3()!=null&&list.get(position).getREMARK_IMAGE3().length()>7){
			holder.iv3.setVisibility(View.VISIBLE);
			holder.iv3.setTag(position);
			holder.iv3.setImageDrawable(null);
			getImageThread gi = new getImageThread(position, holder.iv3,3);
			gi.start();
		}
		
		// Each listener reads the model's bitmap only when tapped, so it gets whatever the
		// download thread has stored by then.
		holder.iv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.setBitmap(list.get(position).getBitmap1());				
			}
		});
		holder.iv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.setBitmap(list.get(position).getBitmap2());				
			}
		});
		holder.iv3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.setBitmap(list.get(position).getBitmap3());				
			}
		});
		
		return convertView;
	}

	static final class ViewHolder {
		TextView txtGuest,txtGuesttime,txtGuestmessgae;
		ImageView ivGivezan,iv1,iv2,iv3,ivMore;
		LinearLayout llPhoto,llItem;
	}

	/**
	 * Carries the target view, its position and the photo slot (1 to 3) from a download thread to
	 * mHandler.
	 */
	public static class UpdateImage {
		ImageView imgMap;
		int iP,num;
	}

	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
	 * the adapter, which lets it touch views when that thread is the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UpdateImage ui = (UpdateImage) msg.obj;
				// The tag was set in getView. If the view has since been rebound to another
				// position, the two differ and the result is ignored, although the bitmap is
				// already saved on the model for the next bind.
				int positionget = (Integer) ui.imgMap.getTag();
				LocalLog.e(TAG, "MKsun--->positionget=" + positionget+"ui.iP = "+ui.iP);
				if (positionget == ui.iP) {
					switch (ui.num) {
					case 1:
						ui.imgMap.setImageBitmap(list.get(ui.iP).getBitmap1());						
						break;
					case 2:
						ui.imgMap.setImageBitmap(list.get(ui.iP).getBitmap2());						
						break;
					case 3:
						ui.imgMap.setImageBitmap(list.get(ui.iP).getBitmap3());						
						break;

					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Hands the object to mHandler, which moves the view update from the download thread to the
	 * handler's thread.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Downloads one photo for position iP. num (1 to 3) picks which image path is read and which
	 * bitmap slot is written.
	 */
	private class getImageThread extends Thread {
		int iP,num;
		ImageView imageView;

		public getImageThread(int iP, ImageView imageView,int num) {
			this.iP = iP;
			this.imageView = imageView;
			this.num = num;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			switch (num) {
			case 1:
				bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + list.get(iP).getREMARK_IMAGE1());						
				break;
			case 2:
				bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + list.get(iP).getREMARK_IMAGE2());						
				break;
			case 3:
				bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + list.get(iP).getREMARK_IMAGE3());						
				break;

			default:
				break;
			}
			// On failure, the default picture is stored and the path is emptied, so the next
			// getView shows the default through the bitmap branch instead of downloading again.
			if (bitmap == null) {
				LocalLog.e("图片", "获取图片错误");
				Bitmap bp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.list_defaultshow);
				switch (num) {
				case 1:
					list.get(iP).setREMARK_IMAGE1("");
					list.get(iP).setBitmap1(bp);
					break;
				case 2:
					list.get(iP).setREMARK_IMAGE2("");
					list.get(iP).setBitmap2(bp);					
					break;
				case 3:
					list.get(iP).setREMARK_IMAGE3("");
					list.get(iP).setBitmap3(bp);					
					break;

				default:
					break;
				}			

			} else {
				switch (num) {
				case 1:
					// Scaled here on the worker thread so that the handler and later getView calls
					// get a bitmap of row width.
					list.get(iP).setBitmap1(ToolHelper.onImageZoomToWidth(bitmap, (StaticProperty.phonewinth)/3));					
					break;
				case 2:
					list.get(iP).setBitmap2(ToolHelper.onImageZoomToWidth(bitmap, (StaticProperty.phonewinth)/3));					
					break;
				case 3:
					list.get(iP).setBitmap3(ToolHelper.onImageZoomToWidth(bitmap, (StaticProperty.phonewinth)/3));					
					break;

				default:
					break;
				}
				
			}
			// Posted on success and on failure alike, so the waiting view always receives either
			// the photo or the default.
			UpdateImage ui = new UpdateImage();
			ui.iP = iP;
			ui.imgMap = imageView;
			ui.num = num;
			sendMsg(0, ui);
		}
	}
	
}
