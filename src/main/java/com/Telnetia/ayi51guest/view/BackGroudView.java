/*
 * Fills the view with light grey and draws three outlined blue circles whose sizes come from the
 * screen width held in StaticProperty.
 */
package com.Telnetia.ayi51guest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticProperty;

public class BackGroudView extends View {
	/**
	 * The radii are fixed when the view is constructed, so StaticProperty.phonewinth must be set
	 * first; with width 1080 and integer division, r1 is 590, r2 is 295 and r3 is 147.
	 */
	private int r1 = StaticProperty.phonewinth / 2 + 50, r2 = (StaticProperty.phonewinth / 2 + 50) / 2,
			r3 = (StaticProperty.phonewinth / 2 + 50) / 4;

	public BackGroudView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0xFFF1F1F1);
		Paint p = new Paint();
		LocalLog.e("BackGroudView", "MKSun--->" + StaticProperty.phonewinth);
		p.setStrokeWidth(3);
		p.setColor(0xFF0F06E5);
		p.setAntiAlias(true);
		p.setStyle(Style.STROKE); // 设置为空心圆
		canvas.drawCircle(-50, -50, r1, p);
		// The smaller circles sit on the diagonal at r1 - radius + 50; for width 1080 their
		// centres are at 345 and 493.
		canvas.drawCircle(r1 - r2 + 50, r1 - r2 + 50, r2, p);
		canvas.drawCircle(r1 - r3 + 50, r1 - r3 + 50, r3, p);
	}
}
