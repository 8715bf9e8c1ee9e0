// Stands in for the shared part of the app's backend: answer shapes, paging, money and the figures derived from records.
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;

/** Helpers the four groups of paths share. */
abstract class Api {
	static final int PAGE_SIZE = 10;
	static final String[] TYPE_NAMES = { "", "临时保洁", "长期钟点工", "催乳师", "护理工人", "开荒保洁", "育婴师", "月嫂" };

	final Db db;

	Api(Db db) {
		this.db = db;
	}

	abstract void register(Map<String, Handler> api);

	/** A path of a logged-in user: it is called with the user named by {@code userId}. */
	interface Personal {
		JsonElement answer(Req r, Db.User u);
	}

	/** The handler of a personal path: an unknown {@code userId} (logged out is "0") fails with "请先登录". */
	Handler personal(Personal h) {
		return r -> {
			Db.User u = user(r);
			return u == null ? fail("请先登录") : h.answer(r, u);
		};
	}

	// ---- answers

	/** An object of string values from key, value pairs; null values become "". */
	static JsonObject obj(String... kv) {
		return with(new JsonObject(), kv);
	}

	/** {@code o} with the key, value pairs added after its own; null values become "". */
	static JsonObject with(JsonObject o, String... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return o;
	}

	static JsonObject fail(String message) {
		return obj("result", "1", "message", message);
	}

	static JsonObject ok(String message) {
		return obj("result", "0", "message", message);
	}

	/** The page the request asks for ({@code page} from 1, {@code pageSize} or 10 rows). */
	static <T> List<T> page(List<T> all, Req r) {
		int page = toInt(r.p("page"), 1);
		int size = toInt(r.p("pageSize"), PAGE_SIZE);
		if (page < 1) {
			page = 1;
		}
		if (size < 1) {
			size = PAGE_SIZE;
		}
		int from = (page - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** The page the request asks for of the rows {@code keep} accepts, newest first by {@code date} (of equal dates the later added first). */
	static <T> List<T> newestFirst(List<T> rows, Predicate<T> keep, Function<T, String> date, Req r) {
		List<T> out = new ArrayList<>();
		for (T x : rows) {
			if (keep.test(x)) {
				out.add(0, x);
			}
		}
		out.sort(Comparator.comparing(date).reversed());
		return page(out, r);
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) {
			a.add(o);
		}
		return a;
	}

	// ---- values

	static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** A money or points amount; null when not a number. "" reads as 0. */
	static BigDecimal amount(String s) {
		if (s == null || s.trim().isEmpty()) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** An amount as text without needless decimals ("580", "12.5"). */
	static String money(BigDecimal v) {
		BigDecimal s = v.stripTrailingZeros();
		return s.scale() < 0 ? s.setScale(0).toPlainString() : s.toPlainString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static boolean isDate(String s) {
		if (!s.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return false;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			f.parse(s);
			return true;
		} catch (java.text.ParseException e) {
			return false;
		}
	}

	static boolean isMobile(String s) {
		return s.matches("1\\d{10}");
	}

	static boolean isType(String t) {
		return t.matches("[1-7]");
	}

	/** Base64 from the app (line breaks allowed; a '+' that came through unencoded as ' ' is mended); null if not Base64. */
	static byte[] base64(String s) {
		try {
			return Base64.getMimeDecoder().decode(s.replace(' ', '+'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static List<String> ids(String commaList) {
		List<String> out = new ArrayList<>();
		for (String s : commaList.split(",")) {
			String t = s.trim();
			if (!t.isEmpty() && !t.equals("null") && !out.contains(t)) {
				out.add(t);
			}
		}
		return out;
	}

	/** Kilometres between two "lat,lng" points or coordinates. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** {lat, lng} from "lat,lng"; null if not two numbers. */
	static double[] point(String latLng) {
		String[] p = latLng == null ? new String[0] : latLng.split(",");
		if (p.length != 2) {
			return null;
		}
		try {
			return new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- figures derived from the records

	/** Appraisals of a nurse, newest first. */
	List<Db.Appraisal> appraisalsOf(String nurseNo) {
		List<Db.Appraisal> out = new ArrayList<>();
		for (Db.Appraisal a : db.appraisals) {
			if (a.NURSE_NO.equals(nurseNo)) {
				out.add(a);
			}
		}
		out.sort((x, y) -> y.REMARK_ADDTIME.compareTo(x.REMARK_ADDTIME) != 0 ? y.REMARK_ADDTIME.compareTo(x.REMARK_ADDTIME)
				: y.REMARK_ID.compareTo(x.REMARK_ID));
		return out;
	}

	/** NURSE_REMARK: how many employers praised the nurse (good appraisals). */
	int praise(Db.Nurse n) {
		int c = 0;
		for (Db.Appraisal a : db.appraisals) {
			if (a.NURSE_NO.equals(n.NURSE_NO) && "1".equals(a.REMARK_STAR)) {
				c++;
			}
		}
		return c;
	}

	List<Db.Nurse> nursesOf(Db.Broker b) {
		List<Db.Nurse> out = new ArrayList<>();
		for (Db.Nurse n : db.nurses) {
			if (n.NURSE_BROKERID.equals(b.BROKER_NO)) {
				out.add(n);
			}
		}
		return out;
	}

	/** REMARK_COUNT of a broker: appraisals of its nurses. */
	int remarkCount(Db.Broker b) {
		int c = 0;
		for (Db.Nurse n : nursesOf(b)) {
			c += appraisalsOf(n.NURSE_NO).size();
		}
		return c;
	}

	/** BROKERREMARK: good appraisals of its nurses. */
	int brokerPraise(Db.Broker b) {
		int c = 0;
		for (Db.Nurse n : nursesOf(b)) {
			c += praise(n);
		}
		return c;
	}

	/** Orders the broker serves. */
	int brokerOrders(Db.Broker b) {
		int c = 0;
		for (Db.Order o : db.orders) {
			if (o.BROKER_NO.equals(b.BROKER_NO)) {
				c++;
			}
		}
		return c;
	}

	/** BROKERSERTYPE: the labels of the types it serves. */
	static String serviceLabel(Db.Broker b) {
		StringBuilder s = new StringBuilder();
		for (String t : ids(b.NURSE_TYPEIDS)) {
			if (isType(t)) {
				s.append(s.length() == 0 ? "" : " ").append(TYPE_NAMES[Integer.parseInt(t)]);
			}
		}
		return s.toString();
	}

	boolean serves(Db.Broker b, String type) {
		return ids(b.NURSE_TYPEIDS).contains(type);
	}

	Db.Company companyOf(Db.Broker b) {
		Db.Company c = b == null ? null : db.company(b.COMPANY_ID);
		return c == null ? new Db.Company() : c;
	}

	/** The nurse's broker, or null. */
	Db.Broker brokerOf(Db.Nurse n) {
		return n == null ? null : db.broker(n.NURSE_BROKERID);
	}

	/** Unread notices of a user. */
	int unreadNotices(String userId) {
		int c = 0;
		for (Db.Notice n : db.notices) {
			if (n.EMP_ID.equals(userId) && "0".equals(n.NOTICE_STATUS)) {
				c++;
			}
		}
		return c;
	}

	int unpaidBills(String userId) {
		int c = 0;
		for (Db.Bill b : db.bills) {
			if (b.EMP_ID.equals(userId) && "2".equals(b.PAYSTATUS)) {
				c++;
			}
		}
		return c;
	}

	/** Adds a notice for the user. */
	void notice(String userId, String id, String type, String text, String nurseType, String nurseNo) {
		Db.Notice n = new Db.Notice();
		n.NOTICE_ID = id;
		n.EMP_ID = userId;
		n.NOTICE_CONTENT = text;
		n.NOTICE_TYPE = type;
		n.NOTICE_STATUS = "0";
		n.NOTICE_DATE = now();
		n.NURSE_TYPEID = nurseType == null ? "" : nurseType;
		n.NURSE_NO = nurseNo == null ? "" : nurseNo;
		db.notices.add(n);
	}

	/** Own id for a notice of type 3 or 4. */
	String nextNoticeId() {
		List<Db.Notice> own = new ArrayList<>();
		for (Db.Notice n : db.notices) {
			if (n.NOTICE_TYPE.equals("3") || n.NOTICE_TYPE.equals("4")) {
				own.add(n);
			}
		}
		return Db.nextId(own, n -> n.NOTICE_ID, 70001);
	}

	/** Changes the user's points by {@code delta}, with a points record and a type-3 notice. */
	void changePoints(Db.User u, BigDecimal delta, String content) {
		BigDecimal have = amount(u.EMP_INTEGRAL).add(delta);
		u.EMP_INTEGRAL = money(have);
		Db.IntegralRecord r = new Db.IntegralRecord();
		r.EMP_ID = u.userId;
		r.INTEGRAL_DATE = now();
		r.PayIntegral = money(delta);
		r.HaveIntegral = u.EMP_INTEGRAL;
		r.INTEGRAL_CONTENT = content;
		db.integralRecords.add(r);
		notice(u.userId, nextNoticeId(), "3", content + "，积分" + (delta.signum() < 0 ? "" : "+") + money(delta)
				+ "，当前积分" + u.EMP_INTEGRAL, "", "");
	}

	/** Changes the user's balance by {@code delta}, with a balance record. */
	void changeBalance(Db.User u, BigDecimal delta, String content) {
		BigDecimal have = amount(u.EMP_BALANCE).add(delta);
		u.EMP_BALANCE = money(have);
		Db.BalanceRecord r = new Db.BalanceRecord();
		r.EMP_ID = u.userId;
		r.Balance_date = now();
		r.PayBalance = money(delta);
		r.HaveBalance = u.EMP_BALANCE;
		r.BalanceContent = content;
		db.balanceRecords.add(r);
	}

	/** The user named by {@code userId}, or null (logged out is "0"). */
	Db.User user(Req r) {
		return db.user(r.p("userId"));
	}
}
