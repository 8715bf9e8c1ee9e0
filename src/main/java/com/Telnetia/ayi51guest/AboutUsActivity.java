/*
 * Shows a static about screen with a version label, a row that opens a web page in the browser,
 * and a row that raises an in-page confirmation panel before dialing a phone number. The panel and
 * its dimmed backdrop are plain views switched between VISIBLE and GONE, and cancel, call or a
 * touch on the backdrop hides both. findViews runs right after super.onCreate and relies on the
 * layout from setContentView(Activity) being in place by then. Page analytics start in onResume
 * and end in onPause.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends FoundationActivity implements ThreadManage.DataListener{
	private static final String TAG = "AboutUsActivity";
	private RelativeLayout rlWeburl;
	private RelativeLayout rlPhone;
	private View viewBg;
	private LinearLayout llDialogTip;
	private TextView txtCancel;
	private TextView txtCall;
	private TextView txtVersion;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		gettitle().setText("关于我们");
	}
	
	private void findViews() {
		rlWeburl=(RelativeLayout) findViewById(R.id.rlWeburl);
		rlPhone=(RelativeLayout) findViewById(R.id.rlPhone);
		viewBg=findViewById(R.id.viewBg);
		llDialogTip=(LinearLayout) findViewById(R.id.llDialogTip);
		txtCancel=(TextView) findViewById(R.id.txtCancel);
		txtCall=(TextView) findViewById(R.id.txtCall);
		txtVersion=(TextView) findViewById(R.id.txtVersion);
		txtVersion.setText("V2.0");
	}

	private void setOnListener() {
		rlWeburl.setOnClickListener(listener);
		rlPhone.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		txtCall.setOnClickListener(listener);
		viewBg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				// Returning false leaves the event unconsumed, so the backdrop's own touch
				// handling still runs; the panel is already hidden on the first touch event.
				return false;
			}
		});
	}
	/**
	 * One listener serves all four clickable views and dispatches on the view id.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rlWeburl:
				Uri uri = Uri.parse("http://www.homeservice.example");
			    Intent it = new Intent(Intent.ACTION_VIEW, uri);
			    startActivity(it);  
				break;
			case R.id.rlPhone:
				// Backdrop and panel are shown together so the backdrop can catch outside touches
				// while the panel is up.
				viewBg.setVisibility(View.VISIBLE);
				llDialogTip.setVisibility(View.VISIBLE);
				break;
			case R.id.txtCancel:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				break;
			case R.id.txtCall:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission; the panel is hidden first so it is gone when
				// the user returns.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:4000000000"));
				startActivity(intent);
				break;
			}
		}
	};
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_aboutus);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("关于我们");
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("关于我们");
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/**
	 * Empty because this screen requests no data.
	 */
	@Override
	public void onDataEnd(String tag, Object objects) {
	}
}
