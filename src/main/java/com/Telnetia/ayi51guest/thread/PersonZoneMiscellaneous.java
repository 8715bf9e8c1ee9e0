/*
 * Runs the personal-zone requests, such as feedback, favourites, bills, balance, points, notices
 * and profile, each on its own worker thread, and reports the parsed result to one DataListener
 * under a tag constant. Each startX method interrupts the previous thread held in its field if it
 * is still alive, then stores and starts a new one. Each thread builds a ParameterModel list and
 * sends a GET through HttpHelper.executeHttpGet to the shared base address plus a METHOD_ path. It
 * then parses the JSON and calls mDataListener.onDataEnd. The listener is therefore called on the
 * worker thread, not on the caller's thread.
 */
package com.Telnetia.ayi51guest.thread;

import com.Telnetia.ayi51guest.model.BalanceListModel;
import com.Telnetia.ayi51guest.model.BillListModel;
import com.Telnetia.ayi51guest.model.IntegralListModel;
import com.Telnetia.ayi51guest.model.MateManagerModel;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.model.NoticeListModel;
import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.model.UserBillDetailModel;
import com.Telnetia.ayi51guest.model.UserInformationListModel;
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
 * 个人中心杂项
 * 
 */
public class PersonZoneMiscellaneous extends ThreadManage {

	/* 日志 */
	private static final String TAG = "PersonZoneMiscellaneous";

	/* 所有标签 */

	// 意见反馈
	public static final String TAG_USERADVICE = "tag_useradvice";

	// 清空收藏
	public static final String TAG_USERCOLLECTCLEAR = "tag_usercollectclear";

	// 获取个人资料
	public static final String TAG_USERINFORMATIONLIST = "tag_userinformationlist";
	/**
	 * Sent with the server's message text when the profile response contains "result".
	 * TAG_USERINFORMATIONLIST carries either the parsed list or null after any exception.
	 */
	public static final String TAG_USERINFORMATIONLISTFUALT = "tag_userinformationlistfualt";

	// 获取账单详情
	public static final String TAG_USERBILLDETAIL = "tag_userbilldetail";
	/**
	 * Carries the server's message when the bill detail response contains "result". After an
	 * exception, null is sent under TAG_USERBILLDETAIL instead.
	 */
	public static final String TAG_USERBILLDETAILFAULT = "tag_userbilldetailfault";

	// 添加收藏
	public static final String TAG_USERCOLLECTADD = "tag_usercollectadd";

	/**
	 * Its payload is the raw "result" string from the delete response, or null if the request or
	 * parsing throws.
	 */
	public static final String TAG_EMPCOLLECTDELETE = "tag_userCollectDelete";
	/**
	 * Its payload is "0" on success, the server's message on any other result, or null on an
	 * exception.
	 */
	public static final String TAG_USERNOTICECLEAR = "tag_usernoticeclear";

	/**
	 * Shared by both kinds of favourites list, so the listener cannot tell from the tag whether
	 * the failed request was for nurses or managers.
	 */
	public static final String TAG_USERCOLLECTLISTFAULT = "tag_usercollectlistfault";
	/**
	 * Carries a List of MateNurseModel when Search_Type is "1". It carries null if that request
	 * threw.
	 */
	public static final String TAG_USERCOLLECTLISTNURSE = "tag_usercollectlistnurse";
	/**
	 * Carries a List of MateManagerModel for every Search_Type other than "1". It carries null if
	 * that request threw.
	 */
	public static final String TAG_USERCOLLECTLISTMANAGER = "tag_usercollectlistmanager";

	public static final String TAG_USERNOTICELIST = "tag_usernoticelist";
	public static final String TAG_USERNOTICELISTFAULT = "tag_usernoticelistfault";
	/**
	 * Its value is upper case, unlike the other tags. A listener matching on the string must use
	 * exactly "TAG_BALANCELIST".
	 */
	public static final String TAG_BALANCELIST = "TAG_BALANCELIST";
	public static final String TAG_BALANCELISTFAULT = "tag_balancelistfault";
	public static final String TAG_INTEGRALLIST = "tag_integrallist";
	public static final String TAG_INTEGRALLISTFAULT = "tag_integrallistfault";

	public static final String TAG_USERBILLLIST = "tag_userbilllist";
	public static final String TAG_USERBILLLISTFAULT = "tag_userbilllistfault";

	/* 线程标识 */
	private balanceListThread blThread;
	/**
	 * Each field holds the most recent thread made by its start method. The start and stop methods
	 * read and replace these fields from the caller's thread only.
	 */
	private integralListThread ilThread;
	/**
	 * Volatile because billListThread.run reads it from the worker thread. It compares the field
	 * with itself to learn whether a newer request has replaced it.
	 */
	private volatile billListThread bilThread;
	private noticeListThread nlThread;
	/**
	 * Volatile for the same reason as bilThread. collectListThread.run checks it once the response
	 * has arrived.
	 */
	private volatile collectListThread clThread;
	private noticeClearThread ncThread;
	private collectdeleteThread cdThread;
	private userAdviceThread uaThread;
	private userBillDetailThread ubThread;
	private usercollectaddThread ucThread;
	private userAddChannelIdThread uacThread;
	private userCollectClearThread uccThread;
	private userInformationListThread uifThread;

	/* 方法 */

	// 添加channelID
	private static final String METHOD_USERADDCHANNELID = "user/userAddChannelId.json";

	// 意见反馈
	private static final String METHOD_USERADVICE = "employer/empAdvice.json";

	// 获取用户账单详情
	private static final String METHOD_USERBILLDETAIL = "user/userBillDetail.json";

	// 添加收藏
	private static final String METHOD_USERCOLLECTADD = "user/userCollectAdd.json";

	// 清空收藏
	private static final String METHOD_USERCOLLECTCLEAR = "user/userCollectClear.json";

	// 用户获取个人资料
	private static final String METHOD_USERINFORMATIONLIST = "user/userInformationList.json";

	/**
	 * Each path is appended to the same base address in its thread's run method. The constant a
	 * thread uses decides which server operation it calls.
	 */
	private static final String METHOD_EMPCOLLECTDELETE = "user/userCollectDelete.json";
	private static final String METHOD_BALANCELIST = "employer/empBalanceList.json";
	private static final String METHOD_INTEGRALLIST = "user/IntegralList.json";
	private static final String METHOD_USERBILLLIST = "user/userBillList.json";
	private static final String METHOD_USERNOTICECLEAR = "user/userNoticeClear.json";
	private static final String METHOD_USERCOLLECTLIST = "user/userCollectList.json";
	private static final String METHOD_USERNOTICELIST = "user/userNoticeList.json";

	// 添加channelID
	public void startUacThread(String userId, String ChannelID) {
		// interrupt only sets the old thread's interrupt flag. No run method here checks that
		// flag, so the old request can still finish and make its own callback.
		if (uacThread != null && uacThread.isAlive()) {
			uacThread.interrupt();
		}
		uacThread = new userAddChannelIdThread(userId, ChannelID);
		uacThread.start();
	}

	// 清空收藏
	public void startUccThread(String userId, String message) {
		// The second argument is sent to the server under the key "claerType".
		if (uccThread != null && uccThread.isAlive()) {
			uccThread.interrupt();
		}
		uccThread = new userCollectClearThread(userId, message);
		uccThread.start();
	}

	/**
	 * Only interrupts. The field keeps its reference, and a request already in progress can still
	 * report through the listener.
	 */
	public void stopUccThread() {
		if (uccThread != null) {
			uccThread.interrupt();
		}
	}

	// 获取个人资料
	public void startUifThread(String userId, String myselfId) {
		// The two ids go out as the "userId" and "myselfId" parameters. The reply is either an
		// error object or an array of profile entries.
		if (uifThread != null && uifThread.isAlive()) {
			uifThread.interrupt();
		}
		uifThread = new userInformationListThread(userId, myselfId);
		uifThread.start();
	}

	public void stopUifThread() {
		if (uifThread != null) {
			uifThread.interrupt();
		}
	}

	// 获取账单详情
	public void startUbThread(String userId, String BILL_ID) {
		// BILL_ID goes out unchanged as the "BILL_ID" parameter of the bill detail request.
		if (ubThread != null && ubThread.isAlive()) {
			ubThread.interrupt();
		}
		ubThread = new userBillDetailThread(userId, BILL_ID);
		ubThread.start();
	}

	public void stopUbThread() {
		if (ubThread != null) {
			ubThread.interrupt();
		}
	}

	// 添加收藏
	public void startUcThread(String userId, String EMP_TYPE, String COLLECT_TYPE, String COLLECT_OBJID) {
		// All four values are sent as strings under their own names. The listener gets back only
		// the raw "result" code.
		if (ucThread != null && ucThread.isAlive()) {
			ucThread.interrupt();
		}
		ucThread = new usercollectaddThread(userId, EMP_TYPE, COLLECT_TYPE, COLLECT_OBJID);
		ucThread.start();
	}

	/**
	 * Nurse_ID and Borker_ID are both sent on every call. The shown code does not check which one
	 * is filled.
	 */
	public void startCdThread(String userId, String Nurse_ID, String Borker_ID) {
		if (cdThread != null && cdThread.isAlive()) {
			cdThread.interrupt();
		}
		cdThread = new collectdeleteThread(userId, Nurse_ID, Borker_ID);
		cdThread.start();
	}

	public void stopCdThread() {
		if (cdThread != null) {
			cdThread.interrupt();
		}
	}

	/**
	 * A newer call replaces ncThread. The older thread, having no identity check, may still
	 * deliver its own TAG_USERNOTICECLEAR result.
	 */
	public void startNcThread(String userId) {
		if (ncThread != null && ncThread.isAlive()) {
			ncThread.interrupt();
		}
		ncThread = new noticeClearThread(userId);
		ncThread.start();
	}

	public void stopNcThread() {
		if (ncThread != null) {
			ncThread.interrupt();
		}
	}

	/**
	 * Search_Type must not be null, because collectListThread calls equals on it both in the try
	 * block and in the catch block. A value of "1" selects the nurse list; any other value selects
	 * the manager list.
	 */
	public void startClThread(String userId, String Search_Type, String page) {
		if (clThread != null && clThread.isAlive()) {
			clThread.interrupt();
		}
		clThread = new collectListThread(userId, Search_Type, page);
		clThread.start();
	}

	/**
	 * Only interrupts. A thread that has already received its response still passes the clThread
	 * identity check and delivers its result.
	 */
	public void stopClThread() {
		if (clThread != null) {
			clThread.interrupt();
		}
	}

	/**
	 * No stop method exists for this thread. Stale results are dropped instead: billListThread.run
	 * compares bilThread with itself before each callback.
	 */
	public void startbilThread(String userId, String searchType, String page) {
		if (bilThread != null && bilThread.isAlive()) {
			bilThread.interrupt();
		}
		bilThread = new billListThread(userId, searchType, page);
		bilThread.start();
	}

	/**
	 * page is sent as given, with no range check on this side.
	 */
	public void startNlThread(String userId, String page) {
		if (nlThread != null && nlThread.isAlive()) {
			nlThread.interrupt();
		}
		nlThread = new noticeListThread(userId, page);
		nlThread.start();
	}

	public void stopNlthread() {
		if (nlThread != null) {
			nlThread.interrupt();
		}
	}

	/**
	 * Same start pattern as the others. A balance request still in flight when a new one starts
	 * can report after it, because balanceListThread has no identity check.
	 */
	public void startBlThread(String userId, String page) {
		if (blThread != null && blThread.isAlive()) {
			blThread.interrupt();
		}
		blThread = new balanceListThread(userId, page);
		blThread.start();
	}

	public void stopBlThread() {
		if (blThread != null) {
			blThread.interrupt();
		}
	}

	/**
	 * Results arrive under TAG_INTEGRALLIST or TAG_INTEGRALLISTFAULT, with no identity check
	 * against ilThread.
	 */
	public void startIlthread(String userId, String page) {
		if (ilThread != null && ilThread.isAlive()) {
			ilThread.interrupt();
		}
		ilThread = new integralListThread(userId, page);
		ilThread.start();
	}

	public void stopIlthread() {
		if (ilThread != null) {
			ilThread.interrupt();
		}
	}

	/**
	 * ADVICE_CONTENT is passed as a query parameter of a GET request. How it is encoded depends on
	 * HttpHelper.
	 */
	public void startUaThread(String userId, String ADVICE_CONTENT) {
		if (uaThread != null && uaThread.isAlive()) {
			uaThread.interrupt();
		}
		uaThread = new userAdviceThread(userId, ADVICE_CONTENT);
		uaThread.start();
	}

	/**
	 * Only interrupts. Whether a blocked HttpHelper call responds to the interrupt depends on
	 * HttpHelper.
	 */
	public void stopUaThread() {
		if (uaThread != null) {
			uaThread.interrupt();
		}
	}

	/**
	 * 构造方法 初始监听事件
	 * 
	 * @param listener
	 *            分发
	 */
	public PersonZoneMiscellaneous(DataListener listener) {
		// Every worker thread calls mDataListener directly. The listener passed here must
		// therefore be non-null before any start method runs.
		setDataListener(listener);
	}

	// 添加channelID
	class userAddChannelIdThread extends Thread {

		private String userId;
		private String ChannelID;

		/**
		 * Stores the two values that run sends as the "userId" and "ChannelID" parameters.
		 */
		public userAddChannelIdThread(String userId, String ChannelID) {
			this.userId = userId;
			this.ChannelID = ChannelID;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("ChannelID", ChannelID);
				pms.add(model1);
				pms.add(model2);
				// The response is discarded, and no listener call is made on success or failure.
				// An exception is only logged.
				HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERADDCHANNELID, pms, 10000);

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
			}

		}

	}

	// 意见反馈
	class userAdviceThread extends Thread {

		private String userId;
		private String ADVICE_CONTENT;

		public userAdviceThread(String userId, String ADVICE_CONTENT) {
			this.userId = userId;
			this.ADVICE_CONTENT = ADVICE_CONTENT;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("ADVICE_CONTENT", ADVICE_CONTENT);

				pms.add(model);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERADVICE, pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + str);

				// A reply that is not a JSON object, or that lacks "result", throws here or on the
				// next line. The catch block then reports null.
				JSONObject jsonObject = new JSONObject(str);
				// Payload rule for the listener: "0" means success, any other string is the
				// server's message, and null means the request or parsing failed.
				if (jsonObject.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_USERADVICE, "0");
				} else {
					mDataListener.onDataEnd(TAG_USERADVICE, jsonObject.getString("message"));
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERADVICE, null);
			}

		}

	}

	class userBillDetailThread extends Thread {

		private String userId;
		private String BILL_ID;

		public userBillDetailThread(String userId, String BILL_ID) {
			this.userId = userId;
			this.BILL_ID = BILL_ID;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("BILL_ID", BILL_ID);
				pms.add(model1);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERBILLDETAIL, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + str);

				JSONObject objects = new JSONObject(str);
				// The test is on the raw text. Any reply containing the word "result" anywhere is
				// handled as an error object whose "message" is forwarded. For example,
				// {"result":"1","message":"x"} sends "x" under TAG_USERBILLDETAILFAULT.
				if (str.contains("result")) {

					mDataListener.onDataEnd(TAG_USERBILLDETAILFAULT, objects.getString("message"));
				} else {

					// Each getString throws if its key is missing, so a detail object lacking any
					// one of these sixteen keys ends in the catch block instead of a partly filled
					// model.
					UserBillDetailModel model = new UserBillDetailModel();
					model.setCOMPANY_TRUENAME(objects.getString("COMPANY_TRUENAME"));
					model.setBROKER_NO(objects.getString("BROKER_NO"));
					model.setBROKER_PHONE(objects.getString("BROKER_PHONE"));
					model.setNURSE_TRUENAME(objects.getString("NURSE_TRUENAME"));
					model.setNURSE_PHOTOID(objects.getString("NURSE_PHOTOID"));
					model.setPayContent(objects.getString("PayContent"));
					model.setPAYSTATUS(objects.getString("PAYSTATUS"));
					model.setNURSE_NO(objects.getString("NURSE_NO"));
					model.setPAY_DATE(objects.getString("PAY_DATE"));
					model.setPAY_TYPE(objects.getString("PAY_TYPE"));
					model.setPAY_AMT(objects.getString("PAY_AMT"));
					model.setORDER_ID(objects.getString("ORDER_ID"));
					model.setBill_Date(objects.getString("Bill_Date"));
					model.setORDER_ORDERTIME(objects.getString("ORDER_ORDERTIME"));
					model.setSumCount(objects.getString("sumCount"));
					model.setPAYTYPE(objects.getString("PAYTYPE"));
					mDataListener.onDataEnd(TAG_USERBILLDETAIL, model);

				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				// This failure path reuses the success tag. A listener on TAG_USERBILLDETAIL must
				// accept a null model.
				mDataListener.onDataEnd(TAG_USERBILLDETAIL, null);
			}

		}

	}

	class userCollectClearThread extends Thread {

		private String userId;
		private String claerType;

		public userCollectClearThread(String userId, String claerType) {
			this.userId = userId;
			this.claerType = claerType;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("claerType", claerType);
				pms.add(model1);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERCOLLECTCLEAR, pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + str);
				JSONObject jsonObject = new JSONObject(str);
				// The raw code is forwarded without interpretation, so the listener decides what
				// counts as success.
				String code = jsonObject.getString("result");

				mDataListener.onDataEnd(TAG_USERCOLLECTCLEAR, code);
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERCOLLECTCLEAR, null);
			}

		}

	}

	class userInformationListThread extends Thread {

		private String userId;
		private String myselfId;

		public userInformationListThread(String userId, String myselfId) {
			this.userId = userId;
			this.myselfId = myselfId;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("myselfId", myselfId);
				pms.add(model1);
				pms.add(model2);

				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERINFORMATIONLIST, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + str);

				// Same raw-text test as the bill detail: a reply mentioning "result" is treated as
				// an error object and its "message" is sent under the fault tag.
				if (str.contains("result")) {

					JSONObject object = new JSONObject(str);

					mDataListener.onDataEnd(TAG_USERINFORMATIONLISTFUALT, object.getString("message"));
				} else {
					List<UserInformationListModel> list = new ArrayList<UserInformationListModel>();
					// Building a JSONArray first makes a non-array reply throw here. That leads to
					// the null callback instead of a Gson parse.
					JSONArray array = new JSONArray(str);
					Gson g = new Gson();
					// The anonymous TypeToken subclass keeps the generic type
					// ArrayList<UserInformationListModel> at runtime, which Gson needs in order to
					// build typed elements. A plain class literal loses that type through erasure.
					Type tp = new TypeToken<ArrayList<UserInformationListModel>>() {
					}.getType();

					list = g.fromJson(array.toString(), tp);
					mDataListener.onDataEnd(TAG_USERINFORMATIONLIST, list);

				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERINFORMATIONLIST, null);
			}

		}

	}

	class usercollectaddThread extends Thread {

		private String userId;
		private String EMP_TYPE;
		private String COLLECT_TYPE;
		private String COLLECT_OBJID;

		public usercollectaddThread(String userId, String EMP_TYPE, String COLLECT_TYPE, String COLLECT_OBJID) {
			this.userId = userId;
			this.EMP_TYPE = EMP_TYPE;
			this.COLLECT_TYPE = COLLECT_TYPE;
			this.COLLECT_OBJID = COLLECT_OBJID;

		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("EMP_TYPE", EMP_TYPE);
				ParameterModel model2 = new ParameterModel("COLLECT_TYPE", COLLECT_TYPE);
				ParameterModel model3 = new ParameterModel("COLLECT_OBJID", COLLECT_OBJID);
				pms.add(model);
				pms.add(model1);
				pms.add(model2);
				pms.add(model3);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERCOLLECTADD, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + str);
				JSONObject objects = new JSONObject(str);

				// getString throws if "result" is absent. The catch block then reports null under
				// the same tag.
				mDataListener.onDataEnd(TAG_USERCOLLECTADD, objects.getString("result"));

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERCOLLECTADD, null);
			}

		}

	}

	/**
	 * 
	 * 
	 * 删除收藏接口
	 * 
	 * 
	 * 
	 */
	class collectdeleteThread extends Thread {

		// Method：user/userCollectDelete.json
		// 删除收藏接口 参数：
		// int userId (用户唯一识别Id)
		// int Nurse_ID (保姆唯一识别id)
		// String Borker_ID (经纪人唯一识别id)
		// 返回值
		// 成功: 参数名:result, 类型: String, 说明: "0"
		// 失败: 参数名:result, 类型: String, 说明: 错误信息

		private String userId;
		private String Nurse_ID;
		private String Borker_ID;

		public collectdeleteThread(String userId, String Nurse_ID, String Borker_ID) {
			this.userId = userId;
			this.Nurse_ID = Nurse_ID;
			this.Borker_ID = Borker_ID;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("Nurse_ID", Nurse_ID);
				ParameterModel model2 = new ParameterModel("Borker_ID", Borker_ID);
				pms.add(model);
				pms.add(model1);
				pms.add(model2);
				// The response is not logged here, unlike most other requests. Only exceptions
				// reach LocalLog.
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_EMPCOLLECTDELETE, pms, 10000);
				JSONObject object = new JSONObject(str);
				// The delivered payload is the raw "result" value, whose meaning the class comment
				// above describes.
				mDataListener.onDataEnd(TAG_EMPCOLLECTDELETE, object.getString("result"));

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_EMPCOLLECTDELETE, null);
			}

		}

	}

	/**
	 * 
	 * 余额列表
	 * 
	 * Method：employer/empBalanceList.json， 参数： int userId 用户唯一识别id int page
	 * 页码
	 * 
	 * 
	 * 
	 */
	class balanceListThread extends Thread {

		private String userId;
		private String page;

		public balanceListThread(String userId, String page) {
			this.userId = userId;
			this.page = page;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("page", page);
				pms.add(model);
				pms.add(model1);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_BALANCELIST, pms, 10000);

				LocalLog.e(TAG, "MKSun---->" + str);
				// For example, a reply {"result":"1","message":"no data"} contains "result", so
				// "no data" goes out under TAG_BALANCELISTFAULT. A reply [{...},{...}] is parsed
				// into two BalanceListModel items.
				if (str.contains("result")) {
					JSONObject jsonObject = new JSONObject(str);
					mDataListener.onDataEnd(TAG_BALANCELISTFAULT, jsonObject.getString("message"));
				} else {
					List<BalanceListModel> list = new ArrayList<BalanceListModel>();
					JSONArray jsonArray = new JSONArray(str);
					Gson g = new Gson();
					Type tp = new TypeToken<ArrayList<BalanceListModel>>() {
					}.getType();

					list = g.fromJson(jsonArray.toString(), tp);
					mDataListener.onDataEnd(TAG_BALANCELIST, list);

				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());

				// A failure sends null under the success tag, so a listener on TAG_BALANCELIST
				// must handle a null list.
				mDataListener.onDataEnd(TAG_BALANCELIST, null);
			}

		}

	}

	/**
	 * 
	 * 积分列表
	 * 
	 * Method：user/IntegralList.json， 参数： int userId 用户唯一识别id int page
	 * 页码
	 * 
	 * 
	 * 
	 */
	class integralListThread extends Thread {

		private String userId;
		private String page;

		public integralListThread(String userId, String page) {
			this.userId = userId;
			this.page = page;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model0 = new ParameterModel("page", page);
				pms.add(model);
				pms.add(model0);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_INTEGRALLIST, pms, 10000);

				// The points reply is routed the same way as the balance list: the fault tag for
				// text containing "result", otherwise a Gson-parsed array.
				if (str.contains("result")) {
					JSONObject jsonObject = new JSONObject(str);
					mDataListener.onDataEnd(TAG_INTEGRALLISTFAULT, jsonObject.getString("message"));
				} else {
					List<IntegralListModel> list = new ArrayList<IntegralListModel>();
					JSONArray jsonArray = new JSONArray(str);
					Gson g = new Gson();
					Type tp = new TypeToken<ArrayList<IntegralListModel>>() {
					}.getType();

					list = g.fromJson(jsonArray.toString(), tp);
					mDataListener.onDataEnd(TAG_INTEGRALLIST, list);

				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());

				// Network, JSON or Gson failures all end here with a null list under
				// TAG_INTEGRALLIST.
				mDataListener.onDataEnd(TAG_INTEGRALLIST, null);
			}

		}

	}

	/**
	 * 
	 * 账单列表
	 * 
	 * Method：user/userBillList.json， 参数： int userId 用户唯一识别id String
	 * SearchType 搜索方式 String page 页码
	 * 
	 * 
	 * 
	 */
	class billListThread extends Thread {

		private String userId;
		private String searchType;
		private String page;

		public billListThread(String userId, String searchType, String page) {
			this.userId = userId;
			this.searchType = searchType;
			this.page = page;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("searchType", searchType);
				ParameterModel model2 = new ParameterModel("page", page);
				pms.add(model);
				pms.add(model1);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERBILLLIST, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + str);
				if (str.contains("result")) {

					JSONObject jsonObject = new JSONObject(str);
					// If startbilThread has run again since this thread began, bilThread now
					// refers to the newer thread. This stale result is dropped. For example,
					// requests for page 1 and then page 2 mean only page 2's thread reports.
					if (bilThread != this) {
						return;
					}
					mDataListener.onDataEnd(TAG_USERBILLLISTFAULT, jsonObject.getString("message"));
				} else {
					List<BillListModel> list = new ArrayList<BillListModel>();
					JSONArray jsonArray = new JSONArray(str);
					Gson g = new Gson();
					Type tp = new TypeToken<ArrayList<BillListModel>>() {
					}.getType();

					list = g.fromJson(jsonArray.toString(), tp);
					// The same check runs again after parsing, because a newer request may have
					// started while the array was converted.
					if (bilThread != this) {
						return;
					}
					mDataListener.onDataEnd(TAG_USERBILLLIST, list);

				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// Stale failures are suppressed too, so only the current thread can send null
				// under TAG_USERBILLLIST.
				if (bilThread != this) {
					return;
				}
				mDataListener.onDataEnd(TAG_USERBILLLIST, null);
			}

		}

	}

	/**
	 * 
	 * 消息列表 历史消息列表
	 * 
	 * Method：user/userNoticeList.json 参数： int userId 用户唯一识别id, int page 页码
	 * 
	 * 
	 * 
	 */

	class noticeListThread extends Thread {

		private String userId;
		private String page;

		public noticeListThread(String userId, String page) {
			this.userId = userId;
			this.page = page;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("page", page);
				pms.add(model);
				pms.add(model1);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERNOTICELIST, pms, 10000);

				// The notice list has no stale check. Overlapping page requests can therefore
				// reach the listener in whichever order their responses complete.
				if (str.contains("result")) {

					JSONObject jsonObject = new JSONObject(str);
					mDataListener.onDataEnd(TAG_USERNOTICELISTFAULT, jsonObject.getString("message"));
				} else {
					List<NoticeListModel> list = new ArrayList<NoticeListModel>();
					JSONArray jsonArray = new JSONArray(str);
					Gson g = new Gson();
					Type tp = new TypeToken<ArrayList<NoticeListModel>>() {
					}.getType();

					list = g.fromJson(jsonArray.toString(), tp);
					mDataListener.onDataEnd(TAG_USERNOTICELIST, list);

				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());

				mDataListener.onDataEnd(TAG_USERNOTICELIST, null);
			}

		}

	}

	/**
	 * 
	 * 清空消息列表
	 * 
	 * Method：user/userNoticeClear.json 参数：int userId 用户唯一识别id
	 * 
	 * 
	 * 
	 */
	class noticeClearThread extends Thread {

		private String userId;

		public noticeClearThread(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				pms.add(model);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERNOTICECLEAR, pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + str);
				JSONObject object = new JSONObject(str);
				// Same payload rule as the feedback thread: "0", the server's message, or null.
				if (object.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_USERNOTICECLEAR, "0");
				} else {
					mDataListener.onDataEnd(TAG_USERNOTICECLEAR, object.getString("message"));
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERNOTICECLEAR, null);
			}

		}

	}

	/**
	 * 
	 * 
	 * 收藏列表 用户收藏列表
	 * 
	 * Method：user/userCollectList.json 参数： int userId 用户唯一识别id, String
	 * Search_Type 搜索类型： "1"：小保姆 其他：经纪人
	 * 
	 * 
	 * 
	 * 
	 */

	class collectListThread extends Thread {

		private String userId;
		private String Search_Type;
		private String page;

		public collectListThread(String userId, String Search_Type, String page) {
			this.userId = userId;
			this.Search_Type = Search_Type;
			this.page = page;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("Search_Type", Search_Type);
				ParameterModel model2 = new ParameterModel("page", page);
				pms.add(model);
				pms.add(model1);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERCOLLECTLIST, pms, 10000);
				// The identity check runs once, right after the response arrives. A thread
				// replaced after this point still parses and reports its result.
				if (clThread != this) {
					return;
				}
				// Search_Type selects both the model type built and the success tag. Both branches
				// share TAG_USERCOLLECTLISTFAULT for server errors.
				if (Search_Type.equals("1")) {
					if (str.contains("result")) {
						JSONObject jsonObject = new JSONObject(str);
						mDataListener.onDataEnd(TAG_USERCOLLECTLISTFAULT, jsonObject.getString("message"));
					} else {
						List<MateNurseModel> list = new ArrayList<MateNurseModel>();
						JSONArray array = new JSONArray(str);
						// Items are mapped by hand, not with Gson, so the key names here must
						// match the server's reply exactly. A missing key in any item makes the
						// whole list fail through the catch block.
						for (int i = 0; i < array.length(); i++) {
							MateNurseModel mmModel = new MateNurseModel();
							JSONObject temp = array.getJSONObject(i);
							// The photo value comes from the key "nurse_image" and is stored with
							// setNurse_photoid.
							mmModel.setNurse_photoid(temp.getString("nurse_image"));
							mmModel.setNURSE_NO(temp.getString("NURSE_NO"));
							mmModel.setNURSE_TRUENAME(temp.getString("NURSE_TRUENAME"));
							mmModel.setNURSE_AGE(temp.getString("NURSE_AGE"));
							mmModel.setNURSE_WORKTIME(temp.getString("NURSE_WORKTIME"));
							mmModel.setNURSE_REMARK(temp.getString("NURSE_REMARK"));
							mmModel.setNURSE_PRICE(temp.getString("NURSE_PRICE"));

							list.add(mmModel);
						}
						mDataListener.onDataEnd(TAG_USERCOLLECTLISTNURSE, list);

					}
				} else {
					if (str.contains("result")) {

						JSONObject jsonObject = new JSONObject(str);
						mDataListener.onDataEnd(TAG_USERCOLLECTLISTFAULT, jsonObject.getString("message"));

					} else {
						List<MateManagerModel> list = new ArrayList<MateManagerModel>();
						JSONArray array = new JSONArray(str);
						for (int i = 0; i < array.length(); i++) {
							MateManagerModel mmModel = new MateManagerModel();
							// The cast expects each array element to be a JSON object. Any other
							// element throws ClassCastException, which the catch block also
							// handles.
							JSONObject temp = (JSONObject) array.get(i);
							mmModel.setBROKER_PHOTOID(temp.getString("BROKER_PHOTOID"));
							mmModel.setbroker_NO(temp.getString("broker_NO"));
							mmModel.setBROKER_TRUENAME(temp.getString("BROKER_TRUENAME"));
							mmModel.setREMARK_COUNT(temp.getString("REMARK_COUNT"));
							mmModel.setCOMPANY_TRUENAME(temp.getString("COMPANY_TRUENAME"));
							mmModel.setBROKERSERTYPE(temp.getString("BROKERSERTYPE"));
							list.add(mmModel);
						}
						mDataListener.onDataEnd(TAG_USERCOLLECTLISTMANAGER, list);

					}
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// Checked again so that a replaced thread reports no failure. The null then goes
				// under the tag matching the Search_Type it was started with.
				if (clThread != this) {
					return;
				}
				if (Search_Type.equals("1")) {
					mDataListener.onDataEnd(TAG_USERCOLLECTLISTNURSE, null);
				} else {
					mDataListener.onDataEnd(TAG_USERCOLLECTLISTMANAGER, null);

				}
			}

		}

	}
}
