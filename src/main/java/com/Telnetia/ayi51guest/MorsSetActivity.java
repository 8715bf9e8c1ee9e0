/*
 * Runs the "more settings" screen: an app-store rating link, the service agreement page, an about
 * page and an app update check. Pressing the update row asks a PersonZoneThreadManager for version
 * data, which comes back through onDataEnd and mHandler. If the reported version code is higher, a
 * popup offers the update. Confirming it queues the APK with the system DownloadManager under
 * "/update/" and keeps the download id in the default SharedPreferences under the file name. A
 * Timer task then polls that id every second and sends progress to mHandler, which updates the
 * progress views on the handler's thread. A finished APK is opened with the installer only if its
 * package name and signatures match this app.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.DownloadInfoModel;
import com.Telnetia.ayi51guest.model.VersionModel;
import com.Telnetia.ayi51guest.thread.PersonZoneThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class MorsSetActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "MorsSetActivity";
	private RelativeLayout rlGivegood, rlAyi51xieyi, rlCheckupdate, rlAboutus,rltVersion;
	private LinearLayout llDialogTip;
	private TextView txtCancel,txtSpeedVar,txtSizeVar;
	private View viewBg,vScheduleMax,vScheduleSel;
	/**
	 * Version data from the latest successful check; the update popup reads its version and URL,
	 * so it must be set before the popup's confirm button is pressed.
	 */
	private VersionModel getBinding;
	private PopupWindow window;
	private PersonZoneThreadManager tm;
	/**
	 * Obtained in onCreate; used both to queue the APK and to query its progress.
	 */
	private DownloadManager dowanloadmanager = null;
	/**
	 * Maps each APK file name to its DownloadManager id; a present key means the download was
	 * already queued.
	 */
	private SharedPreferences prefs;
	/**
	 * One shared timer for progress polling, cancelled in onDestroy so no task outlives the
	 * screen.
	 */
	private Timer tr = new Timer();
	TimerTask tt;
	/**
	 * Bytes downloaded at the previous poll; the difference to the current count gives the speed
	 * per one-second tick.
	 */
	private double selDownloadSize =0;
	
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_moreset);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		gettitle().setText("更多设置");
		showBack();
		dowanloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);// 初始化下载管理器
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}
	
	/**
	 * Picks the largest unit below the next power of 1024 and formats with two decimals, e.g. 1536
	 * gives "1.50KB" and 500 gives "500.00B".
	 */
	public static String formatFileSize(long fileS) {
		java.text.DecimalFormat df = new java.text.DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	/**
	 * 功能简述:当前系统版本是否不低于给定的API版本
	 */
	public static boolean isMethodsCompat(int versionCode) {
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		return currentVersion >= versionCode;
	}

	/**
	 * Adds up file lengths recursively; returns 0 for null or for a path that is not a directory.
	 */
	public static long getDirSize(File dir) {
		if (dir == null) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return 0;
		}
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				dirSize += file.length();
			} else if (file.isDirectory()) {
				// Adds both the directory entry's own length and the size of its contents.
				dirSize += file.length();
				dirSize += getDirSize(file); 
			}
		}
		return dirSize;
	}

	/**
	 * 友盟统计
	 */
	protected void onPause() {
		MobclickAgent.onPageEnd("更多设置");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 友盟统计
	 */
	protected void onResume() {
		MobclickAgent.onPageStart("更多设置");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		tr.cancel();
		super.onDestroy();
	}

	/**
	 * Back closes the topmost layer first, in this order: tip dialog, update popup, download
	 * progress panel; only when none is shown does the activity handle it normally.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (llDialogTip.isShown()){
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				return false;
			}else if (window!=null && window.isShowing()) {
				window.dismiss();
				return false;
			}else if(rltVersion.isShown()){
				rltVersion.setVisibility(View.GONE);
				return false;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Also creates the thread manager that answers version requests through onDataEnd.
	 */
	private void findViews() {
		tm = new PersonZoneThreadManager(this);
		rlGivegood = (RelativeLayout) findViewById(R.id.rlGivegood);
		rlAyi51xieyi = (RelativeLayout) findViewById(R.id.rlAyi51xieyi);
		rlCheckupdate = (RelativeLayout) findViewById(R.id.rlCheckupdate);
		rlAboutus = (RelativeLayout) findViewById(R.id.rlAboutus);
		rltVersion = (RelativeLayout) findViewById(R.id.rltVersion);
		vScheduleMax = findViewById(R.id.vScheduleMax);
		vScheduleSel = findViewById(R.id.vScheduleSel);
		txtSpeedVar = (TextView) findViewById(R.id.txtSpeedVar);
		txtSizeVar = (TextView) findViewById(R.id.txtSizeVar);
		viewBg = findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
	}

	/**
	 * Builds, but does not show, a full-screen focusable popup asking whether to update to the
	 * given version; the caller shows it.
	 */
	private PopupWindow update(final String version) {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_update,
				null);
		final PopupWindow window = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		// A background drawable lets the popup close on an outside touch or back press.
		window.setBackgroundDrawable(new BitmapDrawable());
		TextView txtPrompt = (TextView) view.findViewById(R.id.txtPrompt);
		TextView txt_sumit = (TextView) view.findViewById(R.id.txt_sumit);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

		txtPrompt.setText("版本即将更新至" + version + ",是否确定更新？");
		txt_sumit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rltVersion.setVisibility(View.VISIBLE);
				// The preference key and the APK name both derive from the reported version, so
				// each version gets its own file and id.
				String fileName = "Ayi51Guest" + getBinding.getVersion();
				// Checked before downloadVersion runs, because that call may queue a new download
				// and store its id.
				boolean downloaded = prefs.contains(fileName)
						&& new File(Environment.getExternalStoragePublicDirectory("/update/"), fileName + ".apk").exists();
				// Either installs an APK already on disk or queues a new download; polling starts
				// only in the second case.
				downloadVersion(fileName);
				if (!downloaded) {
					downloadRefresh(fileName);
				}
				window.dismiss();
			}
		});
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		return window;
	}

	/**
	 * Replaces any earlier polling task, so only one task watches the download at a time.
	 */
	public void downloadRefresh(final String fileName) {
		// Polls the download once a second, starting after one second, until the download
		// succeeds or fails.
		if (tt != null) {
			tt.cancel();
		}
		tt = new TimerTask() {
			@Override
			public void run() {
				DownloadManager.Query query=new DownloadManager.Query();
		        // Looks up the id stored by downloadVersion; a missing key gives 0, which matches
		        // no download and goes to the failure branch.
		        query.setFilterById(prefs.getLong(fileName, 0));
		        Cursor c=dowanloadmanager.query(query);
		        if(c!=null&&c.moveToFirst()){
		          int status=c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
		          //更新进度条
		          int fileSizeIdx =     
		              c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
		          int bytesDLIdx =     
		              c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
		          int fileSize = c.getInt(fileSizeIdx);
		          int bytesDL = c.getInt(bytesDLIdx);
		          // Bytes gained since the last one-second poll, e.g. 1,572,864 now and 1,048,576
		          // before gives 524,288, shown as "512.00KB".
		          double selSpeed = (int) (bytesDL - selDownloadSize);
		          
		          DownloadInfoModel dm = new DownloadInfoModel();
		          dm.setMaxSize(fileSize);
		          dm.setSelSize(bytesDL);
		          DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
		          LocalLog.i(TAG, "MKSun----selSpeed"+selSpeed);
		          if(selSpeed < 1024){
		        	  dm.setSpeedVar("当前下载速度："+ df.format(selSpeed) + "B");
		          }else if(selSpeed < 1024 * 1024){
		        	  dm.setSpeedVar("当前下载速度："+ df.format(selSpeed / 1024) + "KB");
		          }else{
		        	  dm.setSpeedVar("当前下载速度：" + df.format(selSpeed / 1024 / 1024) + "MB");
		          }
		          //已下载大小   共文件大小
		          double maxDaxiao = (double)fileSize / 1024 / 1024;
		          double selDaxiao = bytesDL;
		          if(selDaxiao < 1024){
		        	  dm.setSizeVar("已下载：" + df.format(selDaxiao) + "B" + "   共" + df.format(maxDaxiao) +"M");
		          }else if(selDaxiao < 1024 * 1024){
		        	  dm.setSizeVar("已下载：" + df.format(selDaxiao / 1024) + "KB" + "   共" + df.format(maxDaxiao) +"M" );
		          }else{
		        	  dm.setSizeVar("已下载：" + df.format(selDaxiao / 1024 / 1024) + "MB" + "   共" + df.format(maxDaxiao)+"M");
		          }
		          // The progress model goes to mHandler as message 10, because this runs on the
		          // timer thread and cannot touch views.
		          sendMsg(10, dm);
		          
		          // This must come after the speed text, which needs the previous tick's value.
		          selDownloadSize = bytesDL;
		          
		          switch(status){
		            case DownloadManager.STATUS_PAUSED:
		            case DownloadManager.STATUS_PENDING: 
		            case DownloadManager.STATUS_RUNNING: 
		              break;
		            
		            case DownloadManager.STATUS_SUCCESSFUL:
		              // The APK is opened only if its signature check passes; otherwise the file
		              // and its stored id are removed so the next attempt downloads again.
		              File file=new File(Environment.getExternalStoragePublicDirectory("/update/"), fileName+".apk");
					if (isSignedLikeThisApp(file)) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
						startActivity(intent);
					} else {
						file.delete();
						prefs.edit().remove(fileName).commit();
					}
					// Stops this polling task once the download has ended, successful or not.
					cancel();
						break;
		            case DownloadManager.STATUS_FAILED:
		              cancel();
		              sendMsg(0, "下载失败");
		              break;
		          }
		        } else {
		          // No row for the stored id means the download is gone, so polling stops and
		          // failure is reported.
		          cancel();
		          sendMsg(0, "下载失败");
		        }
		        // The cursor is closed on every path.
		        if (c != null) {
		          c.close();
		        }
			}
		};
		// Starts one second from now and repeats every second until cancelled.
		tr.schedule(tt, 1000, 1000);
	}

	/**
	 * Queues the APK if no id is stored for fileName; otherwise treats the file on disk as
	 * finished and hands it to the installer.
	 */
	private void downloadVersion(final String fileName) {
		File file_a = new File(Environment.getExternalStoragePublicDirectory("/update/"), fileName + ".apk");
		if (!file_a.exists()) {
			// If the APK is not on disk, every stored download id is cleared, not only this
			// file's, so the check below queues a fresh download.
			prefs.edit().clear().commit();
		}
		if (!prefs.contains(fileName)) {
			// The relative path from the version data is joined to a base URL and passed through
			// HttpHelper.mapUrl before parsing.
			String url = HttpHelper.mapUrl("http://203.0.113.10:80/ayi_app_interface/" + getBinding.getUrl());
			Uri resource = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(
					resource);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);// 设置可用的网络类型
			request.setAllowedOverRoaming(false);// 禁止漫游

			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
					.getFileExtensionFromUrl(url));
			request.setMimeType(mimeString);

			// Must match the directory and name that downloadRefresh and the install steps use to
			// find the file.
			request.setDestinationInExternalPublicDir("/update/", fileName
					+ ".apk");
			long id = dowanloadmanager.enqueue(request);
			// Storing the id under the file name lets downloadRefresh find this download and later
			// calls skip queuing it again.
			prefs.edit().putLong(fileName, id).commit();
		} else {
			// Reached only when an id is stored, which after the clear above also means the APK
			// file exists.
			File file = new File(Environment.getExternalStoragePublicDirectory("/update/"), fileName + ".apk");
			if (isSignedLikeThisApp(file)) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				startActivity(intent);
			} else {
				file.delete();
				prefs.edit().remove(fileName).commit();
			}
		}

	}

	/**
	 * True only when the archive parses, carries signatures, declares this app's package name and
	 * has signatures equal, in order, to the installed app's.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares signature lists element by element, so a different count or
			// order fails.
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void setOnListener() {
		rlGivegood.setOnClickListener(listener);
		rlAyi51xieyi.setOnClickListener(listener);
		rlCheckupdate.setOnClickListener(listener);
		rlAboutus.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		// Touching the dimmed background closes the tip dialog; returning false lets the touch
		// pass on.
		viewBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				return false;
			}
		});
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/**
	 * One shared click handler for every row and for the tip dialog's cancel button, switched on
	 * view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.txtCancel:
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				break;
			case R.id.rlGivegood:		//去应用市场评价
				Uri uri = Uri.parse("market://details?id=com.Telnetia.ayi51guest");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.rlAyi51xieyi:		//服务协议
				intent.setClass(MorsSetActivity.this, WordsActivity.class);
				startActivity(intent);
				break;
			case R.id.rlCheckupdate:		//检查版本更新
				showPrompt("正在检查更新");
				// Recreates the manager if it is missing; the request's result comes back through
				// onDataEnd.
				if (tm == null) {
					tm = new PersonZoneThreadManager(MorsSetActivity.this);
				}
				tm.startgvThread(SharedPreVlaue.readUserid(MorsSetActivity.this),
						"1");
				break;
			case R.id.rlAboutus:		//关于我们
				intent.setClass(MorsSetActivity.this, AboutUsActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Runs on the thread that created the activity, so all view changes from the timer and the
	 * version request happen here.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				hidePrompt();
				String str = (String) msg.obj;
				Toast.makeText(MorsSetActivity.this, str, Toast.LENGTH_LONG).show();
				break;
			case 1:
				hidePrompt();
				getBinding = (VersionModel) msg.obj;
				// Message 1 with a null payload is reported as a network error.
				if (getBinding == null) {
					Toast.makeText(MorsSetActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					// A version code above 3 shows the update popup; otherwise the tip dialog and
					// dimmed background are shown.
					if (Integer.valueOf(getBinding.getVercode()) > Integer
							.valueOf(3)){
						 window = update(getBinding.getVersion());
						 window.showAtLocation((View) findViewById(R.id.rl_bgsetting),
									Gravity.CENTER, 0, 0);
					} else {
						llDialogTip.setVisibility(View.VISIBLE);
						viewBg.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 10:
				DownloadInfoModel dm = (DownloadInfoModel) msg.obj;
				txtSpeedVar.setText(dm.getSpeedVar());
				txtSizeVar.setText(dm.getSizeVar());
				
				// The progress bar's width is derived from the downloaded/total ratio and the full
				// bar's width.
				RelativeLayout.LayoutParams lpMax = (RelativeLayout.LayoutParams) vScheduleMax.getLayoutParams();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vScheduleSel.getLayoutParams();
				double iSel = dm.getSelSize();
				double iMax = dm.getMaxSize();
				double dSel = (lpMax.width*2)*(iSel/iMax);
				lp.width = (int) dSel/2;
				vScheduleSel.setLayoutParams(lp);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Wraps the flag and payload in a Message so any thread can pass work to mHandler.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Routes version-check results by tag: a failure tag becomes message 0 (toast), a success tag
	 * becomes message 1 (version handling).
	 */
	@Override
	public void onDataEnd(String tag, Object objects) {
		if ("tag_getversionfault".equals(tag)) {
			sendMsg(0, objects);
		}
		if ("tag_getversion".equals(tag)) {
			sendMsg(1, objects);
		}
	}
}
