/*
 * Runs the home-screen network calls for the signed-in user, each on its own worker thread. The
 * calls are the banner images, profile summary, version check, order count and one image download.
 * Each startX method interrupts a still-running thread of the same kind, replaces the field and
 * starts a fresh one. Each worker reports exactly once through the listener inherited from
 * ThreadManage, on the worker thread. Server-side refusals use the FAULT tags and carry the server
 * "message" string. An exception reports the normal tag with a null payload.
 */
package com.Telnetia.ayi51guest.thread;

import android.graphics.Bitmap;

import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.model.PersonZoneModel;
import com.Telnetia.ayi51guest.model.ScrollImageModel;
import com.Telnetia.ayi51guest.model.VersionModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonZoneThreadManager extends ThreadManage {

	private static final String TAG = "PersonZoneThreadManager";
	private static final String METHOD_EMPORDERNUM = "order/empOrderNum.json";
	private static final String METHOD_GETVERSION = "user/newApkDown.json";
	private static final String METHOD_EMPHOMEPAGE = "employer/empHomePage.json";
	private static final String METHOD_EMPHOMEFLASH = "employer/empHomeFlash.json";
	
	public static final String TAG_DOWNIMAGE = "tag_downimage";
	public static final String TAG_EMPORDERNUM = "tag_empordernum";
	public static final String TAG_GETVERSION = "tag_getversion";
	public static final String TAG_EMPHOMEPAGE = "tag_emphomepage";
	public static final String TAG_EMPHOMEFLASH = "tag_emphomeflash";
	public static final String TAG_EMPORDERNUMFAULT = "tag_empordernumfault";
	public static final String TAG_GETVERSIONFAULT = "tag_getversionfault";
	public static final String TAG_EMPHOMEPAGEFAULT = "tag_emphomepagefault";
	
	/**
	 * One field per request kind. It holds only the most recently started thread, which is what
	 * the stop methods act on.
	 */
	private empOrderNumThread eoThread;
	private getversion gvThread;
	private homePageThread hpThread;
	private downimageThread diThread;
	private empHomeFlashThread ehfThread;
	
	public void startEhfThread(String userId){
		// The earlier thread is interrupted but not awaited, and nothing in run() compares itself
		// with this field. A replaced thread can therefore still deliver its result after the new
		// one starts.
		if(ehfThread != null){
			if(ehfThread.isAlive()){
				ehfThread.interrupt();
			}
		}
		ehfThread = new empHomeFlashThread(userId);
		ehfThread.start();
	}
	
	public void stopEhfThread(){
		if(ehfThread != null){
			ehfThread.interrupt();
		}
	}
	
	public void startEoThread(String userId){
		if(eoThread != null){
			if(eoThread.isAlive()){
				eoThread.interrupt();
			}
		}
		eoThread = new empOrderNumThread(userId);
		eoThread.start();
	}
	
	public void stopEoThread(){
		// Unlike the other stop methods, this one skips threads that have already finished. In all
		// of them, interrupting a finished thread has no effect anyway.
		if(eoThread != null && eoThread.isAlive()){
			eoThread.interrupt();
		}
	}
	
	public void startgvThread(String userId,String downType){
		if(gvThread != null){
			if(gvThread.isAlive()){
				gvThread.interrupt();
			}
		}
		gvThread = new getversion(userId,downType);
		gvThread.start();
	}
	
	public void stopgvThread(){
		if(gvThread != null){
			gvThread.interrupt();
		}
	}
	
	public void startdiThread(String imageurl){
		if(diThread != null){
			if(diThread.isAlive()){
				diThread.interrupt();
			}
		}
		diThread = new downimageThread(imageurl);
		diThread.start();
	}
	
	public void stopdiThread(){
		if(diThread != null){
			diThread.interrupt();
		}
	}
	
	public void starthpThread(String userId){
		if(hpThread != null){
			if(hpThread.isAlive()){
				hpThread.interrupt();
			}
		}
		hpThread = new homePageThread(userId);
		hpThread.start();
	}
	
	public void stophpThread(){
		if(hpThread != null){
			hpThread.interrupt();
		}
	}

	/**
	 * Every callback from this manager goes to the listener passed here, so it must be non-null
	 * before any start method is called.
	 */
	public PersonZoneThreadManager(DataListener dataListener) {
		setDataListener(dataListener);
	}

	/**
	 * 下载图片线程
	 * */
	class downimageThread extends Thread {
		private String imageurl;

		public downimageThread(String imageurl) {
			this.imageurl = imageurl;
		}

		@Override
		public void run() {
			try {
				// The image path is appended to the fixed service base URL, so imageurl must be a
				// path relative to it. A failed download reaches the listener as a null bitmap
				// under the same tag.
				Bitmap bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"+imageurl);
				mDataListener.onDataEnd(TAG_DOWNIMAGE, bitmap);
			} catch (Exception e) {
				mDataListener.onDataEnd(TAG_DOWNIMAGE,null);
			}
		}
	}
	
	/**
	 * 个人主页滚动图片获取线程
	 */
	class empHomeFlashThread extends Thread{

		private String userId;
		
		public empHomeFlashThread(String userId) {
			this.userId = userId;
		}
		
		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				pms.add(model1);
				
				// The request is a GET with a 10000 timeout argument and a single userId
				// parameter.
				String jason = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_EMPHOMEFLASH,pms, 10000);

				LocalLog.e(TAG, "MKSun--->" + jason);
			    // This is a plain substring test. Any response text containing "result" is treated
			    // as a failure and reported as null under the success tag, so the listener sees no
			    // distinct fault tag for banners.
			    if(jason.contains("result")){
			    	mDataListener.onDataEnd(TAG_EMPHOMEFLASH, null);
			    }else{
			    	ArrayList<ScrollImageModel> smis = new ArrayList<ScrollImageModel>();
			    	// Parsing through JSONArray first makes a response that is not a JSON array
			    	// throw, landing in the catch. The array is then re-serialized and handed to
			    	// Gson as a list of ScrollImageModel.
			    	JSONArray jsonArray = new JSONArray(jason);
			    	Gson gson = new Gson();
			    	Type listType = new TypeToken<ArrayList<ScrollImageModel>>(){}.getType();
			    	List<ScrollImageModel> list=gson.fromJson(jsonArray.toString(), listType);
			    	mDataListener.onDataEnd(TAG_EMPHOMEFLASH, list);
			    }
				
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				mDataListener.onDataEnd(TAG_EMPHOMEFLASH, null);
			}
		}
		
	}

	/**
	 *个人主页信息获取
	 */
	class homePageThread extends Thread {
		private String userId;

		public homePageThread(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				pms.add(model);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_EMPHOMEPAGE,pms, 10000);

				LocalLog.e(TAG,"MKSun----->"+ str);
				// The body is parsed as an object before the branch, so a non-object response goes
				// to the catch, not to the fault tag.
				JSONObject jsonObject = new JSONObject(str);
				// A response mentioning EMP_ID counts as a profile. Each of the eight getString
				// calls throws if its key is absent, which turns a partial profile into a null
				// report.
				if (str.contains("EMP_ID")) {
					PersonZoneModel model0 = new PersonZoneModel();
					model0.setEMP_ID(jsonObject.getString("EMP_ID"));
					model0.setEMP_MOBILE(jsonObject.getString("EMP_MOBILE"));
					model0.setEMP_INTCODE(jsonObject.getString("EMP_INTCODE"));
					model0.setEMP_BALANCE(jsonObject.getString("EMP_BALANCE"));
					model0.setEMP_INTEGRAL(jsonObject.getString("EMP_INTEGRAL"));
					model0.setBILLNOPAYNUM(jsonObject.getString("BILLNOPAYNUM"));
					model0.setEMP_PHOTOID(jsonObject.getString("EMP_PHOTOID"));
					model0.setNewNoticeNum(jsonObject.getString("newNoticeNum"));
					mDataListener.onDataEnd(TAG_EMPHOMEPAGE, model0);
				} else {
					// Without EMP_ID, the server's "message" value is passed as the fault payload.
					mDataListener.onDataEnd(TAG_EMPHOMEPAGEFAULT, jsonObject.getString("message"));
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->"+e.toString());
				mDataListener.onDataEnd(TAG_EMPHOMEPAGE, null);
			}

		}

	}

	/**
	 * 版本更新线程
	 * */
	class getversion extends Thread {
		private String userId, downType;

		public getversion(String userId, String downType) {
			this.userId = userId;
			this.downType = downType;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("downType", downType);
				pms.add(model1);
				pms.add(model2);
				String jason = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_GETVERSION,pms, 10000);
				
				LocalLog.e(TAG, "MKSun--->" + jason);
				JSONObject dataJson = new JSONObject(jason);
				// A response containing "result" is an error object whose "message" goes out under
				// the FAULT tag. Any other object must carry all four VERSION_ keys.
				if (jason.contains("result")) {
					mDataListener.onDataEnd(TAG_GETVERSIONFAULT, dataJson.getString("message"));
					
				} else {
					VersionModel model = new VersionModel();
					// VERSION_NUM is stored as the vercode and VERSION_ID as the version; the
					// listener compares these against the installed app.
					model.setVercode(dataJson.getString("VERSION_NUM"));
					model.setVersion(dataJson.getString("VERSION_ID"));
					model.setUrl(dataJson.getString("VERSION_URL"));
					model.setDesc(dataJson.getString("VERSION_CONTENT"));
					mDataListener.onDataEnd(TAG_GETVERSION, model);
				}
				
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				mDataListener.onDataEnd(TAG_GETVERSION, null);
			}

		}

	}

	/**
	 * 获取个人订单数量的线程
	 * */
	class empOrderNumThread extends Thread {
		private String userId;

		public empOrderNumThread(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {

			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				pms.add(model1);
				String jason = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_EMPORDERNUM,pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + jason);
				JSONObject dataJson = new JSONObject(jason);

				if (jason.contains("result")) {
					mDataListener.onDataEnd(TAG_EMPORDERNUMFAULT, dataJson.getString("message"));
				} else {
					// The count is forwarded as the raw string from "countnum", not converted to a
					// number.
					mDataListener.onDataEnd(TAG_EMPORDERNUM,dataJson.getString("countnum"));
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->"+e.toString());
				mDataListener.onDataEnd(TAG_EMPORDERNUM, null);
			}

		}

	}

}
