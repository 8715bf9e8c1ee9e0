/*
 * Shows either a list of MateManagerModel entries or a list of MateNurseModel entries in
 * item_matenurse rows, chosen once by the type flag. A tap on a row opens the matching detail
 * screen for a result. A missing photo is fetched by a getImageThread, which stores the bitmap (or
 * the default image on failure) in the model and posts an UpdateImage to mHandler. On the
 * handler's thread the bitmap is applied only if the ImageView's tag still holds the same
 * position.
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

import com.Telnetia.ayi51guest.ManagerDetailActivity;
import com.Telnetia.ayi51guest.MyConlletionActivity;
import com.Telnetia.ayi51guest.NurseDetailActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.MateManagerModel;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticMessage;

import java.util.List;

public class MyCollectionNurseAdapter extends BaseAdapter {
	private final static String TAG="MyCollectionNurseAdapter";
	private Context context;
	private MyConlletionActivity activity;
	private List<MateNurseModel> list;
	private List<MateManagerModel> list1;
	/**
	 * True selects list1 and the manager layout, false selects list and the nurse layout. It is
	 * fixed at construction.
	 */
	private boolean type=true;

	/**
	 * Both lists are kept by reference, but only the one chosen by type is read. The other may go
	 * unused.
	 */
	public MyCollectionNurseAdapter(Context context, MyConlletionActivity activity,
			List<MateNurseModel> list, List<MateManagerModel> list1, boolean type) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.list1 = list1;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Count and items come from the same list that getView renders, as chosen by type.
		return type?list1.size():list.size();
	}

	@Override
	public Object getItem(int position) {
		return type?list1.get(position):list.get(position);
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
					R.layout.item_matenurse, null);
			viewHolder.rlItembg = (RelativeLayout) convertView.findViewById(R.id.rlItembg);
			viewHolder.ivShow = (ImageView) convertView.findViewById(R.id.ivShow);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtAge = (TextView) convertView.findViewById(R.id.txtAge);
			viewHolder.txtExperience = (TextView) convertView.findViewById(R.id.txtExperience);
			viewHolder.llMoney = (LinearLayout) convertView.findViewById(R.id.llMoney);
			viewHolder.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
			viewHolder.txtWorknum = (TextView) convertView.findViewById(R.id.txtWorknum);
			viewHolder.llSetviceArea = (LinearLayout) convertView.findViewById(R.id.llSetviceArea);
			viewHolder.txtSetviceArea = (TextView) convertView.findViewById(R.id.txtSetviceArea);
			viewHolder.txtOrder = (TextView) convertView.findViewById(R.id.txtOrder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Manager rows hide the experience, price and order views and use the age field for the
		// company name.
		if (type) {
			viewHolder.txtName.setText(list1.get(position).getBROKER_TRUENAME());
			viewHolder.txtAge.setText(list1.get(position).getCOMPANY_TRUENAME());
			viewHolder.txtExperience.setVisibility(View.GONE);
			viewHolder.llMoney.setVisibility(View.GONE);
			viewHolder.txtWorknum.setText(list1.get(position).getREMARK_COUNT());
			viewHolder.txtOrder.setVisibility(View.GONE);
			// The listener is replaced on every bind so it captures this row's current position.
			// Request code 1 is used for both detail screens.
			viewHolder.rlItembg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,ManagerDetailActivity.class);
					intent.putExtra("NURSE_BROKERID", list1.get(position).getbroker_NO());
					activity.startActivityForResult(intent, 1);
				}
			});
			viewHolder.llSetviceArea.setVisibility(View.VISIBLE);
			viewHolder.txtSetviceArea.setText(list1.get(position).getBROKERSERTYPE());
			// A photo id longer than three characters, other than "null", is a path to download. The tag
			// records the position this ImageView was last bound to for a download, so a late
			// result can be dropped if the view was reused.
			viewHolder.ivShow.setTag(position);
			if(list1.get(position).getBitmap()==null&&list1.get(position).getBROKER_PHOTOID().length()>3&&!list1.get(position).getBROKER_PHOTOID().equals("null")){
				viewHolder.ivShow.setTag(Integer.valueOf(position));
				viewHolder.ivShow.setImageResource(R.drawable.list_defaultshow);
				getImageThread git=new getImageThread(position, viewHolder.ivShow);
				git.start();
			}else if(list1.get(position).getBitmap()==null){
				Bitmap bp=BitmapFactory.decodeResource(context.getResources(), R.drawable.list_defaultshow);
				viewHolder.ivShow.setImageBitmap(bp);
			}else{
				viewHolder.ivShow.setImageBitmap(list1.get(position).getBitmap());
			}
		} else {
			viewHolder.txtName.setText(list.get(position).getNURSE_TRUENAME());
			viewHolder.txtAge.setText(list.get(position).getNURSE_AGE()+"岁");
			viewHolder.txtExperience.setText(list.get(position).getNURSE_WORKTIME()+"年经验");
			viewHolder.txtOrder.setVisibility(View.GONE);
			viewHolder.txtMoney.setText(StaticMessage.getMoneyvlaue(list.get(position).getNURSE_PRICE()));
			viewHolder.txtWorknum.setText(list.get(position).getNURSE_REMARK());
			// Nurse rows open NurseDetailActivity with the NURSE_NO of the bound entry.
			viewHolder.rlItembg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,NurseDetailActivity.class);
					intent.putExtra("NURSE_NO", list.get(position).getNURSE_NO());
					activity.startActivityForResult(intent, 1);
				}
			});
			viewHolder.ivShow.setTag(position);
			// Nurse rows apply the same photo rule as manager rows, using getNurse_photoid.
			if(list.get(position).getBitmap()==null&&list.get(position).getNurse_photoid().length()>3&&!list.get(position).getNurse_photoid().equals("null")){
				viewHolder.ivShow.setTag(Integer.valueOf(position));
				viewHolder.ivShow.setImageResource(R.drawable.list_defaultshow);
				getImageThread git=new getImageThread(position, viewHolder.ivShow);
				git.start();
			}else if(list.get(position).getBitmap()==null){
				Bitmap bp=BitmapFactory.decodeResource(context.getResources(), R.drawable.list_defaultshow);
				viewHolder.ivShow.setImageBitmap(bp);
			}else{
				viewHolder.ivShow.setImageBitmap(list.get(position).getBitmap());
			}
		}

		return convertView;
	}

	static final class ViewHolder {
		RelativeLayout rlItembg;
		ImageView ivShow;
		TextView txtName, txtAge, txtMoney, txtExperience, txtWorknum,
				txtSetviceArea, txtOrder;
		LinearLayout llMoney, llSetviceArea;
	}
	
	/**
	 * The handler is created with no Looper argument, so it runs messages on the looper of the
	 * thread that constructs the adapter. View updates from downloads happen only there.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				UpdateImage ui=((UpdateImage)msg.obj);
				// Example: a row is bound to position 3 and starts a download, then is recycled
				// for position 9, so its tag becomes 9. The message for position 3 then fails this
				// check and is ignored. The bitmap is still stored on model 3 and is shown the
				// next time position 3 is bound.
				int positionget=(Integer) ui.imgMap.getTag();
				LocalLog.e(TAG, "MKsun--->positionget="+positionget+"ui.iP = "+ui.iP); 
				if(positionget==ui.iP){
					if(type){
						// The bitmap is read back from the model, where the download thread stored
						// it, not from the message.
						ui.imgMap.setImageBitmap(list1.get(ui.iP).getBitmap());
					}else{
						ui.imgMap.setImageBitmap(list.get(ui.iP).getBitmap());
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Only what 0, carrying an UpdateImage, is handled. Any other flag is ignored.
	 */
	private void sendMsg(int flag,Object objects){
		Message msg=new Message();
		msg.what=flag;
		msg.obj=objects;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Pairs the ImageView a download was started for with the position it was started for.
	 */
	public static class UpdateImage{
		ImageView imgMap;
		int iP;
	}
	
	/**
	 * Runs one blocking image download off the calling thread for one position and one ImageView.
	 */
	private class getImageThread extends Thread{
		int iP;
		ImageView imageView;
		
		public getImageThread(int iP, ImageView imageView) {
			super();
			this.iP = iP;
			this.imageView=imageView;
		}

		@Override
		public void run() {
			String url="";
			Bitmap bitmap;
			// The URL is a fixed base followed by the photo id taken from the list selected by
			// type.
			if(type){
				url="http://203.0.113.10:80/ayi_app_interface/"+list1.get(iP).getBROKER_PHOTOID();
				bitmap=HttpHelper.executeGetImage(url);
			}else{
				url="http://203.0.113.10:80/ayi_app_interface/"+list.get(iP).getNurse_photoid();
				bitmap=HttpHelper.executeGetImage(url);
			}
			
			// On failure the default image is stored in the model, so later binds see a non-null
			// bitmap and skip the download.
			if(bitmap==null){
				LocalLog.e("图片", "获取图片错误");
				Bitmap bp=BitmapFactory.decodeResource(context.getResources(), R.drawable.list_defaultshow);
				if(type){
					list1.get(iP).setBitmap(bp);
				}else{
					list.get(iP).setBitmap(bp);
				}
			}else{
				if(type){
					list1.get(iP).setBitmap(bitmap);
				}else{
					list.get(iP).setBitmap(bitmap);
				}
				
			}
			// The ImageView is not touched here. The result is handed to mHandler, which checks
			// the tag on its own thread before applying the bitmap.
			UpdateImage ui=new UpdateImage();
			ui.iP=iP;
			ui.imgMap=imageView;
			sendMsg(0, ui);
		}
	}
}
