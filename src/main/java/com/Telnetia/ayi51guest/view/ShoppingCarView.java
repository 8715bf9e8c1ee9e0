/*
 * Shows a count in the inflated shopping cart layout and reads it back from the same text view.
 */
package com.Telnetia.ayi51guest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.R;

public class ShoppingCarView extends FrameLayout {
	private TextView  txtNum;
	private Context context;
	private static final String TAG = "ShoppingCarView";
	public ShoppingCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.shopcar, this);
		txtNum=(TextView) findViewById(R.id.txtNum);
	
		this.context=context;
	}
	public void setValue(int num){
		String s=String.valueOf(num);
		txtNum.setText(s);
	}
	/**
	 * Parses the displayed text, so that text must hold a decimal integer or Integer.valueOf
	 * throws NumberFormatException; after setValue(3) this returns 3.
	 */
	public int getVlaue(){
	return	Integer.valueOf(txtNum.getText().toString());
	}
}
