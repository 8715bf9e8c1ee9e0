/*
 * Shows one question and answer pair from the inflated layout, and a tap on the title row shows or
 * hides the answer.
 */
package com.Telnetia.ayi51guest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.R;

public class UsedMatterView extends FrameLayout {
	private TextView txtName, txtValue;
	private ImageView ivIcon;
	private RelativeLayout rltitle;
	private static final String TAG = "UsedMatterView";

	public UsedMatterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.item_uesdmatter, this);
		rltitle = (RelativeLayout) findViewById(R.id.rltitle);
		txtName = (TextView) findViewById(R.id.txtName);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		txtValue = (TextView) findViewById(R.id.txtValue);
	}

	/**
	 * Each call fills both texts and replaces the click listener on rltitle.
	 */
	public void setVlaue(String questions, String answer) {
		txtName.setText(questions);
		txtValue.setText(answer);

		rltitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isShown is false when this view or any ancestor is hidden, so in that case a tap
				// makes the answer VISIBLE rather than hiding it.
				if (txtValue.isShown()) {
					txtValue.setVisibility(View.GONE);
				} else {
					txtValue.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
