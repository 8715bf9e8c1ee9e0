/*
 * Runs each call to the app's remote service for nurse lists, nurse details and remarks, broker
 * details and area lists, and order submission on its own background thread, then hands the
 * outcome to the inherited data listener. Each request kind has a start method, a stop method, a
 * field holding its latest worker thread, and an inner Thread subclass. Each worker copies its
 * arguments, builds an ordered list of name/value parameters, sends them by GET or POST to the
 * fixed service prefix plus a relative path, and logs the raw body. It then parses the body and
 * calls onDataEnd with a success or fault tag. Starting a kind again interrupts that kind's
 * previous worker first. Only the two nurse-list kinds drop the results of a superseded worker.
 */
package com.Telnetia.ayi51guest.thread;

import com.Telnetia.ayi51guest.model.AppraiseModel;
import com.Telnetia.ayi51guest.model.GetNurseNumModel;
import com.Telnetia.ayi51guest.model.ManagerDetailModel;
import com.Telnetia.ayi51guest.model.MapMateManagerModel;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.model.NurseDetailModel;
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
 * Inherits mDataListener and setDataListener from ThreadManage. Every worker below calls
 * mDataListener.onDataEnd from its own background thread, never from the thread that called start.
 */
public class NurseAboutThreadManager extends ThreadManage {

	/**
	 * Log tag passed to LocalLog for every raw response and every caught exception in this class.
	 */
	private final static String TAG = "NurseAboutThreadManager";

	/**
	 * Each request kind below defines three constants: a public success tag and a public fault
	 * tag, which listeners match on, and a private path appended to the service prefix.
	 */
	public final static String TAG_NEWNURSELIST = "tag_newnurselist";
	public final static String TAG_NEWNURSELISTFAULT = "tag_newnurselistfault";
	/**
	 * Holds the same relative path as METHOD_NURSELIST, so both nurse-list workers hit one
	 * endpoint with different parameter sets.
	 */
	private static final String METHOD_NEWNURSELIST = "nurse/nurseList.json";

	public final static String TAG_BROKERALLADD = "tag_brokeralladd";
	public final static String TAG_BROKERALLADDFAULT = "tag_brokeralladdfault";
	private static final String METHOD_BROKERALLADD = "broker/brokerAllAdd.json";

	public final static String TAG_NURSEREMARKLIST = "tag_nurseremarklist";
	public final static String TAG_NURSEREMARKLISTFAULT = "tag_nurseremarklistfault";
	private static final String METHOD_NURSEREMARKLIST = "nurse/nurseRemarkList.json";

	public final static String TAG_NURSEORDERADD = "tag_nurseorderadd";
	public final static String TAG_NURSEORDERADDFAULT = "tag_nurseorderaddfault";
	private static final String METHOD_NURSEORDERADD = "nurse/nurseorderadd.json";

	public final static String TAG_GETNURSENUM = "tag_getnursenum";
	public final static String TAG_GETNURSENUMFAULT = "tag_getnursenumfault";
	private static final String METHOD_GETNURSENUM = "nurse/getNurseNum.json";

	public final static String TAG_BROKERDETAIL = "tag_brokerdetail";
	public final static String TAG_BROKERDETAILFAULT = "tag_brokerdetailfault";
	private static final String METHOD_BROKERDETAIL = "broker/brokerDetail.json";

	public final static String TAG_BROKERAREAADD = "tag_brokerareaadd";
	public final static String TAG_BROKERAREAADDFAULT = "tag_brokerareaaddfault";
	private static final String METHOD_BROKERAREAADD = "broker/brokerareaAdd.json";

	public final static String TAG_BROKERAREALIST = "tag_brokerarealist";
	public final static String TAG_BROKERAREALISTFAULT = "tag_brokerarealistfault";
	private static final String METHOD_BROKERAREALIST = "broker/brokerareaList.json";

	public final static String TAG_NURSEDETAIL = "tag_nursedetail";
	public final static String TAG_NURSEDETAILFAULT = "tag_nursedetailfault";
	private static final String METHOD_NURSEDETAIL = "nurse/nurseDetail.json";

	public final static String TAG_NURSELIST = "tag_nurselist";
	/**
	 * Fault tag shared by both nurse-list workers, so a listener cannot tell from the tag which of
	 * the two failed. Compare against this constant rather than a retyped literal.
	 */
	public final static String TAG_NURSELISTFAULT = "tag_nurselistfalut";
	private static final String METHOD_NURSELIST = "nurse/nurseList.json";

	/**
	 * The listener is stored before any worker can exist, because every run method dereferences
	 * mDataListener without a null check.
	 */
	public NurseAboutThreadManager(DataListener mdataListener) {
		super();
		setDataListener(mdataListener);
	}

	/**
	 * Latest broker-area-add worker. It is replaced on each start, so at most one is referenced at
	 * a time, although an interrupted one may still be running.
	 */
	private brokerareaAddThread baThread;

	/**
	 * Takes nineteen string arguments, all forwarded unchanged in the same order to the worker
	 * constructor and then to the request as parameters of the same names.
	 */
	public void startBaThread(String userId, String ORDER_ID,
			String BROKER_ID, String ORDER_OBJTYPR, String NURSE_TYPEID,
			String ORDER_DATE, String ORDER_ADDRESS, String ORDER_LINK_MAN,
			String ORDER_MOBILE, String ORDER_PRICE, String ORDER_WORKFLAG,
			String ORDER_NURSE_TYPE, String ORDER_ONESELF_TYPE,
			String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
			String ORDER_OTHER_NEED, String ORDER_SAY,
			String ORDER_AGREE_INTRODUCE, String sayLength) {
		// Interrupts the previous worker only while it is still alive. None of the run methods
		// here check the interrupted flag themselves.
		if (baThread != null && baThread.isAlive()) {
			baThread.interrupt();
		}
		baThread = new brokerareaAddThread(userId, ORDER_ID, BROKER_ID,
				ORDER_OBJTYPR, NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS,
				ORDER_LINK_MAN, ORDER_MOBILE, ORDER_PRICE, ORDER_WORKFLAG,
				ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE, ORDER_HOUSEAREA,
				ORDER_HOUSEPRICE, ORDER_OTHER_NEED, ORDER_SAY,
				ORDER_AGREE_INTRODUCE, sayLength);
		// The request starts immediately. The caller learns the outcome only through onDataEnd
		// with TAG_BROKERAREAADD or TAG_BROKERAREAADDFAULT.
		baThread.start();
	}

	/**
	 * Interrupts the current worker if it is alive, but leaves the field pointing at it. A later
	 * start still sees it and replaces it.
	 */
	public void stopBaThread() {
		if (baThread != null && baThread.isAlive()) {
			baThread.interrupt();
		}
	}

	/**
	 * Worker that posts a broker-area order. Its fields are the immutable snapshot of the start
	 * arguments, so a later start cannot change an in-flight request.
	 */
	class brokerareaAddThread extends Thread {
		private String userId;
		private String ORDER_ID;
		private String BROKER_ID;
		private String ORDER_OBJTYPR;
		private String NURSE_TYPEID;
		private String ORDER_DATE;
		private String ORDER_ADDRESS;
		private String ORDER_LINK_MAN;
		private String ORDER_MOBILE;
		private String ORDER_PRICE;
		private String ORDER_WORKFLAG;
		private String ORDER_NURSE_TYPE;
		private String ORDER_ONESELF_TYPE;
		private String ORDER_HOUSEAREA;
		private String ORDER_HOUSEPRICE;
		private String ORDER_OTHER_NEED;
		private String ORDER_SAY;
		private String ORDER_AGREE_INTRODUCE;
		private String sayLength;

		public brokerareaAddThread(String userId, String ORDER_ID,
				String BROKER_ID, String ORDER_OBJTYPR, String NURSE_TYPEID,
				String ORDER_DATE, String ORDER_ADDRESS, String ORDER_LINK_MAN,
				String ORDER_MOBILE, String ORDER_PRICE, String ORDER_WORKFLAG,
				String ORDER_NURSE_TYPE, String ORDER_ONESELF_TYPE,
				String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
				String ORDER_OTHER_NEED, String ORDER_SAY,
				String ORDER_AGREE_INTRODUCE, String sayLength) {
			// Each assignment copies one argument into the field of the same name. Field and
			// parameter names match exactly, so `this.` is required on every line.
			this.userId = userId;
			this.ORDER_ID = ORDER_ID;
			this.BROKER_ID = BROKER_ID;
			this.ORDER_OBJTYPR = ORDER_OBJTYPR;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.ORDER_DATE = ORDER_DATE;
			this.ORDER_ADDRESS = ORDER_ADDRESS;
			this.ORDER_LINK_MAN = ORDER_LINK_MAN;
			this.ORDER_MOBILE = ORDER_MOBILE;
			this.ORDER_PRICE = ORDER_PRICE;
			this.ORDER_WORKFLAG = ORDER_WORKFLAG;
			this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;
			this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;
			this.ORDER_HOUSEAREA = ORDER_HOUSEAREA;
			this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;
			this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;
			this.ORDER_HOUSEPRICE = ORDER_HOUSEPRICE;
			this.ORDER_OTHER_NEED = ORDER_OTHER_NEED;
			this.ORDER_SAY = ORDER_SAY;
			this.ORDER_AGREE_INTRODUCE = ORDER_AGREE_INTRODUCE;
			this.sayLength = sayLength;
		}

		@Override
		public void run() {
			// All parsing and network failures inside this try fall into the single catch below. A
			// failure therefore never escapes run.
			try {
				// Parameters go into the list in declaration order, pms1 to pms19. The names given
				// here are the exact keys the service receives.
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pms1 = new ParameterModel("userId", userId);
				ParameterModel pms2 = new ParameterModel("ORDER_ID", ORDER_ID);
				ParameterModel pms3 = new ParameterModel("BROKER_ID", BROKER_ID);
				ParameterModel pms4 = new ParameterModel("ORDER_OBJTYPR",
						ORDER_OBJTYPR);
				ParameterModel pms5 = new ParameterModel("NURSE_TYPEID",
						NURSE_TYPEID);
				ParameterModel pms6 = new ParameterModel("ORDER_DATE",
						ORDER_DATE);
				ParameterModel pms7 = new ParameterModel("ORDER_ADDRESS",
						ORDER_ADDRESS);
				ParameterModel pms8 = new ParameterModel("ORDER_LINK_MAN",
						ORDER_LINK_MAN);
				ParameterModel pms9 = new ParameterModel("ORDER_MOBILE",
						ORDER_MOBILE);
				ParameterModel pms10 = new ParameterModel("ORDER_PRICE",
						ORDER_PRICE);
				ParameterModel pms11 = new ParameterModel("ORDER_WORKFLAG",
						ORDER_WORKFLAG);
				ParameterModel pms12 = new ParameterModel("ORDER_NURSE_TYPE",
						ORDER_NURSE_TYPE);
				ParameterModel pms13 = new ParameterModel("ORDER_ONESELF_TYPE",
						ORDER_ONESELF_TYPE);
				ParameterModel pms14 = new ParameterModel("ORDER_HOUSEAREA",
						ORDER_HOUSEAREA);
				ParameterModel pms15 = new ParameterModel("ORDER_HOUSEPRICE",
						ORDER_HOUSEPRICE);
				ParameterModel pms16 = new ParameterModel("ORDER_OTHER_NEED",
						ORDER_OTHER_NEED);
				ParameterModel pms17 = new ParameterModel("ORDER_SAY",
						ORDER_SAY);
				ParameterModel pms18 = new ParameterModel(
						"ORDER_AGREE_INTRODUCE", ORDER_AGREE_INTRODUCE);
				ParameterModel pms19 = new ParameterModel("sayLength",
						sayLength);
				pms.add(pms1);
				pms.add(pms2);
				pms.add(pms3);
				pms.add(pms4);
				pms.add(pms5);
				pms.add(pms6);
				pms.add(pms7);
				pms.add(pms8);
				pms.add(pms9);
				pms.add(pms10);
				pms.add(pms11);
				pms.add(pms12);
				pms.add(pms13);
				pms.add(pms14);
				pms.add(pms15);
				pms.add(pms16);
				pms.add(pms17);
				pms.add(pms18);
				pms.add(pms19);
				// Sent by POST, unlike the list and detail requests, which use GET. The third
				// argument, 10000, is the same value every request in this class passes.
				String result1 = HttpHelper
						.executeHttpPost("http://203.0.113.10:80/ayi_app_interface/" + METHOD_BROKERAREAADD,
								pms, 10000);
				// Logs the whole raw body before parsing, so a failed parse can be diagnosed from
				// the log.
				LocalLog.e(TAG, "MKSun----->" + result1);
				// The body must be a JSON object. An empty or non-JSON body throws here and goes
				// to the catch.
				JSONObject json1 = new JSONObject(result1);
				// The string "0" in the result field selects the success tag. Any other value,
				// such as "1", selects the fault tag. In both cases the message string is
				// forwarded as the payload.
				if (json1.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_BROKERAREAADD,
							json1.getString("message"));
				} else {
					mDataListener.onDataEnd(TAG_BROKERAREAADDFAULT,
							json1.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				// On any exception the listener receives the success tag with a null payload, so a
				// handler for TAG_BROKERAREAADD must treat null as a failure.
				mDataListener.onDataEnd(TAG_BROKERAREAADD, null);
			}
		}

	}

	/**
	 * Interrupts the current new-style nurse-list worker without an isAlive check. Interrupting a
	 * thread that has already finished has no effect in Java.
	 */
	private void stopNlnThread() {
		if (nlnThread != null) {
			nlnThread.interrupt();
		}
	}

	/**
	 * Latest remark-list worker, replaced on every startNrThread call.
	 */
	private nurseRemarkListThread nrThread;

	/**
	 * The page number is passed as a string and sent unchanged under the parameter name "page".
	 */
	public void startNrThread(String userId, String NURSE_NO, String page) {
		if (nrThread != null && nrThread.isAlive()) {
			nrThread.interrupt();
		}
		nrThread = new nurseRemarkListThread(userId, NURSE_NO, page);
		nrThread.start();
	}

	/**
	 * Unlike stopBaThread, this skips the isAlive check. The outcome is the same, because
	 * interrupting a finished thread does nothing.
	 */
	public void stopNrThread() {
		if (nrThread != null) {
			nrThread.interrupt();
		}
	}

	/**
	 * Worker that fetches one page of remarks for a nurse. It delivers either a list of
	 * AppraiseModel or the fault message.
	 */
	class nurseRemarkListThread extends Thread {
		private String userId;
		private String NURSE_NO;
		private String page;

		public nurseRemarkListThread(String userId, String NURSE_NO, String page) {
			this.userId = userId;
			this.NURSE_NO = NURSE_NO;
			this.page = page;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pms1 = new ParameterModel("userId", userId);
				ParameterModel pms2 = new ParameterModel("NURSE_NO", NURSE_NO);
				ParameterModel pms3 = new ParameterModel("page", page);
				pms.add(pms1);
				pms.add(pms2);
				pms.add(pms3);
				// The remark list is sent by POST, while the other list and detail requests in
				// this class use GET.
				String result = HttpHelper.executeHttpPost("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_NURSEREMARKLIST, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + result);
				// Any body containing the text "result" is treated as an error object carrying a
				// message. Every other body must be a JSON array.
				if (result.contains("result")) {
					JSONObject json = new JSONObject(result);
					mDataListener.onDataEnd(TAG_NURSEREMARKLISTFAULT,
							json.getString("message"));
				} else {
					ArrayList<AppraiseModel> ktList = new ArrayList<AppraiseModel>();
					// Parsing into JSONArray first makes a non-array body throw and reach the
					// catch. The array is then turned back into text for Gson.
					JSONArray json = new JSONArray(result);
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic element type, which
					// erasure would otherwise lose. Gson can then build AppraiseModel elements
					// rather than generic maps.
					Type type = new TypeToken<ArrayList<AppraiseModel>>() {
					}.getType();
					ktList = gson.fromJson(json.toString(), type);
					// An empty array `[]` yields an empty list under the success tag, not null.
					// Null is reserved for the exception path.
					mDataListener.onDataEnd(TAG_NURSEREMARKLIST, ktList);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// Exceptions, including an error object without a message field, are reported as
				// the success tag with null.
				mDataListener.onDataEnd(TAG_NURSEREMARKLIST, null);
			}
		}
	}

	/**
	 * Latest nurse-order-add worker, replaced on every startNoThread call.
	 */
	private nurseorderaddThread noThread;

	/**
	 * Takes eighteen arguments. Unlike the two broker add methods, it carries NURSE_NO and no
	 * ORDER_ID or BROKER_ID.
	 */
	public void startNoThread(String userId, String NURSE_NO,
			String ORDER_OBJTYPR, String NURSE_TYPEID, String ORDER_DATE,
			String ORDER_ADDRESS, String ORDER_LINK_MAN, String ORDER_MOBILE,
			String ORDER_PRICE, String ORDER_WORKFLAG, String ORDER_NURSE_TYPE,
			String ORDER_ONESELF_TYPE, String ORDER_HOUSEAREA,
			String ORDER_HOUSEPRICE, String ORDER_OTHER_NEED,
			String ORDER_SAY, String ORDER_AGREE_INTRODUCE, String sayLength) {
		// Interrupts the previous worker before its field reference is overwritten, because after
		// the next line it can no longer be reached from here.
		if (noThread != null && noThread.isAlive()) {
			noThread.interrupt();
		}
		noThread = new nurseorderaddThread(userId, NURSE_NO, ORDER_OBJTYPR,
				NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS, ORDER_LINK_MAN,
				ORDER_MOBILE, ORDER_PRICE, ORDER_WORKFLAG, ORDER_NURSE_TYPE,
				ORDER_ONESELF_TYPE, ORDER_HOUSEAREA, ORDER_HOUSEPRICE,
				ORDER_OTHER_NEED, ORDER_SAY, ORDER_AGREE_INTRODUCE, sayLength);
		noThread.start();
	}

	/**
	 * Interrupts without checking whether the worker is alive, and keeps the reference.
	 */
	public void stopNoThread() {
		if (noThread != null) {
			noThread.interrupt();
		}
	}

	/**
	 * Worker that posts a direct nurse order. Its outcome is either an order id or the fault
	 * message.
	 */
	class nurseorderaddThread extends Thread {
		private String userId;
		private String NURSE_NO;
		private String ORDER_OBJTYPR;
		private String NURSE_TYPEID;
		private String ORDER_DATE;
		private String ORDER_ADDRESS;
		private String ORDER_LINK_MAN;
		private String ORDER_MOBILE;
		private String ORDER_PRICE;
		private String ORDER_WORKFLAG;
		private String ORDER_NURSE_TYPE;
		private String ORDER_ONESELF_TYPE;
		private String ORDER_HOUSEAREA;
		private String ORDER_HOUSEPRICE;
		private String ORDER_OTHER_NEED;
		private String ORDER_SAY;
		private String ORDER_AGREE_INTRODUCE;
		private String sayLength;

		public nurseorderaddThread(String userId, String NURSE_NO,
				String ORDER_OBJTYPR, String NURSE_TYPEID, String ORDER_DATE,
				String ORDER_ADDRESS, String ORDER_LINK_MAN,
				String ORDER_MOBILE, String ORDER_PRICE, String ORDER_WORKFLAG,
				String ORDER_NURSE_TYPE, String ORDER_ONESELF_TYPE,
				String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
				String ORDER_OTHER_NEED, String ORDER_SAY,
				String ORDER_AGREE_INTRODUCE, String sayLength) {
			this.userId = userId;
			this.NURSE_NO = NURSE_NO;
			this.ORDER_OBJTYPR = ORDER_OBJTYPR;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.ORDER_DATE = ORDER_DATE;
			this.ORDER_ADDRESS = ORDER_ADDRESS;
			this.ORDER_LINK_MAN = ORDER_LINK_MAN;
			this.ORDER_MOBILE = ORDER_MOBILE;
			this.ORDER_PRICE = ORDER_PRICE;
			this.ORDER_WORKFLAG = ORDER_WORKFLAG;
			this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;
			this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;
			this.ORDER_HOUSEAREA = ORDER_HOUSEAREA;
			this.ORDER_HOUSEPRICE = ORDER_HOUSEPRICE;
			this.ORDER_OTHER_NEED = ORDER_OTHER_NEED;
			this.ORDER_SAY = ORDER_SAY;
			this.ORDER_AGREE_INTRODUCE = ORDER_AGREE_INTRODUCE;
			this.sayLength = sayLength;
		}

		@Override
		public void run() {
			try {
				// Eighteen parameters, added in the order pms1 to pms18 under the same names as
				// the fields.
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pms1 = new ParameterModel("userId", userId);
				ParameterModel pms2 = new ParameterModel("NURSE_NO", NURSE_NO);
				ParameterModel pms3 = new ParameterModel("ORDER_OBJTYPR",
						ORDER_OBJTYPR);
				ParameterModel pms4 = new ParameterModel("NURSE_TYPEID",
						NURSE_TYPEID);
				ParameterModel pms5 = new ParameterModel("ORDER_DATE",
						ORDER_DATE);
				ParameterModel pms6 = new ParameterModel("ORDER_ADDRESS",
						ORDER_ADDRESS);
				ParameterModel pms7 = new ParameterModel("ORDER_LINK_MAN",
						ORDER_LINK_MAN);
				ParameterModel pms8 = new ParameterModel("ORDER_MOBILE",
						ORDER_MOBILE);
				ParameterModel pms9 = new ParameterModel("ORDER_PRICE",
						ORDER_PRICE);
				ParameterModel pms10 = new ParameterModel("ORDER_WORKFLAG",
						ORDER_WORKFLAG);
				ParameterModel pms11 = new ParameterModel("ORDER_NURSE_TYPE",
						ORDER_NURSE_TYPE);
				ParameterModel pms12 = new ParameterModel("ORDER_ONESELF_TYPE",
						ORDER_ONESELF_TYPE);
				ParameterModel pms13 = new ParameterModel("ORDER_HOUSEAREA",
						ORDER_HOUSEAREA);
				ParameterModel pms14 = new ParameterModel("ORDER_HOUSEPRICE",
						ORDER_HOUSEPRICE);
				ParameterModel pms15 = new ParameterModel("ORDER_OTHER_NEED",
						ORDER_OTHER_NEED);
				ParameterModel pms16 = new ParameterModel("ORDER_SAY",
						ORDER_SAY);
				ParameterModel pms17 = new ParameterModel(
						"ORDER_AGREE_INTRODUCE", ORDER_AGREE_INTRODUCE);
				ParameterModel pms18 = new ParameterModel("sayLength",
						sayLength);
				pms.add(pms1);
				pms.add(pms2);
				pms.add(pms3);
				pms.add(pms4);
				pms.add(pms5);
				pms.add(pms6);
				pms.add(pms7);
				pms.add(pms8);
				pms.add(pms9);
				pms.add(pms10);
				pms.add(pms11);
				pms.add(pms12);
				pms.add(pms13);
				pms.add(pms14);
				pms.add(pms15);
				pms.add(pms16);
				pms.add(pms17);
				pms.add(pms18);
				// Posted to METHOD_NURSEORDERADD with the same third argument as every other
				// request.
				String result = HttpHelper.executeHttpPost("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_NURSEORDERADD, pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + result);
				// The body is parsed as an object before the branch, so both outcomes require a
				// JSON object. Anything else goes straight to the catch.
				JSONObject json = new JSONObject(result);
				// The branch depends on whether the raw text contains "result", not on that
				// field's value.
				if (result.contains("result")) {
					mDataListener.onDataEnd(TAG_NURSEORDERADDFAULT,
							json.getString("message"));
				} else {
					// On success the payload is the "orderId" string. If that key is absent,
					// getString throws and the catch reports null instead.
					mDataListener.onDataEnd(TAG_NURSEORDERADD,
							json.getString("orderId"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// As elsewhere, a failure surfaces as TAG_NURSEORDERADD with null rather than the
				// fault tag.
				mDataListener.onDataEnd(TAG_NURSEORDERADD, null);
			}
		}
	}

	/**
	 * Latest get-nurse-num worker, replaced on every startGnnThread call.
	 */
	private getNurseNumThread gnnThread;

	/**
	 * Looks up results for one order id. The previous worker of this kind is interrupted if it is
	 * still alive.
	 */
	public void startGnnThread(String userId, String ORDER_ID) {
		if (gnnThread != null && gnnThread.isAlive()) {
			gnnThread.interrupt();
		}
		gnnThread = new getNurseNumThread(userId, ORDER_ID);
		gnnThread.start();
	}

	public void stopGnnThread() {
		if (gnnThread != null) {
			gnnThread.interrupt();
		}
	}

	/**
	 * Worker that fetches a list of GetNurseNumModel for an order.
	 */
	class getNurseNumThread extends Thread {
		private String ORDER_ID;
		private String userId;

		public getNurseNumThread(String userId, String ORDER_ID) {
			this.ORDER_ID = ORDER_ID;
			this.userId = userId;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				// ORDER_ID is added before userId, the reverse of the constructor's argument
				// order. Only the parameter names identify the values.
				ParameterModel pms1 = new ParameterModel("ORDER_ID", ORDER_ID);
				ParameterModel pms2 = new ParameterModel("userId", userId);
				pms.add(pms1);
				pms.add(pms2);
				// Sent by GET with both parameters.
				String result = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_GETNURSENUM, pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + result);
				if (result.contains("result")) {
					JSONObject json = new JSONObject(result);
					mDataListener
							.onDataEnd(TAG_GETNURSENUMFAULT,
									json.get("message"));
				} else {
					ArrayList<GetNurseNumModel> gnnList = new ArrayList<GetNurseNumModel>();
					// A body without "result" must be a JSON array, or parsing throws and the
					// catch runs.
					JSONArray json = new JSONArray(result);
					Gson gson = new Gson();
					// The TypeToken keeps the element type GetNurseNumModel for Gson, in the same
					// way as in the remark-list worker.
					Type type = new TypeToken<ArrayList<GetNurseNumModel>>() {
					}.getType();
					gnnList = gson.fromJson(json.toString(), type);
					mDataListener.onDataEnd(TAG_GETNURSENUM, gnnList);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// Exceptions reach the listener as TAG_GETNURSENUM with a null payload.
				mDataListener.onDataEnd(TAG_GETNURSENUM, null);
			}
		}
	}

	/**
	 * Latest broker-detail worker, replaced on every startBdThread call.
	 */
	private brokerDetailThread bdThread;

	/**
	 * Fetches one broker by BROKER_NO. The previous worker of this kind is interrupted if it is
	 * still alive.
	 */
	public void startBdThread(String userId, String BROKER_NO) {
		if (bdThread != null && bdThread.isAlive()) {
			bdThread.interrupt();
		}
		bdThread = new brokerDetailThread(userId, BROKER_NO);
		bdThread.start();
	}

	public void stopBdThread() {
		if (bdThread != null) {
			bdThread.interrupt();
		}
	}

	/**
	 * Worker that maps one broker detail object into a ManagerDetailModel.
	 */
	class brokerDetailThread extends Thread {
		private String userId;
		private String BROKER_NO;

		public brokerDetailThread(String userId, String BROKER_NO) {
			this.userId = userId;
			this.BROKER_NO = BROKER_NO;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pms1 = new ParameterModel("userId", userId);
				ParameterModel pms2 = new ParameterModel("BROKER_NO", BROKER_NO);
				pms.add(pms1);
				pms.add(pms2);
				String result = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_BROKERDETAIL, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + result);
				// Parsed as an object before the "result" check, so an array or non-JSON body
				// fails here and goes to the catch.
				JSONObject json = new JSONObject(result);
				if (result.contains("result")) {
					mDataListener.onDataEnd(TAG_BROKERDETAILFAULT,
							json.getString("message"));
				} else {
					// Every field is read with getString, so one missing key throws and discards
					// the whole model. The listener then gets null under the success tag.
					ManagerDetailModel mdModel = new ManagerDetailModel();
					mdModel.setBROKER_PHOTOID(json.getString("BROKER_PHOTOID"));
					// Reads the lowercase key "broker_NO", unlike the uppercase keys around it. A
					// server reply using "BROKER_NO" here would throw.
					mdModel.setBroker_NO(json.getString("broker_NO"));
					mdModel.setBROKER_TRUENAME(json
							.getString("BROKER_TRUENAME"));
					mdModel.setBROKER_PHONE(json.getString("BROKER_PHONE"));
					mdModel.setBROKERREMARK(json.getString("BROKERREMARK"));
					mdModel.setCOMPANY_TRUENAME(json
							.getString("COMPANY_TRUENAME"));
					mdModel.setCOMPANY_ADDR(json.getString("COMPANY_ADDR"));
					mdModel.setCOMPANY_FACADE(json.getString("COMPANY_FACADE"));
					mdModel.setCOMPANY_BUSINESS(json
							.getString("COMPANY_BUSINESS"));
					mdModel.setCOMPANY_DESC(json.getString("COMPANY_DESC"));
					// COMPANY_LATITUDE is stored as text exactly as received. No numeric parsing
					// happens here.
					mdModel.setCOMPANY_LATITUDE(json
							.getString("COMPANY_LATITUDE"));
					mdModel.setIsCollect(json.getString("IsCollect"));
					// The payload is a single ManagerDetailModel, not a list.
					mDataListener.onDataEnd(TAG_BROKERDETAIL, mdModel);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				// Any failure, including a missing field, yields TAG_BROKERDETAIL with null.
				mDataListener.onDataEnd(TAG_BROKERDETAIL, null);
			}
		}
	}

	/**
	 * Latest broker-all-add worker, replaced on every startBaaThread call.
	 */
	private brokerAllAddThread baaThread;

	/**
	 * Takes the same nineteen arguments as startBaThread. The two differ only in endpoint and in
	 * the tags reported.
	 */
	public void startBaaThread(String userId, String ORDER_ID,
			String BROKER_ID, String ORDER_OBJTYPR, String NURSE_TYPEID,
			String ORDER_DATE, String ORDER_ADDRESS, String ORDER_LINK_MAN,
			String ORDER_MOBILE, String ORDER_PRICE, String ORDER_WORKFLAG,
			String ORDER_NURSE_TYPE, String ORDER_ONESELF_TYPE,
			String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
			String ORDER_OTHER_NEED, String ORDER_SAY,
			String ORDER_AGREE_INTRODUCE, String sayLength) {
		// Interrupts the previous worker while it is alive.
		if (baaThread != null && baaThread.isAlive()) {
			baaThread.interrupt();
		}
		baaThread = new brokerAllAddThread(userId, ORDER_ID, BROKER_ID,
				ORDER_OBJTYPR, NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS,
				ORDER_LINK_MAN, ORDER_MOBILE, ORDER_PRICE, ORDER_WORKFLAG,
				ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE, ORDER_HOUSEAREA,
				ORDER_HOUSEPRICE, ORDER_OTHER_NEED, ORDER_SAY,
				ORDER_AGREE_INTRODUCE, sayLength);
		baaThread.start();
	}

	/**
	 * Checks isAlive before interrupting, like stopBaThread, and keeps the reference.
	 */
	public void stopBaaThread() {
		if (baaThread != null && baaThread.isAlive()) {
			baaThread.interrupt();
		}
	}

	/**
	 * Copies the same nineteen values as brokerareaAddThread and builds an identical parameter
	 * list. Only the path and the success and fault tags differ.
	 */
	class brokerAllAddThread extends Thread {
		private String userId;
		private String ORDER_ID;
		private String BROKER_ID;
		private String ORDER_OBJTYPR;
		private String NURSE_TYPEID;
		private String ORDER_DATE;
		private String ORDER_ADDRESS;
		private String ORDER_LINK_MAN;
		private String ORDER_MOBILE;
		private String ORDER_PRICE;
		private String ORDER_WORKFLAG;
		private String ORDER_NURSE_TYPE;
		private String ORDER_ONESELF_TYPE;
		private String ORDER_HOUSEAREA;
		private String ORDER_HOUSEPRICE;
		private String ORDER_OTHER_NEED;
		private String ORDER_SAY;
		private String ORDER_AGREE_INTRODUCE;
		private String sayLength;

		public brokerAllAddThread(String userId, String ORDER_ID,
				String BROKER_ID, String ORDER_OBJTYPR, String NURSE_TYPEID,
				String ORDER_DATE, String ORDER_ADDRESS, String ORDER_LINK_MAN,
				String ORDER_MOBILE, String ORDER_PRICE, String ORDER_WORKFLAG,
				String ORDER_NURSE_TYPE, String ORDER_ONESELF_TYPE,
				String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
				String ORDER_OTHER_NEED, String ORDER_SAY,
				String ORDER_AGREE_INTRODUCE, String sayLength) {
			// Each parameter is copied to the same-named field, so `this.` is needed to tell field
			// from parameter.
			this.userId = userId;
			this.ORDER_ID = ORDER_ID;
			this.BROKER_ID = BROKER_ID;
			this.ORDER_OBJTYPR = ORDER_OBJTYPR;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.ORDER_DATE = ORDER_DATE;
			this.ORDER_ADDRESS = ORDER_ADDRESS;
			this.ORDER_LINK_MAN = ORDER_LINK_MAN;
			this.ORDER_MOBILE = ORDER_MOBILE;
			this.ORDER_PRICE = ORDER_PRICE;
			this.ORDER_WORKFLAG = ORDER_WORKFLAG;
			this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;
			this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;
			this.ORDER_HOUSEAREA = ORDER_HOUSEAREA;
			this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;
			this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;
			this.ORDER_HOUSEPRICE = ORDER_HOUSEPRICE;
			this.ORDER_OTHER_NEED = ORDER_OTHER_NEED;
			this.ORDER_SAY = ORDER_SAY;
			this.ORDER_AGREE_INTRODUCE = ORDER_AGREE_INTRODUCE;
			this.sayLength = sayLength;
		}

		@Override
		public void run() {
			try {
				// Parameter names and their order match brokerareaAddThread exactly, pms1 to
				// pms19.
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pms1 = new ParameterModel("userId", userId);
				ParameterModel pms2 = new ParameterModel("ORDER_ID", ORDER_ID);
				ParameterModel pms3 = new ParameterModel("BROKER_ID", BROKER_ID);
				ParameterModel pms4 = new ParameterModel("ORDER_OBJTYPR",
						ORDER_OBJTYPR);
				ParameterModel pms5 = new ParameterModel("NURSE_TYPEID",
						NURSE_TYPEID);
				ParameterModel pms6 = new ParameterModel("ORDER_DATE",
						ORDER_DATE);
				ParameterModel pms7 = new ParameterModel("ORDER_ADDRESS",
						ORDER_ADDRESS);
				ParameterModel pms8 = new ParameterModel("ORDER_LINK_MAN",
						ORDER_LINK_MAN);
				ParameterModel pms9 = new ParameterModel("ORDER_MOBILE",
						ORDER_MOBILE);
				ParameterModel pms10 = new ParameterModel("ORDER_PRICE",
						ORDER_PRICE);
				ParameterModel pms11 = new ParameterModel("ORDER_WORKFLAG",
						ORDER_WORKFLAG);
				ParameterModel pms12 = new ParameterModel("ORDER_NURSE_TYPE",
						ORDER_NURSE_TYPE);
				ParameterModel pms13 = new ParameterModel("ORDER_ONESELF_TYPE",
						ORDER_ONESELF_TYPE);
				ParameterModel pms14 = new ParameterModel("ORDER_HOUSEAREA",
						ORDER_HOUSEAREA);
				ParameterModel pms15 = new ParameterModel("ORDER_HOUSEPRICE",
						ORDER_HOUSEPRICE);
				ParameterModel pms16 = new ParameterModel("ORDER_OTHER_NEED",
						ORDER_OTHER_NEED);
				ParameterModel pms17 = new ParameterModel("ORDER_SAY",
						ORDER_SAY);
				ParameterModel pms18 = new ParameterModel(
						"ORDER_AGREE_INTRODUCE", ORDER_AGREE_INTRODUCE);
				ParameterModel pms19 = new ParameterModel("sayLength",
						sayLength);
				pms.add(pms1);
				pms.add(pms2);
				pms.add(pms3);
				pms.add(pms4);
				pms.add(pms5);
				pms.add(pms6);
				pms.add(pms7);
				pms.add(pms8);
				pms.add(pms9);
				pms.add(pms10);
				pms.add(pms11);
				pms.add(pms12);
				pms.add(pms13);
				pms.add(pms14);
				pms.add(pms15);
				pms.add(pms16);
				pms.add(pms17);
				pms.add(pms18);
				pms.add(pms19);
				// Posted to METHOD_BROKERALLADD.
				String result = HttpHelper.executeHttpPost("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_BROKERALLADD, pms, 10000);
				LocalLog.e(TAG, "MKSun----->" + result);
				// The body must be a JSON object holding result and message fields, or the catch
				// runs.
				JSONObject json = new JSONObject(result);
				// A result value of "0" reports success with the message. Any other value reports
				// the fault tag with the message.
				if (json.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_BROKERALLADD,
							json.getString("message"));
				} else {
					mDataListener.onDataEnd(TAG_BROKERALLADDFAULT,
							json.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				// Exceptions reach the listener as TAG_BROKERALLADD with null.
				mDataListener.onDataEnd(TAG_BROKERALLADD, null);
			}
		}
	}

	/**
	 * Volatile because the worker reads this field from its own thread to check whether it is
	 * still the current request. The write in startNlThread is then visible to that check.
	 */
	private volatile nurselistThread nlThread;

	/**
	 * The parameter order here, with NURSE_REMARK third, differs from the constructor's order.
	 * Callers must follow this method's order, and the call below maps the values by name.
	 */
	public void startNlThread(String userId, String NURSE_TYPEID,
			String NURSE_REMARK, String NURSE_WORKORDERBY,
			String NURSE_AGEORDERBY, String NURSE_PRICE, String NURSE_WORKFLAG,
			String page, String pageSize) {
		// Interrupting the old worker does not by itself silence it. The identity check inside run
		// is what drops a superseded worker's result.
		if (nlThread != null && nlThread.isAlive()) {
			nlThread.interrupt();
		}
		// Arguments are reordered to match the constructor: type, work order, age order, remark,
		// price, work flag, page and page size.
		nlThread = new nurselistThread(userId, NURSE_TYPEID,
				NURSE_WORKORDERBY, NURSE_AGEORDERBY, NURSE_REMARK, NURSE_PRICE,
				NURSE_WORKFLAG, page, pageSize);
		nlThread.start();
	}

	/**
	 * Interrupts the current worker without clearing the field. Its identity check therefore still
	 * passes and it can still report.
	 */
	public void stopNlThread() {
		if (nlThread != null) {
			nlThread.interrupt();
		}
	}

	/**
	 * Worker that fetches one page of nurses under the filter and sort parameters. It is the older
	 * of two list workers sharing the same endpoint and tags.
	 */
	class nurselistThread extends Thread {
		private String userId;
		private String NURSE_TYPEID;
		private String NURSE_WORKORDERBY;
		private String NURSE_AGEORDERBY;
		private String NURSE_REMARK;
		private String NURSE_PRICE;
		private String NURSE_WORKFLAG;
		private String page;
		private String pageSize;

		public nurselistThread(String userId, String NURSE_TYPEID,
				String NURSE_WORKORDERBY, String NURSE_AGEORDERBY,
				String NURSE_REMARK, String NURSE_PRICE,
				String NURSE_WORKFLAG, String page, String pageSize) {
			this.userId = userId;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.NURSE_WORKORDERBY = NURSE_WORKORDERBY;
			this.NURSE_AGEORDERBY = NURSE_AGEORDERBY;
			this.NURSE_REMARK = NURSE_REMARK;
			this.NURSE_PRICE = NURSE_PRICE;
			this.NURSE_WORKFLAG = NURSE_WORKFLAG;
			this.page = page;
			this.pageSize = pageSize;
		}

		@Override
		public void run() {
			try {
				// Nine parameters, with page and pageSize last. Unlike the new-style worker, this
				// one sends pageSize and does not send NURSE_TRUENAME.
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pms1 = new ParameterModel("userId", userId);
				ParameterModel pms2 = new ParameterModel("NURSE_TYPEID",
						NURSE_TYPEID);
				ParameterModel pms3 = new ParameterModel("NURSE_WORKORDERBY",
						NURSE_WORKORDERBY);
				ParameterModel pms4 = new ParameterModel("NURSE_AGEORDERBY",
						NURSE_AGEORDERBY);
				ParameterModel pms5 = new ParameterModel("NURSE_REMARK",
						NURSE_REMARK);
				ParameterModel pms6 = new ParameterModel("NURSE_PRICE",
						NURSE_PRICE);
				ParameterModel pms7 = new ParameterModel("NURSE_WORKFLAG",
						NURSE_WORKFLAG);
				ParameterModel pms8 = new ParameterModel("page", page);
				ParameterModel pms9 = new ParameterModel("pageSize", pageSize);
				pms.add(pms1);
				pms.add(pms2);
				pms.add(pms3);
				pms.add(pms4);
				pms.add(pms5);
				pms.add(pms6);
				pms.add(pms7);
				pms.add(pms8);
				pms.add(pms9);
				// Sent by GET to METHOD_NURSELIST.
				String result = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_NURSELIST, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + result);
				// If another startNlThread call has replaced this worker since the request began,
				// the response is discarded without calling the listener. Only the latest request
				// reaches the listener.
				if (nlThread != this) {
					return;
				}
				// A body containing "result" is read as an error object and its message is
				// forwarded under the fault tag.
				if (result.contains("result")) {
					JSONObject json = new JSONObject(result);
					mDataListener.onDataEnd(TAG_NURSELISTFAULT, json.getString("message"));
				} else {
					ArrayList<MateNurseModel> lmnmlist = new ArrayList<MateNurseModel>();
					// Otherwise the body must be a JSON array. Each element is mapped by hand
					// rather than with Gson, so only the seven fields read below are kept.
					JSONArray json = new JSONArray(result);
					for (int i = 0; i < json.length(); i++) {
						JSONObject jsonObject = json.getJSONObject(i);
						MateNurseModel mnModel = new MateNurseModel();
						// The element's NURSE_HEADPHOTO value goes into the model's photo-id
						// property.
						mnModel.setNurse_photoid(jsonObject
								.getString("NURSE_HEADPHOTO"));
						mnModel.setNURSE_NO(jsonObject.getString("NURSE_NO"));
						mnModel.setNURSE_TRUENAME(jsonObject
								.getString("NURSE_TRUENAME"));
						mnModel.setNURSE_AGE(jsonObject.getString("NURSE_AGE"));
						mnModel.setNURSE_WORKTIME(jsonObject
								.getString("NURSE_WORKTIME"));
						mnModel.setNURSE_REMARK(jsonObject
								.getString("NURSE_REMARK"));
						mnModel.setNURSE_PRICE(jsonObject
								.getString("NURSE_PRICE"));
						// Every nurse starts with isSelect set to "0". Nothing in this class ever
						// sets it to any other value.
						mnModel.setIsSelect("0");
						lmnmlist.add(mnModel);
					}
					// An empty array produces an empty list under TAG_NURSELIST, which a listener
					// can tell apart from the null sent on failure.
					mDataListener.onDataEnd(TAG_NURSELIST, lmnmlist);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				// A superseded worker also stays silent on failure, so a stale error cannot
				// overwrite the latest result.
				if (nlThread != this) {
					return;
				}
				mDataListener.onDataEnd(TAG_NURSELIST, null);
			}
		}
	}

	/**
	 * Latest nurse-detail worker, replaced on every startNdThread call.
	 */
	private nurseDetailThread ndThread;

	/**
	 * Fetches one nurse by NURSE_NO. The previous worker of this kind is interrupted if it is
	 * still alive.
	 */
	public void startNdThread(String userId, String NURSE_NO) {
		if (ndThread != null && ndThread.isAlive()) {
			ndThread.interrupt();
		}
		ndThread = new nurseDetailThread(userId, NURSE_NO);
		ndThread.start();
	}

	public void stopNdThread() {
		if (ndThread != null) {
			ndThread.interrupt();
		}
	}

	/**
	 * Worker that maps one nurse detail object, including broker, company and remark fields, into
	 * a NurseDetailModel.
	 */
	class nurseDetailThread extends Thread {
		private String userId;
		private String NURSE_NO;

		public nurseDetailThread(String userId, String NURSE_NO) {
			this.userId = userId;
			this.NURSE_NO = NURSE_NO;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pms1 = new ParameterModel("userId", userId);
				ParameterModel pms2 = new ParameterModel("NURSE_NO", NURSE_NO);
				pms.add(pms1);
				pms.add(pms2);
				String result = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_NURSEDETAIL, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + result);
				// Parsed as an object before the branch, so a non-object body goes to the catch.
				JSONObject json = new JSONObject(result);
				if (result.contains("result")) {
					mDataListener.onDataEnd(TAG_NURSEDETAILFAULT,
							json.getString("message"));
				} else {
					// About two dozen fields are read with getString. If any key is missing, the
					// whole detail is lost and null is reported under the success tag.
					NurseDetailModel ndModel = new NurseDetailModel();
					ndModel.setNURSE_HEADPHOTO(json
							.getString("NURSE_HEADPHOTO"));
					ndModel.setNURSE_NO(json.getString("NURSE_NO"));
					ndModel.setNURSE_TRUENAME(json.getString("NURSE_TRUENAME"));
					ndModel.setNURSE_AGE(json.getString("NURSE_AGE"));
					ndModel.setNURSE_WORKTIME(json.getString("NURSE_WORKTIME"));
					ndModel.setNURSE_REMARK(json.getString("NURSE_REMARK"));
					ndModel.setNURSE_PRICE(json.getString("NURSE_PRICE"));
					ndModel.setNURSE_PROVINCE(json.getString("NURSE_PROVINCE"));
					ndModel.setNURSE_ZODIAC(json.getString("NURSE_ZODIAC"));
					ndModel.setNURSE_TYPEID(json.getString("NURSE_TYPEID"));
					ndModel.setNURSE_EDU(json.getString("NURSE_EDU"));
					ndModel.setBROKER_TRUENAME(json
							.getString("BROKER_TRUENAME"));
					ndModel.setCOMPANY_TRUENAME(json
							.getString("COMPANY_TRUENAME"));
					ndModel.setCOMPANY_ADDR(json.getString("COMPANY_ADDR"));
					ndModel.setCOMPANY_ID(json.getString("COMPANY_ID"));
					ndModel.setREMARK_COUNT(json.getString("REMARK_COUNT"));
					ndModel.setEMP_TRUENAME(json.getString("EMP_TRUENAME"));
					// The REMARK_* keys are single values in the flat detail object. Full remark
					// lists come from the remark-list worker.
					ndModel.setREMARK_EMPID(json.getString("REMARK_EMPID"));
					ndModel.setREMARK_CONTENT(json.getString("REMARK_CONTENT"));
					ndModel.setREMARK_STAR(json.getString("REMARK_STAR"));
					ndModel.setBROKER_PHONE(json.getString("BROKER_PHONE"));
					ndModel.setNURSE_BROKERID(json.getString("NURSE_BROKERID"));
					ndModel.setCOMPANY_LATITUDE(json
							.getString("COMPANY_LATITUDE"));
					ndModel.setIsCollect(json.getString("IsCollect"));
					ndModel.setREMARK_ADDTIME(json.getString("REMARK_ADDTIME"));
					// The payload is a single NurseDetailModel.
					mDataListener.onDataEnd(TAG_NURSEDETAIL, ndModel);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				// Exceptions reach the listener as TAG_NURSEDETAIL with null.
				mDataListener.onDataEnd(TAG_NURSEDETAIL, null);
			}
		}
	}

	/**
	 * Latest broker-area-list worker, replaced on every startBlThread call.
	 */
	private brokerarealistThread blThread;

	/**
	 * Queries brokers by EMP_ID, NURSE_TYPEID and EMP_ADDR, all passed through as strings.
	 */
	public void startBlThread(String userId, String EMP_ID,
			String NURSE_TYPEID, String EMP_ADDR) {
		if (blThread != null && blThread.isAlive()) {
			blThread.interrupt();
		}
		blThread = new brokerarealistThread(userId, EMP_ID, NURSE_TYPEID,
				EMP_ADDR);
		blThread.start();
	}

	/**
	 * 停止
	 */
	public void stopBlThread() {
		// Interrupts without an isAlive check and keeps the reference.
		if (blThread != null) {
			blThread.interrupt();
		}
	}

	/**
	 * Worker that fetches brokers matching an area and a nurse type, returning a list of
	 * MapMateManagerModel.
	 */
	class brokerarealistThread extends Thread {
		private String userId;
		private String EMP_ID;
		private String NURSE_TYPEID;
		private String EMP_ADDR;

		public brokerarealistThread(String userId, String EMP_ID,
				String NURSE_TYPEID, String EMP_ADDR) {
			this.userId = userId;
			this.EMP_ID = EMP_ID;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.EMP_ADDR = EMP_ADDR;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pms1 = new ParameterModel("userId", userId);
				ParameterModel pms2 = new ParameterModel("EMP_ID", EMP_ID);
				ParameterModel pms3 = new ParameterModel("NURSE_TYPEID",
						NURSE_TYPEID);
				ParameterModel pms4 = new ParameterModel("EMP_ADDR", EMP_ADDR);
				pms.add(pms1);
				pms.add(pms2);
				pms.add(pms3);
				pms.add(pms4);
				// Sent by GET with four parameters.
				String result = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_BROKERAREALIST, pms, 10000);
				LocalLog.e(TAG, "MKSun----》" + result);
				// A body containing "result" is treated as an error object and its message is
				// forwarded under the fault tag.
				if (result.contains("result")) {
					JSONObject json = new JSONObject(result);
					mDataListener.onDataEnd(TAG_BROKERAREALISTFAULT,
							json.getString("message"));
				} else {
					// Otherwise each array element yields one model holding five fields. A missing
					// key in any element throws and discards the whole list.
					JSONArray json = new JSONArray(result);
					ArrayList<MapMateManagerModel> mmmList = new ArrayList<MapMateManagerModel>();
					for (int i = 0; i < json.length(); i++) {
						MapMateManagerModel mmModel = new MapMateManagerModel();
						JSONObject jsonObject = json.getJSONObject(i);
						mmModel.setBROKER_TRUENAME(jsonObject
								.getString("BROKER_TRUENAME"));
						mmModel.setREMARK_COUNT(jsonObject
								.getString("REMARK_COUNT"));
						mmModel.setBROKER_NO(jsonObject.getString("BROKER_NO"));
						mmModel.setBROKER_FIX(jsonObject
								.getString("BROKER_FIX"));
						mmModel.setCOMPANY_TRUENAME(jsonObject
								.getString("COMPANY_TRUENAME"));
						mmmList.add(mmModel);
					}
					// An empty array yields an empty list under the success tag.
					mDataListener.onDataEnd(TAG_BROKERAREALIST, mmmList);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// Exceptions reach the listener as TAG_BROKERAREALIST with null.
				mDataListener.onDataEnd(TAG_BROKERAREALIST, null);
			}
		}
	}

	/**
	 * Volatile for the same reason as nlThread: the worker compares this field with itself from
	 * its own thread to decide whether it is still current.
	 */
	private volatile nurseListnewThread nlnThread;

	/**
	 * Parameters arrive in the same order the constructor takes them. pageNo is sent to the server
	 * under the name "page".
	 */
	public void startNlnThread(String userId, String NURSE_WORKORDERBY,
			String NURSE_AGEORDERBY, String NURSE_REMARK, String NURSE_PRICE,
			String NURSE_WORKFLAG, String NURSE_TYPEID, String NURSE_TRUENAME,
			String pageNo) {
		// The old worker is interrupted, but the identity check in run is what drops its response.
		if (nlnThread != null && nlnThread.isAlive()) {
			nlnThread.interrupt();
		}
		nlnThread = new nurseListnewThread(userId, NURSE_WORKORDERBY,
				NURSE_AGEORDERBY, NURSE_REMARK, NURSE_PRICE, NURSE_WORKFLAG,
				NURSE_TYPEID, NURSE_TRUENAME, pageNo);
		nlnThread.start();
	}

	/**
	 * Newer nurse-list worker. It adds a name filter, omits pageSize, and shares the endpoint and
	 * tags of nurselistThread.
	 */
	class nurseListnewThread extends Thread {
		private String userId;
		private String NURSE_WORKORDERBY;
		private String NURSE_AGEORDERBY;
		private String NURSE_REMARK;
		private String NURSE_PRICE;
		private String NURSE_WORKFLAG;
		private String NURSE_TYPEID;
		private String NURSE_TRUENAME;
		private String pageNo;

		public nurseListnewThread(String userId, String NURSE_WORKORDERBY,
				String NURSE_AGEORDERBY, String NURSE_REMARK,
				String NURSE_PRICE, String NURSE_WORKFLAG,
				String NURSE_TYPEID, String NURSE_TRUENAME, String pageNo) {
			this.userId = userId;
			this.NURSE_WORKORDERBY = NURSE_WORKORDERBY;
			this.NURSE_AGEORDERBY = NURSE_AGEORDERBY;
			this.NURSE_REMARK = NURSE_REMARK;
			this.NURSE_PRICE = NURSE_PRICE;
			this.NURSE_WORKFLAG = NURSE_WORKFLAG;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.NURSE_TRUENAME = NURSE_TRUENAME;
			this.pageNo = pageNo;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pms1 = new ParameterModel("userId", userId);
				ParameterModel pms2 = new ParameterModel("NURSE_WORKORDERBY",
						NURSE_WORKORDERBY);
				ParameterModel pms3 = new ParameterModel("NURSE_AGEORDERBY",
						NURSE_AGEORDERBY);
				ParameterModel pms4 = new ParameterModel("NURSE_REMARK",
						NURSE_REMARK);
				ParameterModel pms5 = new ParameterModel("NURSE_PRICE",
						NURSE_PRICE);
				ParameterModel pms6 = new ParameterModel("NURSE_WORKFLAG",
						NURSE_WORKFLAG);
				ParameterModel pms7 = new ParameterModel("NURSE_TYPEID",
						NURSE_TYPEID);
				ParameterModel pms8 = new ParameterModel("NURSE_TRUENAME",
						NURSE_TRUENAME);
				// The field is named pageNo, but the request parameter is "page", the same key
				// nurselistThread uses.
				ParameterModel pms9 = new ParameterModel("page", pageNo);
				pms.add(pms1);
				pms.add(pms2);
				pms.add(pms3);
				pms.add(pms4);
				pms.add(pms5);
				pms.add(pms6);
				pms.add(pms7);
				pms.add(pms8);
				pms.add(pms9);
				// METHOD_NEWNURSELIST has the same path as METHOD_NURSELIST, so this is the same
				// GET endpoint with different parameters.
				String result = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_NEWNURSELIST, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + result);
				// A response for a request that a newer startNlnThread call has replaced is
				// dropped here, before the listener is called.
				if (nlnThread != this) {
					return;
				}
				// Reports under TAG_NURSELISTFAULT, the same fault tag as the older list worker.
				if (result.contains("result")) {
					JSONObject json = new JSONObject(result);
					mDataListener.onDataEnd(TAG_NURSELISTFAULT, json.getString("message"));
				} else {
					List<MateNurseModel> nmList = new ArrayList<MateNurseModel>();
					// The body must be an array. Each element is mapped by hand into a
					// MateNurseModel with the same seven keys the older worker reads.
					JSONArray json = new JSONArray(result);
					for (int i = 0; i < json.length(); i++) {
						JSONObject object = json.getJSONObject(i);
						MateNurseModel nModel = new MateNurseModel();
						nModel.setNurse_photoid(object
								.getString("NURSE_HEADPHOTO"));
						nModel.setNURSE_NO(object.getString("NURSE_NO"));
						nModel.setNURSE_TRUENAME(object.getString("NURSE_TRUENAME"));
						nModel.setNURSE_AGE(object.getString("NURSE_AGE"));
						nModel.setNURSE_WORKTIME(object
								.getString("NURSE_WORKTIME"));
						nModel.setNURSE_REMARK(object.getString("NURSE_REMARK"));
						nModel.setNURSE_PRICE(object.getString("NURSE_PRICE"));
						// Each nurse starts with isSelect set to "0", as in the older list worker.
						nModel.setIsSelect("0");
						nmList.add(nModel);
					}
					// Delivered under TAG_NURSELIST, so a listener receives both list workers'
					// results through the same tag.
					mDataListener.onDataEnd(TAG_NURSELIST, nmList);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// A superseded worker's failure is also dropped, so only the current request can
				// report a null list.
				if (nlnThread != this) {
					return;
				}
				mDataListener.onDataEnd(TAG_NURSELIST, null);
			}
		}
	}
}
