/*
 * Registers a new account and requests an invitation code by mobile number, each as a POST on its
 * own worker thread. Results go to the listener inherited from ThreadManage, on the worker thread.
 * Both workers write values to SharedPreVlaue before calling the listener, so a listener reading
 * preferences sees them already stored. The invitation-code worker reports "0" on success, the
 * server message on refusal and null on exception.
 */
package com.Telnetia.ayi51guest.thread;

import android.content.Context;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.LoginBackModel;
import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegistereThreadManager extends ThreadManage {

	private static final String TAG = "RegistereThreadManager";
	private static final String METHOD_USERREGIST = "user/userRegist.json";
	private static final String METHOD_USERINTCODE = "login/userIntcode.json";
	public static final String TAG_USERREGIST = "tag_userregist";
	public static final String TAG_USERINTCODE = "TAG_USERINTCODE";
	private userRegistThread urThread;
	private intcodeThread icThread;

	/**
	 * All four strings are sent unchanged as form parameters. The context is used only to write
	 * preferences after a successful response.
	 */
	public void startUrThread(String EMP_MOBILE, String EMP_INTCODE,String EMP_PASSWORD, String baiduPutCode,Context context) {
		if (urThread != null) {
			if (urThread.isAlive()) {
				urThread.interrupt();
			}
		}
		urThread = new userRegistThread(EMP_MOBILE, EMP_INTCODE,EMP_PASSWORD, baiduPutCode, context);
		urThread.start();
	}

	public void stopUrThread() {
		if (urThread != null) {
			urThread.interrupt();
		}
	}

	public void startIcThread(String EMP_MOBILE,Context context) {
		if (icThread != null) {
			if(icThread.isAlive()){
				icThread.interrupt();
			}
		}
		icThread = new intcodeThread(EMP_MOBILE,context);
		icThread.start();
	}

	public void stopIcThread() {
		if (icThread != null) {
			icThread.interrupt();
		}
	}

	public RegistereThreadManager(DataListener dataListener) {
		setDataListener(dataListener);
	}

	/**
	 * 获取邀请码线程
	 * */
	class intcodeThread extends Thread {
		private String EMP_MOBILE;
		private Context context;

		public intcodeThread(String EMP_MOBILE,Context context) {
			this.EMP_MOBILE = EMP_MOBILE;
			this.context = context;
		}

		@Override
		public void run() {

			try {
				// The password parameter is not supplied by the caller; it is derived from the
				// mobile number through ToolHelper.encryptBASE64.
				String EMP_PASSWORD = ToolHelper.encryptBASE64(EMP_MOBILE);
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("EMP_MOBILE",EMP_MOBILE);
				ParameterModel model1 = new ParameterModel("password",EMP_PASSWORD);
				pms.add(model);
				pms.add(model1);
				String str = HttpHelper.executeHttpPost("http://203.0.113.10:80/ayi_app_interface/"+METHOD_USERINTCODE,pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + str);
				JSONObject jsonObject = new JSONObject(str);
				if (str.contains("EMP_INTCODE")) {
					String code = jsonObject.getString("EMP_INTCODE");
					// The number and code are stored together as one string joined by a comma, in
					// the form mobile,code; readers of this value must split on the first comma.
					SharedPreVlaue.writePasscode(context, EMP_MOBILE+","+code);
					// "0" is the success signal here, so a server message that is exactly "0"
					// would be indistinguishable from success.
					mDataListener.onDataEnd(TAG_USERINTCODE, "0");
					
				} else {
					mDataListener.onDataEnd(TAG_USERINTCODE, jsonObject.getString("message"));
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERINTCODE, null);
			}

		}

	}

	/**
	 * 用户注册线程
	 * */
	class userRegistThread extends Thread {

		private String EMP_MOBILE, EMP_INTCODE, EMP_PASSWORD, baiduPutCode;
		private Context context;

		public userRegistThread(String EMP_MOBILE, String EMP_INTCODE,String EMP_PASSWORD, String baiduPutCode,Context context) {
			this.EMP_MOBILE = EMP_MOBILE;
			this.EMP_INTCODE = EMP_INTCODE;
			this.EMP_PASSWORD = EMP_PASSWORD;
			this.baiduPutCode = baiduPutCode;
			this.context = context;
		}

		@Override
		public void run() {

			try {

				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("EMP_MOBILE",EMP_MOBILE);
				ParameterModel model1 = new ParameterModel("EMP_INTCODE",EMP_INTCODE);
				ParameterModel model2 = new ParameterModel("EMP_PASSWORD",EMP_PASSWORD);
				ParameterModel model3 = new ParameterModel("baiduPutCode",baiduPutCode);
				pms.add(model);
				pms.add(model1);
				pms.add(model2);
				pms.add(model3);

				String str = HttpHelper.executeHttpPost("http://203.0.113.10:80/ayi_app_interface/"+METHOD_USERREGIST,pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + str);
				JSONObject jsonObject = new JSONObject(str);
				LoginBackModel loginmodel = new LoginBackModel();
				
				// Any response containing "userId" counts as registered. The four preference
				// writes happen one by one, so a missing key part-way through leaves earlier
				// values stored while the listener receives null.
				if (str.contains("userId")) {
					SharedPreVlaue.writeUserphone(context, EMP_MOBILE);
					SharedPreVlaue.writeUserid(context,jsonObject.getString("userId"));
					SharedPreVlaue.writeEnjoycode(context,jsonObject.getString("EMP_INTCODE"));
					SharedPreVlaue.writeUsername(context,jsonObject.getString("EMP_TRUENAME"));
					// LoginBackModel carries the EMP_image value as imgmur and BILL_TYPE as isnew.
					loginmodel.setImgmur(jsonObject.getString("EMP_image"));
					loginmodel.setIsnew(jsonObject.getString("BILL_TYPE"));
					mDataListener.onDataEnd(TAG_USERREGIST, loginmodel);
					
				} else {
					// Refusals reuse the success tag. The listener tells them apart by imgmur
					// being "0", with isnew then holding the server message instead of a bill
					// type.
					loginmodel.setImgmur("0");
					loginmodel.setIsnew(jsonObject.getString("message"));
					mDataListener.onDataEnd(TAG_USERREGIST, loginmodel);
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->"+e.toString());
				mDataListener.onDataEnd(TAG_USERREGIST, null);
			}

		}

	}

}
