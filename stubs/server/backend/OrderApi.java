// Stands in for the app backend's order paths: booking, order lists and detail, cancel, payments, bills, ratings.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;

class OrderApi extends Api {
	/** Points taken for every booking after the first of a day. */
	static final BigDecimal BOOKING_POINTS = new BigDecimal(10);

	OrderApi(Db db) {
		super(db);
	}

	@Override
	void register(Map<String, Handler> api) {
		api.put("nurse/nurseorderadd.json", personal(this::bookNurses));
		api.put("broker/brokerAllAdd.json", personal((r, u) -> offer(r, u, true)));
		api.put("broker/brokerareaAdd.json", personal((r, u) -> offer(r, u, false)));
		api.put("order/empOrderNum.json", personal(this::bookedToday));
		api.put("order/orderSearchList.json", personal(this::orderList));
		api.put("order/orderDetail.json", this::orderDetail);
		api.put("order/orderDelete.json", personal(this::cancel));
		api.put("order/orderBeforePay.json", personal(this::beforePay));
		api.put("order/orderBeforePayById.json", personal(this::beforePayById));
		api.put("order/orderPayById.json", personal(this::payById));
		api.put("order/orderPayByBillId.json", personal(this::payByBillId));
		api.put("order/orderPaySave.json", personal(this::pay));
		api.put("user/userBillList.json", personal(this::billList));
		api.put("user/userBillDetail.json", personal(this::billDetail));
		api.put("employer/orderRemarkNum.json", personal(this::mayRate));
		api.put("employer/remarkAdd.json", personal(this::rate));
	}

	// ---- booking

	/** The error text for a booking form, or null. */
	private static String checkForm(Req r) {
		if (!isType(r.p("NURSE_TYPEID"))) {
			return "请选择服务类型";
		}
		if (!isDate(r.p("ORDER_DATE"))) {
			return "请选择服务时间";
		}
		if (r.p("ORDER_ADDRESS").isEmpty()) {
			return "请选择服务地址";
		}
		return null;
	}

	private int ordersToday(String userId) {
		String day = today();
		int c = 0;
		for (Db.Order o : db.orders) {
			if (o.EMP_ID.equals(userId) && o.ORDER_ORDERTIME.startsWith(day)) {
				c++;
			}
		}
		return c;
	}

	/** The error text when the user cannot pay the points of another booking today, or null. */
	private String checkPoints(Db.User u) {
		if (ordersToday(u.userId) > 0 && amount(u.EMP_INTEGRAL).compareTo(BOOKING_POINTS) < 0) {
			return "积分不足，今天无法再次预约";
		}
		return null;
	}

	/** A new order of the user (ORDER_FLAG "0"), with the form's fields; takes the points of a repeated booking. */
	private Db.Order newOrder(Db.User u, Req r) {
		int before = ordersToday(u.userId);
		Db.Order o = new Db.Order();
		o.ORDER_ID = Db.nextId(db.orders, x -> x.ORDER_ID, 50001);
		o.EMP_ID = u.userId;
		o.ORDER_FLAG = "0";
		o.ORDER_ORDERTIME = now();
		o.ORDER_SAY = "";
		o.sayLength = "0";
		o.NURSE_NOS = "";
		o.BROKER_IDS = "";
		o.BROKER_NO = "";
		o.ORDER_NURSENO = "";
		o.REMARKTYPE = "1";
		o.DELETE_REASON = "";
		fillForm(o, r);
		db.orders.add(o);
		if (before > 0) {
			changePoints(u, BOOKING_POINTS.negate(), "今天第" + (before + 1) + "次预约服务，扣除10积分");
		}
		return o;
	}

	private void fillForm(Db.Order o, Req r) {
		o.NURSE_TYPEID = r.p("NURSE_TYPEID");
		o.ORDER_DATE = r.p("ORDER_DATE");
		o.ORDER_ADDRESS = r.p("ORDER_ADDRESS");
		o.ORDER_LINK_MAN = r.id("ORDER_LINK_MAN");
		o.ORDER_MOBILE = r.id("ORDER_MOBILE");
		o.ORDER_PRICE = r.id("ORDER_PRICE");
		o.ORDER_WORKFLAG = r.id("ORDER_WORKFLAG");
		o.ORDER_NURSE_TYPE = r.id("ORDER_NURSE_TYPE");
		o.ORDER_ONESELF_TYPE = r.id("ORDER_ONESELF_TYPE");
		o.ORDER_HOUSEAREA = r.id("ORDER_HOUSEAREA");
		o.ORDER_HOUSEPRICE = r.id("ORDER_HOUSEPRICE");
		o.ORDER_OTHER_NEED = r.id("ORDER_OTHER_NEED");
		o.ORDER_OBJTYPR = r.p("ORDER_OBJTYPR").isEmpty() ? "1" : r.p("ORDER_OBJTYPR");
		o.ORDER_AGREE_INTRODUCE = r.id("ORDER_AGREE_INTRODUCE");
	}

	/** The voice note: kept when ORDER_SAY holds Base64 and sayLength is more than 0 seconds. */
	private static byte[] voice(Req r) {
		if (r.id("ORDER_SAY").isEmpty() || toInt(r.p("sayLength"), 0) <= 0) {
			return null;
		}
		return base64(r.p("ORDER_SAY"));
	}

	/** A voice note that is not Base64, or comes without a length of at least 1 second. */
	private static boolean badVoice(Req r) {
		byte[] v = voice(r);
		return !r.id("ORDER_SAY").isEmpty() && (v == null || v.length == 0);
	}

	private void storeVoice(Db.Order o, Req r) {
		byte[] v = voice(r);
		if (v != null && v.length > 0) {
			o.ORDER_SAY = "upload/voice/" + o.ORDER_ID + ".amr";
			db.files.put(o.ORDER_SAY, v);
			o.sayLength = String.valueOf(toInt(r.p("sayLength"), 0));
		}
	}

	/** Books the chosen nurses (NURSE_NO comma list): a new order offered to their brokers; answers its id. */
	private JsonElement bookNurses(Req r, Db.User u) {
		List<String> chosen = ids(r.p("NURSE_NO"));
		if (chosen.isEmpty()) {
			return fail("请选择阿姨");
		}
		Set<String> brokers = new LinkedHashSet<>();
		for (String no : chosen) {
			Db.Nurse n = db.nurse(no);
			if (n == null) {
				return fail("所选阿姨不存在");
			}
			brokers.add(n.NURSE_BROKERID);
		}
		String error = checkForm(r);
		if (error == null) {
			error = checkPoints(u);
		}
		if (error == null && badVoice(r)) {
			error = "语音数据有误";
		}
		if (error != null) {
			return fail(error);
		}
		Db.Order o = newOrder(u, r);
		o.NURSE_NOS = String.join(",", chosen);
		o.BROKER_IDS = String.join(",", brokers);
		storeVoice(o, r);
		return obj("orderId", o.ORDER_ID, "message", "预定成功");
	}

	/**
	 * Sends an order to brokers: to every broker (brokerAllAdd) or to those in BROKER_ID (brokerareaAdd). With ORDER_ID
	 * the user's waiting order takes the form's fields; without, a new order is made.
	 */
	private JsonElement offer(Req r, Db.User u, boolean all) {
		List<String> chosen = ids(r.p("BROKER_ID"));
		if (!all) {
			if (chosen.isEmpty()) {
				return fail("请选择经纪人");
			}
			if (chosen.size() > 10) {
				return fail("最多选择10位经纪人");
			}
			for (String b : chosen) {
				if (db.broker(b) == null) {
					return fail("所选经纪人不存在");
				}
			}
		}
		String error = checkForm(r);
		if (error == null && badVoice(r)) {
			error = "语音数据有误";
		}
		if (error != null) {
			return fail(error);
		}
		String id = r.id("ORDER_ID");
		Db.Order o;
		if (id.isEmpty()) {
			error = checkPoints(u);
			if (error != null) {
				return fail(error);
			}
			o = newOrder(u, r);
		} else {
			o = db.order(u.userId, id);
			if (o == null) {
				return fail("订单不存在");
			}
			if (!o.ORDER_FLAG.equals("0")) {
				return fail("该订单已受理，不能重复提交");
			}
			fillForm(o, r);
		}
		storeVoice(o, r);
		List<String> to = new ArrayList<>();
		for (String b : chosen) {
			to.add(db.broker(b).BROKER_NO);
		}
		o.BROKER_IDS = all ? "all" : String.join(",", to);
		return ok("订单已提交成功，经纪人会尽快与您联系");
	}

	private JsonElement bookedToday(Req r, Db.User u) {
		return obj("countnum", String.valueOf(ordersToday(u.userId)));
	}

	// ---- orders

	/** PAYTYPE of an order: "2" something due (no payment yet, or an unpaid row), "3" awaiting confirmation, "1" paid. */
	static String payState(Db.Order o) {
		if (o.payments.isEmpty()) {
			return "2";
		}
		String s = "1";
		for (Db.Payment p : o.payments) {
			if (p.PAYSTATUS.equals("2")) {
				return "2";
			}
			if (!p.PAYSTATUS.equals("1")) {
				s = "3";
			}
		}
		return s;
	}

	/** Waiting ("0") or in service ("1"). */
	static boolean open(Db.Order o) {
		return o.ORDER_FLAG.equals("0") || o.ORDER_FLAG.equals("1");
	}

	static boolean unpaid(Db.Order o) {
		return open(o) && payState(o).equals("2");
	}

	/** Search_type "1" all, "2" unpaid (waiting or in service with something due); newest first, paged. */
	private JsonElement orderList(Req r, Db.User u) {
		boolean onlyUnpaid = r.p("Search_type").equals("2");
		List<JsonObject> rows = new ArrayList<>();
		for (Db.Order o : newestFirst(db.orders, x -> x.EMP_ID.equals(u.userId) && (!onlyUnpaid || unpaid(x)),
				x -> x.ORDER_ORDERTIME, r)) {
			rows.add(obj("ORDER_ID", o.ORDER_ID, "ORDER_FLAG", o.ORDER_FLAG, "NURSE_TYPEID", o.NURSE_TYPEID, "ORDER_DATE",
					o.ORDER_DATE, "ORDER_ADDRESS", o.ORDER_ADDRESS, "ORDER_ORDERTIME", o.ORDER_ORDERTIME, "NoRemarkNum",
					rateProblem(o) == null ? "1" : "0", "REMARKTYPE", o.REMARKTYPE, "PAYTYPE", payState(o),
					"ORDER_NURSENO", o.ORDER_NURSENO));
		}
		return array(rows);
	}

	/** The nurse shown for an order: the serving one, else the first candidate; null for none. */
	private Db.Nurse shownNurse(Db.Order o) {
		Db.Nurse n = db.nurse(o.ORDER_NURSENO);
		if (n == null) {
			for (String no : ids(o.NURSE_NOS)) {
				if ((n = db.nurse(no)) != null) {
					break;
				}
			}
		}
		return n;
	}

	private JsonElement orderDetail(Req r) {
		Db.Order o = db.order(r.p("userId"), r.id("ORDER_ID"));
		if (o == null) {
			return fail("未找到该订单");
		}
		Db.User u = db.user(o.EMP_ID);
		Db.Broker b = db.broker(o.BROKER_NO);
		Db.Nurse n = shownNurse(o);
		String nurseName = "";
		if (n != null) {
			int many = ids(o.NURSE_NOS).size();
			nurseName = n.NURSE_TRUENAME + (db.nurse(o.ORDER_NURSENO) == null && many > 1 ? "等" + many + "位阿姨" : "");
		}
		JsonObject data = obj("ORDER_ID", o.ORDER_ID, "COMPANY_TRUENAME", companyOf(b).COMPANY_TRUENAME, "BROKER_NO",
				o.BROKER_NO, "BROKER_TRUENAME", b == null ? "" : b.BROKER_TRUENAME, "BROKER_PHONE",
				b == null ? "" : b.BROKER_PHONE, "ORDER_FLAG", o.ORDER_FLAG, "NURSE_TYPEID", o.NURSE_TYPEID, "ORDER_DATE",
				o.ORDER_DATE, "ORDER_ADDRESS", o.ORDER_ADDRESS, "ORDER_PRICE", o.ORDER_PRICE, "ORDER_WORKFLAG",
				o.ORDER_WORKFLAG, "ORDER_NURSE_TYPE", o.ORDER_NURSE_TYPE, "ORDER_ONESELF_TYPE", o.ORDER_ONESELF_TYPE,
				"ORDER_HOUSEAREA", o.ORDER_HOUSEAREA, "ORDER_HOUSEPRICE", o.ORDER_HOUSEPRICE, "ORDER_OTHER_NEED",
				o.ORDER_OTHER_NEED, "ORDER_SAY", o.ORDER_SAY, "sayLength", o.sayLength, "ORDER_ORDERTIME",
				o.ORDER_ORDERTIME, "NURSE_TRUENAME", nurseName, "ORDER_NURSENO", o.ORDER_NURSENO, "NURSE_PHOTOID",
				n == null ? "" : n.NURSE_HEADPHOTO, "EMP_TRUENAME",
				o.ORDER_LINK_MAN.isEmpty() ? u.EMP_TRUENAME : o.ORDER_LINK_MAN, "EMPID",
				o.ORDER_MOBILE.isEmpty() ? u.EMP_MOBILE : o.ORDER_MOBILE);
		JsonArray rows = new JsonArray();
		for (Db.Payment p : o.payments) {
			rows.add(obj("PAY_DATE", p.PAY_DATE, "NeedPayAmt", p.NeedPayAmt, "PAYSTATUS", p.PAYSTATUS));
		}
		JsonObject answer = new JsonObject();
		answer.add("data", data);
		answer.add("list_data", rows);
		return answer;
	}

	/** Cancels a waiting order (ORDER_FLAG "0" becomes "3", closed) for reason 1..3. */
	private JsonElement cancel(Req r, Db.User u) {
		Db.Order o = db.order(u.userId, r.id("ORDER_ID"));
		if (o == null) {
			return fail("订单不存在");
		}
		if (!o.ORDER_FLAG.equals("0")) {
			return fail("该订单当前状态不能取消");
		}
		if (!r.p("DELETE_REASON").matches("[1-3]")) {
			return fail("请选择取消原因");
		}
		o.ORDER_FLAG = "3";
		o.DELETE_REASON = r.p("DELETE_REASON");
		return ok("订单已取消");
	}

	// ---- payment

	/** What is due on an order: its unpaid rows, else its price, else 0. */
	private static String due(Db.Order o) {
		BigDecimal sum = BigDecimal.ZERO;
		boolean any = false;
		for (Db.Payment p : o.payments) {
			if (p.PAYSTATUS.equals("2")) {
				BigDecimal a = amount(p.NeedPayAmt);
				sum = sum.add(a == null ? BigDecimal.ZERO : a);
				any = true;
			}
		}
		if (any) {
			return money(sum);
		}
		BigDecimal price = amount(o.ORDER_PRICE);
		return money(price == null ? BigDecimal.ZERO : price);
	}

	private JsonObject payRow(Db.Order o, Db.User u) {
		Db.Broker b = db.broker(o.BROKER_NO);
		Db.Nurse n = db.nurse(o.ORDER_NURSENO);
		return obj("OrderID", o.ORDER_ID, "own_Money", u.EMP_BALANCE, "BROKER_NO", o.BROKER_NO, "BROKER_TRUENAME",
				b == null ? "" : b.BROKER_TRUENAME, "COMPANY_TRUENAME", companyOf(b).COMPANY_TRUENAME, "NURSE_TRUENAME",
				n == null ? "" : n.NURSE_TRUENAME, "NURSE_TYPEID", o.NURSE_TYPEID, "BROKER_PHONE",
				b == null ? "" : b.BROKER_PHONE, "OWN_Omtegral", u.EMP_INTEGRAL);
	}

	/** The user's points and balance, and the orders that can be paid (waiting or in service, with a broker). */
	private JsonElement beforePay(Req r, Db.User u) {
		JsonArray rows = new JsonArray();
		for (Db.Order o : db.orders) {
			if (o.EMP_ID.equals(u.userId) && open(o) && !o.BROKER_NO.isEmpty()) {
				rows.add(payRow(o, u));
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("data", obj("OWN_Omtegral", u.EMP_INTEGRAL, "own_Money", u.EMP_BALANCE));
		answer.add("list_data", rows);
		return answer;
	}

	private JsonElement beforePayById(Req r, Db.User u) {
		Db.Order o = db.order(u.userId, r.id("orderId"));
		if (o == null) {
			return fail("订单不存在");
		}
		JsonArray a = new JsonArray();
		a.add(payRow(o, u));
		return a;
	}

	private JsonElement payById(Req r, Db.User u) {
		Db.Order o = db.order(u.userId, r.id("orderId"));
		if (o == null) {
			return fail("订单不存在");
		}
		return toPay(u, o.BROKER_NO, due(o), o.NURSE_TYPEID);
	}

	private JsonElement payByBillId(Req r, Db.User u) {
		Db.Bill bill = db.bill(u.userId, r.id("BILL_ID"));
		if (bill == null) {
			return fail("账单不存在");
		}
		return toPay(u, bill.BROKER_NO, bill.NeedPayAmt, bill.NURSE_TYPEID);
	}

	/** What the payment screen is given: payee broker, amount due, service type, the user's balance and points. */
	private JsonObject toPay(Db.User u, String brokerNo, String due, String type) {
		Db.Broker b = db.broker(brokerNo);
		return obj("reveiveId", brokerNo, "BROKER_TRUENAME", b == null ? "" : b.BROKER_TRUENAME, "COMPANY_TRUENAME",
				companyOf(b).COMPANY_TRUENAME, "NeedPayAmt", due, "NURSE_TYPEID", type, "EMP_BALANCE", u.EMP_BALANCE,
				"EMP_INTEGRAL", u.EMP_INTEGRAL);
	}

	/**
	 * Records a payment from points (PayIntegral, 1 point = 1 yuan), balance (PayOwnMoney) and online money (PayAmt).
	 * The parts must add up to NeedPayAmt when it is sent. With BILL_ID the bill is paid; else with ORDER_ID the
	 * order's first unpaid row of that amount (owed to reveiveId when it is sent) is paid, or a new paid row and a
	 * bill to reveiveId (else the order's broker) are added; else (a payee only) a paid bill to that broker is added.
	 * Status "1" paid, or "3" awaiting confirmation when an online part is in it.
	 */
	private JsonElement pay(Req r, Db.User u) {
		BigDecimal points = amount(r.p("PayIntegral"));
		BigDecimal balance = amount(r.p("PayOwnMoney"));
		BigDecimal online = amount(r.p("PayAmt"));
		BigDecimal need = amount(r.p("NeedPayAmt"));
		if (points == null || balance == null || online == null || need == null || points.signum() < 0
				|| balance.signum() < 0 || online.signum() < 0) {
			return fail("金额格式有误");
		}
		BigDecimal total = points.add(balance).add(online);
		if (total.signum() <= 0) {
			return fail("请输入付款金额");
		}
		if (!r.p("NeedPayAmt").isEmpty() && need.compareTo(total) != 0) {
			return fail("付款金额与应付金额不符");
		}
		if (points.compareTo(amount(u.EMP_INTEGRAL)) > 0) {
			return fail("积分不足");
		}
		if (balance.compareTo(amount(u.EMP_BALANCE)) > 0) {
			return fail("余额不足");
		}
		String payee = r.id("reveiveId");
		Db.Broker broker = payee.isEmpty() ? null : db.broker(payee);
		if (!payee.isEmpty() && broker == null) {
			return fail("收款人不存在");
		}
		String status = online.signum() > 0 ? "3" : "1";
		String way = payWay(points, balance, online);
		String date = now();
		String content = r.id("PayContent");
		String billId = r.id("BILL_ID");
		String orderId = r.id("ORDER_ID");
		if (!billId.isEmpty()) {
			Db.Bill bill = db.bill(u.userId, billId);
			if (bill == null) {
				return fail("账单不存在");
			}
			if (!bill.PAYSTATUS.equals("2")) {
				return fail("该账单已付款");
			}
			BigDecimal billed = amount(bill.NeedPayAmt);
			if (billed != null && billed.compareTo(total) != 0) {
				return fail("付款金额与账单金额不符");
			}
			settle(bill, status, date, way, total);
			content = bill.PayContent;
		} else if (!orderId.isEmpty()) {
			Db.Order o = db.order(u.userId, orderId);
			if (o == null) {
				return fail("订单不存在");
			}
			if (!open(o)) {
				return fail("该订单当前状态不能付款");
			}
			Db.Payment row = null;
			Db.Bill rowBill = null;
			for (Db.Payment p : o.payments) {
				BigDecimal owed = amount(p.NeedPayAmt);
				Db.Bill owedBill = db.bill(u.userId, p.BILL_ID);
				String owedTo = owedBill == null ? o.BROKER_NO : owedBill.BROKER_NO;
				if (p.PAYSTATUS.equals("2") && owed != null && owed.compareTo(total) == 0
						&& (broker == null || broker.BROKER_NO.equals(owedTo))) {
					row = p;
					rowBill = owedBill;
					break;
				}
			}
			if (content.isEmpty()) {
				content = TYPE_NAMES[toInt(o.NURSE_TYPEID, 0) % 8] + "服务费";
			}
			if (rowBill != null) {
				settle(rowBill, status, date, way, total);
			} else if (row != null) {
				row.PAYSTATUS = status;
				row.PAY_DATE = date;
			} else {
				Db.Bill bill = newBill(u, o.ORDER_ID, o.NURSE_TYPEID, total, content,
						broker != null ? broker.BROKER_NO : o.BROKER_NO, o.ORDER_NURSENO);
				settle(bill, status, date, way, total);
				Db.Payment p = new Db.Payment();
				p.PAY_DATE = date;
				p.NeedPayAmt = money(total);
				p.PAYSTATUS = status;
				p.BILL_ID = bill.BILL_ID;
				o.payments.add(p);
			}
		} else {
			if (broker == null) {
				return fail("请选择收款人");
			}
			String type = isType(r.p("NURSE_TYPEID")) ? r.p("NURSE_TYPEID") : "";
			if (content.isEmpty()) {
				content = "付款给" + broker.BROKER_TRUENAME;
			}
			settle(newBill(u, "", type, total, content, broker.BROKER_NO, r.id("NurseNo")), status, date, way, total);
		}
		if (points.signum() > 0) {
			changePoints(u, points.negate(), "付款使用积分：" + content);
		}
		if (balance.signum() > 0) {
			changeBalance(u, balance.negate(), "付款：" + content);
		}
		return ok("付款成功");
	}

	private static String payWay(BigDecimal points, BigDecimal balance, BigDecimal online) {
		List<String> parts = new ArrayList<>();
		if (balance.signum() > 0) {
			parts.add("余额");
		}
		if (points.signum() > 0) {
			parts.add("积分");
		}
		if (online.signum() > 0) {
			parts.add("在线支付");
		}
		return String.join("+", parts);
	}

	private Db.Bill newBill(Db.User u, String orderId, String type, BigDecimal amount, String content, String broker,
			String nurse) {
		Db.Bill b = new Db.Bill();
		b.BILL_ID = Db.nextId(db.bills, x -> x.BILL_ID, 60001);
		b.EMP_ID = u.userId;
		b.ORDER_ID = orderId;
		b.NURSE_TYPEID = type;
		b.NeedPayAmt = money(amount);
		b.Bill_Date = now();
		b.PAYSTATUS = "2";
		b.PayContent = content;
		b.BROKER_NO = broker == null ? "" : broker;
		b.NURSE_NO = nurse == null ? "" : nurse;
		b.PAY_DATE = "";
		b.PAY_TYPE = "";
		b.PAY_AMT = "0";
		b.REMARKED = "0";
		db.bills.add(b);
		return b;
	}

	/** Marks a bill (and the order row that belongs to it) paid or awaiting confirmation. */
	private void settle(Db.Bill bill, String status, String date, String way, BigDecimal total) {
		bill.PAYSTATUS = status;
		bill.PAY_DATE = date;
		bill.PAY_TYPE = way;
		bill.PAY_AMT = money(total);
		Db.Order o = db.order(bill.EMP_ID, bill.ORDER_ID);
		if (o != null) {
			for (Db.Payment p : o.payments) {
				if (p.BILL_ID.equals(bill.BILL_ID)) {
					p.PAYSTATUS = status;
					p.PAY_DATE = date;
				}
			}
		}
	}

	// ---- bills

	/** searchType "1" all, "2" unpaid, "3" paid and not yet rated; newest first, paged. */
	private JsonElement billList(Req r, Db.User u) {
		String type = r.p("searchType");
		List<JsonObject> rows = new ArrayList<>();
		for (Db.Bill b : newestFirst(db.bills, x -> x.EMP_ID.equals(u.userId)
				&& (!type.equals("2") || x.PAYSTATUS.equals("2"))
				&& (!type.equals("3") || x.PAYSTATUS.equals("1") && !x.REMARKED.equals("1")), x -> x.Bill_Date, r)) {
			rows.add(obj("BILL_ID", b.BILL_ID, "NURSE_TYPEID", b.NURSE_TYPEID, "ORDER_ID", b.ORDER_ID, "NeedPayAmt",
					b.NeedPayAmt, "Bill_Date", b.Bill_Date, "PAYTYPE", b.PAYSTATUS, "PayContent", b.PayContent, "EMP_ID",
					b.EMP_ID));
		}
		return array(rows);
	}

	private JsonElement billDetail(Req r, Db.User u) {
		Db.Bill bill = db.bill(u.userId, r.id("BILL_ID"));
		if (bill == null) {
			return fail("账单不存在");
		}
		Db.Broker b = db.broker(bill.BROKER_NO);
		Db.Nurse n = db.nurse(bill.NURSE_NO);
		Db.Order o = db.order(u.userId, bill.ORDER_ID);
		return obj("COMPANY_TRUENAME", companyOf(b).COMPANY_TRUENAME, "BROKER_NO", bill.BROKER_NO, "BROKER_PHONE",
				b == null ? "" : b.BROKER_PHONE, "NURSE_TRUENAME", n == null ? "" : n.NURSE_TRUENAME, "NURSE_PHOTOID",
				n == null ? "" : n.NURSE_HEADPHOTO, "PayContent", bill.PayContent, "PAYSTATUS", bill.PAYSTATUS, "NURSE_NO",
				n == null ? "" : n.NURSE_NO, "PAY_DATE", bill.PAY_DATE, "PAY_TYPE", bill.PAY_TYPE, "PAY_AMT", bill.PAY_AMT,
				"ORDER_ID", bill.ORDER_ID, "Bill_Date", bill.Bill_Date, "ORDER_ORDERTIME",
				o == null ? "" : o.ORDER_ORDERTIME, "sumCount", bill.NeedPayAmt, "PAYTYPE", bill.PAYSTATUS);
	}

	// ---- ratings

	/** Why the order cannot be rated, or null. */
	private static String rateProblem(Db.Order o) {
		if (o.REMARKTYPE.equals("2")) {
			return "该订单已评价";
		}
		if (o.ORDER_FLAG.equals("0")) {
			return "服务尚未开始，暂不能评价";
		}
		if (!o.ORDER_FLAG.equals("1") && !o.ORDER_FLAG.equals("2")) {
			return "订单已关闭，不能评价";
		}
		return null;
	}

	private static String rateProblem(Db.Bill b) {
		if (b.REMARKED.equals("1")) {
			return "该账单已评价";
		}
		if (!b.PAYSTATUS.equals("1")) {
			return "账单尚未付款，暂不能评价";
		}
		return null;
	}

	/**
	 * What a rating names, from ORDER_ID: an order id, a notice's id (the order's), or a bill id (with "_" after it from
	 * the bill screen). The user's order, else bill, of that id, and why it cannot be rated (null when it can).
	 */
	private final class Rated {
		final String id;
		final Db.Order order;
		final Db.Bill bill;
		final String problem;

		Rated(Req r, Db.User u) {
			String sent = r.id("ORDER_ID");
			id = sent.endsWith("_") ? sent.substring(0, sent.length() - 1) : sent;
			order = db.order(u.userId, id);
			bill = order == null ? db.bill(u.userId, id) : null;
			problem = order != null ? rateProblem(order) : bill != null ? rateProblem(bill) : "未找到要评价的订单";
		}
	}

	private int appraisalsFor(String id) {
		int c = 0;
		for (Db.Appraisal a : db.appraisals) {
			if (a.ORDER_ID.equals(id)) {
				c++;
			}
		}
		return c;
	}

	/** countnum (appraisals so far) when the order or bill may be rated; else a failure with the reason. */
	private JsonElement mayRate(Req r, Db.User u) {
		Rated t = new Rated(r, u);
		return t.problem != null ? fail(t.problem) : obj("countnum", String.valueOf(appraisalsFor(t.id)));
	}

	/** Adds an appraisal of the nurse (with up to three photos kept under upload/remark/) and marks the order or bill rated. */
	private JsonElement rate(Req r, Db.User u) {
		Rated t = new Rated(r, u);
		if (t.problem != null) {
			return fail(t.problem);
		}
		String star = r.p("REMARK_STAR");
		if (!star.equals("1") && !star.equals("2")) {
			return fail("请选择好评或差评");
		}
		String text = r.p("REMARK_CONTENT");
		if (text.isEmpty()) {
			return fail("请填写评价内容");
		}
		String nurse = r.id("NURSE_NO");
		if (nurse.isEmpty()) {
			nurse = t.order != null ? t.order.ORDER_NURSENO : t.bill.NURSE_NO;
		} else if (db.nurse(nurse) == null) {
			return fail("所评价的阿姨不存在");
		}
		byte[][] images = new byte[3][];
		for (int i = 0; i < 3; i++) {
			String data = r.p("REMARK_IMAGE" + (i + 1));
			if (!data.isEmpty()) {
				images[i] = base64(data);
				if (images[i] == null || images[i].length == 0) {
					return fail("图片数据有误");
				}
			}
		}
		Db.Appraisal a = new Db.Appraisal();
		a.REMARK_ID = Db.nextId(db.appraisals, x -> x.REMARK_ID, 90001);
		a.NURSE_NO = nurse == null ? "" : nurse;
		a.ORDER_ID = t.id;
		a.EMP_ID = u.userId;
		a.EMP_MOBILE = u.EMP_MOBILE;
		a.EMP_TRUENAME = u.EMP_TRUENAME;
		a.REMARK_STAR = star;
		a.REMARK_CONTENT = text;
		a.REMARK_ADDTIME = now();
		a.RemarkSum = "";
		String[] paths = { "", "", "" };
		for (int i = 0; i < 3; i++) {
			if (images[i] != null) {
				paths[i] = "upload/remark/" + a.REMARK_ID + "-" + (i + 1) + ".jpg";
				db.files.put(paths[i], images[i]);
			}
		}
		a.REMARK_IMAGE1 = paths[0];
		a.REMARK_IMAGE2 = paths[1];
		a.REMARK_IMAGE3 = paths[2];
		db.appraisals.add(a);
		if (t.order != null) {
			t.order.REMARKTYPE = "2";
		} else {
			t.bill.REMARKED = "1";
		}
		for (Db.Notice n : db.notices) {
			if (n.EMP_ID.equals(u.userId) && n.NOTICE_TYPE.equals("2") && n.NOTICE_ID.equals(t.id)) {
				n.NOTICE_STATUS = "1";
			}
		}
		return ok("评价成功");
	}
}
