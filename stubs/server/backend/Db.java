// Stands in for the data store of the app's backend: every record in memory, seeded from /backend-seed.json.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.Gson;

/**
 * The records the server holds. Field names are the JSON keys of the seed and, where the app reads them, of the answers.
 * All values are text. Tests read these lists directly (e.g. {@code server.db.orders}); {@link BackendServer#reset()}
 * refills the same lists from the seed.
 */
public class Db {

	/** An employer (the app's user). {@code password} is "" for accounts made by SMS-code login. */
	public static class User {
		public String userId, EMP_MOBILE, password, EMP_TRUENAME, SEX, EMP_BORN, EMP_PHOTOID, EMP_INTCODE, referrer,
				EMP_BALANCE, EMP_INTEGRAL, baiduPutCode;
	}

	public static class Company {
		public String COMPANY_ID, COMPANY_TRUENAME, COMPANY_ADDR, COMPANY_LATITUDE, COMPANY_BUSINESS, COMPANY_FACADE,
				COMPANY_PHOTO, COMPANY_DESC;
	}

	/** A broker (store manager). {@code NURSE_TYPEIDS}: the service types it serves, comma list; {@code BrokerArea}: district id. */
	public static class Broker {
		public String BROKER_NO, BROKER_TRUENAME, BROKER_PHONE, BROKER_PHOTOID, BROKER_FIX, BrokerArea, NURSE_TYPEIDS,
				COMPANY_ID, USER_TYPE, userRemark;
	}

	/** A nurse. {@code NURSE_WORKFLAG} "1" lives in, "2" does not; {@code NURSE_BROKERID} is her broker's BROKER_NO. */
	public static class Nurse {
		public String NURSE_NO, NURSE_TRUENAME, NURSE_AGE, NURSE_WORKTIME, NURSE_PRICE, NURSE_PROVINCE, NURSE_ZODIAC,
				NURSE_TYPEID, NURSE_EDU, NURSE_WORKFLAG, NURSE_HEADPHOTO, NURSE_BROKERID;
	}

	/** One payment row of an order; {@code BILL_ID} links it to the bill of the same payment ("" for none). */
	public static class Payment {
		public String PAY_DATE, NeedPayAmt, PAYSTATUS, BILL_ID;
	}

	/**
	 * An order. {@code NURSE_NOS}: candidate nurses (comma list); {@code BROKER_IDS}: brokers it is offered to ("all" or a
	 * comma list); {@code BROKER_NO}/{@code ORDER_NURSENO}: the broker and nurse serving it ("" until assigned).
	 */
	public static class Order {
		public String ORDER_ID, EMP_ID, ORDER_FLAG, NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS, ORDER_LINK_MAN, ORDER_MOBILE,
				ORDER_PRICE, ORDER_WORKFLAG, ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE, ORDER_HOUSEAREA, ORDER_HOUSEPRICE,
				ORDER_OTHER_NEED, ORDER_SAY, sayLength, ORDER_OBJTYPR, ORDER_AGREE_INTRODUCE, ORDER_ORDERTIME, NURSE_NOS,
				BROKER_IDS, BROKER_NO, ORDER_NURSENO, REMARKTYPE, DELETE_REASON;
		public List<Payment> payments = new ArrayList<>();
	}

	/** A bill. {@code PAYSTATUS} "1" paid, "2" unpaid, "3" awaiting confirmation; {@code REMARKED} "1" once rated. */
	public static class Bill {
		public String BILL_ID, EMP_ID, ORDER_ID, NURSE_TYPEID, NeedPayAmt, Bill_Date, PAYSTATUS, PayContent, BROKER_NO,
				NURSE_NO, PAY_DATE, PAY_TYPE, PAY_AMT, REMARKED;
	}

	/** A notice. {@code NOTICE_ID} is the bill id (type 1), the order id (type 2) or its own id (types 3, 4). */
	public static class Notice {
		public String NOTICE_ID, EMP_ID, NOTICE_CONTENT, NOTICE_TYPE, NOTICE_STATUS, NOTICE_DATE, NURSE_TYPEID, NURSE_NO;
	}

	/** {@code COLLECT_TYPE} "1" nurse, "2" broker; {@code COLLECT_OBJID} the NURSE_NO or BROKER_NO. */
	public static class Favourite {
		public String EMP_ID, EMP_TYPE, COLLECT_TYPE, COLLECT_OBJID, ADD_TIME;
	}

	public static class Address {
		public String EMPADDRESS_ID, EMP_ID, EMP_ADDRESS, ADDRESS_TYPE, ADDRESS_OBJ, ADDRESS_PHONE, fix;
	}

	public static class BalanceRecord {
		public String EMP_ID, Balance_date, PayBalance, HaveBalance, BalanceContent;
	}

	public static class IntegralRecord {
		public String EMP_ID, INTEGRAL_DATE, PayIntegral, HaveIntegral, INTEGRAL_CONTENT;
	}

	/** An appraisal of a nurse; {@code ORDER_ID} is the order or the bill rated, {@code EMP_ID} the reviewer ("" for seeded outsiders). */
	public static class Appraisal {
		public String REMARK_ID, NURSE_NO, ORDER_ID, EMP_ID, EMP_MOBILE, EMP_TRUENAME, REMARK_STAR, REMARK_CONTENT,
				REMARK_ADDTIME, RemarkSum, REMARK_IMAGE1, REMARK_IMAGE2, REMARK_IMAGE3;
	}

	public static class Slide {
		public String title, linkurl, picurl;
	}

	public static class Version {
		public String VERSION_NUM, VERSION_ID, VERSION_URL, VERSION_CONTENT, downType;
	}

	public static class Feedback {
		public String EMP_ID, ADVICE_CONTENT, ADD_TIME;
	}

	public List<User> users = new ArrayList<>();
	public List<Company> companies = new ArrayList<>();
	public List<Broker> brokers = new ArrayList<>();
	public List<Nurse> nurses = new ArrayList<>();
	public List<Order> orders = new ArrayList<>();
	public List<Bill> bills = new ArrayList<>();
	public List<Notice> notices = new ArrayList<>();
	public List<Favourite> favourites = new ArrayList<>();
	public List<Address> addresses = new ArrayList<>();
	public List<BalanceRecord> balanceRecords = new ArrayList<>();
	public List<IntegralRecord> integralRecords = new ArrayList<>();
	public List<Appraisal> appraisals = new ArrayList<>();
	public List<Slide> slides = new ArrayList<>();
	public List<Version> versions = new ArrayList<>();
	public List<Feedback> feedbacks = new ArrayList<>();
	/** SMS codes made by login/userIntcode.json: mobile to the latest code. */
	public Map<String, String> smsCodes = new LinkedHashMap<>();
	/** Downloadable files: relative path (as the answers give it) to bytes; seeded files and uploads. */
	public transient Map<String, byte[]> files = new LinkedHashMap<>();

	/** Reads the seed from the class path root. */
	static Db seed() {
		InputStream in = Db.class.getResourceAsStream("/backend-seed.json");
		if (in == null) {
			throw new IllegalStateException("backend-seed.json not on the class path");
		}
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new Gson().fromJson(r, SeedFile.class).toDb();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] resource(String name) {
		try (InputStream in = Db.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IllegalStateException(name + " not on the class path");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Puts the content of {@code o} into this object's lists (the lists stay the same objects). */
	void fillFrom(Db o) {
		copy(users, o.users);
		copy(companies, o.companies);
		copy(brokers, o.brokers);
		copy(nurses, o.nurses);
		copy(orders, o.orders);
		copy(bills, o.bills);
		copy(notices, o.notices);
		copy(favourites, o.favourites);
		copy(addresses, o.addresses);
		copy(balanceRecords, o.balanceRecords);
		copy(integralRecords, o.integralRecords);
		copy(appraisals, o.appraisals);
		copy(slides, o.slides);
		copy(versions, o.versions);
		copy(feedbacks, o.feedbacks);
		smsCodes.clear();
		smsCodes.putAll(o.smsCodes);
		files.clear();
		files.putAll(o.files);
	}

	private static <T> void copy(List<T> to, List<T> from) {
		to.clear();
		to.addAll(from);
	}

	/** The seed file's shape: the lists plus "files" (relative path to class path resource). */
	private static class SeedFile extends Db {
		Map<String, String> files;

		Db toDb() {
			Db d = new Db();
			d.fillFrom(this);
			if (files != null) {
				for (Map.Entry<String, String> f : files.entrySet()) {
					d.files.put(f.getKey(), resource("/" + f.getValue()));
				}
			}
			return d;
		}
	}

	// ---- look-ups (null when absent)

	public User user(String userId) {
		for (User u : users) {
			if (u.userId.equals(userId)) {
				return u;
			}
		}
		return null;
	}

	public User userByMobile(String mobile) {
		for (User u : users) {
			if (u.EMP_MOBILE.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** A broker by BROKER_NO or by phone (the phone is its chat name and its QR code). */
	public Broker broker(String noOrPhone) {
		for (Broker b : brokers) {
			if (b.BROKER_NO.equals(noOrPhone) || b.BROKER_PHONE.equals(noOrPhone)) {
				return b;
			}
		}
		return null;
	}

	public Company company(String id) {
		for (Company c : companies) {
			if (c.COMPANY_ID.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public Nurse nurse(String no) {
		for (Nurse n : nurses) {
			if (n.NURSE_NO.equals(no)) {
				return n;
			}
		}
		return null;
	}

	public Order order(String userId, String orderId) {
		for (Order o : orders) {
			if (o.ORDER_ID.equals(orderId) && o.EMP_ID.equals(userId)) {
				return o;
			}
		}
		return null;
	}

	public Bill bill(String userId, String billId) {
		for (Bill b : bills) {
			if (b.BILL_ID.equals(billId) && b.EMP_ID.equals(userId)) {
				return b;
			}
		}
		return null;
	}

	public boolean isFavourite(String userId, String type, String objId) {
		for (Favourite f : favourites) {
			if (f.EMP_ID.equals(userId) && f.COLLECT_TYPE.equals(type) && f.COLLECT_OBJID.equals(objId)) {
				return true;
			}
		}
		return false;
	}

	/** Next numeric id after the largest id of {@code rows}, at least {@code first}. */
	static <T> String nextId(List<T> rows, Function<T, String> id, long first) {
		long max = first - 1;
		for (T row : rows) {
			try {
				max = Math.max(max, Long.parseLong(id.apply(row)));
			} catch (NumberFormatException e) {
				// ids that are not numbers take no part
			}
		}
		return String.valueOf(max + 1);
	}
}
