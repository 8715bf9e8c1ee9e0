/*
 * Fetches one page of broker listings filtered by service type, remarks, order count, company
 * name, area, distance and coordinates. It is a GET on a worker thread, and results go to the
 * listener inherited from ThreadManage. Unlike the other managers, a worker checks after the
 * network call whether it is still the current thread and stays silent if it has been replaced. A
 * quick second search therefore cannot have its results overwritten by an older page.
 */
package com.Telnetia.ayi51guest.thread;

import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.model.SeekStoreModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeekStoreThreadManager extends ThreadManage {

	private static final String TAG = "SeekStoreThreadManager";
	private static final String METHOD_BROKERAREALIST = "broker/brokerareaList.json";
	public static final String TAG_BROKERAREALIST = "tag_brokerarealist";
	public static final String TAG_BROKERAREALISTFUALT = "tag_brokerarealistfualt";
	/**
	 * The field is volatile because workers read it from their own threads to decide whether their
	 * result is still wanted. Without that, a worker could see a stale reference and report an
	 * outdated page.
	 */
	private volatile brokerareaListThread blThread;
	
	/**
	 * Callers pass every value as a string, including page number and coordinates. A null value is
	 * passed on to ParameterModel as is.
	 */
	public void startBlThread(String userId,String NURSE_TYPEID,String nurse_remark,String ORDERNUM,String page,String COMPANY_TRUENAME,String BrokerArea,String juli,String lat,String lng){
		if(blThread != null){
			if(blThread.isAlive()){
				blThread.interrupt();
			}
		}
		blThread = new brokerareaListThread(userId, NURSE_TYPEID, nurse_remark, ORDERNUM, page, COMPANY_TRUENAME, BrokerArea, juli,lat,lng);
		blThread.start();
	}
	
	public void stopBlThread(){
		if(blThread != null){
			blThread.interrupt();
		}
	}

	public SeekStoreThreadManager(DataListener dataListener) {
		setDataListener(dataListener);
	}

	class brokerareaListThread extends Thread {
		private String userId, NURSE_TYPEID, nurse_remark, ORDERNUM, page,COMPANY_TRUENAME,BrokerArea,juli,lat,lng;

		public brokerareaListThread(String userId, String NURSE_TYPEID,String nurse_remark, String ORDERNUM, String page, String COMPANY_TRUENAME,String BrokerArea,String juli,String lat,String lng) {
			this.userId = userId;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.nurse_remark = nurse_remark;
			this.ORDERNUM = ORDERNUM;
			this.page = page;
			this.COMPANY_TRUENAME = COMPANY_TRUENAME;
			this.BrokerArea = BrokerArea;
			this.juli = juli;
			this.lat = lat;
			this.lng = lng;
		}

		@Override
		public void run() {

			try {
				// Parameters are added in a fixed order of ten. Note that juli is added before
				// BrokerArea, unlike the constructor's order.
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId",userId);
				ParameterModel model2 = new ParameterModel("NURSE_TYPEID",NURSE_TYPEID);
				ParameterModel model3 = new ParameterModel("nurse_remark",nurse_remark);
				ParameterModel model4 = new ParameterModel("ORDERNUM",ORDERNUM);
				ParameterModel model5 = new ParameterModel("page", page);
				ParameterModel model6 = new ParameterModel("COMPANY_TRUENAME", COMPANY_TRUENAME);
				ParameterModel model7 = new ParameterModel("juli", juli);
				ParameterModel model8 = new ParameterModel("BrokerArea", BrokerArea);
				ParameterModel model9 = new ParameterModel("lat", lat);
				ParameterModel model10 = new ParameterModel("lng",lng);
				pms.add(model1);
				pms.add(model2);
				pms.add(model3);
				pms.add(model4);
				pms.add(model5);
				pms.add(model6);
				pms.add(model7);
				pms.add(model8);
				pms.add(model9);
				pms.add(model10);

				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_BROKERAREALIST,pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + str);
				// Checked only after the blocking call returns, since that is when a newer search
				// may have replaced this thread. The thread that started first and is superseded
				// returns here without calling the listener.
				if (blThread != this) {
					return;
				}
				// A response containing "result" is an error object whose "message" is sent under
				// the fault tag. Anything else must be a JSON array.
				if (str.contains("result")) {
					JSONObject dataJson = new JSONObject(str);
					mDataListener.onDataEnd(TAG_BROKERAREALISTFUALT, dataJson.getString("message"));
				} else {

					ArrayList<SeekStoreModel> list = new ArrayList<SeekStoreModel>();
					
					JSONArray array = new JSONArray(str);
					int size = array.length();
					// An empty array yields an empty list, not null. A single item lacking any of
					// the seven keys throws, which discards the whole page and reports null.
					for (int i = 0; i < size; i++) {
						SeekStoreModel model = new SeekStoreModel();
						JSONObject jsonObject = array.getJSONObject(i);
						model.setBROKER_NO(jsonObject.getString("BROKER_NO"));
						model.setBROKER_TRUENAME(jsonObject.getString("BROKER_TRUENAME"));
						model.setREMARK_COUNT(jsonObject.getString("REMARK_COUNT"));
					    model.setCOMPANY_TRUENAME(jsonObject.getString("COMPANY_TRUENAME"));
					    model.setCOMPANY_BUSINESS(jsonObject.getString("COMPANY_BUSINESS"));
					    model.setCOMPANY_PHOTO(jsonObject.getString("COMPANY_PHOTO"));
					    model.setJuli(jsonObject.getString("juli"));
					    list.add(model);
					}
					
					mDataListener.onDataEnd(TAG_BROKERAREALIST, list);
				}

			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// The same staleness check applies to failures, so a replaced thread's exception
				// is logged but not reported.
				if (blThread != this) {
					return;
				}
				mDataListener.onDataEnd(TAG_BROKERAREALIST, null);
			}

		}

	}

}
