/*
 * Builds the personal-center screen, which shows login state, balance, points, unpaid-bill and
 * new-notice badges, and links to the account's sub-screens. A stored phone of "0" means logged
 * out, and makesureisLogin, isnologin and onResume all branch on it. onResume starts a home-page
 * fetch through PersonZoneThreadManager, and its results come back via onDataEnd. onDataEnd turns
 * each tag into a message code for mHandler, which updates the views and may start a second
 * download for the avatar. mHandler also clears the static flag behind the
 * press-back-twice-to-exit rule.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.PersonZoneModel;
import com.Telnetia.ayi51guest.thread.PersonZoneThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.easemob.chatuidemo.HXApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PersonZoneActivity extends FoundationActivity implements ThreadManage.DataListener{
	private TextView txtPhone,txtLogin,txtRegister,txtMoneynum,txtPointnum,txtEnjoycode,txtExitlogin,txtCancel,txtCall;
	private RelativeLayout rlLayout,rlUesdaddress,rlEnjoyfriends,rlUsedmatter,rlMattersumit,rlMoreset;
	private ImageView ivShow,ivNewzd,ivNewjf;
	/**
	 * Limits the fetch-error toast to the first failure for this activity instance. Later failures
	 * on each resume are dropped silently.
	 */
	private boolean isshowafirst=true;
	private LinearLayout llMyzhangdan,llWuyoumoney,llWuyoupoint,llMyconlletion,llDialogTip;
	/**
	 * Created in findViews, so it exists before onResume calls starthpThread. It receives this
	 * activity as its DataListener.
	 */
	private PersonZoneThreadManager pztm;
	private View viewBg;
	private static final String TAG = "PersonZoneActivity";
	
	/**
	 * onInitialization must run before makesureisLogin, because makesureisLogin touches views that
	 * findViews looks up.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		onInitialization();
		makesureisLogin();  
		showBack();
		getback().setImageResource(R.drawable.personzone_nonew);
		gettitle().setText("个人中心");
		ivNewzd.setVisibility(View.GONE);
		// The title-bar image works as the notice inbox entry. When logged out it opens login
		// instead, and opening the inbox resets the icon to its no-new state.
		getback().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				if(isnologin()){
					intent.setClass(PersonZoneActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				}else{
					getback().setImageResource(R.drawable.personzone_nonew);
					Intent receiveIntent =new Intent(PersonZoneActivity.this,ReceiveListActivity.class);
					startActivity(receiveIntent);
				}
			}
		});
	}
	
	/**
	 * Returns true when the stored phone equals the logged-out sentinel "0".
	 */
	private boolean isnologin(){
		if(SharedPreVlaue.readUserphone(PersonZoneActivity.this).equals("0")){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * When logged out, hides the profile row, the logout button and the invite code. When logged
	 * in, fills the phone and the "邀请码：" label from stored preferences.
	 */
	private void makesureisLogin() {
		if(SharedPreVlaue.readUserphone(PersonZoneActivity.this).equals("0")){
			rlLayout.setVisibility(View.GONE);
			txtExitlogin.setVisibility(View.GONE);
			txtEnjoycode.setVisibility(View.GONE);
		}else{
			rlLayout.setVisibility(View.VISIBLE);
			txtPhone.setText(SharedPreVlaue.readUserphone(PersonZoneActivity.this));
			txtExitlogin.setVisibility(View.VISIBLE);
			txtEnjoycode.setVisibility(View.VISIBLE);
			txtEnjoycode.setText("邀请码："+SharedPreVlaue.readEnjoycode(PersonZoneActivity.this));
		}
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	protected void onPause() {
		MobclickAgent.onPageEnd("个人中心");
		MobclickAgent.onPause(this);
		super.onPause();
	}
	

	/**
	 * The login state can change in child screens, so visibility is rechecked and data is
	 * refetched on every resume. The cached avatar file is named after the phone, as MyMessageActivity
	 * saves it.
	 */
	@Override
	protected void onResume() {
		LocalLog.e(TAG, "MKSun---->onResume");
		// When logged out, the phone reads as "0", so the path checked ends in "0.jpg".
		File fileearly = new File(Environment.getExternalStorageDirectory()
				+ "/Ayi51/" + SharedPreVlaue.readUserphone(this) + ".jpg");
		if (fileearly.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
					+ "/Ayi51/" + SharedPreVlaue.readUserphone(this)
					+ ".jpg");
			bm = ToolHelper.toRoundBitmap(bm);
			ivShow.setImageBitmap(bm);
		} 
		// Runs on every resume because a child screen such as login or logout may have changed the
		// stored phone.
		makesureisLogin();
		if (!SharedPreVlaue.readUserphone(this).equals("0")) {
			txtMoneynum.setVisibility(View.VISIBLE);
			txtPointnum.setVisibility(View.VISIBLE);
			// Fetches balance, points and badges by user id. The result arrives later as message
			// code 1, or code 0 on fault.
			pztm.starthpThread(SharedPreVlaue.readUserid(this));
		} else {
			txtMoneynum.setVisibility(View.GONE);
			txtPointnum.setVisibility(View.GONE);
		}
		MobclickAgent.onPageStart("个人中心");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void findViews(){
		pztm=new PersonZoneThreadManager(this);
		rlLayout=(RelativeLayout)findViewById(R.id.rlLayout);
		ivShow=(ImageView)findViewById(R.id.ivShow);
		txtPhone=(TextView)findViewById(R.id.txtPhone);
		txtLogin=(TextView)findViewById(R.id.txtLogin);
		txtRegister=(TextView)findViewById(R.id.txtRegister);
		llMyzhangdan=(LinearLayout)findViewById(R.id.llMyzhangdan);
		ivNewzd=(ImageView)findViewById(R.id.ivNewzd);
		llWuyoumoney=(LinearLayout)findViewById(R.id.llWuyoumoney);
		txtMoneynum=(TextView)findViewById(R.id.txtMoneynum);
		llWuyoupoint=(LinearLayout)findViewById(R.id.llWuyoupoint);
		ivNewjf=(ImageView)findViewById(R.id.ivNewjf);
		txtPointnum=(TextView)findViewById(R.id.txtPointnum);
		llMyconlletion=(LinearLayout)findViewById(R.id.llMyconlletion);
		rlUesdaddress=(RelativeLayout)findViewById(R.id.rlUesdaddress);
		rlEnjoyfriends=(RelativeLayout)findViewById(R.id.rlEnjoyfriends);
		txtEnjoycode=(TextView)findViewById(R.id.txtEnjoycode);
		rlUsedmatter=(RelativeLayout)findViewById(R.id.rlUsedmatter);
		rlMattersumit=(RelativeLayout)findViewById(R.id.rlMattersumit);
		rlMoreset=(RelativeLayout)findViewById(R.id.rlMoreset);
		txtExitlogin=(TextView)findViewById(R.id.txtExitlogin);
		viewBg=findViewById(R.id.viewBg);
		llDialogTip=(LinearLayout)findViewById(R.id.llDialogTip);
		txtCancel=(TextView)findViewById(R.id.txtCancel);
		txtCall=(TextView)findViewById(R.id.txtCall);
		// The dim background covers the screen while the logout dialog shows. Returning true
		// consumes every touch, so any tap outside the dialog only dismisses it.
		viewBg.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				return true;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean isBack = false;
		if(keyCode==KeyEvent.KEYCODE_BACK)//如果是按返回键直接退出
		{
			// Back first closes the logout dialog if its background is showing. Only otherwise
			// does it count toward the double-press exit.
			if(viewBg.isShown()){
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
			}else{
				exit();
			}
		}
		else//如果是按其他键的话就继续为原来的功能
		{
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}
	
	//防止误操作，再按一下才能退出
	private static boolean isExit = false;
	/**
	 * For example, a first back press at 0 ms sets isExit and schedules code 10 for 2000 ms. A
	 * second press at 1500 ms finishes and kills the process. A press at 2500 ms finds the flag
	 * cleared and starts the cycle again.
	 */
	private void exit(){
		if(!isExit)
		{
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(10, 2000);
		}
		else
		{
			finish();
			System.exit(0);
		}
	}

	
	private void setOnListener(){
		rlLayout.setOnClickListener(listener);
		txtLogin.setOnClickListener(listener);
		txtRegister.setOnClickListener(listener);
		llMyzhangdan.setOnClickListener(listener);
		llWuyoumoney.setOnClickListener(listener);
		llWuyoupoint.setOnClickListener(listener);
		llMyconlletion.setOnClickListener(listener);
		rlUesdaddress.setOnClickListener(listener);
		rlEnjoyfriends.setOnClickListener(listener);
		rlUsedmatter.setOnClickListener(listener);
		rlMattersumit.setOnClickListener(listener);
		rlMoreset.setOnClickListener(listener);
		txtExitlogin.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		txtCall.setOnClickListener(listener);
	}

	/**
	 * One listener serves every clickable row. Most rows that need an account send a logged-out
	 * user to login with request code 1 instead of their target.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent =new Intent();
			switch (v.getId()) {
			case R.id.txtCancel:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				break;
			// Confirms logout by writing the logged-out sentinels. makesureisLogin then sees phone
			// "0" and hides the logged-in views, and the badges and avatar are reset by hand
			// because onResume won't run.
			case R.id.txtCall:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				SharedPreVlaue.writeUserphone(PersonZoneActivity.this, "0");
				SharedPreVlaue.writeUserid(PersonZoneActivity.this, "0");
				SharedPreVlaue.writeEnjoycode(PersonZoneActivity.this, "0");
				SharedPreVlaue.writeUsername(PersonZoneActivity.this, "");
				makesureisLogin();
				txtMoneynum.setVisibility(View.GONE);
				txtPointnum.setVisibility(View.GONE);
				ivNewzd.setVisibility(View.GONE);
				ivShow.setImageResource(R.drawable.cicle_photodefult);
				// Also logs out through the HXApplication singleton, passing a null callback.
				HXApplication.getInstance().logout(null);
				break;
			case R.id.txtLogin:
				intent.setClass(PersonZoneActivity.this, LoginActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.txtRegister:
				intent.setClass(PersonZoneActivity.this, RegistereActivity.class);
				startActivityForResult(intent, 2);
				break;
			case R.id.rlLayout:
				intent.setClass(PersonZoneActivity.this, MyMessageActivity.class);
	            startActivityForResult(intent, 99);
				break;
			case R.id.llMyzhangdan:
				if(isnologin()){
					intent.setClass(PersonZoneActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				}else{
					intent.setClass(PersonZoneActivity.this, MyBillListActivity.class);
					startActivityForResult(intent, 3);
				}
				break;
			case R.id.llWuyoumoney:
				if(isnologin()){
					intent.setClass(PersonZoneActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				}else{
					intent.setClass(PersonZoneActivity.this, MyLeftMoneyActivity.class);
					// The balance and points rows open the same activity, told apart by the int
					// extra "type": 1 for money, 2 for points.
					intent.putExtra("type", 1);
					startActivityForResult(intent, 4);
				}
				break;
			case R.id.llWuyoupoint:
				if(isnologin()){
					intent.setClass(PersonZoneActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				}else{
					intent.setClass(PersonZoneActivity.this, MyLeftMoneyActivity.class);
					intent.putExtra("type", 2);
					startActivityForResult(intent, 5);
				}
				break;
			case R.id.llMyconlletion:
				if(isnologin()){
					intent.setClass(PersonZoneActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				}else{
					intent.setClass(PersonZoneActivity.this, MyConlletionActivity.class);
					startActivityForResult(intent, 6);
				}
				break;
			case R.id.rlUesdaddress:
				if(isnologin()){
					intent.setClass(PersonZoneActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				}else{
					intent.setClass(PersonZoneActivity.this, AddressListActivity.class);
					// Unlike the int extra above, the address list gets its "type" as the String
					// "0".
					intent.putExtra("type", "0");
					startActivityForResult(intent, 7);
				}
				break;
			case R.id.rlEnjoyfriends:
				if(isnologin()){
					intent.setClass(PersonZoneActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				}else{
					// Replaces the prepared intent with a plain-text share. The invite code is
					// embedded so the recipient can enter it when registering.
					intent =new Intent(android.content.Intent.ACTION_SEND);    
					intent.setType("text/plain");    
					intent.putExtra(Intent.EXTRA_SUBJECT, "阿姨51");    
					String shareContent ="最好的找家政利器分享给你，下载注册赠100积分（可抵现金），不要忘填我的邀请码哟，" +
							SharedPreVlaue.readEnjoycode(PersonZoneActivity.this)+"，@阿姨无忧，" +
									"下载地址：http://a.app.qq.com/o/simple.jsp?pkgname=com.Telnetia.ayi51guest";
					intent.putExtra(Intent.EXTRA_TEXT, shareContent);    
					startActivity(Intent.createChooser(intent,"分享到"));
			}
				break;
			case R.id.rlUsedmatter:
				intent .setClass(PersonZoneActivity.this, UsedMatterActivity.class);
				startActivityForResult(intent, 8);
				break;
			case R.id.rlMattersumit:
				if(isnologin()){
					intent.setClass(PersonZoneActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				}else{
					intent .setClass(PersonZoneActivity.this, NoticeBackActivity.class);
					startActivityForResult(intent, 9);
				}
				break;
			case R.id.rlMoreset:
				intent.setClass(PersonZoneActivity.this, MorsSetActivity.class);
				startActivityForResult(intent, 10);
				break;
			case R.id.txtExitlogin:
				// Only opens the confirm dialog; the actual logout happens under txtCall.
				viewBg.setVisibility(View.VISIBLE);
				llDialogTip.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Supplies this screen's layout resource to the base class hook.
	 */
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_personzone);
	}
	
		
	/**
	 * Fields initialize on the thread building the activity, so this handler posts to the main
	 * looper. Routing worker results through it keeps view updates on the UI thread.
	 */
	Handler mHandler =new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				String error = (String) msg.obj;
				if(isshowafirst){
					isshowafirst=false;
					Toast.makeText(PersonZoneActivity.this, error, Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				// A null model means the fetch produced no data and is reported as a network
				// error.
				PersonZoneModel pzm=(PersonZoneModel)msg.obj;
				if(pzm==null){
					Toast.makeText(PersonZoneActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				}else{
					txtMoneynum.setText(pzm.getEMP_BALANCE());
					txtPointnum.setText(pzm.getEMP_INTEGRAL());
					
					// Counts arrive as strings and are compared with "0". Any other value, such as
					// "3", shows the badge or the new-notice icon.
					if(pzm.getNewNoticeNum().equals("0")){
						getback().setImageResource(R.drawable.personzone_nonew);
					}else{
						getback().setImageResource(R.drawable.personzone_nonewn);
					}
					if(pzm.getBILLNOPAYNUM().equals("0")){
						ivNewzd.setVisibility(View.GONE);
					}else{
						ivNewzd.setVisibility(View.VISIBLE);
					}
					// An id of "null" or shorter than five characters, for example "abcd", keeps
					// the default picture. Otherwise the default is shown until the download posts
					// code 2.
					if(pzm.getEMP_PHOTOID().equals("null")||pzm.getEMP_PHOTOID().length()<5){
						ivShow.setImageResource(R.drawable.cicle_photodefult);
					}else{
						ivShow.setImageResource(R.drawable.cicle_photodefult);
						pztm.startdiThread(pzm.getEMP_PHOTOID());
					}
				}
				break;
			case 2:
				Bitmap bitmap = (Bitmap)msg.obj;
				if (bitmap == null) {
					Toast.makeText(PersonZoneActivity.this,"图片下载失败", Toast.LENGTH_LONG).show();
				} else {  
					ivShow.setImageBitmap(ToolHelper.toRoundBitmap(bitmap));
				}
				break;
			case 10:
				isExit = false;
				break;
			}
		}
	};
	
	/**
	 * Wraps flag and payload into a Message so onDataEnd's results reach mHandler.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Maps listener tags to handler codes: fault to 0, home-page data to 1, image download to
		// 2. Unknown tags are ignored.
		if (tag.equals("tag_emphomepagefault")) {
			sendMsg(0, objects);
		}
		if (tag.equals("tag_emphomepage")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_downimage")) {
			sendMsg(2, objects);
		}
	}

}
