/*
 * Inflates the address list row layout into this frame, keeps its views, and exposes a setter for
 * both text lines plus the row's background container. Callers build it from XML attributes, then
 * call setValue to fill the two lines.
 */
package com.Telnetia.ayi51guest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.R;

public class AddressItemView extends FrameLayout {
	private static final String TAG = "AddressItemView";
	private RelativeLayout rlOrderBg;
	private TextView txtAddress, txtLine2;

	public AddressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.item_addresslist, this);
		rlOrderBg = (RelativeLayout) findViewById(R.id.rlOrderBg);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtLine2 = (TextView) findViewById(R.id.txtLine2);

	}

	public void setValue(String address, String line2message) {
		txtAddress.setText(address);
		txtLine2.setText(line2message);
	}

	/**
	 * Returns the container found at rlOrderBg, so callers can work with the whole row rather than
	 * only the two text views.
	 */
	public RelativeLayout getllAction() {
		return rlOrderBg;
	}

}
