/*
 * Runs address add, update and list requests, each on its own background thread that calls a
 * remote JSON interface by HTTP GET and reports through the listener given to the constructor. A
 * start method interrupts a still-alive thread of the same kind, then always creates and starts a
 * new one. Results arrive on the worker thread through onDataEnd with a tag constant naming the
 * operation.
 */
package com.Telnetia.ayi51guest.thread;

import com.Telnetia.ayi51guest.model.AddressItemModel;
import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:地址的操作
 */
public class AddressAboutsThreadManager extends ThreadManage{
	

	private static final String TAG = "AddressAboutsThreadManager";// 定义打印日志标记
	/**
	 * Each METHOD_ path is appended to the same base address to form the request URL.
	 */
	private static final String METHOD_USERADDRESSADD = "user/userAddressAdd.json";// 用户新增地址接口
	private static final String METHOD_USERADDRESSUPDATE = "user/userAddressUpdate.json";// 用户修改地址接口
	private static final String METHOD_USERADDRESSLIST = "user/userAddressList.json";// 用户地址列表接口
	

	/**
	 * One reference per operation, so different operations can run together, while a new start of
	 * the same kind replaces the reference.
	 */
	private AddressAddThread aaThread;// 地址新增
	private AddressUpdateThread auThread;// 地址修改
	private AddressListThread alThread;// 地址列表
	/**
	 * Passed to onDataEnd so the listener can tell operations apart; a list refused by the server
	 * comes under TAG_USERADDRESSLISTFAIL, while a thrown exception comes under
	 * TAG_USERADDRESSLIST with null.
	 */
	public static final String TAG_USERADDRESSADD = "tag_useraddressadd";// 地址新增
	public static final String TAG_USERADDRESSUPDATE = "tag_useraddressupdate";// 地址修改
	public static final String TAG_USERADDRESSLIST = "tag_useraddresslist";// 地址列表
	public static final String TAG_USERADDRESSLISTFAIL = "tag_useraddresslistfail";// 地址列表获取失败

	/**
	 * ①地址新增
	 */
	public void startAaThread(String userId,String EMP_ADDRESS,String ADDRESS_OBJ,String ADDRESS_PHONE,String fix) {
		// 确保线程是存活状态--true。一开始线程对象是为null，所以先进行非空判断
		if (aaThread != null && aaThread.isAlive()) {
			aaThread.interrupt();// 在执行，就直接中断，不要让它继续让其他地方没访问到数据
		}

		// 执行
		aaThread = new AddressAddThread(userId,EMP_ADDRESS,ADDRESS_OBJ,ADDRESS_PHONE,fix);// 执行一个耗时操作开辟一个子线程
		// Returns at once; the result comes later from the worker thread.
		aaThread.start();
	}

	/**
	 * Only interrupts; does nothing if no add has been started.
	 */
	public void stopAaThread() {
		if (aaThread != null) {
			aaThread.interrupt();
		}
	}

	/**
	 * ②地址修改
	 */
	public void startAuThread(String userId,String EMPADDRESS_ID,String Update_Type,String EMP_ADDRESS,String ADDRESS_OBJ,String ADDRESS_PHONE,String fix) {
		// 确保线程是存活状态--true。一开始线程对象是为null，所以先进行非空判断
		if (auThread != null && auThread.isAlive()) {
			auThread.interrupt();// 在执行，就直接中断，不要让它继续让其他地方没访问到数据
		}

		// 执行
		auThread = new AddressUpdateThread(userId,EMPADDRESS_ID,Update_Type,EMP_ADDRESS,ADDRESS_OBJ,ADDRESS_PHONE,fix);// 执行一个耗时操作开辟一个子线程
		auThread.start();
	}

	public void stopAuThread() {
		if (auThread != null) {
			auThread.interrupt();
		}
	}
	
	/**
	 * ③地址列表
	 */
	public void startAlThread(String userId) {
		// 确保线程是存活状态--true。一开始线程对象是为null，所以先进行非空判断
		if (alThread != null && alThread.isAlive()) {
			alThread.interrupt();// 在执行，就直接中断，不要让它继续让其他地方没访问到数据
		}

		// 执行
		alThread = new AddressListThread(userId);// 执行一个耗时操作开辟一个子线程
		alThread.start();
	}

	public void stopAlThread() {
		if (alThread != null) {
			alThread.interrupt();
		}
	}

	
	
	/**
	 * Hands the listener to the inherited setDataListener; the worker threads report through the
	 * inherited mDataListener.
	 */
	public AddressAboutsThreadManager(DataListener listener) {
		super();
		setDataListener(listener);
	}

	/**
	 * ①用户新增地址接口
	 */
	class AddressAddThread extends Thread {

		/**
		 * Copied in the constructor, so run() sends the values given at start time.
		 */
		private String userId;
		private String EMP_ADDRESS;
		private String ADDRESS_OBJ;
		private String ADDRESS_PHONE;
		private String fix;

		public AddressAddThread(String userId,String EMP_ADDRESS,String ADDRESS_OBJ,String ADDRESS_PHONE,String fix) {
			super();
			this.userId = userId;
			this.EMP_ADDRESS = EMP_ADDRESS;
			this.ADDRESS_OBJ = ADDRESS_OBJ;
			this.ADDRESS_PHONE = ADDRESS_PHONE;
			this.fix = fix;
		}

		@Override
		public void run() {

			// A failed request, non-JSON reply or missing field is caught below and reported as
			// null under TAG_USERADDRESSADD.
			try {
				// 请求服务器方法
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pm = new ParameterModel("userId", userId);
				ParameterModel pm1 = new ParameterModel("EMP_ADDRESS", EMP_ADDRESS);
				ParameterModel pm2 = new ParameterModel("ADDRESS_OBJ", ADDRESS_OBJ);
				ParameterModel pm3 = new ParameterModel("ADDRESS_PHONE", ADDRESS_PHONE);
				ParameterModel pm4 = new ParameterModel("fix", fix);

				pms.add(pm);
				pms.add(pm1);
				pms.add(pm2);
				pms.add(pm3);
				pms.add(pm4);

				// Passes 10000 as the timeout argument and expects a JSON object as reply text.
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERADDRESSADD, pms,
						10000);
				LocalLog.e(str, "MKSun---->" + str);
				JSONObject jsonObject = new JSONObject(str);
				// Success is a result field equal to "0", which the listener receives as "0";
				// otherwise it gets the message text, e.g. {"result":"1","message":"x"} yields
				// onDataEnd(TAG_USERADDRESSADD, "x").
				if (jsonObject.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_USERADDRESSADD, "0");
				} else {
					mDataListener.onDataEnd(TAG_USERADDRESSADD, jsonObject.getString("message"));
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERADDRESSADD, null);
			}

		}
	}

	/**
	 * ②用户修改地址接口
	 */
	class AddressUpdateThread extends Thread {

		/**
		 * The add fields plus EMPADDRESS_ID and Update_Type, which go straight out as request
		 * parameters.
		 */
		private String userId;
		private String EMPADDRESS_ID;
		private String Update_Type;
		private String EMP_ADDRESS;
		private String ADDRESS_OBJ;
		private String ADDRESS_PHONE;
		private String fix;

		public AddressUpdateThread(String userId,String EMPADDRESS_ID,String Update_Type,String EMP_ADDRESS,String ADDRESS_OBJ,String ADDRESS_PHONE,String fix) {
			super();
			this.userId = userId;
			this.EMPADDRESS_ID = EMPADDRESS_ID;
			this.Update_Type = Update_Type;
			this.EMP_ADDRESS = EMP_ADDRESS;
			this.ADDRESS_OBJ = ADDRESS_OBJ;
			this.ADDRESS_PHONE = ADDRESS_PHONE;
			this.fix = fix;
		}

		@Override
		public void run() {

			try {
				// 请求服务器方法
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pm = new ParameterModel("userId", userId);
				ParameterModel pm0 = new ParameterModel("EMPADDRESS_ID", EMPADDRESS_ID);
				ParameterModel pm1 = new ParameterModel("Update_Type", Update_Type);
				ParameterModel pm2 = new ParameterModel("EMP_ADDRESS", EMP_ADDRESS);
				ParameterModel pm3 = new ParameterModel("ADDRESS_OBJ", ADDRESS_OBJ);
				ParameterModel pm4 = new ParameterModel("ADDRESS_PHONE", ADDRESS_PHONE);
				ParameterModel pm5 = new ParameterModel("fix", fix);

				pms.add(pm);
				pms.add(pm0);
				pms.add(pm1);
				pms.add(pm2);
				pms.add(pm3);
				pms.add(pm4);
				pms.add(pm5);

				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERADDRESSUPDATE, pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + str);
				JSONObject jsonObject = new JSONObject(str);
				// Same rule as the add thread: "0" means success, anything else forwards the
				// message.
				if (jsonObject.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_USERADDRESSUPDATE, "0");
				} else {
					mDataListener.onDataEnd(TAG_USERADDRESSUPDATE, jsonObject.getString("message"));
				}

			} catch (Exception e) {
				LocalLog.e(TAG_USERADDRESSUPDATE, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERADDRESSUPDATE, null);
			}

		}
	}
	
	/**
	 * ③用户地址列表接口
	 */
	class AddressListThread extends Thread {

		private String userId;

		public AddressListThread(String userId) {
			super();
			this.userId = userId;
		}

		@Override
		public void run() {

			try {
				// 请求服务器方法
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pm = new ParameterModel("userId", userId);

				pms.add(pm);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERADDRESSLIST, pms, 10000);
				LocalLog.e(TAG,"MKSun--->"+str);
				// 返回带result字段表示失败，否则为地址数组
				if (str.contains("result")){
					JSONObject jsonObject = new JSONObject(str);
					mDataListener.onDataEnd(TAG_USERADDRESSLISTFAIL, jsonObject.getString("message"));
				}else {
					List<AddressItemModel> list = new ArrayList<AddressItemModel>();
					// Parsing as a JSONArray first makes a non-array reply throw into the catch.
					JSONArray jsonArray = new JSONArray(str);

					Gson gson = new Gson();
					// The TypeToken subclass keeps ArrayList<AddressItemModel> at run time, which
					// Gson needs to build typed elements.
					Type type = new TypeToken<ArrayList<AddressItemModel>>() {
					}.getType();
					// An empty array [] gives an empty list, so null reaches the listener only
					// from the catch.
					list = gson.fromJson(jsonArray.toString(), type);
					mDataListener.onDataEnd(TAG_USERADDRESSLIST, list);
				}
			} catch (Exception e) {
				// A listener handling TAG_USERADDRESSLIST must check for null before using the
				// list.
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERADDRESSLIST, null);
			}
		}
	}
	
}
