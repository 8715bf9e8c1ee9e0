// Stands in for the app backend's personal paths: addresses, favourites, notices, balance and points, chat profiles.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;

class PersonApi extends Api {

	PersonApi(Db db) {
		super(db);
	}

	@Override
	void register(Map<String, Handler> api) {
		api.put("user/userAddressList.json", personal(this::addressList));
		api.put("user/userAddressAdd.json", personal(this::addressAdd));
		api.put("user/userAddressUpdate.json", personal(this::addressUpdate));
		api.put("user/userCollectAdd.json", favourite(this::collectAdd));
		api.put("user/userCollectDelete.json", favourite(this::collectDelete));
		api.put("user/userCollectClear.json", favourite(this::collectClear));
		api.put("user/userCollectList.json", personal(this::collectList));
		api.put("user/userNoticeList.json", personal(this::noticeList));
		api.put("user/userNoticeClear.json", personal(this::noticeClear));
		api.put("employer/empBalanceList.json", personal(this::balanceList));
		api.put("user/IntegralList.json", personal(this::integralList));
		api.put("user/userInformationList.json", this::information);
	}

	// ---- addresses

	private JsonElement addressList(Req r, Db.User u) {
		List<JsonObject> rows = new ArrayList<>();
		for (Db.Address a : db.addresses) {
			if (a.EMP_ID.equals(u.userId)) {
				rows.add(obj("EMP_ID", a.EMP_ID, "EMP_ADDRESS", a.EMP_ADDRESS, "EMPADDRESS_ID", a.EMPADDRESS_ID,
						"ADDRESS_TYPE", a.ADDRESS_TYPE, "ADDRESS_OBJ", a.ADDRESS_OBJ, "ADDRESS_PHONE", a.ADDRESS_PHONE));
			}
		}
		return array(rows);
	}

	/** The error text for an address form, or null. */
	private static String checkAddress(String address, String who, String phone) {
		if (address.isEmpty()) {
			return "请选择服务地址";
		}
		if (who.isEmpty()) {
			return "请填写联系人";
		}
		if (!phone.matches("[0-9-]{7,20}")) {
			return "请填写正确的联系电话";
		}
		return null;
	}

	private static String fix(String fix) {
		return point(fix) == null ? "" : fix.replace(" ", "");
	}

	private JsonElement addressAdd(Req r, Db.User u) {
		String error = checkAddress(r.p("EMP_ADDRESS"), r.p("ADDRESS_OBJ"), r.p("ADDRESS_PHONE"));
		if (error != null) {
			return fail(error);
		}
		Db.Address a = new Db.Address();
		a.EMPADDRESS_ID = Db.nextId(db.addresses, x -> x.EMPADDRESS_ID, 80001);
		a.EMP_ID = u.userId;
		a.EMP_ADDRESS = r.p("EMP_ADDRESS");
		a.ADDRESS_TYPE = "";
		a.ADDRESS_OBJ = r.p("ADDRESS_OBJ");
		a.ADDRESS_PHONE = r.p("ADDRESS_PHONE");
		a.fix = fix(r.p("fix"));
		db.addresses.add(a);
		return ok("新增地址成功");
	}

	/** Update_Type "2" deletes, "3" edits; only the user's own row named by EMPADDRESS_ID. */
	private JsonElement addressUpdate(Req r, Db.User u) {
		Db.Address a = null;
		for (Db.Address x : db.addresses) {
			if (x.EMPADDRESS_ID.equals(r.p("EMPADDRESS_ID")) && x.EMP_ID.equals(u.userId)) {
				a = x;
			}
		}
		if (a == null) {
			return fail("地址不存在");
		}
		String type = r.p("Update_Type");
		if (type.equals("2")) {
			db.addresses.remove(a);
			return ok("地址删除成功");
		}
		if (!type.equals("3")) {
			return fail("操作类型有误");
		}
		String error = checkAddress(r.p("EMP_ADDRESS"), r.p("ADDRESS_OBJ"), r.p("ADDRESS_PHONE"));
		if (error != null) {
			return fail(error);
		}
		a.EMP_ADDRESS = r.p("EMP_ADDRESS");
		a.ADDRESS_OBJ = r.p("ADDRESS_OBJ");
		a.ADDRESS_PHONE = r.p("ADDRESS_PHONE");
		String fix = fix(r.p("fix"));
		if (!fix.isEmpty()) {
			a.fix = fix;
		}
		return ok("地址修改成功");
	}

	// ---- favourites (answers carry the outcome in "result": "0" or the text to show)

	private static JsonObject outcome(String result, String message) {
		return obj("result", result, "message", message);
	}

	/** The handler of a favourite path: like {@link #personal}, but the refusal carries its text in "result" too. */
	private Handler favourite(Personal h) {
		return r -> {
			Db.User u = user(r);
			return u == null ? outcome("请先登录", "请先登录") : h.answer(r, u);
		};
	}

	private JsonElement collectAdd(Req r, Db.User u) {
		String type = r.p("COLLECT_TYPE");
		String id = r.id("COLLECT_OBJID");
		if (type.equals("1")) {
			if (db.nurse(id) == null) {
				return outcome("该阿姨不存在", "该阿姨不存在");
			}
		} else if (type.equals("2")) {
			Db.Broker b = db.broker(id);
			if (b == null) {
				return outcome("该经纪人不存在", "该经纪人不存在");
			}
			id = b.BROKER_NO;
		} else {
			return outcome("收藏类型有误", "收藏类型有误");
		}
		if (db.isFavourite(u.userId, type, id)) {
			return outcome("您已收藏过了", "您已收藏过了");
		}
		Db.Favourite f = new Db.Favourite();
		f.EMP_ID = u.userId;
		f.EMP_TYPE = r.p("EMP_TYPE").isEmpty() ? "1" : r.p("EMP_TYPE");
		f.COLLECT_TYPE = type;
		f.COLLECT_OBJID = id;
		f.ADD_TIME = now();
		db.favourites.add(f);
		return outcome("0", "收藏成功");
	}

	/** Nurse_ID and Borker_ID are comma lists; ids that are not favourites are passed over. */
	private JsonElement collectDelete(Req r, Db.User u) {
		List<String> nurseIds = ids(r.p("Nurse_ID"));
		List<String> brokerIds = ids(r.p("Borker_ID"));
		if (nurseIds.isEmpty() && brokerIds.isEmpty()) {
			return outcome("请选择要删除的收藏", "请选择要删除的收藏");
		}
		db.favourites.removeIf(f -> f.EMP_ID.equals(u.userId)
				&& (f.COLLECT_TYPE.equals("1") && nurseIds.contains(f.COLLECT_OBJID)
						|| f.COLLECT_TYPE.equals("2") && brokerIds.contains(f.COLLECT_OBJID)));
		return outcome("0", "删除成功");
	}

	private JsonElement collectClear(Req r, Db.User u) {
		String type = r.p("claerType");
		if (!type.equals("1") && !type.equals("2")) {
			return outcome("清空类型有误", "清空类型有误");
		}
		db.favourites.removeIf(f -> f.EMP_ID.equals(u.userId) && f.COLLECT_TYPE.equals(type));
		return outcome("0", "清空成功");
	}

	/** Search_Type "1" nurses, else brokers; newest first, paged. */
	private JsonElement collectList(Req r, Db.User u) {
		boolean nurses = r.p("Search_Type").equals("1");
		List<JsonObject> rows = new ArrayList<>();
		for (Db.Favourite f : newestFirst(db.favourites, x -> x.EMP_ID.equals(u.userId)
				&& x.COLLECT_TYPE.equals(nurses ? "1" : "2")
				&& (nurses ? db.nurse(x.COLLECT_OBJID) != null : db.broker(x.COLLECT_OBJID) != null), x -> x.ADD_TIME, r)) {
			if (nurses) {
				Db.Nurse n = db.nurse(f.COLLECT_OBJID);
				rows.add(obj("nurse_image", n.NURSE_HEADPHOTO, "NURSE_NO", n.NURSE_NO, "NURSE_TRUENAME", n.NURSE_TRUENAME,
						"NURSE_AGE", n.NURSE_AGE, "NURSE_WORKTIME", n.NURSE_WORKTIME, "NURSE_REMARK",
						String.valueOf(praise(n)), "NURSE_PRICE", n.NURSE_PRICE));
			} else {
				Db.Broker b = db.broker(f.COLLECT_OBJID);
				rows.add(obj("BROKER_PHOTOID", b.BROKER_PHOTOID, "broker_NO", b.BROKER_NO, "BROKER_TRUENAME",
						b.BROKER_TRUENAME, "REMARK_COUNT", String.valueOf(remarkCount(b)), "COMPANY_TRUENAME",
						companyOf(b).COMPANY_TRUENAME, "BROKERSERTYPE", serviceLabel(b)));
			}
		}
		return array(rows);
	}

	// ---- notices

	/** Newest first, paged; the notices answered are marked read ("1") afterwards. */
	private JsonElement noticeList(Req r, Db.User u) {
		List<JsonObject> rows = new ArrayList<>();
		for (Db.Notice n : newestFirst(db.notices, x -> x.EMP_ID.equals(u.userId), x -> x.NOTICE_DATE, r)) {
			rows.add(obj("NOTICE_ID", n.NOTICE_ID, "NOTICE_CONTENT", n.NOTICE_CONTENT, "NOTICE_TYPE", n.NOTICE_TYPE,
					"NOTICE_STATUS", n.NOTICE_STATUS, "NOTICE_DATE", n.NOTICE_DATE, "NURSE_TYPEID", n.NURSE_TYPEID,
					"NURSE_NO", n.NURSE_NO));
			n.NOTICE_STATUS = "1";
		}
		return array(rows);
	}

	private JsonElement noticeClear(Req r, Db.User u) {
		db.notices.removeIf(n -> n.EMP_ID.equals(u.userId));
		return ok("消息清空成功");
	}

	// ---- balance and points

	private JsonElement balanceList(Req r, Db.User u) {
		List<JsonObject> rows = new ArrayList<>();
		for (Db.BalanceRecord b : newestFirst(db.balanceRecords, x -> x.EMP_ID.equals(u.userId), x -> x.Balance_date, r)) {
			rows.add(obj("Balance_date", b.Balance_date, "PayBalance", b.PayBalance, "HaveBalance", b.HaveBalance,
					"own_Money", u.EMP_BALANCE, "BalanceContent", b.BalanceContent));
		}
		return array(rows);
	}

	private JsonElement integralList(Req r, Db.User u) {
		List<JsonObject> rows = new ArrayList<>();
		for (Db.IntegralRecord b : newestFirst(db.integralRecords, x -> x.EMP_ID.equals(u.userId), x -> x.INTEGRAL_DATE,
				r)) {
			rows.add(obj("INTEGRAL_DATE", b.INTEGRAL_DATE, "PayIntegral", b.PayIntegral, "HaveIntegral", b.HaveIntegral,
					"INTEGRAL_CONTENT", b.INTEGRAL_CONTENT));
		}
		return array(rows);
	}

	// ---- chat profiles

	/**
	 * userId: one party or a comma list (broker numbers or chat names, which are the brokers' phones); myselfId: the
	 * asking user, by id or by chat name (mobile). One element per known party; none known is a failure.
	 */
	private JsonElement information(Req r) {
		Db.User me = db.user(r.p("myselfId"));
		if (me == null) {
			me = db.userByMobile(r.p("myselfId"));
		}
		List<JsonObject> rows = new ArrayList<>();
		for (String id : ids(r.p("userId"))) {
			Db.Broker b = db.broker(id);
			if (b == null) {
				continue;
			}
			boolean collected = me != null && db.isFavourite(me.userId, "2", b.BROKER_NO);
			rows.add(obj("user_id", b.BROKER_PHONE, "user_name", b.BROKER_TRUENAME, "USER_TYPE", b.USER_TYPE, "image",
					b.BROKER_PHOTOID, "compNiceName", companyOf(b).COMPANY_TRUENAME, "userRemark", b.userRemark,
					"IsCollect", collected ? "1" : "0"));
		}
		if (rows.isEmpty()) {
			return fail("未找到该用户");
		}
		return array(rows);
	}
}
