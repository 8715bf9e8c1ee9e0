/*
 * Binds nurse records into list rows with photo, name, age, years of experience, price, remark and
 * a booking label, and caps the selection at ten. getView fills each row from the shared list. For
 * a record with no cached bitmap and a photo id longer than five characters, getView starts a
 * getImageThread. It fetches the image, caches it on the record and posts an UpdateImage to
 * mHandler, which draws only if the ImageView still shows that position. A row tap opens the
 * detail screen for a result. A label tap toggles isSelect and keeps the class-level listse, the
 * activity's mapLink and its scvNum counter in step.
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

import com.Telnetia.ayi51guest.MateNurseNewActivity;
import com.Telnetia.ayi51guest.NurseDetailActivity0;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticMessage;

import java.util.List;

public class MateNurseNewAdapter extends BaseAdapter {
    private final static String TAG = "MateNurseAdapter";
    private Context context;
    private List<MateNurseModel> list;
    private MateNurseNewActivity activity;
    private Toast toast;

    // Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    UpdateImage ui = (UpdateImage) msg.obj;

                    // The tag holds the position of the latest bind, so a view recycled to another
                    // row fails this test. For example, tag 4 against iP 0 skips drawing while
                    // record 0 keeps its bitmap.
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

        // what 0 is the only code mHandler acts on.
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }

    public MateNurseNewAdapter(Context context, MateNurseNewActivity activity, List<MateNurseModel> list) {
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

        // A fresh row caches its child views in its tag so recycled rows skip the lookups.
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
        // No bitmap and an id over 5 characters means placeholder plus download. No bitmap with a
        // shorter id decodes only the placeholder. A cached bitmap is shown as is.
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
        // Anything other than exactly "0" renders as booked.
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
                // Request code 1 returns the detail screen's result to the activity.
                activity.startActivityForResult(intent, 1);
            }
        });

        // listview中选择需要预约的阿姨
        final ViewHolder holder = viewHolder;
        viewHolder.txtOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list.get(position).getIsSelect().equals("0")) {
                    // 已选满10位时不再加入
                    if (activity.scvNum.getVlaue() >= 10) {
                        if (toast != null) {
                            toast.setText("最多选择10位阿姨");
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.show();
                            return;
                        } else {
                            toast = Toast.makeText(activity, "最多选择10位阿姨", Toast.LENGTH_LONG);
                            toast.show();
                            return;
                        }
                    }
                    list.get(position).setIsSelect("1");
                    // listse is reached through the class, so the selection lives at class level
                    // rather than on this activity instance.
                    MateNurseNewActivity.listse.add(list.get(position));
                    // mapLink records which list position holds each selected NURSE_NO.
                    activity.mapLink.put(list.get(position).getNURSE_NO(), position);
                    holder.txtOrder.setBackgroundResource(R.drawable.purple_gray);
                    holder.txtOrder.setText("已预约");
                    // The counter rises only after the cap check, so it is at most 10 when changed
                    // here.
                    activity.scvNum.setValue(activity.scvNum.getVlaue() + 1);

                    // A single reused Toast replaces its text on each tap instead of stacking
                    // messages.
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
                    // Matches by NURSE_NO against the class-level list rather than by object
                    // identity.
                    for (int i = 0; i < MateNurseNewActivity.listse.size(); i++) {
                        if (MateNurseNewActivity.listse.get(i).getNURSE_NO().equals(list.get(position).getNURSE_NO())) {
                            MateNurseNewActivity.listse.remove(i);
                        }
                    }
                    activity.mapLink.remove(list.get(position)
                            .getNURSE_NO());

                    // Unselecting lowers the counter by one, freeing a slot under the cap of 10.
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

            // Blocking fetch on the worker thread; the photo id is appended to a fixed base path.
            Bitmap bitmap = HttpHelper
                    .executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
                            + list.get(iP).getNurse_photoid());

            // A failed fetch caches the placeholder, so the row is not fetched again on later
            // binds.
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

            // Drawing is left to mHandler, which checks that the view still belongs to iP.
            sendMsg(0, ui);
        }
    }

}
