/*
 * Starts the IM helper at launch and, when a stored user id exists, logs into the chat service
 * using that id as both name and password. A successful login loads conversations and joins the
 * peers into a comma-separated list. A background thread then fetches their profiles over HTTP and
 * saves each one into UserDao and the helper's extended contact map. Contacts and credentials live
 * in the static hxSDKHelper, reached through getInstance once onCreate has set it. Activities
 * register themselves so that login results can refresh the main screen or show a toast on its UI
 * thread.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.Telnetia.ayi51guest.ChatListActivity;
import com.Telnetia.ayi51guest.MainTabActivity;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.baidu.frontia.FrontiaApplication;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HXApplication  extends FrontiaApplication{
	 
	/**
	 * Both static references are assigned in onCreate, so getInstance returns null before that.
	 */
	public static Context applicationContext;
	private static HXApplication instance;
	// login user name
	public final String PREF_USERNAME = "username";
	/**
	 * 当前用户nickname
	 */
	public static String currentUserNick = "";
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	/**
	 * Set to true only after the conversations load without error, and cleared on a login error
	 * and in logout. onCreate reads it before any login has run, when it is still false.
	 */
	public boolean isIMLogin;
	public ChatListActivity mChatListActivity;
	/**
	 * Registered by the activities; when mMainActivity is null, the login callbacks skip all UI
	 * feedback.
	 */
	public MainTabActivity mMainActivity;
	
	public void setMainActivity(MainTabActivity mainActivity) {
		this.mMainActivity = mainActivity;
	}
	public void setChatListActivity(ChatListActivity mChatListActivity){
		this.mChatListActivity = mChatListActivity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		instance = this;
		//环信sdk初始化是否成功
		boolean isOnInit = hxSDKHelper.onInit(applicationContext);
		// readUserid must not return null, since equals is called on its result; a stored value of
		// "0" skips the login.
		String userid = SharedPreVlaue.readUserid(this);
		//如果没有初始化成功或者已经登录IM，则不会调用登录操作。
		if (!userid.equals("0") && !isIMLogin && isOnInit) {
			loginIM(userid, userid);
		}
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 环信IM登录操作
	 * @param name 用户id
	 * @param pwd 用户密码
	 */
	public void loginIM(final String name,final String pwd){
		// Starts an asynchronous login; any UI work in the callbacks is posted to mMainActivity
		// through runOnUiThread.
		EMChatManager.getInstance().login(name, pwd, new EMCallBack() {

			@SuppressWarnings("unused")
			@Override
			public void onSuccess() {

				// Credentials are stored before loading, so UserInfosLoader, started inside
				// loadFriendsInfo, can read the current id through getUserName.
				getInstance().setUserName(name);
				getInstance().setPassword(pwd);
				try {
					// 加载所有会话到内存
					EMChatManager.getInstance().loadAllConversations();
					// 获取好友信息
					loadFriendsInfo();
					// Reached only when both loads succeed; an exception leaves isIMLogin
					// unchanged and shows a toast instead.
					isIMLogin = true;
					if(null!=mMainActivity){
						mMainActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mMainActivity.refresh();
							}
						});
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					if(null!=mMainActivity){
						mMainActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "获取消息失败", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				// A failed login clears the flag, and the SDK's error message is shown in the
				// toast.
				isIMLogin = false;
				if(null!=mMainActivity){
					mMainActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mMainActivity, "聊天模块登录失败："+message, Toast.LENGTH_LONG).show();	
						}
					});
				}
			}
		});
	}

	
	/**
	 * 根据会话获取用户信息,并存入内存和本地数据库
	 */
	private void loadFriendsInfo(){
	        // Only conversations with at least one message contribute a user name; the Hashtable
	        // is locked while its values are iterated.
	        List<String> usernames = new ArrayList<String>();
	        // 获取所有会话，包括陌生人
	        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance()
	                .getAllConversations();
	        EMLog.d("roster", "conversations size: "+conversations.size());
	        // 过滤掉messages size为0的conversation
	        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
	        synchronized (conversations) {
	            for (EMConversation conversation : conversations.values()) {
	                if (conversation.getAllMessages().size() != 0) {
	                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
	                }
	            }
	        }
	        List<EMConversation> list=new ArrayList<EMConversation>();
	        
	        for(Pair<Long, EMConversation>sortItem:sortList){
	        	list.add(sortItem.second);
	        	usernames.add(sortItem.second.getUserName());
	        }
	         EMLog.d("roster", "usernames size: "+conversations.size());
	        StringBuffer friedns=new StringBuffer();
	        for(String name:usernames){
	        	User user=new User();
	        	user.setUsername(name);
	        	
	        	// Names containing "admin" are left out and the rest are joined with commas, so a,
	        	// admin1, b gives "a,b"; an empty list yields an empty string.
	        	if(name.indexOf("admin")==-1){
	        		if(friedns.length()>0){
	        			friedns.append(",");
	        		}
	        		friedns.append(name);
	        	}
	        }
	        
	        // The profile request runs on its own thread, so loadFriendsInfo returns before any
	        // contact is saved.
	        Runnable run=new UserInfosLoader(this,friedns.toString());
	        Thread thread=new Thread(run);
	        thread.start();
	}

	/**
	 * Sends the joined ids as userId and the current IM id as myselfId, then parses the reply as a
	 * JSON array of user objects.
	 */
	class UserInfosLoader implements Runnable{
		private String friends;
		private Context context;
		UserInfosLoader(Context context,String friends){
			this.friends = friends;
			this.context = context;
		}
		@Override
		public void run() {
			UserDao userdao = new UserDao(context);
			
			//获取用户详细信息接口	/user/userInformationList.json 
			String url = "/user/userInformationList.json";
			List<ParameterModel> pms = new ArrayList<ParameterModel>();
			ParameterModel model = new ParameterModel("userId",friends);
			String userid = getInstance().getUserName();
			ParameterModel model1 = new ParameterModel("myselfId",userid);
			pms.add(model);
			pms.add(model1);
			String result = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+url,pms);
			// getString throws when a field is missing, which ends the loop; users saved before
			// that stay saved, and the exception is only printed.
			try {
				JSONArray jsa = new JSONArray(result);
				for (int i = 0; i < jsa.length(); i++) {
					JSONObject childObject = jsa.getJSONObject(i);
					User user = new User();
					user.setUsername(childObject.getString("user_id"));
					user.setNick(childObject.getString("user_name"));
					user.setAvatar(childObject.getString("image"));
					user.setCompany(childObject.getString("compNiceName"));
					user.setPhone(childObject.getString("user_id"));
					user.setPraise(childObject.getString("userRemark"));
					// USER_TYPE "1" maps to flag "1" and "3" maps to flag "2"; any other type
					// leaves the flag unset.
					if ("1".equals(childObject.getString("USER_TYPE"))) {
						user.setFlag(String.valueOf(1));
					} else if ("3".equals(childObject.getString("USER_TYPE"))) {
						user.setFlag(String.valueOf(2));
					}
					user.setCollection(childObject.getString("IsCollect"));
					userdao.saveContactEx(user);
					getInstance().addContactEx(childObject.getString("user_id"), user);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 * @param username
	 * @param user
	 */
	@SuppressWarnings("deprecation")
	public void setUserHearder(String username, User user) {
		// Builds the index letter from the nickname, or from the user name when the nickname is
		// empty; headerName must be non-empty because charAt(0) is read.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The new-friends entry gets an empty header, and a leading digit gives "#", so "9abc"
		// becomes "#". Otherwise the first pinyin letter is upper-cased, and anything outside a-z
		// falls back to "#".
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	public static HXApplication getInstance() {
		return instance;
	}

	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}
	
	public Map<String, User> getContactListEx(){
		return hxSDKHelper.getContactListEx();
	}
	
	public void addContactEx(String id,User user){
		// The extended map is keyed by user id, so adding the same id again replaces the earlier
		// User.
		hxSDKHelper.getContactListEx().put(id, user);
	}
	public void removeContactEx(String id,User user){
		hxSDKHelper.getContactListEx().remove(id);
	}
	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}
	public void setContactListEx(Map<String, User> contactList){
		hxSDKHelper.setContactListEx(contactList);
	}

	/**
	 * 获取当前登陆用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		 hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录
	 */
	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
		// The flag is cleared right after the callback is handed to the helper, without waiting
		// for the logout to finish.
		isIMLogin = false;
		
	}
	
}
