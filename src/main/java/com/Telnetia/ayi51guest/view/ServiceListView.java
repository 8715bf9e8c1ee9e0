/*
 * Builds a titled block of service entries: the header gets an icon and a name, then addValue lays
 * the entries out three to a horizontal row inside llColumn. Each entry is a TextView with its
 * drawable above the label and a click handler that toasts the matching id.
 */
package com.Telnetia.ayi51guest.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.R;

public class ServiceListView extends FrameLayout {
	private static final String TAG = "ServiceListView";
	private ImageView ivServiceicon;
	private TextView txtServicetype;
	private LinearLayout llColumn;
	private Context context;

	public ServiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.service_columnitem, this);
		ivServiceicon = (ImageView) findViewById(R.id.ivServiceicon);
		txtServicetype = (TextView) findViewById(R.id.txtServicetype);
		llColumn = (LinearLayout) findViewById(R.id.llColumn);
		this.context = context;
	}

	/**
	 * title, drawables and _id are read by the same index, so drawables and _id need at least
	 * title.length elements; width sets each entry's width. llColumn is never cleared, so calling
	 * this again adds more rows below the existing ones.
	 */
	public void addValue(String ztitle, int titleicon, final String[] title, int[] drawables, int width,
			final int[] _id) {
		ivServiceicon.setImageResource(titleicon);
		txtServicetype.setText(ztitle);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layout = null;
		TextView txtitem = null;
		// (i + 1) % 3 picks the slot: 1 starts a new row, 2 adds the middle entry, and 0 adds the
		// third entry and attaches the row. Index 0 always lands in case 1, so layout is never
		// null when the other cases use it. For five titles the rows are 0-1-2 and 3-4, and the
		// second row is attached at i = 4 by the last-element check.
		for (int i = 0; i < title.length; i++) {
			// Each entry needs its own LayoutParams because the cases set different margins on it.
			param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
			switch ((i + 1) % 3) {// %3取模
			case 0:
				txtitem = new TextView(context);
				Drawable drawable = getResources().getDrawable(drawables[i]);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				txtitem.setCompoundDrawables(null, drawable, null, null);
				txtitem.setGravity(Gravity.CENTER_HORIZONTAL);
				txtitem.setText(title[i]);
				txtitem.setTextColor(getResources().getColor(R.color.wordblack2));
				txtitem.setTextSize(15.0F);
				param.setMargins(5, 10, 5, 10);
				txtitem.setLayoutParams(param);
				layout.addView(txtitem);
				llColumn.addView(layout);
				break;
			case 1:
				layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setLayoutParams(params);
				txtitem = new TextView(context);
				Drawable d = getResources().getDrawable(drawables[i]);
				// 这一步必须要做,否则不会显示.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				txtitem.setCompoundDrawables(null, d, null, null);
				txtitem.setGravity(Gravity.CENTER_HORIZONTAL);
				txtitem.setText(title[i]);
				txtitem.setTextColor(getResources().getColor(R.color.wordblack2));
				txtitem.setTextSize(12.0F);
				txtitem.setTextSize(15.0F);
				param.setMargins(10, 10, 5, 10);
				txtitem.setLayoutParams(param);
				layout.addView(txtitem);
				// A row cut short by the end of the list is attached here, since case 0 never runs
				// for it.
				if (i + 1 == title.length) {
					llColumn.addView(layout);
				}
				break;
			default:
				txtitem = new TextView(context);
				Drawable drawable2 = getResources().getDrawable(drawables[i]);
				// 这一步必须要做,否则不会显示.
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				txtitem.setCompoundDrawables(null, drawable2, null, null);
				txtitem.setGravity(Gravity.CENTER_HORIZONTAL);
				txtitem.setText(title[i]);
				txtitem.setTextColor(getResources().getColor(R.color.wordblack2));
				txtitem.setTextSize(15.0F);
				param.setMargins(5, 10, 5, 10);
				txtitem.setLayoutParams(param);
				layout.addView(txtitem);
				if (i + 1 == title.length) {
					llColumn.addView(layout);
				}
				break;
			}

			// The anonymous listener needs a fixed copy of the loop index, so each entry shows its
			// own _id value.
			final int clickid = i;
			txtitem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(context, "" + _id[clickid], Toast.LENGTH_LONG).show();
				}
			});

		}

	}

}
