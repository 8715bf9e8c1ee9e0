/*
 * Shows a recharge screen with an amount field, two payment-method images and a recharge button,
 * and wires their click handlers once in onCreate. Tapping either image sets its drawable to
 * zhifu_sel and the other's to zhifu_normal, so after any tap exactly one looks selected. Page
 * visits are reported to Umeng analytics under a single page name.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.umeng.analytics.MobclickAgent;

/**
 * 充值活动类
 */
public class RechaegeActivity extends FoundationActivity implements ThreadManage.DataListener {

    private static final String TAG = "RechaegeActivity";

    private EditText etValue;
    private ImageView ivZhifubaose;
    private ImageView ivweixinse;
    private TextView txtRecharge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitialization();
    }

    @Override
    protected void onPause() {
        // onPageEnd and onPause here pair with onPageStart and onResume below, using the same page
        // name.
        MobclickAgent.onPageEnd("充值页面");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("充值页面");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    private void findViews() {
        etValue = (EditText) findViewById(R.id.etValue);
        ivZhifubaose = (ImageView) findViewById(R.id.ivZhifubaose);
        ivweixinse = (ImageView) findViewById(R.id.ivweixinse);
        txtRecharge = (TextView) findViewById(R.id.txtRecharge);

    }

    private void setOnListener() {

        // The chosen method lives only in the two drawables; no field records which one was
        // picked.
        ivZhifubaose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivZhifubaose.setImageResource(R.drawable.zhifu_sel);
                ivweixinse.setImageResource(R.drawable.zhifu_normal);
            }
        });
        ivweixinse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivweixinse.setImageResource(R.drawable.zhifu_sel);
                ivZhifubaose.setImageResource(R.drawable.zhifu_normal);
            }
        });

        txtRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void onInitialization() {
        findViews();
        setOnListener();
    }

    @Override
    public void setContentView(Activity v) {
        super.setContentView(R.layout.activity_rechaege);
    }

    @Override
	public void onDataEnd(String tag, Object obj) {

	}
}
