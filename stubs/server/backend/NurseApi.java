// Stands in for the app backend's nurse and broker paths: nurse lists and detail, appraisals, stores, brokers, payees.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;

class NurseApi extends Api {
	/** BrokerArea ids of Wuhan's districts (as the store screen sends them) and their names. */
	static final String[][] DISTRICTS = { { "614", "江汉" }, { "615", "江岸" }, { "616", "硚口" }, { "617", "青山" },
			{ "618", "武昌" }, { "619", "洪山" }, { "620", "汉阳" }, { "621", "东西湖" }, { "622", "江夏" }, { "623", "新洲" },
			{ "624", "黄陂" }, { "625", "蔡甸" }, { "626", "汉南" } };

	NurseApi(Db db) {
		super(db);
	}

	@Override
	void register(Map<String, Handler> api) {
		api.put("nurse/nurseList.json", this::nurseList);
		api.put("nurse/nurseDetail.json", this::nurseDetail);
		api.put("nurse/nurseRemarkList.json", this::remarkList);
		api.put("nurse/getNurseNum.json", this::candidates);
		api.put("broker/brokerareaList.json", this::brokerList);
		api.put("broker/brokerDetail.json", this::brokerDetail);
		api.put("broker/brokerPayList.json", this::payees);
	}

	/** The first non-empty of the named parameters (the list path is called with two spellings). */
	private static String any(Req r, String... names) {
		for (String n : names) {
			if (!r.p(n).isEmpty()) {
				return r.p(n);
			}
		}
		return "";
	}

	/** "1" sorts most first, "2" least first, anything else not at all. */
	private static <T> Comparator<T> by(String flag, Comparator<T> ascending) {
		if (flag.equals("1")) {
			return ascending.reversed();
		}
		if (flag.equals("2")) {
			return ascending;
		}
		return (x, y) -> 0;
	}

	/** Does the price pass the NURSE_PRICE filter: a price code of the app's price lists ("1".."13"), matched as is. */
	private static boolean priceFits(String price, String filter) {
		return filter.isEmpty() || filter.equals(price);
	}

	/** Filters: NURSE_TYPEID, NURSE_WORKFLAG, NURSE_PRICE, NURSE_TRUENAME; sorts: NURSE_REMARK, NURSE_WORKORDERBY, NURSE_AGEORDERBY. */
	private JsonElement nurseList(Req r) {
		String type = r.p("NURSE_TYPEID");
		String flag = any(r, "NURSE_WORKFLAG", "ORDER_WORKFLAG");
		String price = any(r, "NURSE_PRICE", "ORDER_PRICE");
		String name = r.p("NURSE_TRUENAME");
		List<Db.Nurse> found = new ArrayList<>();
		for (Db.Nurse n : db.nurses) {
			if ((type.isEmpty() || n.NURSE_TYPEID.equals(type)) && (flag.isEmpty() || n.NURSE_WORKFLAG.equals(flag))
					&& priceFits(n.NURSE_PRICE, price) && n.NURSE_TRUENAME.contains(name)) {
				found.add(n);
			}
		}
		Comparator<Db.Nurse> praise = by(any(r, "NURSE_REMARK", "ORDER_REMARK"), Comparator.comparingInt(this::praise));
		Comparator<Db.Nurse> years = by(r.p("NURSE_WORKORDERBY"), Comparator.comparingInt(n -> toInt(n.NURSE_WORKTIME, 0)));
		Comparator<Db.Nurse> age = by(any(r, "NURSE_AGEORDERBY", "ORDER_AGEORDERBY"), Comparator.comparingInt(n -> toInt(n.NURSE_AGE, 0)));
		found.sort(praise.thenComparing(years).thenComparing(age).thenComparing(n -> n.NURSE_NO));
		List<JsonObject> rows = new ArrayList<>();
		for (Db.Nurse n : page(found, r)) {
			rows.add(nurseRow(n));
		}
		return array(rows);
	}

	JsonObject nurseRow(Db.Nurse n) {
		return obj("NURSE_HEADPHOTO", n.NURSE_HEADPHOTO, "NURSE_NO", n.NURSE_NO, "NURSE_TRUENAME", n.NURSE_TRUENAME,
				"NURSE_AGE", n.NURSE_AGE, "NURSE_WORKTIME", n.NURSE_WORKTIME, "NURSE_REMARK", String.valueOf(praise(n)),
				"NURSE_PRICE", n.NURSE_PRICE);
	}

	private JsonElement nurseDetail(Req r) {
		Db.Nurse n = db.nurse(r.id("NURSE_NO"));
		if (n == null) {
			return fail("未找到该阿姨的信息");
		}
		Db.Broker b = brokerOf(n);
		Db.Company c = companyOf(b);
		List<Db.Appraisal> all = appraisalsOf(n.NURSE_NO);
		Db.Appraisal last = all.isEmpty() ? new Db.Appraisal() : all.get(0);
		String reviewer = last.EMP_TRUENAME == null || last.EMP_TRUENAME.isEmpty() ? last.EMP_MOBILE : last.EMP_TRUENAME;
		String reviewerId = last.EMP_ID == null || last.EMP_ID.isEmpty() ? last.EMP_MOBILE : last.EMP_ID;
		return with(nurseRow(n), "NURSE_PROVINCE", n.NURSE_PROVINCE, "NURSE_ZODIAC", n.NURSE_ZODIAC,
				"NURSE_TYPEID", n.NURSE_TYPEID, "NURSE_EDU", n.NURSE_EDU,
				"BROKER_TRUENAME", b == null ? "" : b.BROKER_TRUENAME, "COMPANY_TRUENAME", c.COMPANY_TRUENAME,
				"COMPANY_ADDR", c.COMPANY_ADDR, "COMPANY_ID", c.COMPANY_ID, "REMARK_COUNT", String.valueOf(all.size()),
				"EMP_TRUENAME", reviewer, "REMARK_EMPID", reviewerId, "REMARK_CONTENT", last.REMARK_CONTENT,
				"REMARK_STAR", last.REMARK_STAR, "BROKER_PHONE", b == null ? "" : b.BROKER_PHONE,
				"NURSE_BROKERID", n.NURSE_BROKERID, "COMPANY_LATITUDE", c.COMPANY_LATITUDE,
				"IsCollect", db.isFavourite(r.p("userId"), "1", n.NURSE_NO) ? "1" : "0",
				"REMARK_ADDTIME", last.REMARK_ADDTIME);
	}

	/** All appraisals of a nurse, newest first, paged. */
	private JsonElement remarkList(Req r) {
		Db.Nurse n = db.nurse(r.id("NURSE_NO"));
		if (n == null) {
			return fail("未找到该阿姨的信息");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (Db.Appraisal a : page(appraisalsOf(n.NURSE_NO), r)) {
			rows.add(obj("ORDER_ID", a.ORDER_ID, "ORDER_ORDERTIME", a.REMARK_ADDTIME, "EMP_MOBILE", a.EMP_MOBILE,
					"REMARK_ID", a.REMARK_ID, "REMARK_STAR", a.REMARK_STAR, "REMARK_CONTENT", a.REMARK_CONTENT,
					"RemarkSum", a.RemarkSum, "REMARK_IMAGE1", a.REMARK_IMAGE1, "REMARK_IMAGE2", a.REMARK_IMAGE2,
					"REMARK_IMAGE3", a.REMARK_IMAGE3));
		}
		return array(rows);
	}

	/** The candidate nurses of one of the user's orders. */
	private JsonElement candidates(Req r) {
		Db.Order o = db.order(r.p("userId"), r.id("ORDER_ID"));
		if (o == null) {
			return fail("未找到该订单");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (String no : ids(o.NURSE_NOS)) {
			Db.Nurse n = db.nurse(no);
			if (n == null) {
				continue;
			}
			int served = 0;
			for (Db.Order x : db.orders) {
				if (x.ORDER_NURSENO.equals(no)) {
					served++;
				}
			}
			rows.add(with(nurseRow(n), "NURSE_ORDER", String.valueOf(served)));
		}
		return array(rows);
	}

	private static String districtOf(String id) {
		for (String[] d : DISTRICTS) {
			if (d[0].equals(id)) {
				return d[1];
			}
		}
		return "\u0000";
	}

	/**
	 * Stores (one per broker). The map screen sends EMP_ID and EMP_ADDR: brokers of the type, those of the address's
	 * district first, unpaged. The store screens send BrokerArea, COMPANY_TRUENAME (keyword), lat/lng and a sort
	 * (nurse_remark "1" most appraised, ORDERNUM "1" most orders, else nearest), paged.
	 */
	private JsonElement brokerList(Req r) {
		String type = r.p("NURSE_TYPEID");
		List<Db.Broker> found = new ArrayList<>();
		for (Db.Broker b : db.brokers) {
			if (type.isEmpty() || serves(b, type)) {
				found.add(b);
			}
		}
		double[] here = position(r);
		List<Db.Broker> shown;
		if (r.has("EMP_ID") || r.has("EMP_ADDR")) {
			String address = r.p("EMP_ADDR");
			found.sort(Comparator.comparing((Db.Broker b) -> address.contains(districtOf(b.BrokerArea)) ? 0 : 1)
					.thenComparing(b -> b.BROKER_NO));
			shown = found;
		} else {
			String area = r.p("BrokerArea");
			String word = r.p("COMPANY_TRUENAME");
			found.removeIf(b -> !area.isEmpty() && !b.BrokerArea.equals(area) || !word.isEmpty()
					&& !companyOf(b).COMPANY_TRUENAME.contains(word) && !companyOf(b).COMPANY_BUSINESS.contains(word));
			Comparator<Db.Broker> order;
			if (r.p("nurse_remark").equals("1")) {
				order = Comparator.comparingInt((Db.Broker b) -> remarkCount(b)).reversed();
			} else if (r.p("ORDERNUM").equals("1")) {
				order = Comparator.comparingInt((Db.Broker b) -> brokerOrders(b)).reversed();
			} else {
				order = Comparator.comparingDouble((Db.Broker b) -> here == null ? 0 : distance(b, here));
			}
			found.sort(order.thenComparing(b -> b.BROKER_NO));
			shown = page(found, r);
		}
		List<JsonObject> rows = new ArrayList<>();
		for (Db.Broker b : shown) {
			Db.Company c = companyOf(b);
			rows.add(obj("BROKER_NO", b.BROKER_NO, "BROKER_TRUENAME", b.BROKER_TRUENAME, "REMARK_COUNT",
					String.valueOf(remarkCount(b)), "COMPANY_TRUENAME", c.COMPANY_TRUENAME, "COMPANY_BUSINESS",
					c.COMPANY_BUSINESS, "COMPANY_PHOTO", c.COMPANY_PHOTO, "juli",
					here == null ? "" : String.format(Locale.ROOT, "%.1f", distance(b, here)), "BROKER_FIX", b.BROKER_FIX));
		}
		return array(rows);
	}

	/** The asker's lat/lng; null when not sent or "0","0" (no fix yet). */
	private static double[] position(Req r) {
		double[] here = point(r.p("lat") + "," + r.p("lng"));
		return here != null && here[0] == 0 && here[1] == 0 ? null : here;
	}

	private static double distance(Db.Broker b, double[] here) {
		double[] at = point(b.BROKER_FIX);
		return at == null ? Double.MAX_VALUE : km(here[0], here[1], at[0], at[1]);
	}

	private JsonElement brokerDetail(Req r) {
		Db.Broker b = db.broker(r.id("BROKER_NO"));
		if (b == null) {
			return fail("未找到该经纪人的信息");
		}
		Db.Company c = companyOf(b);
		return obj("BROKER_PHOTOID", b.BROKER_PHOTOID, "broker_NO", b.BROKER_NO, "BROKER_TRUENAME", b.BROKER_TRUENAME,
				"BROKER_PHONE", b.BROKER_PHONE, "BROKERREMARK", String.valueOf(brokerPraise(b)), "COMPANY_TRUENAME",
				c.COMPANY_TRUENAME, "COMPANY_ADDR", c.COMPANY_ADDR, "COMPANY_FACADE", c.COMPANY_FACADE,
				"COMPANY_BUSINESS", c.COMPANY_BUSINESS, "COMPANY_DESC", c.COMPANY_DESC, "COMPANY_LATITUDE",
				c.COMPANY_LATITUDE, "IsCollect", db.isFavourite(r.p("userId"), "2", b.BROKER_NO) ? "1" : "0");
	}

	/** Payees: brokers whose phone (or name) contains brokerPhone; all for "". */
	private JsonElement payees(Req r) {
		String word = r.p("brokerPhone");
		List<JsonObject> rows = new ArrayList<>();
		for (Db.Broker b : db.brokers) {
			if (b.BROKER_PHONE.contains(word) || b.BROKER_TRUENAME.contains(word)) {
				rows.add(obj("BROKER_PHOTOID", b.BROKER_PHOTOID, "BROKER_TRUENAME", b.BROKER_TRUENAME, "COMPANY_TRUENAME",
						companyOf(b).COMPANY_TRUENAME, "BROKER_PHONE", b.BROKER_PHONE));
			}
		}
		return array(rows);
	}
}
