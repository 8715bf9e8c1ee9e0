/*
 * Carries one review tied to an order: order and reviewer fields, a star rating and text, a tag
 * field, three image references as Strings and three Bitmap slots. Each String image field pairs
 * by number with a Bitmap field, but the class never links them, so a caller must fill the Bitmaps
 * separately. Accessors pass references in and out without checks, and unset fields read as null.
 */
package com.Telnetia.ayi51guest.model;

import android.graphics.Bitmap;

public class AppraiseModel {
	private String ORDER_ID;//订单号
	private String ORDER_ORDERTIME;//下单时间
	private String EMP_MOBILE;//雇主手机号
	private String REMARK_ID;//评论ID
	/**
	 * The rating is stored as text, so any numeric use needs parsing by the caller, and parsing
	 * such as Integer.parseInt throws on null or non-numeric text.
	 */
	private String REMARK_STAR;//评论星级
	private String REMARK_CONTENT;//评论内容
	private String RemarkSum;//评论标签
	private String REMARK_IMAGE1;//评论图片
	private String REMARK_IMAGE2;
	private String REMARK_IMAGE3;
	/**
	 * This class is not Serializable, so unlike the Bitmaps in some other models here these need
	 * no transient marking.
	 */
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private Bitmap bitmap3;
	public String getORDER_ID() {
		return ORDER_ID;
	}
	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}
	public String getORDER_ORDERTIME() {
		return ORDER_ORDERTIME;
	}
	public void setORDER_ORDERTIME(String oRDER_ORDERTIME) {
		ORDER_ORDERTIME = oRDER_ORDERTIME;
	}
	public String getEMP_MOBILE() {
		return EMP_MOBILE;
	}
	public void setEMP_MOBILE(String eMP_MOBILE) {
		EMP_MOBILE = eMP_MOBILE;
	}
	public String getREMARK_ID() {
		return REMARK_ID;
	}
	public void setREMARK_ID(String rEMARK_ID) {
		REMARK_ID = rEMARK_ID;
	}
	public String getREMARK_STAR() {
		return REMARK_STAR;
	}
	public void setREMARK_STAR(String rEMARK_STAR) {
		REMARK_STAR = rEMARK_STAR;
	}
	public String getREMARK_CONTENT() {
		return REMARK_CONTENT;
	}
	public void setREMARK_CONTENT(String rEMARK_CONTENT) {
		REMARK_CONTENT = rEMARK_CONTENT;
	}
	public String getRemarkSum() {
		return RemarkSum;
	}
	public void setRemarkSum(String remarkSum) {
		RemarkSum = remarkSum;
	}
	public String getREMARK_IMAGE1() {
		return REMARK_IMAGE1;
	}
	public void setREMARK_IMAGE1(String rEMARK_IMAGE1) {
		REMARK_IMAGE1 = rEMARK_IMAGE1;
	}
	public String getREMARK_IMAGE2() {
		return REMARK_IMAGE2;
	}
	public void setREMARK_IMAGE2(String rEMARK_IMAGE2) {
		REMARK_IMAGE2 = rEMARK_IMAGE2;
	}
	public String getREMARK_IMAGE3() {
		return REMARK_IMAGE3;
	}
	public void setREMARK_IMAGE3(String rEMARK_IMAGE3) {
		REMARK_IMAGE3 = rEMARK_IMAGE3;
	}
	public Bitmap getBitmap1() {
		return bitmap1;
	}
	public void setBitmap1(Bitmap bitmap1) {
		this.bitmap1 = bitmap1;
	}
	public Bitmap getBitmap2() {
		return bitmap2;
	}
	public void setBitmap2(Bitmap bitmap2) {
		this.bitmap2 = bitmap2;
	}
	public Bitmap getBitmap3() {
		return bitmap3;
	}
	public void setBitmap3(Bitmap bitmap3) {
		this.bitmap3 = bitmap3;
	}
	
}
