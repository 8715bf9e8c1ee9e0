/*
 * Runs the app's payment requests on background threads against one fixed HTTP base address. Every
 * outcome goes to the listener inherited from ThreadManage, labelled with one of the public TAG_
 * strings. Each request kind has a start method and a stop method. The start method interrupts a
 * live thread of that kind, stores a new inner Thread in its field and starts it; the stop method
 * only interrupts. Each run method builds a ParameterModel list, makes a blocking call with
 * timeout argument 10000, parses the JSON reply and calls onDataEnd with a model, list or string,
 * or with null after any exception, so listener calls arrive on the worker thread.
 */
package com.Telnetia.ayi51guest.thread;

import com.Telnetia.ayi51guest.model.OrderBeforePayByIdModel;
import com.Telnetia.ayi51guest.model.OrderBeforePayModel;
import com.Telnetia.ayi51guest.model.OrderPayByIdModel;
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
 * 付款的线程管理类
 */
public class PayforThreadManager extends ThreadManage {

	/**
	 * 付款订单<br>
	 * 参数：唯一用户标识:userId<br>
	 * SUCCESSFUL-RESPONSE-JUST-INSTANCE：{<br>
	 * data/own_Money 用户余额<br>
	 * data/OWN_Omtegral 用户积分<br>
	 * list_data/BROKER_TRUENAME 经纪人名<br>
	 * list_data/BROKER_NO 经纪人ID<br>
	 * list_data/OrderID 订单ID<br>
	 * list_data/BROKER_PHONE 经纪人电话<br>
	 * list_data/NURSE_TYPEID 护工类型 人员ID<br>
	 * list_data/NURSE_TRUENAME 护工名称<br>
	 * list_data/COMPANY_TRUENAME 公司的名称<br>
	 * }
	 * */
	private final static String METHOD_ORDERBEFOREPAY = "order/orderBeforePay.json";

	/**
	 * 参数：唯一标识userId、订单编号orderId <br>
	 * SPEC：订单信息列表<br>
	 * */
	private final static String METHOD_ORDERBEFOREPAYBYID = "order/orderBeforePayById.json";

	/**
	 * 参数：唯一标识userId、订单编号orderId <br>
	 * SPEC：订单信息<br>
	 * SUCCESSFUL-RESPONSE-JUST-INSTANCE：{<br>
	 * NURSE_TYPEID 人员-护工类型编号<br>
	 * EMP_BALANCE 余额<br>
	 * EMP_INTEGRAL 积分<br>
	 * COMPANY_TRUENAME 公司简称<br>
	 * }
	 * */
	private final static String METHOD_ORDERPAYBYID = "order/orderPayById.json";

	/**
	 * 参数：唯一标识userId、账单编号BILL_ID <br>
	 * SPEC：账单信息<br>
	 * SUCCESSFUL-RESPONSE-JUST-INSTANCE：{<br>
	 * NURSE_TYPEID 人员-护工类型编号<br>
	 * EMP_BALANCE 余额<br>
	 * EMP_INTEGRAL 积分<br>
	 * COMPANY_TRUENAME 公司简称<br>
	 * }
	 * */
	private final static String METHOD_ORDERPAYBYBILLID = "order/orderPayByBillId.json";

	/**
	 * 参数<br>
	 * 1.userId 唯一标识<br>
	 * 2.reveiveId 合同id<br>
	 * 3.ORDER_ID 订单详情id<br>
	 * 4.NeedPayAmt 支付金额<br>
	 * 5.PayIntegral 积分<br>
	 * 6.PayOwnMoney 余额抵用金额<br>
	 * 7.PayAmt 线上支付金额<br>
	 * 8.PayWay 线上支付方式<br>
	 * 9.PAYTYPE 支付类型<br>
	 * 10.PayContent 支付内容<br>
	 * 11.NURSE_TYPEID 人员-护工类型编号 <br>
	 * 12.NurseNo 护工ID<br>
	 * 13.BILL_ID 付款的账单id <br>
	 * SPEC：上传支付<br>
	 * SUCCESSFUL-RESPONSE-JUST-INSTANCE：{<br>
	 * 返回0表示应答成功 非0表示失败<br>
	 * }
	 * */
	private final static String METHOD_ORDERPAYSAVE = "order/orderPaySave.json";

	// orderpaysave，上线支付保存

	private static final String TAG = "PayforThreadManager";

	/**
	 * 上线支付
	 */
	public static final String TAG_ORDERPAYSAVE = "tag_orderpaysave";
	/**
	 * 根据账单编号付款 请求信息
	 * */
	public static final String TAG_ORDERPAYBYBILLID = "tag_orderpaybybillid";
	/**
	 * 根据账单编号付款 出错信息
	 * */
	public static final String TAG_ORDERPAYBYBILLIDFAULT = "tag_orderpaybybillidfault";
	/**
	 * 根据订单编号付款 请求信息
	 * */
	public static final String TAG_ORDERPAYBYID = "TAG_ORDERPAYBYID";
	/**
	 * 根据订单编号付款 返回错误信息
	 * */
	public static final String TAG_ORDERPAYBYIDFAULT = "tag_orderpaybyidfault";
	/**
	 * 根据订单号查看付款信息 返回错误信息
	 * */
	public static final String TAG_ORDERBEFOREPAYBYIDFALUT = "TAG_ORDERBEFOREPAYBYIDFALUT";
	/**
	 * 根据订单号查看付款信息 请求
	 * */
	public static final String TAG_ORDERBEFOREPAYBYID = "METHOD_ORDERBEFOREPAYBYID";
	/**
	 * 点击付款 返回错误信息
	 * */
	public static final String TAG_ORDERBEFOREPAYFAULT = "tag_orderbeforepayfault";
	/**
	 * 点击付款 积分与余额
	 * */
	public static final String TAG_ORDERBEFOREPAYMONEY = "tag_orderbeforepaymoney";
	/**
	 * 点击付款 付款信息
	 * */
	public static final String TAG_ORDERBEFOREPAY = "tag_orderbeforepay";

	/**
	 * There is one field per request kind, each holding the most recently started thread of that
	 * kind; the start methods overwrite it and the stop methods interrupt whatever it currently
	 * holds.
	 */
	private orderbeforepayThread obThread;
	private orderPayThread opThread;
	private orderbeforepaybyidThread obpThread;
	private orderPayByIdThread opbThread;
	private orderPayByBillIdThread opbbThread;

	/**
	 * 开启根据账单编号付款的线程
	 */
	public void startOpbbThread(String userId, String BILL_ID) {
		// A live previous thread is interrupted before being replaced, but no run method here
		// checks the interrupt flag, so the replaced thread can still finish its request and call
		// the listener with its own result.
		if (opbbThread != null && opbbThread.isAlive()) {
			opbbThread.interrupt();
		}
		opbbThread = new orderPayByBillIdThread(userId, BILL_ID);
		opbbThread.start();
	}

	/**
	 * 停止根据账单编号付款的线程
	 */
	public void stopOpbbThread() {
		// Interrupts without checking isAlive; interrupting a thread that has already finished has
		// no effect, so calling this after the request completed changes nothing.
		if (opbbThread != null) {
			opbbThread.interrupt();
		}
	}

	/**
	 * 开启根据订单号查看付款信息的线程
	 */
	public void startObpThread(String userId, String orderId) {
		if (obpThread != null && obpThread.isAlive()) {
			obpThread.interrupt();
		}
		obpThread = new orderbeforepaybyidThread(userId, orderId);
		obpThread.start();
	}

	/**
	 * 停止根据订单号查看付款信息的线程
	 */
	public void stopobpThread() {
		if (obpThread != null) {
			obpThread.interrupt();
		}
	}

	/**
	 * 开启根据订单编号付款的线程
	 */
	public void startOpbThread(String userId, String orderId) {
		if (opbThread != null && opbThread.isAlive()) {
			opbThread.interrupt();
		}
		opbThread = new orderPayByIdThread(userId, orderId);
		opbThread.start();
	}

	/**
	 * 停止根据订单编号付款的线程
	 */
	public void stopOpbThread() {
		if (opbThread != null) {
			opbThread.interrupt();
		}
	}

	/**
	 * 开启点击付款查询的线程
	 */
	public void startObThread(String userId) {
		if (obThread != null && obThread.isAlive()) {
			obThread.interrupt();
		}
		obThread = new orderbeforepayThread(userId);
		obThread.start();
	}

	/**
	 * 停止点击付款查询的线程
	 */
	public void stopObThread() {
		// Unlike the other stop methods this one checks isAlive first; the outcome is the same,
		// since interrupting a finished thread does nothing.
		if (obThread != null && obThread.isAlive()) {
			obThread.interrupt();
		}
	}

	/**
	 * 开启上线支付的线程
	 */
	public void startOpThread(String reveiveId, String userId, String ORDER_ID,
			String NeedPayAmt, String PayIntegral, String PayOwnMoney,
			String PayAmt, String PayWay, String PAYTYPE, String PayContent,
			String NURSE_TYPEID, String NurseNo, String BILL_ID) {
		if (opThread != null && opThread.isAlive()) {
			opThread.interrupt();
		}
		opThread = new orderPayThread(reveiveId, userId, ORDER_ID, NeedPayAmt,
				PayIntegral, PayOwnMoney, PayAmt, PayWay, PAYTYPE, PayContent,
				NURSE_TYPEID, NurseNo, BILL_ID);
		opThread.start();
	}

	/**
	 * 停止上线支付的线程
	 */
	public void stopOpThread() {
		if (opThread != null) {
			opThread.interrupt();
		}
	}

	/**
	 * The listener is registered through the inherited setter here, before any start method can
	 * run, because every worker reports through it.
	 */
	public PayforThreadManager(DataListener dataListener) {
		this.setDataListener(dataListener);
	}

	/**
	 * Fetches the payment details for one bill and delivers them as an OrderPayByIdModel, the same
	 * model the by-order request fills.
	 */
	class orderPayByBillIdThread extends Thread {
		private String userId;
		private String BILL_ID;

		/**
		 * 构造函数
		 * 
		 */
		public orderPayByBillIdThread(String userId, String BILL_ID) {
			this.userId = userId;
			this.BILL_ID = BILL_ID;
		}

		@Override
		public void run() {
			try {

				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pm = new ParameterModel("userId", userId);
				ParameterModel pm1 = new ParameterModel("BILL_ID", BILL_ID);
				pms.add(pm);
				pms.add(pm1);
				// Blocking GET to the base address plus the endpoint path, with userId then
				// BILL_ID as parameters; it runs on this worker thread, not the caller's.
				String _tempstr = HttpHelper.executeHttpGet(
						"http://203.0.113.10:80/ayi_app_interface/"
								+ METHOD_ORDERPAYBYBILLID, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + _tempstr);
				// Parsing before the fault test means a body that is not a JSON object goes
				// straight to the catch block and reports null.
				JSONObject jsonObject = new JSONObject(_tempstr);
				// Any body containing the text result anywhere, as a key or inside a value, is
				// treated as a failure and its message is sent under the fault tag; for example a
				// body like {"result":"1","message":"x"} takes this branch and delivers x.
				if (_tempstr.contains("result")) {
					mDataListener.onDataEnd(TAG_ORDERPAYBYBILLIDFAULT,
							jsonObject.getString("message"));
				} else {
					// Each getString throws when its key is absent, so one missing field sends the
					// whole reply to the catch block and no partly filled model is ever delivered.
					OrderPayByIdModel opbModel = new OrderPayByIdModel();
					opbModel.setReveiveId(jsonObject.getString("reveiveId"));
					opbModel.setBROKER_TRUENAME(jsonObject
							.getString("BROKER_TRUENAME"));
					opbModel.setCOMPANY_TRUENAME(jsonObject
							.getString("COMPANY_TRUENAME"));
					opbModel.setNeedPayAmt(jsonObject.getString("NeedPayAmt"));
					opbModel.setNURSE_TYPEID(jsonObject
							.getString("NURSE_TYPEID"));
					opbModel.setEMP_BALANCE(jsonObject.getString("EMP_BALANCE"));
					opbModel.setEMP_INTEGRAL(jsonObject
							.getString("EMP_INTEGRAL"));
					mDataListener.onDataEnd(TAG_ORDERPAYBYBILLID, opbModel);
				}
			} catch (Exception e) {
				LocalLog.e(TAG_ORDERPAYBYID, "MKSun----->" + e.toString());
				// Network, parse and missing-key failures all end here and report null under the
				// success tag rather than the fault tag, so a listener of TAG_ORDERPAYBYBILLID
				// must check for null.
				mDataListener.onDataEnd(TAG_ORDERPAYBYBILLID, null);
			}
		}

	}

	/**
	 * Same flow as the bill request, but keyed by orderId and posting to the order endpoint;
	 * results arrive under TAG_ORDERPAYBYID or TAG_ORDERPAYBYIDFAULT.
	 */
	class orderPayByIdThread extends Thread {
		private String userId;
		private String orderId;

		/**
		 * 构造函数
		 * 
		 */
		public orderPayByIdThread(String userId, String orderId) {
			this.userId = userId;
			this.orderId = orderId;
		}

		@Override
		public void run() {
			try {

				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pm = new ParameterModel("userId", userId);
				ParameterModel pm1 = new ParameterModel("orderId", orderId);
				pms.add(pm);
				pms.add(pm1);
				String _tempstr = HttpHelper.executeHttpGet(
						"http://203.0.113.10:80/ayi_app_interface/"
								+ METHOD_ORDERPAYBYID, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + _tempstr);
				JSONObject jsonObject = new JSONObject(_tempstr);
				// A success body must not contain the word result anywhere, or it is reported as a
				// fault with its message.
				if (_tempstr.contains("result")) {
					mDataListener.onDataEnd(TAG_ORDERPAYBYIDFAULT,
							jsonObject.getString("message"));
				} else {
					OrderPayByIdModel opbModel = new OrderPayByIdModel();
					opbModel.setReveiveId(jsonObject.getString("reveiveId"));
					opbModel.setBROKER_TRUENAME(jsonObject
							.getString("BROKER_TRUENAME"));
					opbModel.setCOMPANY_TRUENAME(jsonObject
							.getString("COMPANY_TRUENAME"));
					opbModel.setNeedPayAmt(jsonObject.getString("NeedPayAmt"));
					opbModel.setNURSE_TYPEID(jsonObject
							.getString("NURSE_TYPEID"));
					opbModel.setEMP_BALANCE(jsonObject.getString("EMP_BALANCE"));
					opbModel.setEMP_INTEGRAL(jsonObject
							.getString("EMP_INTEGRAL"));
					mDataListener.onDataEnd(TAG_ORDERPAYBYID, opbModel);
				}
			} catch (Exception e) {
				LocalLog.e(TAG_ORDERPAYBYID, "MKSun----->" + e.toString());
				// Any failure reports null under the success tag TAG_ORDERPAYBYID.
				mDataListener.onDataEnd(TAG_ORDERPAYBYID, null);
			}
		}

	}

	/**
	 * Submits one payment with all thirteen captured values and reports the server's verdict as a
	 * string under TAG_ORDERPAYSAVE.
	 */
	class orderPayThread extends Thread {
		private String reveiveId;
		private String userId;
		private String ORDER_ID;
		private String NeedPayAmt;
		private String PayIntegral;
		private String PayOwnMoney;
		private String PayAmt;
		private String PayWay;
		private String PAYTYPE;
		private String PayContent;
		private String NURSE_TYPEID;
		private String NurseNo;
		private String BILL_ID;

		/**
		 * 构造函数
		 * 
		 */
		public orderPayThread(String reveiveId, String userId, String ORDER_ID,
				String NeedPayAmt, String PayIntegral, String PayOwnMoney,
				String PayAmt, String PayWay, String PAYTYPE,
				String PayContent, String NURSE_TYPEID, String NurseNo,
				String BILL_ID) {
			this.reveiveId = reveiveId;
			this.userId = userId;
			this.ORDER_ID = ORDER_ID;
			this.NeedPayAmt = NeedPayAmt;
			this.PayIntegral = PayIntegral;
			this.PayOwnMoney = PayOwnMoney;
			this.PayAmt = PayAmt;
			this.PayWay = PayWay;
			this.PAYTYPE = PAYTYPE;
			this.PayContent = PayContent;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.NurseNo = NurseNo;
			this.BILL_ID = BILL_ID;
		}

		@Override
		public void run() {
			try {

				// Values are passed through unchanged as strings in this fixed order; no amount is
				// checked or converted before sending.
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pm = new ParameterModel("userId", userId);
				ParameterModel pm1 = new ParameterModel("reveiveId", reveiveId);
				ParameterModel pm2 = new ParameterModel("ORDER_ID", ORDER_ID);
				ParameterModel pm3 = new ParameterModel("NeedPayAmt",
						NeedPayAmt);
				ParameterModel pm4 = new ParameterModel("PayIntegral",
						PayIntegral);
				ParameterModel pm5 = new ParameterModel("PayOwnMoney",
						PayOwnMoney);
				ParameterModel pm6 = new ParameterModel("PayAmt", PayAmt);
				ParameterModel pm7 = new ParameterModel("PayWay", PayWay);
				ParameterModel pm8 = new ParameterModel("PAYTYPE", PAYTYPE);
				ParameterModel pm9 = new ParameterModel("PayContent",
						PayContent);
				ParameterModel pm10 = new ParameterModel("NURSE_TYPEID",
						NURSE_TYPEID);
				ParameterModel pm11 = new ParameterModel("NurseNo", NurseNo);
				ParameterModel pm12 = new ParameterModel("BILL_ID", BILL_ID);

				pms.add(pm);
				pms.add(pm1);
				pms.add(pm2);
				pms.add(pm3);
				pms.add(pm4);
				pms.add(pm5);
				pms.add(pm6);
				pms.add(pm7);
				pms.add(pm8);
				pms.add(pm9);
				pms.add(pm10);
				pms.add(pm11);
				pms.add(pm12);
				String _tempstr = HttpHelper.executeHttpGet(
						"http://203.0.113.10:80/ayi_app_interface/"
								+ METHOD_ORDERPAYSAVE, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + _tempstr);
				JSONObject jsonObject = new JSONObject(_tempstr);
				// Here the result key is required: a reply without it throws and reports null.
				// Code "0" is reported as the string "0" and any other code as the server's
				// message, so the listener tells success apart by comparing with "0".
				String code = jsonObject.getString("result");
				if (code.equals("0")) {
					mDataListener.onDataEnd(TAG_ORDERPAYSAVE, "0");
				} else {
					mDataListener.onDataEnd(TAG_ORDERPAYSAVE,
							jsonObject.getString("message"));
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				// Failures report null under the same tag, giving the listener three cases: "0", a
				// message, or null.
				mDataListener.onDataEnd(TAG_ORDERPAYSAVE, null);
			}
		}
	}

	/**
	 * Loads the user's list of payable orders and, separately, their points and balance.
	 */
	class orderbeforepayThread extends Thread {
		private String userId;

		/**
		 * 构造函数
		 * 
		 */
		public orderbeforepayThread(String userId) {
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
								+ METHOD_ORDERBEFOREPAY, pms, 10000);
				JSONObject jsonObject = new JSONObject(_tempstr);
				if (_tempstr.contains("result")) {
					mDataListener.onDataEnd(TAG_ORDERBEFOREPAYFAULT,
							jsonObject.getString("message"));
				} else {
					List<OrderBeforePayModel> obmList = new ArrayList<OrderBeforePayModel>();
					// Both the data object and the list_data array are read before any callback,
					// so if either is missing the listener hears only the null from the catch
					// block.
					JSONObject object1 = jsonObject.getJSONObject("data");
					String OWN_Omtegral = object1.getString("OWN_Omtegral");
					String own_Money = object1.getString("own_Money");
					JSONArray array = jsonObject.getJSONArray("list_data");
					// Points and balance go out first as one comma-joined string, points first:
					// points 120 and money 35.5 give "120,35.5", which the listener must split in
					// that order.
					mDataListener
							.onDataEnd(TAG_ORDERBEFOREPAYMONEY, OWN_Omtegral
									+ "," + own_Money);
					// If a later list item lacks a key, the exception reaches the catch block
					// after the money callback has fired, so the listener gets the money string
					// and then null under TAG_ORDERBEFOREPAY.
					for (int i = 0; i < array.length(); i++) {
						OrderBeforePayModel obpModel = new OrderBeforePayModel();
						JSONObject object = array.getJSONObject(i);
						obpModel.setBROKER_TRUENAME(object
								.getString("BROKER_TRUENAME"));
						obpModel.setBROKER_NO(object.getString("BROKER_NO"));
						obpModel.setNURSE_TYPEID(object
								.getString("NURSE_TYPEID"));
						obpModel.setCOMPANY_TRUENAME(object
								.getString("COMPANY_TRUENAME"));
						obpModel.setNURSE_TRUENAME(object
								.getString("NURSE_TRUENAME"));
						obpModel.setBROKER_PHONE(object
								.getString("BROKER_PHONE"));
						obpModel.setOrderID(object.getString("OrderID"));
						obmList.add(obpModel);
					}
					// An empty list_data array delivers an empty list, not null.
					mDataListener.onDataEnd(TAG_ORDERBEFOREPAY, obmList);
				}

			} catch (Exception e) {
				LocalLog.e("PayforThreadManager", "MKSun--->" + e.toString());
				mDataListener.onDataEnd(TAG_ORDERBEFOREPAY, null);
			}
		}

	}

	/**
	 * Fetches the order lines for one order and maps them with Gson instead of reading each key by
	 * hand.
	 */
	class orderbeforepaybyidThread extends Thread {
		private String userId;
		private String orderId;

		/**
		 * 构造函数
		 * 
		 */
		public orderbeforepaybyidThread(String userId, String orderId) {
			this.userId = userId;
			this.orderId = orderId;
		}

		@Override
		public void run() {
			try {

				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pm = new ParameterModel("userId", userId);
				ParameterModel pm1 = new ParameterModel("orderId", orderId);
				pms.add(pm);
				pms.add(pm1);
				String _tempstr = HttpHelper.executeHttpGet(
						"http://203.0.113.10:80/ayi_app_interface/"
								+ METHOD_ORDERBEFOREPAYBYID, pms, 10000);

				// JSON is parsed only after the test here: a fault body is read as an object,
				// while a success body must be a top-level JSON array.
				if (_tempstr.contains("result")) {
					JSONObject jsonObject = new JSONObject(_tempstr);
					mDataListener.onDataEnd(TAG_ORDERBEFOREPAYBYIDFALUT,
							jsonObject.getString("message"));
				} else {
					List<OrderBeforePayByIdModel> oopbyList = new ArrayList<OrderBeforePayByIdModel>();
					// A success body that is not an array throws here and reports null under
					// TAG_ORDERBEFOREPAYBYID.
					JSONArray array = new JSONArray(_tempstr);
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<OrderBeforePayByIdModel>>() {
					}.getType();
					// The org.json array is turned back into text and Gson maps each element onto
					// OrderBeforePayByIdModel by field name; the empty list made above is
					// replaced, not filled.
					oopbyList = gson.fromJson(array.toString(), type);
					mDataListener.onDataEnd(TAG_ORDERBEFOREPAYBYID, oopbyList);
				}
			} catch (Exception e) {
				LocalLog.e("PayforThreadManager", "MKSun--->" + e.toString());
				mDataListener.onDataEnd(TAG_ORDERBEFOREPAYBYID, null);
			}
		}

	}
}
