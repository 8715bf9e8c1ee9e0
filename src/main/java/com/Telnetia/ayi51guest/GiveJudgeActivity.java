/*
 * Lets the user rate a nurse for an order as good or bad, write a remark, attach up to three
 * photos and submit the result. onCreate reads ORDER_ID and NURSE_NO from the intent extras and,
 * when a nurse number is present, asks NurseAboutThreadManager for the nurse's details. The submit
 * button hands everything to OrderAboutThreadManager. Both managers report back through onDataEnd,
 * which turns result tags into numbered messages that mHandler uses to update the screen. The
 * photo slots share state across clicks and activity results: sumpic records which slot is being
 * filled, filename holds each slot's file path and picstutas marks which slots hold a picture.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.NurseDetailModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.OrderAboutThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.uitl.StaticProperty;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Implements ThreadManage.DataListener so that both thread managers, which are constructed with
 * this activity, can deliver their results to onDataEnd.
 */
public class GiveJudgeActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult for the
	 * camera and gallery flows.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 11;
	private static final int PHOTO_REQUEST_GALLERY = 12;
	private static final int PHOTO_REQUEST_CUT = 13;
	private LinearLayout llNurse;
	private ImageView ivShow;
	private TextView txtName, txtAge, txtExperience, txtBelong;
	private ImageView ivGood, ivBad;
	private EditText etSaysome;
	private Button btnSumit;

	private LinearLayout llPicture1, llPicture2, llPicture3;
	private ImageView ivAddp1, ivAddp2, ivAddp3;
	private ImageView ivPicD1, ivPicD2, ivPicD3;

	/**
	 * viewBg is a backdrop shown together with llDialog, the chooser between camera (llFormtp) and
	 * gallery (llFormpb).
	 */
	private View viewBg;
	private LinearLayout llDialog, llFormtp, llFormpb;

	private NurseAboutThreadManager natm;
	private OrderAboutThreadManager tm;

	private static final String TAG = "GiveJudgeActivity";
	private String NURSE_NO;
	/**
	 * Rating sent on submit: "1" for good, "2" for bad. It starts as good, matching the icons set
	 * in findViews.
	 */
	private String REMARK_STAR = "1";
	private String ORDER_ID;

	// picture slot (1-3) currently being filled, 0 when none
	private int sumpic = 0;
	/**
	 * picstutas[i] is true once slot i+1 holds a picture. filename[i] is that picture's path, or
	 * empty after the slot is cleared.
	 */
	private boolean[] picstutas = new boolean[3];
	private String filename[] = { "", "", "" };

	/**
	 * A single listener serves every clickable view, and the view id picks the action.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivGood:
				REMARK_STAR = "1";
				ivGood.setImageResource(R.drawable.goodzan);
				ivBad.setImageResource(R.drawable.badzan_ns);
				break;
			case R.id.ivBad:
				REMARK_STAR = "2";
				ivGood.setImageResource(R.drawable.goodzan_ns);
				ivBad.setImageResource(R.drawable.badzan);
				break;
			case R.id.btnSumit:
				// Selected pictures are packed to the front. With slots 1 and 3 filled,
				// base64str[0] and base64str[1] come from filename[0] and filename[2] and are
				// named ORDER_ID+"0.jpg" and ORDER_ID+"1.jpg", while the third pair stays as empty
				// strings.
				String base64str[] = { "", "", "" };
				String imgname[] = { "", "", "" };
				int startnum = 0;
				for (int i = 0; i < picstutas.length; i++) {
					if (picstutas[i] == true) {
						base64str[startnum] = ToolHelper
								.getVoiceToBase64(filename[i]);
						imgname[startnum] = ORDER_ID + startnum + ".jpg";
						startnum++;
					}
				}
				String str = etSaysome.getText().toString().trim();
				// Line breaks are removed from the remark before it is sent.
				str = str.replaceAll("\n", "");
				showPrompt("正在提交数据...");
				// The outcome arrives at onDataEnd with tag_remarkadd or tag_remarkaddfault, and
				// the prompt stays up until mHandler handles that message.
				tm.startRaThread(SharedPreVlaue.readUserid(GiveJudgeActivity.this), ORDER_ID, NURSE_NO,
						REMARK_STAR, str, base64str[0], imgname[0],
						base64str[1], imgname[1], base64str[2], imgname[2]);
				break;
			case R.id.llPicture1:
				// A slot that already holds a picture ignores taps and must first be cleared with
				// its delete icon. sumpic remembers the slot for the chooser and for
				// onActivityResult.
				if (!picstutas[0]) {
					sumpic = 1;
					showSelectways();
				}
				break;
			case R.id.ivPicD1:
				// Clearing a slot resets its path and flag, so the slot is skipped on submit and
				// can be picked again.
				ivPicD1.setVisibility(View.GONE);
				filename[0] = "";
				ivAddp1.setImageResource(R.drawable.judgeaddphoto);
				picstutas[0] = false;
				break;
			case R.id.llPicture2:
				if (!picstutas[1]) {
					sumpic = 2;
					showSelectways();
				}
				break;
			case R.id.ivPicD2:
				ivPicD2.setVisibility(View.GONE);
				filename[1] = "";
				ivAddp2.setImageResource(R.drawable.judgeaddphoto1);
				picstutas[1] = false;
				break;
			case R.id.llPicture3:
				if (!picstutas[2]) {
					sumpic = 3;
					showSelectways();
				}
				break;
			case R.id.ivPicD3:
				ivPicD3.setVisibility(View.GONE);
				filename[2] = "";
				ivAddp3.setImageResource(R.drawable.judgeaddphoto1);
				picstutas[2] = false;
				break;
			case R.id.llFormtp:
				// The camera writes straight into a new file under Ayi51/imageRecord on external
				// storage. Its path is stored in the slot's filename entry before launch, because
				// onActivityResult reads the path from there and not from the result intent.
				File out = null;
				switch (sumpic) {
				case 1:
					filename[0] = Environment.getExternalStorageDirectory()
							+ "/Ayi51/imageRecord/"
							+ ToolHelper.getPhotoFileName();
					out = new File(filename[0]);
					break;
				case 2:
					filename[1] = Environment.getExternalStorageDirectory()
							+ "/Ayi51/imageRecord/"
							+ ToolHelper.getPhotoFileName();
					out = new File(filename[1]);
					break;
				case 3:
					filename[2] = Environment.getExternalStorageDirectory()
							+ "/Ayi51/imageRecord/"
							+ ToolHelper.getPhotoFileName();
					out = new File(filename[2]);
					break;
				default:
					break;
				}
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
				startActivityForResult(i, PHOTO_REQUEST_TAKEPHOTO);
				// The chooser and backdrop are hidden as soon as the other activity is launched.
				llDialog.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				break;
			case R.id.llFormpb:
				// A gallery pick returns only a URI; the image is copied into the slot later, in
				// onActivityResult.
				Intent intentFromGallery = new Intent(
						Intent.ACTION_PICK, null);
				intentFromGallery.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intentFromGallery,
						PHOTO_REQUEST_GALLERY);
				llDialog.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Performs every UI update for results produced off the main thread. Codes 0 and 1 are
	 * nurse-detail failure and success, 2 and 3 are remark failure and success, and 8 and 9 are
	 * avatar loaded and avatar failed. Codes 0 to 3 come through sendMsg from onDataEnd; 8 and 9
	 * come from getimage.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				hidePrompt();
				String str = (String) msg.obj;
				Toast.makeText(GiveJudgeActivity.this, str, Toast.LENGTH_LONG).show();
				// A failed detail lookup closes the screen, because the nurse card cannot be
				// filled.
				finish();
				break;
			case 1:
				hidePrompt();
				NurseDetailModel ndModel = (NurseDetailModel) msg.obj;
				// A null model on the success tag is treated as a network failure as well.
				if (ndModel == null) {
					Toast.makeText(GiveJudgeActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					finish();
				} else {
					txtName.setText(ndModel.getNURSE_TRUENAME());
					txtAge.setText(ndModel.getNURSE_AGE() + "岁");
					txtBelong.setText(ndModel.getCOMPANY_TRUENAME());
					txtExperience.setText(ndModel.getNURSE_WORKTIME() + "年经验");
					// The avatar is fetched on its own thread only when a head-photo path is
					// present, and it arrives as message 8.
					if (ndModel.getNURSE_HEADPHOTO() != null
							&& ndModel.getNURSE_HEADPHOTO().length() != 0) {
						getimage thread = new getimage(
								ndModel.getNURSE_HEADPHOTO());
						thread.start();
					}
				}
				break;
			case 2:
				hidePrompt();
				String strback = (String) msg.obj;
				Toast.makeText(GiveJudgeActivity.this, strback, Toast.LENGTH_LONG).show();
				break;
			case 3:
				hidePrompt();
				String strback1 = (String) msg.obj;
				if (strback1 == null) {
					Toast.makeText(GiveJudgeActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(GiveJudgeActivity.this, "提交成功", Toast.LENGTH_LONG).show();
					// Result code 1001 tells the launching activity that a remark was added.
					GiveJudgeActivity.this.setResult(1001);
					finish();
				}
				break;
			case 8:
				Bitmap bitmap = (Bitmap) msg.obj;
				ivShow.setImageBitmap(bitmap);
				break;
			case 9:
				Toast.makeText(GiveJudgeActivity.this, "图片获取数据失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the views are set up, so a camera or gallery result delivered to a
		// recreated activity still finds the slot number and output path.
		if (savedInstanceState != null) {
			sumpic = savedInstanceState.getInt("sumpic");
			filename = savedInstanceState.getStringArray("filename");
		}
		onInitialization();
		showBack();
		gettitle().setText("评价");
		// The intent must carry extras with ORDER_ID and NURSE_NO, because getExtras() is
		// dereferenced directly.
		ORDER_ID = this.getIntent().getExtras().getString("ORDER_ID");

		NURSE_NO = this.getIntent().getExtras().getString("NURSE_NO");
		LocalLog.e(TAG, "Trace---->ORDER_ID:" + ORDER_ID + "NURSE_NO:"
				+ NURSE_NO);
		// Without a nurse number the nurse card is hidden and NURSE_NO becomes an empty string, so
		// the submit call never passes null for it.
		if (NURSE_NO != null && NURSE_NO.length() > 0) {
			showPrompt("正在获取数据...");
			natm.startNdThread(SharedPreVlaue.readUserid(GiveJudgeActivity.this), NURSE_NO);
		} else {
			NURSE_NO = "";
			llNurse.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending slot and the photo paths that onCreate reads back.
		outState.putInt("sumpic", sumpic);
		outState.putStringArray("filename", filename);
	}

	@Override
	protected void onPause() {
		// Pairs with onResume to report this page's start and end to the analytics agent.
		MobclickAgent.onPageEnd("评价");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("评价");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void findViews() {
		llNurse = (LinearLayout) findViewById(R.id.llNurse);
		ivShow = (ImageView) findViewById(R.id.ivShow);
		txtName = (TextView) findViewById(R.id.txtName);
		txtAge = (TextView) findViewById(R.id.txtAge);
		txtExperience = (TextView) findViewById(R.id.txtExperience);
		txtBelong = (TextView) findViewById(R.id.txtBelong);
		ivGood = (ImageView) findViewById(R.id.ivGood);
		ivBad = (ImageView) findViewById(R.id.ivBad);
		etSaysome = (EditText) findViewById(R.id.etSaysome);
		btnSumit = (Button) findViewById(R.id.btnSumit);
		llPicture1 = (LinearLayout) findViewById(R.id.llPicture1);
		llPicture2 = (LinearLayout) findViewById(R.id.llPicture2);
		llPicture3 = (LinearLayout) findViewById(R.id.llPicture3);
		ivAddp1 = (ImageView) findViewById(R.id.ivAddp1);
		ivAddp2 = (ImageView) findViewById(R.id.ivAddp2);
		ivAddp3 = (ImageView) findViewById(R.id.ivAddp3);
		ivPicD1 = (ImageView) findViewById(R.id.ivPicD1);
		ivPicD2 = (ImageView) findViewById(R.id.ivPicD2);
		ivPicD3 = (ImageView) findViewById(R.id.ivPicD3);

		viewBg = findViewById(R.id.viewBg);
		llDialog = (LinearLayout) findViewById(R.id.llDialog);
		llFormtp = (LinearLayout) findViewById(R.id.llFormtp);
		llFormpb = (LinearLayout) findViewById(R.id.llFormpb);
		// The initial icons show the good rating as selected, matching REMARK_STAR's default.
		ivGood.setImageResource(R.drawable.goodzan);
		ivBad.setImageResource(R.drawable.badzan_ns);
	}

	private void setOnListener() {
		ivGood.setOnClickListener(listener);
		ivBad.setOnClickListener(listener);
		btnSumit.setOnClickListener(listener);
		llPicture1.setOnClickListener(listener);
		llPicture2.setOnClickListener(listener);
		llPicture3.setOnClickListener(listener);
		ivPicD1.setOnClickListener(listener);
		ivPicD2.setOnClickListener(listener);
		ivPicD3.setOnClickListener(listener);
		llFormtp.setOnClickListener(listener);
		llFormpb.setOnClickListener(listener);
		// Touching the backdrop dismisses the chooser. Returning true consumes the touch so it
		// does not reach the views beneath.
		viewBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewBg.setVisibility(View.GONE);
				llDialog.setVisibility(View.GONE);
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the chooser is visible only closes the chooser; super is not called, so the
		// screen stays open. Any other key, or back with no chooser showing, goes to the default
		// handling.
		boolean bool = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& llDialog.isShown()) {
			llDialog.setVisibility(View.GONE);
			viewBg.setVisibility(View.GONE);
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	private void showSelectways() {
		llDialog.setVisibility(View.VISIBLE);
		viewBg.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LocalLog.e(TAG, "Trace---->" + "requestCode");
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// The slot's path and thumbnail view are chosen before resultCode is checked. Any
			// sumpic value other than 1 or 2 maps to slot 3.
			String filenameloc = "";
			ImageView iv = null;
			if (sumpic == 1) {
				filenameloc = filename[0];
				iv = ivAddp1;
			} else if (sumpic == 2) {
				filenameloc = filename[1];
				iv = ivAddp2;
			} else {
				filenameloc = filename[2];
				iv = ivAddp3;
			}
			// -1 is Activity.RESULT_OK. Any other result shows nothing, and sumpic keeps its
			// value.
			if (resultCode != -1)
				break;
			// Re-encodes the captured photo in place as JPEG at quality 50 to shrink it. If
			// decoding fails, the error is only logged.
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(filenameloc);
				if (bitmap == null)
					throw new IllegalStateException("bitmapnull");
				FileOutputStream out = new FileOutputStream(filenameloc);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				LocalLog.e(TAG, "Trace---->" + e.toString());
				e.printStackTrace();
			}

			// The thumbnail width subtracts 60 from phonewinth and splits the rest three ways:
			// with phonewinth 720 it is (720 - 60) / 3 = 220.
			Bitmap bitmap = BitmapFactory.decodeFile(filenameloc);
			iv.setImageBitmap(ToolHelper.onImageZoomToWidth(bitmap,
					(StaticProperty.phonewinth - 60) / 3));

			// Marks the slot as filled, shows its delete icon and resets sumpic to 0 so that no
			// slot is pending.
			switch (sumpic) {
			case 1:
				ivPicD1.setVisibility(View.VISIBLE);
				picstutas[0] = true;
				sumpic = 0;
				break;
			case 2:
				ivPicD2.setVisibility(View.VISIBLE);
				picstutas[1] = true;
				sumpic = 0;
				break;
			case 3:
				ivPicD3.setVisibility(View.VISIBLE);
				picstutas[2] = true;
				sumpic = 0;
				break;
			default:
				break;
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			// Without a returned intent, nothing changes.
			if (data != null) {
				Uri uri = data.getData();
				// The picked URI is resolved to a file path, decoded and written as a new JPEG at
				// quality 50 under Ayi51/imageRecord. The slot then points at this copy, not at
				// the picked original.
				String str = ToolHelper.getRealPathFromURI(this, uri);
				try {
					String path = Environment.getExternalStorageDirectory()
							+ "/Ayi51/imageRecord/"
							+ ToolHelper.getPhotoFileName();
					Bitmap bitmap1 = BitmapFactory.decodeFile(str);
					if (bitmap1 == null)
						throw new IllegalStateException("bitmapnull");
					FileOutputStream out = new FileOutputStream(path);
					bitmap1.compress(Bitmap.CompressFormat.JPEG, 50, out);
					out.flush();
					out.close();
					if (sumpic == 1) {
						filename[0] = path;
						// Gallery thumbnails are scaled to the slot width and also given rounded
						// corners of radius 11; camera thumbnails are only scaled.
						Bitmap bmp = ToolHelper.getRoundedCornerBitmap(
								ToolHelper.onImageZoomToWidth(
										BitmapFactory.decodeFile(path),
										(StaticProperty.phonewinth - 60) / 3),
								11f);
						ivAddp1.setImageBitmap(bmp);
						picstutas[0] = true;
						sumpic = 0;
						ivPicD1.setVisibility(View.VISIBLE);
					} else if (sumpic == 2) {
						filename[1] = path;
						Bitmap bmp = ToolHelper.getRoundedCornerBitmap(
								ToolHelper.onImageZoomToWidth(
										BitmapFactory.decodeFile(path),
										(StaticProperty.phonewinth - 60) / 3),
								11f);
						ivAddp2.setImageBitmap(bmp);
						picstutas[1] = true;
						sumpic = 0;
						ivPicD2.setVisibility(View.VISIBLE);
					} else {
						filename[2] = path;
						Bitmap bmp = ToolHelper.getRoundedCornerBitmap(
								ToolHelper.onImageZoomToWidth(
										BitmapFactory.decodeFile(path),
										(StaticProperty.phonewinth - 60) / 3),
								11f);
						ivAddp3.setImageBitmap(bmp);
						picstutas[2] = true;
						sumpic = 0;
						ivPicD3.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					LocalLog.e(TAG, "Trace---->" + e.toString());
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Views must be bound before listeners are attached, and both managers are created before
	 * onCreate starts any request.
	 */
	private void onInitialization() {
		findViews();
		setOnListener();
		natm = new NurseAboutThreadManager(this);
		tm = new OrderAboutThreadManager(this);
	}

	/**
	 * Supplies this screen's layout; the parameter is not used.
	 */
	public void setContentView(Activity paramActivity) {
		super.setContentView(R.layout.activity_givejudge);
	}

	/**
	 * Wraps a result in a message so that mHandler handles it on its own thread instead of the
	 * caller's.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		if (tag.equals("tag_nursedetailfault")) {
			sendMsg(0, objects);
		}
		if (tag.equals("tag_nursedetail")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_remarkaddfault")) {
			sendMsg(2, objects);
		}
		if (tag.equals("tag_remarkadd")) {
			sendMsg(3, objects);
		}
	}

	/**
	 * Downloads the nurse's head photo off the main thread by appending the given path to a fixed
	 * server base URL.
	 */
	class getimage extends Thread {
		private String image;

		public getimage(String image) {
			this.image = image;
		}

		public void run() {
			try {
				Bitmap bitmap = HttpHelper
						.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + image);
				// A null bitmap is only logged, so the current image stays. An exception sends
				// message 9 instead.
				if (bitmap != null) {
					Message message = new Message();
					message.obj = bitmap;
					message.what = 8;
					mHandler.sendMessage(message);
				} else {
					LocalLog.e(TAG, "Trace--->" + "bitmapnull");
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Trace---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}
		}
	}
}
