/*
 * Shows a payment for confirmation, loads missing pay data, splits the amount between points and
 * balance, and sends the payment record. onCreate reads the extras by way and, for a bill or an
 * order id, asks PayforThreadManager for pay data. onDataEnd turns each answer into a Message for
 * mHandler, which updates the fields and views on the main thread. The fields money, point, left,
 * reveiveId and type are shared by onCreate, the handler and pay(). blReady gates the confirm
 * button: it is false while a request is running and true once data has arrived or a save has
 * failed.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.OrderPayByIdModel;
import com.Telnetia.ayi51guest.thread.PayforThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;

import java.math.BigDecimal;

/**
 * 付款确认界面. way 1 comes from the three 家政付款 screens (payee, amount, the user's points and
 * balance in the extras), way 2 from a bill (its pay data from order/orderPayByBillId.json).
 * paytypeme is the payment type (PAYTYPE: the fee tabs of the pay screens, or the bill's code)
 * and is recorded as it is. The user pays from 无忧积分 and/or 无忧金币(余额), chosen here; the
 * payment is recorded with order/orderPaySave.json and success returns result 300.
 */
public class PayActionActivity extends FoundationActivity implements
		ThreadManage.DataListener {

	private static final String TAG = "PayActionActivity";

	private TextView txtName, txtCompanyname, txtMoney, txtPoint, txtBalance,
			txtPayContent, txtSure;
	private RelativeLayout rlPoint, rlBalance;
	private ImageView ivPoint, ivBalance;
	private PayforThreadManager tm;

	/**
	 * Only 2 picks the bill path; every other value, including 0 for a missing extra, takes the 家政
	 * branch.
	 */
	private int way;
	private String paytypeme = "";
	private String ORDER_ID = "";
	private String BILL_ID = "";
	private String reveiveId = "";
	private String PayContent = "";
	/**
	 * Amount as text, parsed by amountOf only when paying; for way 2 the pay data may replace it
	 * with NeedPayAmt.
	 */
	private String money = "";
	private String type = "";
	/**
	 * point and left come from the extras and are then replaced by the pay data; a non-numeric
	 * value is shown as "0" and counts as nothing.
	 */
	private String point = "";
	private String left = "";
	/** 使用积分 / 使用余额, both chosen at first */
	private boolean usePoint = true, useBalance = true;
	/** false while the pay data is still being fetched */
	private boolean blReady = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		gettitle().setText("确认付款");

		// textOf turns each missing string extra into "", so later length checks and concatenation
		// never see null.
		Bundle bundle = getIntent().getExtras();
		way = bundle.getInt("way");
		paytypeme = textOf(bundle.getString("paytypeme"));
		ORDER_ID = textOf(bundle.getString("ORDER_ID"));
		PayContent = textOf(bundle.getString("PayContent"));
		tm = new PayforThreadManager(this);
		String userId = SharedPreVlaue.readUserid(this);

		// The bill total shows at once; the payee, type, points, balance and possibly a new total
		// arrive later in handler case 1.
		if (way == 2) {
			BILL_ID = textOf(bundle.getString("BILL_ID"));
			money = textOf(bundle.getString("TOTALNEEDPAY"));
			txtMoney.setText(money + "元");
			showPrompt("正在获取数据...");
			tm.startOpbbThread(userId, BILL_ID);
		} else {
			reveiveId = textOf(bundle.getString("reveiveId"));
			money = textOf(bundle.getString("txtMoney")).trim();
			type = textOf(bundle.getString("type"));
			point = textOf(bundle.getString("point"));
			left = textOf(bundle.getString("left"));
			txtName.setText(textOf(bundle.getString("txtName")));
			txtCompanyname.setText(textOf(bundle.getString("txtCompanyname")));
			txtMoney.setText(money + "元");
			// Shows the values from the extras; when ORDER_ID is set, the pay data then overwrites
			// them.
			showMoney();
			if (ORDER_ID.length() > 0) {
				// The order's pay data brings the user's current points and balance.
				showPrompt("正在获取数据...");
				tm.startOpbThread(userId, ORDER_ID);
			} else {
				// Without an order id the values from the extras are final, so confirming works at
				// once.
				blReady = true;
			}
		}
		txtPayContent.setText(PayContent);
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	private void findViews() {
		txtName = (TextView) findViewById(R.id.txtName);
		txtCompanyname = (TextView) findViewById(R.id.txtCompanyname);
		txtMoney = (TextView) findViewById(R.id.txtMoney);
		txtPoint = (TextView) findViewById(R.id.txtPoint);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtPayContent = (TextView) findViewById(R.id.txtPayContent);
		txtSure = (TextView) findViewById(R.id.txtSure);
		rlPoint = (RelativeLayout) findViewById(R.id.rlPoint);
		rlBalance = (RelativeLayout) findViewById(R.id.rlBalance);
		ivPoint = (ImageView) findViewById(R.id.ivPoint);
		ivBalance = (ImageView) findViewById(R.id.ivBalance);
	}

	/**
	 * The two toggles only flip a flag and its check image; pay() reads the flags when the user
	 * confirms.
	 */
	private void setOnListener() {
		rlPoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				usePoint = !usePoint;
				ivPoint.setImageResource(usePoint ? R.drawable.editselectyes
						: R.drawable.editselectno);
			}
		});
		rlBalance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				useBalance = !useBalance;
				ivBalance.setImageResource(useBalance ? R.drawable.editselectyes
						: R.drawable.editselectno);
			}
		});
		txtSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps while pay data loads or a payment is in flight are ignored without a
				// message.
				if (blReady) {
					pay();
				}
			}
		});
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_payaction);
	}

	private void showMoney() {
		// A missing or non-numeric store, such as the text "null", is shown as "0" rather than as
		// its raw text.
		txtPoint.setText(amountOf(point) == null ? "0" : point);
		txtBalance.setText(amountOf(left) == null ? "0" : left);
	}

	/**
	 * Splits the amount into points first, then balance, as the chosen options allow. Nothing is
	 * recorded when they do not cover the amount: no online payment service is part of the app.
	 */
	private void pay() {
		// Example: a need of 100, points of 30 and a balance of 50, both chosen, gives points 30,
		// rest 70, balance 50, rest 20, so the toast reports 20 missing and nothing is sent. A
		// balance of 80 gives balance 70, rest 0, and sends "100", "30", "70".
		BigDecimal need = amountOf(money);
		// A zero, negative or non-numeric amount is refused before anything else is checked.
		if (need == null || need.signum() <= 0) {
			Toast.makeText(this, "付款金额不正确", Toast.LENGTH_LONG).show();
			return;
		}
		if (!usePoint && !useBalance) {
			Toast.makeText(this, "请选择无忧积分或无忧金币付款", Toast.LENGTH_LONG).show();
			return;
		}
		BigDecimal havePoint = amountOf(point);
		BigDecimal haveBalance = amountOf(left);
		BigDecimal payIntegral = BigDecimal.ZERO;
		BigDecimal payOwnMoney = BigDecimal.ZERO;
		BigDecimal rest = need;
		// A missing, zero or negative store is skipped and its share stays 0.
		if (usePoint && havePoint != null && havePoint.signum() > 0) {
			payIntegral = havePoint.min(rest);
			rest = rest.subtract(payIntegral);
		}
		if (useBalance && haveBalance != null && haveBalance.signum() > 0) {
			payOwnMoney = haveBalance.min(rest);
			rest = rest.subtract(payOwnMoney);
		}
		if (rest.signum() > 0) {
			// The shortfall message names only the sources the user chose.
			String what = usePoint && useBalance ? "无忧积分和无忧金币"
					: (usePoint ? "无忧积分" : "无忧金币");
			Toast.makeText(this, what + "不足，还差" + plain(rest) + "元", Toast.LENGTH_LONG).show();
			return;
		}
		LocalLog.e(TAG, "MKSun--->" + plain(need) + " " + plain(payIntegral) + " "
				+ plain(payOwnMoney));
		// Cleared before the request so a second tap is ignored until handler case 2 sets it
		// again.
		blReady = false;
		showPrompt("正在付款...");
		// ORDER_ID and BILL_ID are sent as read, "" when their extra was missing; the amounts are
		// plain decimal strings from plain().
		tm.startOpThread(reveiveId, SharedPreVlaue.readUserid(this), ORDER_ID,
				plain(need), plain(payIntegral), plain(payOwnMoney), "0", "",
				paytypeme, PayContent, type, "", BILL_ID);
	}

	/** null for a missing or non-numeric value ("null" included) */
	private static BigDecimal amountOf(String str) {
		// A null argument throws inside trim, and text like "null" or "abc" throws
		// NumberFormatException; both are caught and give null. Example: " 12.50 " gives 12.50.
		try {
			return new BigDecimal(str.trim());
		} catch (Exception e) {
			return null;
		}
	}

	private static String plain(BigDecimal value) {
		// Zero is returned as "0" directly; any other value drops its trailing zeros and exponent,
		// so 12.50 gives "12.5" and 1E+2 gives "100".
		if (value.signum() == 0) {
			return "0";
		}
		return value.stripTrailingZeros().toPlainString();
	}

	private static String textOf(String str) {
		return str == null ? "" : str;
	}

	/**
	 * what 0 means the pay data was refused, 1 the pay data arrived, and 2 the save answered.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The pay data was refused: nothing can be paid here.
			case 0:
				hidePrompt();
				Toast.makeText(PayActionActivity.this, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			case 1:
				hidePrompt();
				OrderPayByIdModel model = (OrderPayByIdModel) msg.obj;
				// Without a model there is nothing to pay, so the screen closes as on a network
				// error.
				if (model == null) {
					Toast.makeText(PayActionActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					finish();
					break;
				}
				// Points and balance always come from the pay data, replacing any values from the
				// extras.
				point = model.getEMP_INTEGRAL();
				left = model.getEMP_BALANCE();
				// For a bill, the payee, recipient and type come only from here; the amount is
				// replaced only when the server's value is numeric, otherwise the total from the
				// extras stays.
				if (way == 2) {
					reveiveId = model.getReveiveId();
					type = model.getNURSE_TYPEID();
					txtName.setText(model.getBROKER_TRUENAME());
					txtCompanyname.setText(model.getCOMPANY_TRUENAME());
					if (amountOf(model.getNeedPayAmt()) != null) {
						money = model.getNeedPayAmt();
						txtMoney.setText(money + "元");
					}
				}
				showMoney();
				blReady = true;
				break;
			case 2:
				hidePrompt();
				String str = (String) msg.obj;
				// A null answer counts as a network failure; the button is enabled again so the
				// user can retry.
				if (str == null) {
					Toast.makeText(PayActionActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					blReady = true;
				} else if (str.equals("0")) {
					Toast.makeText(PayActionActivity.this, "付款成功", Toast.LENGTH_LONG).show();
					setResult(300);
					finish();
				} else {
					Toast.makeText(PayActionActivity.this, str, Toast.LENGTH_LONG).show();
					blReady = true;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Both fault tags map to what 0, both data tags to 1 and the save tag to 2; any other tag
		// is dropped.
		if (tag.equals(PayforThreadManager.TAG_ORDERPAYBYIDFAULT)
				|| tag.equals(PayforThreadManager.TAG_ORDERPAYBYBILLIDFAULT)) {
			sendMsg(0, objects);
		}
		if (tag.equals(PayforThreadManager.TAG_ORDERPAYBYID)
				|| tag.equals(PayforThreadManager.TAG_ORDERPAYBYBILLID)) {
			sendMsg(1, objects);
		}
		if (tag.equals(PayforThreadManager.TAG_ORDERPAYSAVE)) {
			sendMsg(2, objects);
		}
	}

	/**
	 * The Message carries the answer object unchanged; the handler casts it to the type of its
	 * case.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}
}
