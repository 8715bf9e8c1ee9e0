/*
 * Shows a bundled HTML page describing a job category, chosen by the "password" string extra in
 * the launching intent. onCreate matches that string against seven category labels and loads the
 * matching asset file into the WebView; an unknown label shows a toast and closes the screen.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class HtmlFiveActivity extends FoundationActivity {
	private WebView webView;

	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be present and contain password; otherwise the equals calls below throw.
		password = this.getIntent().getExtras().getString("password");
		gettitle().setText("工种说明");
		// findViews must run before loadUrl, because it binds webView.
		onInitialization();
		showBack();
		if (password.equals("催乳师")) {
			webView.loadUrl("file:///android_asset/lactagogue.html");
		} else if (password.equals("护理工人")) {
			webView.loadUrl("file:///android_asset/nurse.html");
		} else if (password.equals("开荒保洁")) {
			webView.loadUrl("file:///android_asset/assart.html");
		} else if (password.equals("长期钟点工")) {
			webView.loadUrl("file:///android_asset/long_part_time.html");
		} else if (password.equals("临时保洁")) {
			webView.loadUrl("file:///android_asset/temp_cleaning.html");
		} else if (password.equals("月嫂")) {
			webView.loadUrl("file:///android_asset/maternity_matron.html");
		} else if (password.equals("育婴师")) {
			webView.loadUrl("file:///android_asset/babycare.html");
		} else {
			Toast.makeText(HtmlFiveActivity.this, "找不到这个类别", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void findViews() {
		webView = (WebView) findViewById(R.id.webview_compontent);
	}

	private void setOnListener() {
	}

	/**
	 * Supplies the layout holding the WebView; the parameter is not used.
	 */
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_html);
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	protected void onPause() {
		// Reports the page's visible period to the analytics agent, paired with onResume.
		MobclickAgent.onPageEnd("说明");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("说明");
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
