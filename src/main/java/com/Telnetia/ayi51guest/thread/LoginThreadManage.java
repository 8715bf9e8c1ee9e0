/*
 * Runs three network calls, each on its own worker thread: login, fetching an employee code, and
 * resetting a password. Each result goes to the DataListener given at construction, through
 * onDataEnd with a tag that tells the caller which call finished. Each start method interrupts a
 * still-running thread of the same kind before replacing the field, so the manager keeps one
 * reference per kind. Callbacks run on the worker thread, not the caller's thread. Login and the
 * employee-code call also save server values through SharedPreVlaue.
 */
package com.Telnetia.ayi51guest.thread;

import android.content.Context;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.LoginBackModel;
import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.easemob.chatuidemo.HXApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录的Manage
 *
 */
public class LoginThreadManage extends ThreadManage {

	private static final String TAG ="LoginThreadManage";
	
	//manage 访问相应的网址的地址
	private static final String METHOD_LOGIN = "login/login.json";
	private static final String METHOD_USERINTCODE ="login/userIntcode.json";
	private static final String METHOD_RESETPASSWORD="user/resetPassword.json";
	
	//thread  相应解析后的tag
	public static final String TAG_USERLOGIN= "tag_userlogin";
	/**
	 * These tags are the first onDataEnd argument. A server-side reset failure uses
	 * TAG_RESETPASSWORDFAULT, but an exception during reset reports TAG_RESETPASSWORD with null.
	 */
	public static final String TAG_USERINTCODE= "tag_userintcode";
	public static final String TAG_RESETPASSWORD ="tag_resetpassword";
	public static final String TAG_RESETPASSWORDFAULT ="tag_resetpasswordfault";
	
	private loginThread lgThread;
	private userIntcode ucThread;
	private resetPasswordThread rpThread;
	
	public void startRpThread(String userId,String Phone,String Password){
		// The old thread is interrupted before the field is overwritten, because after
		// reassignment this manager holds no reference to it.
		if (rpThread != null && rpThread.isAlive()) {
			rpThread.interrupt();
		}
		rpThread = new resetPasswordThread(userId, Phone, Password);
		rpThread.start();
	}
	
	public void stopRpThread(){
		// Interrupts whatever thread the field last held, running or not; the field is not
		// cleared, so a later start still checks isAlive on it.
		if(rpThread != null){
			rpThread.interrupt();
		}
	}
	
	//用户登录Manage
	public void startLgThread(String mobile,String code,String password,String baiduPutCode,Context context){
		if(lgThread != null && lgThread.isAlive()){
			lgThread.interrupt();
		}
		
		lgThread = new loginThread(mobile, code, password, baiduPutCode,context);
		lgThread.start();
	}
	
	//停止登录manage
	public void stopLgThread(){
		if(lgThread != null ){
			lgThread.interrupt();
		}
	}
	
	//获取员工号
	public void startltThread(Context context, String emp_mobile) {
		if (ucThread != null && ucThread.isAlive()) {
			ucThread.interrupt();
		}
		ucThread = new userIntcode(context, emp_mobile);
		ucThread.start();
	}
	
	//停止获取员工号
	public void stopltThread() {
		if (ucThread != null) {
			ucThread.interrupt();
		}
	}
	
	/*
	 * 构造函数
	 */
	public LoginThreadManage(DataListener listener){
		// The listener is stored through ThreadManage.setDataListener, and every worker thread
		// reads it as mDataListener when it reports.
		setDataListener(listener);
	}
	
    /**
     * 登录的线程
     * 
     */
    class loginThread extends Thread {

	private String mobile;
	private String code;
	private String password;
	private String baiduPutCode;
	private Context context;
	
	/**
	 * 1.登录线程的构造方法
	 * @param mobile 	电话号码
	 * @param code		验证码（初始为空）
	 * @param password	密码
	 * @param baiduPutCode	百度推送码
	 * @param context
	 */
	public loginThread(String mobile,String code,String password,String baiduPutCode,Context context) {
	    super();
	    this.mobile = mobile;
	    this.code = code;
	    this.password = password;
	    this.baiduPutCode =baiduPutCode;
	    this.context = context;
	}

	/**
	 * 2.启动线程并进行相关的数据操作
	 */
	public void run() {
	    try {
	    	
		    //封装 List<parameterModel> 的集合
		    List<ParameterModel> pms = new ArrayList<ParameterModel>();

			ParameterModel model = new ParameterModel("mobile", mobile);
			ParameterModel model1 = new ParameterModel("code", code);
			ParameterModel model2 = new ParameterModel("password", password);
			ParameterModel model3 = new ParameterModel("baiduPutCode",baiduPutCode);
	
			pms.add(model);
			pms.add(model1);
			pms.add(model2);
			pms.add(model3);
			
			//调用httpHelper帮助中类  封装 executeHttpGet 的方法
			String url = "http://203.0.113.10:80/ayi_app_interface/" + METHOD_LOGIN;
			// The four values go as named query parameters, with 10000 as the timeout argument to
			// HttpHelper.
			String str = HttpHelper.executeHttpGet(url,pms, 10000);
		
			
		    LocalLog.e(TAG, "MKSun--->"+str);
		    
		    //解析成JSONObject对象
			JSONObject jsonObject = new JSONObject(str);
			LoginBackModel loginmodel = new LoginBackModel();
	
			// Success is judged by a substring test on the raw text, not a key lookup. A missing
			// EMP_INTCODE, EMP_TRUENAME, EMP_image or BILL_TYPE key then throws into the catch,
			// after the phone and id may already be saved.
			if(str.contains("userId")){ //返回字符串包含用户Id的标识
				SharedPreVlaue.writeUserphone(context, mobile);
				SharedPreVlaue.writeUserid(context,jsonObject.getString("userId"));
				LocalLog.e(TAG, "MKSun--->"+jsonObject.getString("EMP_INTCODE"));
				SharedPreVlaue.writeEnjoycode(context, jsonObject.getString("EMP_INTCODE"));
				SharedPreVlaue.writeUsername(context,jsonObject.getString("EMP_TRUENAME"));
				loginmodel.setImgmur(jsonObject.getString("EMP_image"));
				loginmodel.setIsnew(jsonObject.getString("BILL_TYPE"));
				//环信登录
				HXApplication.getInstance().loginIM(mobile, mobile);
				HXApplication.currentUserNick=jsonObject.getString("EMP_TRUENAME");
				//回调
			    mDataListener.onDataEnd(TAG_USERLOGIN, loginmodel);
		    } else{
				// On a server-side failure the listener still gets a non-null model under the same
				// tag: image "0" and the server message in the isnew slot.
				loginmodel.setImgmur("0");
				loginmodel.setIsnew(jsonObject.getString("message"));
				mDataListener.onDataEnd(TAG_USERLOGIN, loginmodel);
		   }
		    
	} catch (Exception e) {
		LocalLog.e(TAG, "MKSun--->"+e.toString());
		// A null model under TAG_USERLOGIN means a network or parse failure, not a server
		// rejection.
		mDataListener.onDataEnd(TAG_USERLOGIN, null);
	    }
	}
	
    }
    
    /**
     * 获取员工号的线程
     * 
     */
    class userIntcode extends Thread {
    	
		private Context context;
		private String emp_mobile;

		public userIntcode(Context context, String emp_mobile) {
		    super();
		    this.context = context;
		    this.emp_mobile = emp_mobile;
		}

		public void run() {
		    try {
		    	
		    	//将emp_mobile的BASE64的加密  获取 password 
		    	String password = ToolHelper.encryptBASE64(emp_mobile);
		    	
		    	//封装 parameterModel 的集合
			List<ParameterModel> pms = new ArrayList<ParameterModel>();
			
			ParameterModel model1 = new ParameterModel("EMP_MOBILE", emp_mobile);
			ParameterModel model2 = new ParameterModel("password", password);
			
			pms.add(model1);
			pms.add(model2);
			
			//调用httpHelper帮助中类  封装 executeHttpPost 的方法
			String url = "http://203.0.113.10:80/ayi_app_interface/" + METHOD_USERINTCODE;
			String str = HttpHelper.executeHttpPost(url,pms, 10000);
		
		    LocalLog.e(TAG, "MKSun--->"+str);
		    //解析成JSONObject对象
			JSONObject jsonObject = new JSONObject(str);
			if (str.contains("EMP_INTCODE")) {
				String code = jsonObject.getString("EMP_INTCODE");
				// Mobile and code are stored as one comma-joined string; mobile 123 with code 45
				// becomes "123,45".
				SharedPreVlaue.writePasscode(context, emp_mobile + "," + code);
				// "0" signals success, the server message signals rejection, and null (from the
				// catch) signals an exception.
				mDataListener.onDataEnd(TAG_USERINTCODE, "0");
			} else{
				mDataListener.onDataEnd(TAG_USERINTCODE, jsonObject.getString("message"));
			}

		    } catch (Exception e) {
		    	LocalLog.e(TAG, "MKSun---->"+e.toString());
		    	mDataListener.onDataEnd(TAG_USERINTCODE, null);
		    }
		}
	}
    

    /**
     * 重置密码的线程
     * 
     */
    class resetPasswordThread extends Thread {
    	private String userId;
    	private String Phone;
    	private String Password;
    	
    	public resetPasswordThread(String userId, String Phone,String Password) {
		    super();
		    this.userId = userId;
		    this.Phone = Phone;
		    this.Password = Password;
		}
    	
		public void run() {
		    try {
			List<ParameterModel> pms = new ArrayList<ParameterModel>();
	
			ParameterModel model1 = new ParameterModel("userId", userId);
			ParameterModel model2 = new ParameterModel("Phone", Phone);
			ParameterModel model3 = new ParameterModel("Password", Password);
			
			pms.add(model1);
			pms.add(model2);
			pms.add(model3);
			
			//调用httpHelper帮助中类  封装 executeHttpGet 的方法
			String url = "http://203.0.113.10:80/ayi_app_interface/" + METHOD_RESETPASSWORD;
			String str = HttpHelper.executeHttpGet(url,pms, 10000);
		
		    LocalLog.e(TAG, "MKSun---->"+str);
		    
		    //解析成JSONObject对象
			JSONObject object = new JSONObject(str);
			// The result field must equal "0" for success; a missing result or message key throws
			// into the catch.
			if (object.getString("result").equals("0")) {
				mDataListener.onDataEnd(TAG_RESETPASSWORD, object.getString("message"));
			} else{
				mDataListener.onDataEnd(TAG_RESETPASSWORDFAULT,object.getString("message"));
			}

		    } catch (Exception e) {
			LocalLog.e(TAG, "MKSun---->"+e.toString());
			// The exception case reuses the success tag with a null value, so listeners must
			// null-check TAG_RESETPASSWORD results.
			mDataListener.onDataEnd(TAG_RESETPASSWORD, null);
		    }
		}
	}
    
    
}
