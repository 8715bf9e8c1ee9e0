/*
 * Shows and edits the signed-in user's profile: display name, sex, birthday and a round avatar
 * image. On creation it shows any avatar already saved in the Ayi51 folder of external storage,
 * then asks the PersonMessageThreadManager for the stored profile. Results come back through
 * onDataEnd and are relayed as mHandler messages, so the views are updated on the handler's
 * thread. Picking a photo runs a camera or gallery request and then a square 180×180 crop, and the
 * cropped bitmap is written as JPEG into the shared file field. Submitting reads that file back,
 * encodes it as Base64 and sends it with the other fields.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.PersonMessageModel;
import com.Telnetia.ayi51guest.thread.PersonMessageThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * 我的资料
 * 
 */
public class MyMessageActivity extends FoundationActivity implements
		ThreadManage.DataListener {

	/**
	 * Target of the camera output and of the saved crop. It is set by the camera and gallery menu
	 * items, kept across recreation through onSaveInstanceState, and read again on submit.
	 */
	private File file;
	/**
	 * Built once, the first time a photo source is picked, from the value readUserphone returns
	 * plus ".jpg"; both photo branches reuse it.
	 */
	private String filename;
	private PersonMessageThreadManager tm;
	private static final String TAG = "MyMessageActivity";
	private ImageView ivShow;
	private RelativeLayout rlPhone, rlSex, rlBirthday;
	private TextView txtPhone, txtSex, txtBirthday, txtMan, txtWoman;
	private EditText etCalled;
	private Button btnSumit;
	private View viewBg;
	/**
	 * viewBg is the backdrop shown under either pop-up: llDialog is opened by the sex row, and
	 * llDialog1 is opened by tapping the avatar and closed by llFormtp or llFormpb.
	 */
	private LinearLayout llDialog, llDialog1, llFormtp, llFormpb;

	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Request codes told apart in onActivityResult; the result of each step starts the next one
	 * (camera or gallery, then crop).
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 111;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 222;// 相册
	private static final int PHOTO_REQUEST_CUT = 333;// 结果
	/**
	 * Date handed to the picker dialog and back from it; mMonth is zero-based, as Calendar and
	 * DatePicker use it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// 将选择的日期显示到TextView中
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();

		}

	};

	/**
	 * One click listener shared by every tappable view, dispatching on the view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ivShow:
				llDialog1.setVisibility(View.VISIBLE);
				viewBg.setVisibility(View.VISIBLE);

				break;
			case R.id.rlSex:

				viewBg.setVisibility(View.VISIBLE);
				llDialog.setVisibility(View.VISIBLE);
				break;
			case R.id.rlBirthday:
				// Seeds mYear, mMonth and mDay with today's date before onCreateDialog reads them
				// to build the picker.
				setDateTime();
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.txtMan:

				viewBg.setVisibility(View.GONE);
				llDialog.setVisibility(View.GONE);
				txtSex.setText("男");

				break;
			case R.id.txtWoman:

				viewBg.setVisibility(View.GONE);
				llDialog.setVisibility(View.GONE);
				txtSex.setText("女");
				break;
			case R.id.btnSumit:
				// bitmap stays null unless a photo file exists; when it does, its path is also
				// stored as the local photo URL.
				Bitmap bitmap = null;
				if (file != null) {
					if (file.exists()) {
						LocalLog.e(TAG, "Trace--->" + file.getPath());
						SharedPreVlaue.writePhotoUrl(MyMessageActivity.this,
								file.getPath());
						bitmap = BitmapFactory.decodeFile(file.getPath());
					}

				}
				// Maps the displayed text to codes: 女 gives "2", 男 gives "1", and anything else,
				// such as an untouched field, gives an empty string.
				String sexcode = "";
				if (txtSex.getText().toString().equals("女")) {
					sexcode = "2";
				} else {
					if (txtSex.getText().toString().equals("男")) {
						sexcode = "1";
					} else {
						sexcode = "";
					}
				}

				showPrompt("正在提交数据");
				// The phone value is sent twice: once as its own field and once, with ".jpg"
				// appended, as the image file name.
				tm.startEedThread(SharedPreVlaue.readUserid(MyMessageActivity.this),
						SharedPreVlaue.readUserphone(MyMessageActivity.this),
						etCalled.getText().toString(), sexcode, txtBirthday
								.getText().toString(), ToolHelper
								.getBitmapToBase64(bitmap), SharedPreVlaue
								.readUserphone(MyMessageActivity.this)
								+ ".jpg");
				break;
			case R.id.llFormtp:
				llDialog1.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				if (filename == null) {

					filename = SharedPreVlaue
							.readUserphone(MyMessageActivity.this) + ".jpg";

				}
				// Points file at <external storage>/Ayi51/<filename>; the camera writes there and
				// the crop result is later saved over it.
				file = new File(Environment.getExternalStorageDirectory()
						+ "/Ayi51/" + filename);

				// EXTRA_OUTPUT makes the camera save the full image into file, so the result
				// handler crops file's URI instead of reading returned data.
				Intent cameraintent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
				startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);

				break;
			case R.id.llFormpb:

				llDialog1.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				if (filename == null) {

					filename = SharedPreVlaue
							.readUserphone(MyMessageActivity.this) + ".jpg";

				}
				// file is set here as well, because sentPicToNext saves the gallery image's crop
				// into it.
				file = new File(Environment.getExternalStorageDirectory()
						+ "/Ayi51/" + filename);
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores file after the activity is recreated, for example while the camera app is in
		// front, so the camera result can still be cropped from it.
		if (savedInstanceState != null) {
			file = (File) savedInstanceState.getSerializable("file");
		}
		// Must run first: it creates the manager and looks up the views that the code below uses.
		onInitialization();

		showBack();
		gettitle().setText("我的资料");

		
		// The file a new photo is saved to, named after the stored phone.
		File fileearly = new File( Environment
				.getExternalStorageDirectory()
				+ "/Ayi51/" + SharedPreVlaue.readUserphone(this)+".jpg");
		// Shows a previously saved avatar at once, before the profile request returns.
		if(fileearly.exists()){
			Bitmap bm = BitmapFactory.decodeFile( Environment
				.getExternalStorageDirectory()
				+ "/Ayi51/" + SharedPreVlaue.readUserphone(this)+".jpg");
			bm=ToolHelper.toRoundBitmap(bm);
			ivShow.setImageBitmap(bm);
		}
		
		showPrompt("正在获取数据...");
		// Requests the profile; the result arrives in onDataEnd with tag "tag_empdate" and becomes
		// handler message 2.
		tm.startEdThread(SharedPreVlaue.readUserid(MyMessageActivity.this));

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("file", file);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While a pop-up is open, the first Back press only closes the panels, and the super call
		// that would handle Back normally is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& viewBg.isShown()) {
			llDialog.setVisibility(View.GONE);
			llDialog1.setVisibility(View.GONE);
			viewBg.setVisibility(View.GONE);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_mymessage);
	}

	private void findViews() {

		// The manager receives this activity, which implements ThreadManage.DataListener.
		tm = new PersonMessageThreadManager(this);
		File file_dir = new File(
				Environment.getExternalStorageDirectory(), "Ayi51/");
		// mkdir creates only this last level; the folder must exist before the crop is saved into
		// it.
		if (!file_dir.exists()) {
			file_dir.mkdir();
		}

		ivShow = (ImageView) findViewById(R.id.ivShow);
		rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		etCalled = (EditText) findViewById(R.id.etCalled);
		rlSex = (RelativeLayout) findViewById(R.id.rlSex);
		txtSex = (TextView) findViewById(R.id.txtSex);
		rlBirthday = (RelativeLayout) findViewById(R.id.rlBirthday);
		txtBirthday = (TextView) findViewById(R.id.txtBirthday);
		btnSumit = (Button) findViewById(R.id.btnSumit);
		viewBg = findViewById(R.id.viewBg);
		llDialog = (LinearLayout) findViewById(R.id.llDialog);
		txtMan = (TextView) findViewById(R.id.txtMan);
		txtWoman = (TextView) findViewById(R.id.txtWoman);
		llDialog1 = (LinearLayout) findViewById(R.id.llDialog1);
		llFormtp = (LinearLayout) findViewById(R.id.llFormtp);
		llFormpb = (LinearLayout) findViewById(R.id.llFormpb);

	}

	private void setDateTime() { // 存储当前日期
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("我的资料");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("我的资料"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog result = null;

		switch (id) {
		case DATE_DIALOG_ID:
			// Only DATE_DIALOG_ID builds a dialog; any other id returns null.
			result = new DatePickerDialog(
					this,
					mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return result;
	}

	private void updateDisplay() {
		// Zero-pads month and day after converting the month to one-based: mMonth 2 and mDay 5
		// append "-03-05", while mMonth 10 and mDay 12 append "-11-12".
		txtBirthday.setText(new StringBuilder().append(mYear)
				.append(mMonth + 1 < 10 ? "-0" + (mMonth + 1) : "-"
						+ (mMonth + 1))
				.append((mDay < 10) ? "-0" + mDay : "-" + mDay));
	}

	private void setOnListener() {
		ivShow.setOnClickListener(listener);
		rlPhone.setOnClickListener(listener);
		rlSex.setOnClickListener(listener);
		rlBirthday.setOnClickListener(listener);
		txtMan.setOnClickListener(listener);
		txtWoman.setOnClickListener(listener);
		btnSumit.setOnClickListener(listener);
		llFormtp.setOnClickListener(listener);
		llFormpb.setOnClickListener(listener);
		// Touching the backdrop closes both pop-ups; returning true consumes the touch so it does
		// not reach the views beneath.
		viewBg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewBg.setVisibility(View.GONE);
				llDialog.setVisibility(View.GONE);
				llDialog1.setVisibility(View.GONE);
				return true;
			}
		});

	}

	/*
	 * 初始化
	 */
	private void onInitialization() {
		findViews();
		setOnListener();

	}

	private void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a square 180×180 image; return-data places the bitmap in the
		// result extras under "data", which is where sentPicToNext reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Shows a round copy but saves the square bitmap as JPEG at quality 90 into file; any
	 * exception during the write only produces a toast.
	 */
	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			if (photo != null) {
				Bitmap pBitmap = ToolHelper.toRoundBitmap(photo);
				ivShow.setImageBitmap(pBitmap);
				try {
					FileOutputStream out = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();
					LocalLog.e(TAG, "已经保存");
				} catch (Exception e) {
					Toast.makeText(MyMessageActivity.this,
							"图片保存失败，请确认SD卡是否存在", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case PHOTO_REQUEST_TAKEPHOTO:
			LocalLog.e(TAG, "Trace--->" + RESULT_OK);
			if (resultCode == RESULT_OK) {
				LocalLog.e(TAG, "Trace--->" + RESULT_OK);

				// The camera wrote into file, so the crop starts from that file's URI.
				startPhotoZoom(Uri.fromFile(file));
			}
			break;

		case PHOTO_REQUEST_GALLERY:

			if (data != null) {
				// The gallery returns the picked image's URI in data; a cancelled pick gives null
				// data, and nothing happens.
				startPhotoZoom(data.getData());
			}
			break;

		case PHOTO_REQUEST_CUT:

			if (data != null) {

				sentPicToNext(data);
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Message codes: 1 is the submit result, 2 the loaded profile, 8 a downloaded avatar and 9 a
	 * failed avatar download.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hidePrompt();
				String string = (String) msg.obj;
				// A null result counts as a network error; any non-null string counts as success,
				// which saves the entered name locally and closes the page.
				if (string == null) {
					Toast.makeText(MyMessageActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					break;
				} else {

					Toast.makeText(MyMessageActivity.this, "数据提交成功", Toast.LENGTH_LONG)
							.show();
					SharedPreVlaue.writeUsername(MyMessageActivity.this, etCalled.getText().toString());
					finish();

				}
				break;

			case 2:
				hidePrompt();
				PersonMessageModel pmModel = (PersonMessageModel) msg.obj;
				if (pmModel == null) {
					Toast.makeText(MyMessageActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					break;
				} else {
					// The text "null" marks an empty server field, which leaves the view
					// unchanged; any sex code other than "1" is shown as 女.
					if (!pmModel.getSEX().equals("null")) {

						if (pmModel.getSEX().equals("1")) {
							txtSex.setText("男");
						} else {
							txtSex.setText("女");
						}
					}
					if (!pmModel.getEMP_BORN().equals("null")) {
						txtBirthday.setText(pmModel.getEMP_BORN());
					}
					if (!pmModel.getEMP_TRUENAME().equals("null")) {
						
						etCalled.setText(pmModel.getEMP_TRUENAME());
					}
					txtPhone.setText(pmModel.getEMP_MOBILE());
					LocalLog.e(TAG, "Trace--->getimage"+pmModel.getEMP_PHOTOID());
					// The avatar is fetched only when the photo id is longer than 3 characters and
					// neither the photo id nor the id field is "null".
					if (pmModel.getEMP_PHOTOID().length()>3&&!pmModel.getEMP_PHOTOID().equals("null")&&!pmModel.getEMP_ID().equals("null")) {
						LocalLog.e(TAG, "Trace--->getimage");
						getimage thread = new getimage(pmModel.getEMP_PHOTOID());
						thread.start();
					}

				}
				break;
			case 8:
				Bitmap bitmap =(Bitmap)msg.obj;
				ivShow.setImageBitmap(ToolHelper.toRoundBitmap(bitmap));
				
				break;
			case 9:
				Toast.makeText(MyMessageActivity.this, "图片获取数据失败", Toast.LENGTH_LONG).show();
				
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Maps tags to handler codes: "tag_empeditdate" (submit) becomes 1 and "tag_empdate"
		// (profile) becomes 2; any other tag is ignored.
		if (tag.equals("tag_empeditdate")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_empdate")) {
			sendMsg(2, objects);
		}

	}

	/**
	 * 像handler里面发送消息的函数，可以避免每次都写的麻烦
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}
	/**
	 * Downloads the avatar as the server base path plus the photo id, off the calling thread. A
	 * bitmap posts message 8, an exception posts message 9, and a null bitmap is only logged.
	 */
	class getimage extends Thread {
		private String image;

		public getimage(String image) {

			this.image = image;
		}

		@Override
		public void run() {
			try {
				Bitmap bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"+image);

				if (bitmap != null) {
					Message message = new Message();
					message.obj = bitmap;
					message.what = 8;
					mHandler.sendMessage(message);
				} else {
					LocalLog.e(TAG, "Trace--->bitmapnull");
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Trace---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}
		}
	}

}
