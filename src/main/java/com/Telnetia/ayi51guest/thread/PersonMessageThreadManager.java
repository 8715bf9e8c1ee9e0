/*
 * Loads and edits a member's profile on background threads, reporting through the inherited
 * listener under TAG_EMPDATE and TAG_EMPEDITDATE. The fetch sends userId by GET and copies six
 * reply fields into a PersonMessageModel. The edit sends seven values by POST and passes back the
 * reply's result string. Both report null after any exception. Before reporting, a fetch thread
 * compares itself with the volatile edThread field, so only the most recently started fetch
 * reaches the listener; edit threads make no such check.
 */
package com.Telnetia.ayi51guest.thread;

import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.model.PersonMessageModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends ThreadManage, which supplies the listener field and its setter used by both workers.
 */
public class PersonMessageThreadManager extends ThreadManage {

	/**
	 * 会员基础资料<br>
	 * 参数：唯一用户标识:userId<br>
	 * SUCCESSFUL-RESPONSE-JUST-INSTANCE：{<br>
	 * 会员编号 EMP_ID<br>
	 * 电话 EMP_MOBILE<br>
	 * 姓名 EMP_TRUENAME<br>
	 * 性别 SEX<br>
	 * 生日 EMP_BORN<br>
	 * 头像编号 EMP_PHOTOID<br>
	 * }
	 * */
	private static final String METHOD_EMPDATE = "employer/empdate.json";

	/**
	 * 会员基础资料<br>
	 * SPEC：编辑一次性上传人员资料修改资料<br>
	 * POST参数<br>
	 * 1.userId 唯一标识<br>
	 * 2.EMP_MOBILE 电话、<br>
	 * 3.EMP_TRUENAME姓名<br>
	 * 4.SEX性别<br>
	 * 5.EMP_BORN生日<br>
	 * 6.EMP_PHOTOID头像编号<br>
	 * 7.EMP_PHOTOIDNAME头像名称<br>
	 * SUCCESSFUL-RESPONSE-JUST-INSTANCE：{<br>
	 * result 结果码<br>
	 * }
	 * */
	private static final String METHOD_EMPEDITDATE = "employer/empEditdate.json";

	private static final String TAG = "PersonMessageThreadManager";

	public static final String TAG_EMPDATE = "tag_empdate";
	public static final String TAG_EMPEDITDATE = "tag_empeditdate";

	/**
	 * volatile because each fetch thread reads this field from its own thread to learn whether it
	 * is still the latest; edit threads never read eedThread.
	 */
	private volatile empDateThread edThread;
	private empEditdateThread eedThread;

	/**
	 * 开启编辑会员资料的线程
	 */
	public void startEedThread(String userId, String EMP_MOBILE,
			String EMP_TRUENAME, String SEX, String EMP_BORN,
			String EMP_PHOTOID,String EMP_PHOTOIDNAME) {
		if (eedThread != null && eedThread.isAlive()) {
			eedThread.interrupt();
		}
		eedThread = new empEditdateThread(userId, EMP_MOBILE, EMP_TRUENAME,
				SEX, EMP_BORN, EMP_PHOTOID, EMP_PHOTOIDNAME);
		eedThread.start();
	}

	/**
	 * 停止编辑会员资料的线程
	 */
	public void stopEedThread() {
		if (eedThread != null) {
			eedThread.interrupt();
		}
	}

	/**
	 * 开启获取会员资料的线程
	 */
	public void startEdThread(String userId) {
		// There is no stop method for fetches; storing the new thread here is what silences the
		// old one, through the identity check in its run method.
		if (edThread != null && edThread.isAlive()) {
			edThread.interrupt();
		}
		edThread = new empDateThread(userId);
		edThread.start();
	}

	public PersonMessageThreadManager(DataListener dataListener) {
		this.setDataListener(dataListener);
	}

	class empDateThread extends Thread {
		private String userId;

		/**
		 * 构造函数
		 * 
		 */
		public empDateThread(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {
			try {

				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pm = new ParameterModel("userId", userId);
				pms.add(pm);
				String _tempstr = HttpHelper.executeHttpGet(
						"http://203.0.113.10:80/ayi_app_interface/"
								+ METHOD_EMPDATE, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + _tempstr);
				JSONObject jsonObject = new JSONObject(_tempstr);
				PersonMessageModel pmModel = new PersonMessageModel();
				pmModel.setEMP_ID(jsonObject.getString("EMP_ID"));
				pmModel.setEMP_MOBILE(jsonObject.getString("EMP_MOBILE"));
				pmModel.setEMP_TRUENAME(jsonObject.getString("EMP_TRUENAME"));
				pmModel.setSEX(jsonObject.getString("SEX"));
				pmModel.setEMP_BORN(jsonObject.getString("EMP_BORN"));
				pmModel.setEMP_PHOTOID(jsonObject.getString("EMP_PHOTOID"));
				// Only the thread currently stored in edThread reports; an older fetch that
				// finishes after startEdThread replaced it returns silently, so the listener sees
				// just the latest profile.
				if (edThread != this) {
					return;
				}
				mDataListener.onDataEnd(TAG_EMPDATE, pmModel);
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// The same check applies on failure, so a stale fetch does not deliver a null that
				// would overwrite a newer result.
				if (edThread != this) {
					return;
				}
				mDataListener.onDataEnd(TAG_EMPDATE, null);
			}
		}

	}

	/**
	 * Saves an edited profile in one request; results carry no staleness check, so every started
	 * edit reports.
	 */
	class empEditdateThread extends Thread {
		private String userId;
		private String EMP_MOBILE;
		private String EMP_TRUENAME;
		private String SEX;
		private String EMP_BORN;
		private String EMP_PHOTOID;
		private String EMP_PHOTOIDNAME;

		/**
		 * 构造函数
		 * 
		 */
		public empEditdateThread(String userId, String EMP_MOBILE,
				String EMP_TRUENAME, String SEX, String EMP_BORN,
				String EMP_PHOTOID, String EMP_PHOTOIDNAME) {
			this.userId = userId;
			this.EMP_MOBILE = EMP_MOBILE;
			this.EMP_TRUENAME = EMP_TRUENAME;
			this.SEX = SEX;
			this.EMP_BORN = EMP_BORN;
			this.EMP_PHOTOID = EMP_PHOTOID;
			this.EMP_PHOTOIDNAME = EMP_PHOTOIDNAME;
		}

		@Override
		public void run() {
			try {

				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pm = new ParameterModel("userId", userId);
				ParameterModel pm3 = new ParameterModel("EMP_MOBILE",
						EMP_MOBILE);
				ParameterModel pm4 = new ParameterModel("EMP_TRUENAME",
						EMP_TRUENAME);
				ParameterModel pm5 = new ParameterModel("SEX", SEX);
				ParameterModel pm6 = new ParameterModel("EMP_BORN", EMP_BORN);
				ParameterModel pm7 = new ParameterModel("EMP_PHOTOID",
						EMP_PHOTOID);
				ParameterModel pm8 = new ParameterModel("EMP_PHOTOIDNAME",EMP_PHOTOIDNAME);
				pms.add(pm);
				pms.add(pm3);
				pms.add(pm4);
				pms.add(pm5);
				pms.add(pm6);
				pms.add(pm7);
				pms.add(pm8);
				// Unlike the fetch, this request uses POST, with the seven values in this order.
				String _tempstr = HttpHelper.executeHttpPost(
						"http://203.0.113.10:80/ayi_app_interface/"
								+ METHOD_EMPEDITDATE, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + _tempstr);
				JSONObject jsonObject = new JSONObject(_tempstr);
				// The result code is passed on as the raw string without being interpreted; a
				// reply lacking result throws and reports null.
				mDataListener.onDataEnd(TAG_EMPEDITDATE,
						jsonObject.getString("result"));
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_EMPEDITDATE, null);
			}
		}

	}

}
