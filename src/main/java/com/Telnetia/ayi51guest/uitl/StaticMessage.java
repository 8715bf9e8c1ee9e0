package com.Telnetia.ayi51guest.uitl;

import java.util.Timer;

/**
 * Values shared by several screens: broadcast actions, the SMS code countdown, the price options
 * with their codes, and the service type names.
 *
 * Price codes (NURSE_PRICE / ORDER_PRICE): one code per option, numbered through the four lists
 * in order, so a code alone tells its text: 月嫂 1-4, 育婴师 5-8, 护理工人 9-11, 催乳师 12-13.
 */
public class StaticMessage {
	/** 广播：有新的订单消息（订单标签显示红点） */
	public static final String BILL_TYPEFLAG = "com.Telnetia.ayi51guest.BILL_TYPEFLAG";
	/** 广播：有新的个人消息（我的标签显示红点） */
	public static final String BILL_RDOMY = "com.Telnetia.ayi51guest.BILL_RDOMY";

	/** 获取验证码的倒计时（秒），登录和注册共用 */
	public static int REGINSTERTIMELIMIT = 0;
	/** 倒计时共用的Timer，不能cancel，只cancel其中的TimerTask */
	public static Timer timer = new Timer("StaticMessage-timer", true);

	/** 月嫂价格 */
	public static String[] strYs = { "6-7k/月", "7-8k/月", "8-9k/月", "高于9k/月" };
	/** 育婴师价格 */
	public static String[] strYy = { "3.5-4.5k/月", "4.5-5.5k/月", "5.5-6.5k/月", "高于6.5k/月" };
	/** 护理工人价格 */
	public static String[] strHl = { "150-200元/天", "200-300元/天", "高于300元/天" };
	/** 催乳师价格 */
	public static String[] strCr = { "300元/次", "300-500元/次" };

	/** 价格代码转显示文字；空值显示"面议"，不认识的代码原样显示。 */
	public static String getMoneyvlaue(String nursePrice) {
		if (nursePrice == null || nursePrice.trim().length() == 0
				|| nursePrice.equals("null")) {
			return "面议";
		}
		String code = nursePrice.trim();
		int number = 0;
		for (String[] labels : priceLists()) {
			for (String label : labels) {
				number++;
				if (code.equals(String.valueOf(number))) {
					return label;
				}
			}
		}
		return nursePrice;
	}

	/** 价格文字转代码；不认识的文字返回""（不限）。 */
	public static String getMoneyCode(String priceLabel) {
		if (priceLabel == null) {
			return "";
		}
		int number = 0;
		for (String[] labels : priceLists()) {
			for (String label : labels) {
				number++;
				if (label.equals(priceLabel.trim())) {
					return String.valueOf(number);
				}
			}
		}
		return "";
	}

	/** 服务类型ID转名称 */
	public static String getWorkTypevalue(String typeId) {
		if (typeId == null) {
			return "";
		}
		switch (typeId.trim()) {
		case "1":
			return "临时保洁";
		case "2":
			return "长期钟点工";
		case "3":
			return "催乳师";
		case "4":
			return "护理工人";
		case "5":
			return "开荒保洁";
		case "6":
			return "育婴师";
		case "7":
			return "月嫂";
		default:
			return "";
		}
	}

	private static String[][] priceLists() {
		return new String[][] { strYs, strYy, strHl, strCr };
	}
}
