// Stands in for the app backend's account paths: login, SMS code, register, password, profile, home data, version, feedback.
package backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;

class AccountApi extends Api {
	private final Random random = new Random();

	AccountApi(Db db) {
		super(db);
	}

	@Override
	void register(Map<String, Handler> api) {
		api.put("login/login.json", this::login);
		api.put("login/userIntcode.json", this::smsCode);
		api.put("user/userRegist.json", this::registerUser);
		api.put("user/resetPassword.json", this::resetPassword);
		api.put("employer/empHomePage.json", personal(this::homePage));
		api.put("employer/empdate.json", personal(this::profile));
		api.put("employer/empEditdate.json", personal(this::editProfile));
		api.put("employer/empHomeFlash.json", this::slides);
		api.put("user/newApkDown.json", this::version);
		api.put("user/userAddChannelId.json", personal(this::channel));
		api.put("employer/empAdvice.json", personal(this::advice));
	}

	/** Password login (code "") or SMS-code login, which makes the account when the mobile is new. */
	private JsonElement login(Req r) {
		String mobile = r.p("mobile");
		String code = r.p("code");
		if (!isMobile(mobile)) {
			return fail("手机号格式不正确");
		}
		Db.User u = db.userByMobile(mobile);
		if (!code.isEmpty()) {
			if (!code.equals(db.smsCodes.get(mobile))) {
				return fail("短信验证码不正确");
			}
			db.smsCodes.remove(mobile);
			if (u == null) {
				u = newUser(mobile, "", "");
			}
		} else {
			if (u == null) {
				return fail("该手机号尚未注册");
			}
			String password = r.p("password");
			if (password.isEmpty() || !password.equals(u.password)) {
				return fail("手机号或密码错误");
			}
		}
		u.baiduPutCode = r.p("baiduPutCode");
		return loggedIn(u, "登录成功");
	}

	private JsonObject loggedIn(Db.User u, String message) {
		return obj("userId", u.userId, "EMP_INTCODE", u.EMP_INTCODE, "EMP_TRUENAME", u.EMP_TRUENAME, "EMP_image",
				u.EMP_PHOTOID, "BILL_TYPE", unpaidBills(u.userId) > 0 ? "1" : "0", "message", message);
	}

	/** Makes a 6-digit code for the mobile, keeps it (db.smsCodes) and answers it as EMP_INTCODE. */
	private JsonElement smsCode(Req r) {
		String mobile = r.p("EMP_MOBILE");
		if (!isMobile(mobile)) {
			return fail("手机号格式不正确");
		}
		byte[] check = base64(r.p("password"));
		if (check == null || !new String(check, StandardCharsets.UTF_8).trim().equals(mobile)) {
			return fail("校验失败，请重试");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		db.smsCodes.put(mobile, code);
		return obj("EMP_INTCODE", code, "message", "验证码已发送");
	}

	private JsonElement registerUser(Req r) {
		String mobile = r.p("EMP_MOBILE");
		String password = r.p("EMP_PASSWORD");
		String referrer = r.p("EMP_INTCODE");
		if (!isMobile(mobile)) {
			return fail("手机号格式不正确");
		}
		if (db.userByMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		if (password.length() < 6) {
			return fail("密码的长度不得少于6位");
		}
		if (!referrer.isEmpty() && userByCode(referrer) == null) {
			return fail("邀请码不存在");
		}
		Db.User u = newUser(mobile, password, referrer);
		u.baiduPutCode = r.p("baiduPutCode");
		return loggedIn(u, "注册成功");
	}

	private Db.User userByCode(String code) {
		for (Db.User u : db.users) {
			if (u.EMP_INTCODE.equalsIgnoreCase(code)) {
				return u;
			}
		}
		return null;
	}

	/** A new account with its own invite code and the 100 registration points. */
	private Db.User newUser(String mobile, String password, String referrer) {
		Db.User u = new Db.User();
		u.userId = Db.nextId(db.users, x -> x.userId, 1001);
		u.EMP_MOBILE = mobile;
		u.password = password;
		u.EMP_TRUENAME = "";
		u.SEX = "";
		u.EMP_BORN = "";
		u.EMP_PHOTOID = "";
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		do {
			StringBuilder c = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				c.append(letters.charAt(random.nextInt(letters.length())));
			}
			u.EMP_INTCODE = c.toString();
		} while (userByCode(u.EMP_INTCODE) != null);
		u.referrer = referrer;
		u.EMP_BALANCE = "0";
		u.EMP_INTEGRAL = "0";
		u.baiduPutCode = "0";
		db.users.add(u);
		changePoints(u, new BigDecimal(100), "注册赠送积分");
		return u;
	}

	/** The phone comes as both userId and Phone; the app checked the SMS code itself. */
	private JsonElement resetPassword(Req r) {
		Db.User u = db.userByMobile(r.p("Phone"));
		if (u == null) {
			return fail("该手机号尚未注册");
		}
		String password = r.p("Password");
		if (password.length() < 6) {
			return fail("密码的长度不得少于6位");
		}
		u.password = password;
		return ok("密码重置成功，请使用新密码登录");
	}

	private JsonElement homePage(Req r, Db.User u) {
		return obj("EMP_ID", u.userId, "EMP_MOBILE", u.EMP_MOBILE, "EMP_INTCODE", u.EMP_INTCODE, "EMP_BALANCE",
				u.EMP_BALANCE, "EMP_INTEGRAL", u.EMP_INTEGRAL, "BILLNOPAYNUM", String.valueOf(unpaidBills(u.userId)),
				"EMP_PHOTOID", u.EMP_PHOTOID, "newNoticeNum", String.valueOf(unreadNotices(u.userId)));
	}

	private JsonElement profile(Req r, Db.User u) {
		return obj("EMP_ID", u.userId, "EMP_MOBILE", u.EMP_MOBILE, "EMP_TRUENAME", u.EMP_TRUENAME, "SEX", u.SEX,
				"EMP_BORN", u.EMP_BORN, "EMP_PHOTOID", u.EMP_PHOTOID);
	}

	/** Saves name, sex, birth date and, when sent, the photo (stored under upload/head/). */
	private JsonElement editProfile(Req r, Db.User u) {
		String sex = r.p("SEX");
		String born = r.p("EMP_BORN");
		if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) {
			return fail("性别有误");
		}
		if (!born.isEmpty() && !isDate(born)) {
			return fail("出生日期有误");
		}
		String photo = r.p("EMP_PHOTOID");
		if (!photo.isEmpty()) {
			byte[] image = base64(photo);
			if (image == null || image.length == 0) {
				return fail("头像数据有误");
			}
			String name = r.p("EMP_PHOTOIDNAME").replaceAll("[^A-Za-z0-9._-]", "");
			String path = "upload/head/" + u.userId + "-" + (name.isEmpty() ? "photo.jpg" : name);
			db.files.put(path, image);
			u.EMP_PHOTOID = path;
		}
		u.EMP_TRUENAME = r.p("EMP_TRUENAME");
		u.SEX = sex;
		u.EMP_BORN = born;
		return ok("数据提交成功");
	}

	private JsonElement slides(Req r) {
		JsonArray a = new JsonArray();
		for (Db.Slide s : db.slides) {
			a.add(obj("title", s.title, "linkurl", s.linkurl, "picurl", s.picurl));
		}
		return a;
	}

	/** The newest version of the asked download type. */
	private JsonElement version(Req r) {
		String type = r.p("downType");
		Db.Version best = null;
		for (Db.Version v : db.versions) {
			if ((type.isEmpty() || type.equals(v.downType))
					&& (best == null || toInt(v.VERSION_NUM, 0) > toInt(best.VERSION_NUM, 0))) {
				best = v;
			}
		}
		if (best == null) {
			return fail("暂无版本信息");
		}
		return obj("VERSION_NUM", best.VERSION_NUM, "VERSION_ID", best.VERSION_ID, "VERSION_URL", best.VERSION_URL,
				"VERSION_CONTENT", best.VERSION_CONTENT);
	}

	private JsonElement channel(Req r, Db.User u) {
		u.baiduPutCode = r.p("ChannelID");
		return ok("保存成功");
	}

	private JsonElement advice(Req r, Db.User u) {
		String text = r.p("ADVICE_CONTENT");
		if (text.isEmpty()) {
			return fail("请填写您的建议");
		}
		Db.Feedback f = new Db.Feedback();
		f.EMP_ID = u.userId;
		f.ADVICE_CONTENT = text;
		f.ADD_TIME = now();
		db.feedbacks.add(f);
		return ok("提交成功");
	}
}
