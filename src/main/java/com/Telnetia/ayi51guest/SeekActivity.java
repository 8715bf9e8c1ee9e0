/*
 * Shows a search screen whose text field has a clear button visible only while the field holds
 * text; tapping it empties the field, and the watcher then hides the button again.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.Telnetia.ayi51guest.thread.ThreadManage;

public class SeekActivity extends FoundationActivity  implements ThreadManage.DataListener{
	private static final String TAG = "SeekActivity";
	private ImageView ivSeek;
	private ImageView ivClose;
	private EditText etSeek;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		gettitle().setText("搜索");
	}
	private void onInitialization()
	{

		findViews();

		setOnListener();
	}
	private void findViews()
	{
		etSeek=(EditText)findViewById(R.id.etSeek);
		ivSeek=(ImageView)findViewById(R.id.ivSeek);
		ivClose=(ImageView)findViewById(R.id.ivClose);
		etSeek.addTextChangedListener(watcher);
	}
	private void setOnListener()
	{
		ivSeek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires the watcher, which hides this button.
				etSeek.setText("");
			}
		});
	}
	TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field rather than s; after the change both hold the same text, so one
			// character shows the clear button and an empty field hides it.
			if(etSeek.getText().length()>0)
			{
				ivClose.setVisibility(View.VISIBLE);
			}
			else
			{
				ivClose.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_seek);
		
	}
	@Override
	public void onDataEnd(String parameterTag, Object object) {
		
	}

}
