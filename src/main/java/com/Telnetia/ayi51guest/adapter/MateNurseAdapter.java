/*
 * Shows nurse records as list rows with photo, name, age, years of experience, price, remark and a
 * booking label. getView binds each row from the shared list. When a record has no cached bitmap
 * and a photo id longer than five characters, getView starts a getImageThread. That thread
 * downloads the image, stores it on the record and posts an UpdateImage to mHandler, which sets
 * the picture only if the ImageView still shows that position. Tapping a row opens the detail
 * screen for a result. Tapping the label flips isSelect between "0" and "1" and keeps the
 * activity's listse, mapLink and scvNum in step with it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.MateNurseActivity;
import com.Telnetia.ayi51guest.NurseDetailActivity0;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticMessage;

import java.util.List;

public class MateNurseAdapter extends BaseAdapter {
    private final static String TAG = "MateNurseAdapter";
    private Context context;
    private List<MateNurseModel> list;
    private MateNurseActivity activity;
    private Toast toast;

    // Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    UpdateImage ui = (UpdateImage) msg.obj;

                    // getView writes the row position into the tag on every bind, so a recycled
                    // view now showing another row fails this check. For example, tag 7 against iP
                    // 2 skips the update, while the bitmap stays cached on record 2 for its next
                    // bind.
                    int positionget = (int) ui.imgMap.getTag();
                    LocalLog.e(TAG, "MKsun--->positionget=" + positionget + "ui.iP = " + ui.iP);
                    // 只在图片控件仍对应该位置时更新
                    if (positionget == ui.iP) {
                        ui.imgMap.setImageBitmap(list.get(ui.iP).getBitmap());
                    }
                    break;
            }

        }
    };

    /**
     * Handler发送消息
     */
    private void sendMsg(int flag, Object objects) {

        // Only what code 0 is handled by mHandler; any other code is ignored.
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }

    public MateNurseAdapter(Context context, MateNurseActivity activity, List<MateNurseModel> list) {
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

        // A new row inflates once and keeps its child views in its tag; a recycled convertView
        // reuses them without findViewById.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_matenurse, null);
            viewHolder.rlItembg = (RelativeLayout) convertView.findViewById(R.id.rlItembg);
            viewHolder.ivShow = (ImageView) convertView.findViewById(R.id.ivShow);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtAge = (TextView) convertView.findViewById(R.id.txtAge);
            viewHolder.txtExperience = (TextView) convertView.findViewById(R.id.txtExperience);
            viewHolder.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
            viewHolder.txtWorknum = (TextView) convertView.findViewById(R.id.txtWorknum);
            viewHolder.txtOrder = (TextView) convertView.findViewById(R.id.txtOrder);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 显示图片
        viewHolder.ivShow.setTag(position);
        // There are three cases: no bitmap and a photo id longer than 5 characters shows the
        // placeholder and downloads; no bitmap with a shorter id, such as "ab" of length 2, only
        // shows the placeholder; a cached bitmap is shown directly.
        if (list.get(position).getBitmap() == null && list.get(position).getNurse_photoid().length() > 5) {
            // 异步获取图片
            viewHolder.ivShow.setTag(position);
            viewHolder.ivShow.setImageResource(R.drawable.list_defaultshow);
            getImageThread git = new getImageThread(position, viewHolder.ivShow);
            git.start();
        } else if (list.get(position).getBitmap() == null) {
            Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.list_defaultshow);
            viewHolder.ivShow.setImageBitmap(bp);
        } else {
            viewHolder.ivShow.setImageBitmap(list.get(position).getBitmap());
        }

        viewHolder.txtName.setText(list.get(position).getNURSE_TRUENAME());
        viewHolder.txtAge.setText(list.get(position).getNURSE_AGE() + "岁");
        viewHolder.txtExperience.setText(list.get(position).getNURSE_WORKTIME() + "年经验");
        viewHolder.txtMoney.setText(StaticMessage.getMoneyvlaue(list.get(position).getNURSE_PRICE()));
        viewHolder.txtWorknum.setText(list.get(position).getNURSE_REMARK());
        // Only the exact string "0" counts as unbooked; "1" or any other value shows the booked
        // look.
        if (list.get(position).getIsSelect().equals("0")) {
            viewHolder.txtOrder.setText("预约");
            viewHolder.txtOrder.setBackgroundResource(R.drawable.purple_nor);
        } else {
            viewHolder.txtOrder.setText("已预约");
            viewHolder.txtOrder.setBackgroundResource(R.drawable.purple_gray);
        }

        // listview中点击item事件
        viewHolder.rlItembg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NurseDetailActivity0.class);
                intent.putExtra("NURSE_NO", list.get(position).getNURSE_NO());
                intent.putExtra("POSITION", position);
                LocalLog.e(TAG, "MKSun--->" + position);
                // Started through the activity with request code 1 so the result returns there;
                // POSITION goes along with the nurse number.
                activity.startActivityForResult(intent, 1);
            }
        });

        // listview中选择需要预约的阿姨
        final ViewHolder holder = viewHolder;
        viewHolder.txtOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selecting marks the record "1", appends it to listse, maps NURSE_NO to this
                // position in mapLink and raises scvNum by one; no upper limit is checked here.
                if (list.get(position).getIsSelect().equals("0")) {
                    list.get(position).setIsSelect("1");
                    activity.listse.add(list.get(position));
                    activity.mapLink.put(list.get(position).getNURSE_NO(), position);
                    // holder is the final copy of this bind's views, so the label changes at once
                    // without waiting for a rebind.
                    holder.txtOrder.setBackgroundResource(R.drawable.purple_gray);
                    holder.txtOrder.setText("已预约");
                    activity.scvNum.setValue(activity.scvNum.getVlaue() + 1);

                    // One Toast is kept and reused, so a new tap replaces the text of the one
                    // showing instead of queuing another.
                    if (toast != null) {
                        toast.setText("已经加入备选");
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        toast = Toast.makeText(activity, "已经加入备选", Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    list.get(position).setIsSelect("0");
                    holder.txtOrder.setBackgroundResource(R.drawable.purple_nor);
                    holder.txtOrder.setText("预约");
                    // Entries are matched by NURSE_NO, not by object identity.
                    for (int i = 0; i < activity.listse.size(); i++) {
                        if (activity.listse.get(i).getNURSE_NO().equals(list.get(position).getNURSE_NO())) {
                            activity.listse.remove(i);
                        }
                    }
                    activity.mapLink.remove(list.get(position)
                            .getNURSE_NO());

                    // Lowers the counter by one, undoing the increment made on selection.
                    activity.scvNum.setValue(activity.scvNum.getVlaue() - 1);

                    if (toast != null) {
                        toast.setText("已从备选去除该阿姨");
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        toast = Toast.makeText(activity, "已从备选去除该阿姨", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                LocalLog.e(TAG, "MKSun---->" + position);
            }
        });
        return convertView;
    }


    // 列表项控件缓存
    static final class ViewHolder {
        RelativeLayout rlItembg;
        ImageView ivShow;
        TextView txtName;
        TextView txtAge;
        TextView txtExperience;
        TextView txtMoney;
        TextView txtWorknum;
        TextView txtOrder;
    }

    // 内部类更新图片
    public static class UpdateImage {
        ImageView imgMap;
        int iP;
    }

    // 子线程获取图片
    private class getImageThread extends Thread {

        ImageView imageView;
        int iP;

        public getImageThread(int position, ImageView imageView) {
            this.iP = position;
            this.imageView = imageView;
        }

        @Override
        public void run() {

            // Blocking download run off the UI thread; the record's photo id is appended to a
            // fixed base path.
            Bitmap bitmap = HttpHelper
                    .executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
                            + list.get(iP).getNurse_photoid());

            // On failure the placeholder is cached on the record, so later binds take the cached
            // branch and do not download again.
            if (bitmap == null) {
                LocalLog.e("图片", "获取图片错误");
                Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.list_defaultshow);
                list.get(iP).setBitmap(bp);
            } else {
                list.get(iP).setBitmap(bitmap);
            }

            UpdateImage ui = new UpdateImage();
            ui.iP = iP;
            ui.imgMap = imageView;

            // The view is touched only through the handler, which rechecks its tag before drawing.
            sendMsg(0, ui);
        }
    }

}
