/*
 * Fetches one page of a nurse list on a worker thread. startGlthread interrupts any running fetch,
 * then starts a new thread. That thread sends the user id, four ordering and filter fields, the
 * work flag, the user type and the page number as a GET query. The response text and any exception
 * are written to the local log.
 */
package com.Telnetia.ayi51guest.thread;

import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找阿姨 的Manage
 *
 */
public class MateNurseManager extends ThreadManage {

	private static final String TAG ="MateNurseManager";
	
	//manage 访问相应的网址的地址
	private static final String  METHOD_NURSENURSELIST = "nurse/nurseList.json" ;
	
	//thread  相应解析后的tag
	public static final String TAG_NURSENURSELIST= "tag_nursenurselist";
	
	private getnurselist glThread;

	public void startGlthread(String userId,String NURSE_WORKORDERBY,String ORDER_AGEORDERBY,String ORDER_REMARK ,
			String ORDER_PRICE,String ORDER_WORKFLAG ,String userType ,String page){
		// The previous fetch is interrupted before the field is replaced, since this manager keeps
		// only one reference.
		if (glThread != null && glThread.isAlive()) {
			glThread.interrupt();
		}
		glThread = new getnurselist(userId, NURSE_WORKORDERBY, ORDER_AGEORDERBY, ORDER_REMARK, ORDER_PRICE, ORDER_WORKFLAG, userType,page);
		glThread.start();
	}
	
	public void stopGlthread() {
		// Interrupts the last thread started, running or not; the field keeps pointing at it
		// afterwards.
		if (glThread != null) {
			glThread.interrupt();
		}
	}
	
	/*
	 * 构造函数
	 */
	public MateNurseManager(DataListener listener){
		// The listener is stored through ThreadManage.setDataListener for the worker thread to
		// read as mDataListener.
		setDataListener(listener);
	}
	
    /**
     * 根据用户的信息查找相应的阿姨
     * 
     */
    class getnurselist extends Thread {

		private String userId;
		private String NURSE_WORKORDERBY;
		private String ORDER_AGEORDERBY;
		private String ORDER_REMARK;
		private String ORDER_PRICE;
		private String ORDER_WORKFLAG;
		private String userType;
		private String page;

		
		public getnurselist(String userId, String NURSE_WORKORDERBY, String ORDER_AGEORDERBY, String ORDER_REMARK,
				String ORDER_PRICE, String ORDER_WORKFLAG, String userType, String page) {
			super();
			this.userId = userId;
			this.NURSE_WORKORDERBY = NURSE_WORKORDERBY;
			this.ORDER_AGEORDERBY = ORDER_AGEORDERBY;
			this.ORDER_REMARK = ORDER_REMARK;
			this.ORDER_PRICE = ORDER_PRICE;
			this.ORDER_WORKFLAG = ORDER_WORKFLAG;
			this.userType = userType;
			this.page = page;
		}

		/**
		 * All eight constructor values are sent as named parameters in the order added, with the
		 * same names the fields use.
		 */
		public void run() {
		    try {
		    	
		    	//封装 parameterModel 的集合
			List<ParameterModel> pms = new ArrayList<ParameterModel>();
			
			ParameterModel model = new ParameterModel("userId", userId);
			ParameterModel model1 = new ParameterModel("NURSE_WORKORDERBY", NURSE_WORKORDERBY);
			ParameterModel model2 = new ParameterModel("ORDER_AGEORDERBY", ORDER_AGEORDERBY);
			ParameterModel model3 = new ParameterModel("ORDER_REMARK", ORDER_REMARK);
			ParameterModel model4 = new ParameterModel("ORDER_PRICE", ORDER_PRICE);
			ParameterModel model5 = new ParameterModel("ORDER_WORKFLAG", ORDER_WORKFLAG);
			ParameterModel model6 = new ParameterModel("userType", userType);
			ParameterModel model7 = new ParameterModel("page", page);
			
			pms.add(model);
			pms.add(model1);
			pms.add(model2);
			pms.add(model3);
			pms.add(model4);
			pms.add(model5);
			pms.add(model6);
			pms.add(model7);
			
			//调用httpHelper帮助中类  封装 executeHttpGet 的方法
			String url = "http://203.0.113.10:80/ayi_app_interface/" + METHOD_NURSENURSELIST;
			// Uses the same base address and 10000 timeout argument as the login calls.
			String str = HttpHelper.executeHttpGet(url,pms, 10000);
		
		    LocalLog.e(TAG, "MKSun--->"+str);
		
		    } catch (Exception e) {
			// Failures are only logged here.
			LocalLog.e(TAG, "MKSun---->"+e.toString());
		    }
		}
	}

}
