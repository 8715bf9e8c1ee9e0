/*
 * Builds a static help screen of common questions and answers. When the activity is created it
 * finds a vertical container in its layout and appends a series of question/answer views built in
 * code, with fixed text. It then shows the back control and sets the title. Page-level analytics
 * start in onResume and end in onPause, and the data callback does nothing.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.view.UsedMatterView;
import com.umeng.analytics.MobclickAgent;

public class UsedMatterActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private final static String TAG = "UsedMatterActivity";
	/**
	 * Holds every FAQ entry. It stays null until findViews runs.
	 */
	private LinearLayout llMattervalue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the base activity setup is done before any view lookup or
		// insertion.
		onInitialization();
		showBack();
		gettitle().setText("常见问题");
	}

	private void findViews() {
		llMattervalue = (LinearLayout) findViewById(R.id.llMattervalue);
	}

	/**
	 * Despite its name, this attaches no listeners. It creates twelve entries, each with null
	 * attributes, and adds them in call order, so the screen shows them in the order written here.
	 */
	private void setOnListener() {
		// 我的个人信息会不会被泄露？
		UsedMatterView view = new UsedMatterView(this, null);
		view.setVlaue(
				"我的个人信息会不会被泄露？",
				"不会。示例家政平台严格遵守国家的相关法律政策，坚决维护用户的信息安全。");
		llMattervalue.addView(view);

		// 什么是积分？
		UsedMatterView viewpointsIntr = new UsedMatterView(this, null);
		viewpointsIntr.setVlaue(
				"什么是示例积分？",
				"示例积分是示例家政平台发行和认可的一种抵扣券，1积分=1元，在示例家政平台消费付款时可抵扣一部分面值的金额。");
		llMattervalue.addView(viewpointsIntr);

		// 积分有什么用？
		UsedMatterView viewpointsuse = new UsedMatterView(this, null);
		viewpointsuse.setVlaue(
				"积分有什么用？",
				"示例积分是示例家政平台给予用户的奖励回馈，预约服务时可抵扣一部分现金。");
		llMattervalue.addView(viewpointsuse);
		// 如何获得积分？
		UsedMatterView viewpointsSin = new UsedMatterView(this, null);
		viewpointsSin.setVlaue(
				"如何获得积分？",
				"评价服务，即可获得相应积分。示例家政app会不定期推出优惠活动，用户可以经常打开示例家政手机客户端，关注活动通知。");
		llMattervalue.addView(viewpointsSin);
		// 积分找零兑换码？
		UsedMatterView view2 = new UsedMatterView(this, null);
		view2.setVlaue("积分找零兑换码？", "积分不找零，不兑换。付款时积分会被优先使用。");
		llMattervalue.addView(view2);

		// 如何取消订单？
		UsedMatterView view3 = new UsedMatterView(this, null);
		view3.setVlaue(
				"如何取消订单？",
				"订单处于还未处理状态，可进入“我的订单”管理界面，在相对应的订单后有“取消订单”提示，选择您需要取消订单。您也可以拨打400-000-0000联系客服取消订单");
		llMattervalue.addView(view3);

		// 支持哪些支付方式？
		UsedMatterView view4 = new UsedMatterView(this, null);
		view4.setVlaue(
				"支持哪些支付方式？",
				"目前示例家政平台能够使用支付宝支付、微信支付、现金支付。另，使用现金支付时无法享受积分优惠。");
		llMattervalue.addView(view4);
		// 阿姨会自带工具吗？
		UsedMatterView view5 = new UsedMatterView(this, null);
		view5.setVlaue("阿姨会自带工具吗？",
				"阿姨一般会携带基础保洁工具：工具箱、抹布、百洁布、橡胶手套等，如有特殊需要，请在预约时特别说明。");
		llMattervalue.addView(view5);

		// 平台是做什么的？
		UsedMatterView view6 = new UsedMatterView(this, null);
		view6.setVlaue(
				"示例家政平台是做什么的？",
				"示例家政平台是一家致力于提供快捷、方便的家政服务网络平台。我们拥有全国领先的网络平台，优秀的管理团队，先进的网络平台搭建技术。为雇主提供真实可靠的家政人员资料、完善的家政人员及阿姨信用评级制度，让您彻底告别家政盲选。并提供网站、微信、APP等多种方式下单，致力于引领现代家政的潮流。");
		llMattervalue.addView(view6);

		// 你们的经纪人、服务阿姨可靠吗？
		UsedMatterView view7 = new UsedMatterView(this, null);
		view7.setVlaue("你们的经纪人、服务阿姨可靠吗？",
				"示例家政平台的经纪人、阿姨都经过非常严格的背景调查和实名认证，通过层层筛选，与示例家政签订了合作协议。");
		llMattervalue.addView(view7);

		// 我看中的阿姨一定预约得到吗？
		UsedMatterView view8 = new UsedMatterView(this, null);
		view8.setVlaue("我看中的阿姨一定预约得到吗？",
				"不能保证您看中的阿姨一定预约成功。您预约之后，示例家政平台合作的家政公司会及时告知阿姨是否在可预订的时间。");
		llMattervalue.addView(view8);

		// 在平台上预约阿姨怎么收费？
		UsedMatterView view9 = new UsedMatterView(this, null);
		view9.setVlaue(
				"在示例家政平台上预约阿姨怎么收费？",
				"示例家政平台对用户提供的在线信息服务免费。您只需要向提供阿姨的家政公司支付管理费和阿姨工资即可。中介费标准按当地标准执行。");
		llMattervalue.addView(view9);

	}

	@Override
	public void setContentView(Activity activity) {
		// Supplies the layout that must contain llMattervalue for findViews to succeed.
		super.setContentView(R.layout.activity_usedmatter);
	}

	@Override
	protected void onPause() {
		// The page name must match the one passed to onPageStart so the analytics library can pair
		// the start and end events.
		MobclickAgent.onPageEnd("常见问题");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("常见问题");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void onInitialization() {
		// findViews must come first, or llMattervalue is null and the first addView throws
		// NullPointerException.
		findViews();
		setOnListener();
	}

	@Override
	public void onDataEnd(String url, Object objects) {

	}
}
