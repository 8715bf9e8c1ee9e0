/*
 * Shows one conversation with another party, whose id, name, company, picture path and remark come
 * from the launching intent. On open it marks the conversation read, fetches the avatar on a
 * background thread, and fills a list from stored messages, rewriting any voice or image file
 * missing on disk from its stored Base64. Text, held-to-record voice, camera or gallery photos and
 * chosen places are each built into a ChatMessageListModel, appended to the list the adapter
 * shares, stored through CommitDataDeal, and summarised into the conversation list by
 * saveChatwindow. Pulling the list down runs onRefresh, which loads further rows relative to
 * firstid and puts them on top. The press-to-talk touch handler, a timing thread and a Handler
 * share recordState, recodeTime, voiceValue and moveState to drive the recording dialog.
 */
package com.Telnetia.ayi51guest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.ChatMessageAdapter;
import com.Telnetia.ayi51guest.database.CommitDataDeal;
import com.Telnetia.ayi51guest.model.ChatListModel;
import com.Telnetia.ayi51guest.model.ChatMessageListModel;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.uitl.AudioRecorder;
import com.Telnetia.ayi51guest.view.XListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天
 * 
 */
public class ChatActivity extends FoundationActivity implements
		ThreadManage.DataListener, XListView.IXListViewListener
{
	private static final String TAG = "ChatActivity";
	/**
	 * Request codes matched in onActivityResult; the place picker uses the literal 9 instead, and
	 * the crop code is only sent by startPhotoZoom.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 11;//拍照
	private static final int PHOTO_REQUEST_GALLERY = 12;//相册
	private static final int PHOTO_REQUEST_CUT = 13;// 结果
	/**
	 * Minimum length in seconds, compared with recodeTime; a release earlier than this deletes the
	 * recording instead of sending it.
	 */
	private static final int MIN_RECORD_TIME = 1;
	private static final int RECORD_OFF = 0; // 不在录音
	private static final int RECORD_ON = 1; // 正在录音
	/**
	 * Replaced with ToolHelper.getVoiceFileName() on every press, so each voice message gets its
	 * own file; getAmrPath always builds its path from the most recent value.
	 */
	private static String RECORD_FILENAME = "record0033";
	/**
	 * The same list object is handed to the adapter in findViews, so every add or remove here must
	 * be followed by notifyDataSetChanged; oldest message sits at index 0, newest at the end.
	 */
	private List<ChatMessageListModel> list;
	private ChatMessageAdapter adapter;
	private ImageView ivOtherside;//头像
	private ImageView ivPhone;//打电话
	private TextView txtOtherside;//雇主姓名
	private TextView txtCompany;
	private LinearLayout llStarts;
	private TextView txtWorknum;
	private ImageView ivChange;//语音或
	private ImageView ivAdd;//加
	private Button ivPresssay;//按住说话
	private Button txtSend;//s
	private EditText etInput;//输入框
	private LinearLayout llAddmusen;//照片显示
	private TextView txtPic;
	private TextView txtPho;
	private XListView lvChat;
	private LinearLayout llDialog;
	private TextView txtCopy;
	private TextView txtDelete;
	private View viewBg;
	private TextView txtAddress;
	private View viewDialogline;
	private AudioRecorder mAudioRecorder;
	private Thread mRecordThread;// 录音线程
	private Dialog mRecordDialog;// 录音显示录音图标的dialog
	private ImageView mIvRecVolume;// 录音时的图片
	private TextView mTvRecordDialogTxt;
	/**
	 * Written on the UI thread and read by the timing thread's loop; setting it to RECORD_OFF is
	 * what ends that loop.
	 */
	private int recordState = 0;// 录音的状态
	/**
	 * Grows by 0.15 for each 150 ms tick of the timing thread, so it is a rough length in seconds.
	 */
	private float recodeTime = 0.0f;// 录音的时间
	private double voiceValue = 0.0;// 获取声音的大小
	private boolean playState = false;// 是否正在播放
	private MediaPlayer mMediaPlayer;// 播放器
	/**
	 * Y position of the finger at ACTION_DOWN; later moves are measured against it to detect a
	 * slide up.
	 */
	private float downY;
	/**
	 * True while the finger is slid up far enough to cancel; the recording is then deleted on
	 * release, and the timing thread stops reading the amplitude.
	 */
	private boolean moveState = false;
	/**
	 * Id of the row that ends up topmost in the list, passed to the query in onRefresh to fetch
	 * the next batch; stays 0 if nothing was stored.
	 */
	private int firstid = 0;
	/**
	 * Output path for the camera photo; kept in the saved state because the activity can be
	 * recreated while the camera app is open.
	 */
	String filename1;
	/** 对方：会话ID、名字、公司、头像，来自打开聊天的intent */
	private String chatid, chatname, company, userPic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Restores the camera output path so onActivityResult can still find the photo after
		// recreation.
		if (savedInstanceState != null) {
			filename1 = savedInstanceState.getString("filename1");
		}
		
		// Must run before the intent values are shown, since it looks up the views and creates the
		// list and adapter.
		onInitialization();
		
		showBack();
		chatid = getIntent().getStringExtra("userId");
		chatname = getIntent().getStringExtra("userNick");
		company = getIntent().getStringExtra("userFrom");
		userPic = getIntent().getStringExtra("userPic");
		gettitle().setText(chatname);
		txtOtherside.setText(chatname);
		txtCompany.setText(company);
		txtWorknum.setText(getIntent().getStringExtra("userRemark"));
		CommitDataDeal.updateChatwindow(ChatActivity.this, chatid, 0);// 已读
		// Fetches only when the path is longer than three characters and is not the text "null",
		// which covers a missing picture saved as a string.
		if (userPic != null && userPic.length() > 3 && !userPic.equals("null")) {
			// The download runs off the UI thread; the bitmap is handed back through runOnUiThread
			// because views may only be changed there.
			new Thread() {
				public void run() {
					final Bitmap bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + userPic);
					if (bitmap != null) {
						runOnUiThread(new Runnable() {
							public void run() {
								ivOtherside.setImageBitmap(bitmap);
							}
						});
					}
				}
			}.start();
		}
		// The empty list is replaced at once by the query result.
		List<ChatMessageListModel> listse = new ArrayList<ChatMessageListModel>();
		listse = CommitDataDeal.selectChatlistmessage(ChatActivity.this, chatid);
		int sum = listse.size();
		if (sum>0) {
			firstid = listse.get(sum-1).getId();
			// Walks the rows from last to first while appending, so the last row ends at the top;
			// with three rows, row 2 is added first, then 1, then 0.
			for (int i = sum-1; i> -1; i--) {
				String chattype = listse.get(i).getType();
				String chatfilename = listse.get(i).getFilename();
				String chatbase64 = listse.get(i).getBase64();
				LocalLog.e(TAG, "Dev--->chattype:" + chattype);
				LocalLog.e(TAG, "Dev--->"+chatfilename);
				LocalLog.e(TAG, "Dev--->"+chatbase64);
				// Voice and image rows keep both a file path and a Base64 copy; a deleted file is
				// rewritten from Base64 so the row can still be played or shown.
				if (chattype.equals(ChatMessageListModel.TYPE[0])) {//语音
					File old = new File(chatfilename);
					if(!old.exists())
					{
						ToolHelper.getBase64ToFile(chatbase64, chatfilename);
					}
				}else if (chattype.equals(ChatMessageListModel.TYPE[1])) {//图片
					File old = new File(chatfilename);
					if(!old.exists())
					{
						ToolHelper.getBase64ToFile(chatbase64, chatfilename);
					}
				}
				list.add(listse.get(i));
				
			}
			adapter.notifyDataSetChanged();
			// Scrolls to the newest message.
			lvChat.setSelection(list.size()-1); 
		}
		
		
				
	}
	/**
	 * Looks up views, wires listeners, then makes sure the voice and image folders under external
	 * storage exist, since getAmrPath and getImgPath write into them; the mkdirs result is not
	 * checked.
	 */
	private void onInitialization() 
	{
		findViews();		
		
		setOnListener();//录音
		
		File file = new File(Environment.getExternalStorageDirectory() + "/Ayi51/voiceRecord/");
		if (!file.exists()) {
			file.mkdirs();
		}
		File file1 = new File(Environment.getExternalStorageDirectory() + "/Ayi51/imageRecord/");
		if (!file1.exists()) {
			file1.mkdirs();
		}
	}
	
	
	/**
	 * 初始化控件
	 */
	private void findViews() 
	{
		// Created before the views so the adapter and every later method work on one shared list.
		list = new ArrayList<ChatMessageListModel>();
		adapter = new ChatMessageAdapter(ChatActivity.this, ChatActivity.this, list);
		ivOtherside = (ImageView) findViewById(R.id.ivOtherside);
		ivPhone = (ImageView) findViewById(R.id.ivPhone);
		txtOtherside = (TextView) findViewById(R.id.txtOtherside);
		txtCompany = (TextView) findViewById(R.id.txtCompany);
		llStarts = (LinearLayout) findViewById(R.id.llStarts);
		txtWorknum = (TextView) findViewById(R.id.txtWorknum);
		ivChange = (ImageView) findViewById(R.id.ivChange);
		ivAdd = (ImageView) findViewById(R.id.ivAdd);
		ivPresssay = (Button)  findViewById(R.id.ivPresssay);
		txtSend = (Button)findViewById(R.id.txtSend);
		etInput = (EditText) findViewById(R.id.etInput);
		llAddmusen = (LinearLayout) findViewById(R.id.llAddmusen);
		txtPic = (TextView) findViewById(R.id.txtPic);
		txtPho = (TextView) findViewById(R.id.txtPho);
		lvChat = (XListView) findViewById(R.id.lvChat);
		llDialog = (LinearLayout) findViewById(R.id.llDialog);
		txtCopy = (TextView) findViewById(R.id.txtCopy);
		viewDialogline = findViewById(R.id.viewDialogline);
		txtDelete = (TextView) findViewById(R.id.txtDelete);
		viewBg = findViewById(R.id.viewBg);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		
		
		lvChat.setAdapter(adapter);

		lvChat.setXListViewListener(ChatActivity.this);
		// viewBg is the backdrop behind the long-press menu; any touch on it hides both, and
		// returning false lets the touch carry on.
		viewBg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewBg.setVisibility(View.GONE);
				llDialog.setVisibility(View.GONE);
				return false;
			}
		});
		
	}
	/**
	 * The first Back press while the message menu is shown only closes the menu and keeps the
	 * activity open; any other key, or Back with no menu, gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			if (llDialog.isShown()) {
				llDialog.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
			/**
			 * Shows the menu for one message at a given list index; Copy is offered only for
			 * TYPE[2], the type sendMsg uses for text. Both click listeners are set again on each
			 * call, so they always act on the latest model and position.
			 */
			@SuppressLint("NewApi")
			public void ShowDialog(final ChatMessageListModel model, final int position) {
		llDialog.setVisibility(View.VISIBLE);
		viewBg.setVisibility(View.VISIBLE);	
		if (model.getType().equals(ChatMessageListModel.TYPE[2])) {
			txtCopy.setVisibility(View.VISIBLE);
		}else {
			txtCopy.setVisibility(View.GONE);
		}
		
		txtDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LocalLog.e(TAG, "Dev--->"+CommitDataDeal.deleteOnechatmessgae(ChatActivity.this, model));
			     // Removes by the index captured when the menu opened, so the list must not change
			     // between showing the menu and pressing Delete.
			     list.remove(position);
				 adapter.notifyDataSetChanged();
				viewBg.setVisibility(View.GONE);
				llDialog.setVisibility(View.GONE);

				
			}
		});
		txtCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
				 cmb.setText(model.getTextmessage());
				 viewBg.setVisibility(View.GONE);
					llDialog.setVisibility(View.GONE);
			}
		});
		
	}
	/**
	 * All buttons share one click listener that switches on the view id; the talk button instead
	 * gets a touch listener that records while it is held.
	 */
	private void setOnListener()
	{
		ivChange.setOnClickListener(listener);
		ivAdd.setOnClickListener(listener);
		txtSend.setOnClickListener(listener);
		txtPic.setOnClickListener(listener);
		txtPho.setOnClickListener(listener);
		txtAddress.setOnClickListener(listener);
		ivPresssay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A second press while already recording is ignored.
					if (recordState != RECORD_ON) {
						downY = event.getY();
						RECORD_FILENAME = ToolHelper.getVoiceFileName();
						mAudioRecorder = new AudioRecorder(RECORD_FILENAME);
						try {
							// If startRecorder throws, recordState stays off, so no timing thread
							// starts, no dialog shows, and the later release does nothing.
							mAudioRecorder.startRecorder();
							recordState = RECORD_ON;
							recordTimethread();
							showVoiceDialog(0);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				 case MotionEvent.ACTION_MOVE: 
					 if (recordState != RECORD_ON) {
						 break;
					 }
					 float moveY = event.getY();
					 // Over 50 px up shows the cancel look, under 20 px restores the normal one,
					 // and in between the current look is kept. Example: down at 400, move to 340
					 // gives 60 and cancel; move to 390 gives 10 and normal; 370 gives 30 and no
					 // change.
					 if(downY-moveY>50){
						 moveState = true;
						showVoiceDialog(1);
					 }
					 if(downY -moveY<20){
						 moveState = false;
						 showVoiceDialog(0);
					 }
					 break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (recordState == RECORD_ON) {
						// Cleared first so the timing thread's loop exits after its current tick.
						recordState = RECORD_OFF;
						if (mRecordDialog.isShowing()) {
							mRecordDialog.dismiss();
						}
						try {
							mAudioRecorder.stopRecorder();
							// Wakes the timing thread from its sleep so it notices the cleared
							// state sooner.
							mRecordThread.interrupt();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
							// A stop failure on a recording of at least one second marks it for
							// discarding; a shorter one reaches the too-short branch below and is
							// deleted there.
							if (recodeTime >= MIN_RECORD_TIME) {
								moveState = true;
							}
						} catch (RuntimeException e) {
							e.printStackTrace();
							File file = new File(getAmrPath());
							file.delete();
							moveState = true;
						}
						// Three outcomes: slid up or failed, so delete the file; under one second,
						// so warn and delete; otherwise send.
						if (!moveState) {
							if (recodeTime < MIN_RECORD_TIME) {
								ToolHelper.showWarnToast(ChatActivity.this,
										"时间太短  录音失败");
								File file = new File(getAmrPath());
								if (file.exists()) {
									file.delete();
								}
							} else {
								
								String voice = getAmrPath();
								// The audio file is read into Base64 so the stored row carries the
								// content itself, which onCreate and onRefresh use to rewrite a
								// missing file.
								String Base64 = ToolHelper.getVoiceToBase64(voice);
								//我发送的
								ChatMessageListModel chatMsg = new ChatMessageListModel(chatid, ToolHelper.getDate(), "", ChatMessageListModel.TYPE[0], "", Base64, ChatMessageListModel.FROM_TYPE[1], (int)recodeTime+"", getAmrPath(), ChatMessageListModel.STATUS[3]);
								list.add(chatMsg);
								adapter.notifyDataSetChanged();
								lvChat.setSelection(list.size() - 1);//转到最后一行
								CommitDataDeal.insertChatMessage(ChatActivity.this, chatMsg);
								saveChatwindow(chatMsg);
								
								//通讯 ，返回
								ChatMessageListModel chatMsg1 = new ChatMessageListModel(chatid, ToolHelper.getDate(), "", ChatMessageListModel.TYPE[0], "", Base64, ChatMessageListModel.FROM_TYPE[0], (int)recodeTime+"", getAmrPath(), ChatMessageListModel.STATUS[3]);
								list.add(chatMsg1);
								adapter.notifyDataSetChanged();
								lvChat.setSelection(list.size() - 1);//转到最后一行
							}
						} else {
							File file = new File(getAmrPath());
							if (file.exists()) {
								file.delete();
							}
						}
						// Reset so the next press starts from the normal state.
						moveState = false;
					}
					break;
				}
				// Returning false leaves the event unconsumed.
				return false;
			}
		});
	}
	/**
	 * Builds the external-storage path Ayi51/voiceRecord/<RECORD_FILENAME>.amr, so it points at
	 * the newest recording's file.
	 */
	private String getAmrPath() 
	{
		File file = new File(Environment.getExternalStorageDirectory(), "Ayi51/voiceRecord/"+RECORD_FILENAME + ".amr");
		return file.getAbsolutePath();
	}
	/**
	 * Builds the external-storage path Ayi51/imageRecord/<imagename>; the folder is created in
	 * onInitialization.
	 */
	private String getImgPath(String imagename) 
	{
		File file = new File(Environment.getExternalStorageDirectory(), "Ayi51/imageRecord/"+imagename);
		return file.getAbsolutePath();
	}
	// 启动录音计时线程
	void recordTimethread() {
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
	}
	/**
	 * Builds the dialog once and reuses it afterwards; flag 1 shows the cancel look and any other
	 * value the normal one. It only shows the dialog, and the release branch of the touch handler
	 * dismisses it.
	 */
	void showVoiceDialog(int flag) {
		if (mRecordDialog == null) {
			mRecordDialog = new Dialog(ChatActivity.this,
					R.style.DialogStyle);
			mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mRecordDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mRecordDialog.setContentView(R.layout.record_dialog);
			mIvRecVolume = (ImageView) mRecordDialog
					.findViewById(R.id.record_dialog_img);
			mTvRecordDialogTxt = (TextView) mRecordDialog
					.findViewById(R.id.record_dialog_txt);
		}
		//显示录音的dialog
		switch (flag) {
		case 1:
			mIvRecVolume.setImageResource(R.drawable.record_cancel);
			mTvRecordDialogTxt.setText("松开手指可取消录音");
			break;

		default:
			mIvRecVolume.setImageResource(R.drawable.record_animate_01);
			mTvRecordDialogTxt.setText("向上滑动可取消录音");
			break;
		}
		// Text size is set on each call, not only when the dialog is built.
		mTvRecordDialogTxt.setTextSize(14);
		mRecordDialog.show();
	}
	View.OnClickListener listener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			
			case R.id.ivChange:
				// Toggles between the hold-to-talk button and the text box with its send button,
				// updating the toggle icon to match.
				if (ivPresssay.isShown()) {
					ivPresssay.setVisibility(View.GONE);
					txtSend.setVisibility(View.VISIBLE);
					etInput.setVisibility(View.VISIBLE);
					ivChange.setBackgroundResource(R.drawable.ic_im_voicelayout);
				}
				else {
					ivPresssay.setVisibility(View.VISIBLE);
					txtSend.setVisibility(View.GONE);
					etInput.setVisibility(View.GONE);
					ivChange.setBackgroundResource(R.drawable.ic_im_textlayout);
				}
				break;
			case R.id.ivAdd:
				// Opens or closes the attachment panel and swaps the icon between plus and close.
				if (llAddmusen.isShown()) {
					llAddmusen.setVisibility(View.GONE);
					ivAdd.setImageResource(R.drawable.ic_jia);
				}
				else {
					llAddmusen.setVisibility(View.VISIBLE);
					ivAdd.setImageResource(R.drawable.ic_x);
				}
				break;
			case R.id.txtSend://发送文本
				sendMsg();
				break;
			case R.id.txtPic://选择取
				// Opens the image gallery; the picked item comes back under PHOTO_REQUEST_GALLERY.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				break;
			case R.id.txtPho://打开相机
				// The camera writes straight to this file through EXTRA_OUTPUT, and its result
				// carries no path, so the path is kept in filename1 for onActivityResult.
				filename1 = getImgPath(ToolHelper.getPhotoFileName());
				File file = new File(filename1);
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent1, PHOTO_REQUEST_TAKEPHOTO);
				break;
			case R.id.txtAddress://选择地址
				Intent intentAddress = new Intent(ChatActivity.this, SelectLocalSendActivity.class);
				// 9 is matched by the place case in onActivityResult.
				startActivityForResult(intentAddress, 9);
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * Empty input is ignored. Otherwise the text is stored as the user's message with voice length
	 * "0" and no file, the box is cleared, and a second copy with FROM_TYPE[0] is added and stored
	 * as well.
	 */
	private void sendMsg() 
	{
		String str = etInput.getText().toString(); 
		if (str.length()>0) {
            //文字的voicelength无用
			ChatMessageListModel chatMsg = new ChatMessageListModel(chatid, ToolHelper.getDate(), str, ChatMessageListModel.TYPE[2], "", "", ChatMessageListModel.FROM_TYPE[1], 0+"", "", ChatMessageListModel.STATUS[3]);
			list.add(chatMsg);
			CommitDataDeal.insertChatMessage(ChatActivity.this, chatMsg);
			saveChatwindow(chatMsg);
			adapter.notifyDataSetChanged();
			lvChat.setSelection(list.size() - 1);//转到最后一行
			etInput.setText("");	

			//通讯text ，返回
			ChatMessageListModel chatMsg1 = new ChatMessageListModel(chatid, ToolHelper.getDate(), str, ChatMessageListModel.TYPE[2], "", "", ChatMessageListModel.FROM_TYPE[0], 0+"", "", ChatMessageListModel.STATUS[3]);
			list.add(chatMsg1);
			adapter.notifyDataSetChanged();
			lvChat.setSelection(list.size() - 1);//转到最后一行
			CommitDataDeal.insertChatMessage(ChatActivity.this, chatMsg1);
		}
	}
	
	/**
	 * Keeps the camera output path across recreation; onCreate reads it back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filename1", filename1);
	}
	
	/**
	 * Turns a camera shot, gallery pick or place choice into a message of the user's own, shown,
	 * stored and summarised like a text message.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) 
	{
		LocalLog.e(TAG, "Dev---->requestCode");
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO://拍照
			LocalLog.e(TAG, "Dev---->PHOTO_REQUEST_GALLERY");
			if (resultCode == RESULT_OK) 
			{
				String voice = filename1;
				try {
					// Rewrites the photo over the same file as JPEG at quality 50 before encoding.
					// If decoding or writing throws, the error is only printed and the message is
					// built from the file as it is.
					Bitmap bitmap = BitmapFactory.decodeFile(filename1);
					ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
					FileOutputStream fileOutputStream = new FileOutputStream(
							filename1);
					try {
						fileOutputStream.write(jpeg.toByteArray());
						fileOutputStream.flush();
					} finally {
						fileOutputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The same Base64 helper that voice messages use reads the image file here.
				String Base64 = ToolHelper.getVoiceToBase64(voice);
				//我发送的
				ChatMessageListModel pic = new ChatMessageListModel(chatid, ToolHelper.getDate(), "", ChatMessageListModel.TYPE[1], "", Base64, ChatMessageListModel.FROM_TYPE[1], 0+"", filename1, ChatMessageListModel.STATUS[3]);
				list.add(pic);
				adapter.notifyDataSetChanged();
				lvChat.setSelection(list.size() - 1);
				LocalLog.e(TAG, "Dev--->"+CommitDataDeal.insertChatMessage(ChatActivity.this, pic));
				saveChatwindow(pic);
				
			}
			break;
		case PHOTO_REQUEST_GALLERY://相册
			// This case checks only that data is present, not the result code.
			if (data != null) 
			{
				// Resolves the gallery content URI to a file path.
				String str = ToolHelper.getRealPathFromURI(ChatActivity.this,
						data.getData());		
				try {
					// Writes a quality-50 JPEG copy into the image folder under a new name; str
					// switches to the copy only if writing succeeds, otherwise the original path
					// is used.
					String voice = getImgPath(ToolHelper.getPhotoFileName());
					Bitmap bitmap = BitmapFactory.decodeFile(str);
					ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
					FileOutputStream fileOutputStream = new FileOutputStream(
							voice);
					try {
						fileOutputStream.write(jpeg.toByteArray());
						fileOutputStream.flush();
					} finally {
						fileOutputStream.close();
					}
					str = voice;
				} catch (Exception e) {
					e.printStackTrace();
				}
				String Base64 = ToolHelper.getVoiceToBase64(str);
				//我发送的
				ChatMessageListModel pic = new ChatMessageListModel(chatid, ToolHelper.getDate(), "", ChatMessageListModel.TYPE[1], "", Base64, ChatMessageListModel.FROM_TYPE[1], 0+"", str, ChatMessageListModel.STATUS[3]);
				list.add(pic);
				adapter.notifyDataSetChanged();
				lvChat.setSelection(list.size() - 1);
				LocalLog.e(TAG, "Dev--->"+CommitDataDeal.insertChatMessage(ChatActivity.this, pic));
				saveChatwindow(pic);
				
			}
			break;
		case 9://位置
			if (resultCode == RESULT_OK) {
				// The place text is the returned name and address on two lines, stored as TYPE[3]
				// with no file.
				ChatMessageListModel place = new ChatMessageListModel(chatid, ToolHelper.getDate(), data.getStringExtra("name") + "\n" + data.getStringExtra("address"), ChatMessageListModel.TYPE[3], "", "", ChatMessageListModel.FROM_TYPE[1], 0+"", "", ChatMessageListModel.STATUS[3]);
				list.add(place);
				adapter.notifyDataSetChanged();
				lvChat.setSelection(list.size() - 1);
				CommitDataDeal.insertChatMessage(ChatActivity.this, place);
				saveChatwindow(place);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 会话列表里保存这个对方和最后一条消息
	 */
	private void saveChatwindow(ChatMessageListModel msg) {
		String text = msg.getTextmessage();
		if (msg.getType().equals(ChatMessageListModel.TYPE[0])) {
			text = "[语音]";
		} else if (msg.getType().equals(ChatMessageListModel.TYPE[1])) {
			text = "[图片]";
		} else if (msg.getType().equals(ChatMessageListModel.TYPE[3])) {
			text = "[位置]";
		}
		ChatListModel row = new ChatListModel();
		row.setChatid(chatid);
		row.setChatname(chatname);
		row.setBelongconpany(company);
		row.setImageurl(userPic);
		row.setLastmessage(text);
		row.setLasttime(ToolHelper.changDate(msg.getTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd  HH:mm:ss"));
		CommitDataDeal.deleteChatwindow(ChatActivity.this, chatid);
		CommitDataDeal.insertChatwindow(ChatActivity.this, row);
	}
	
	
	/**
	 * Asks a crop activity for a square 1:1 crop scaled to 300 by 300 with the bitmap returned in
	 * the result, under PHOTO_REQUEST_CUT.
	 */
	private void startPhotoZoom(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);// 去除人脸识别
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	@Override
	public void onDataEnd(String tag, Object object) {
		
	}
	//获取音量大小
		void setDialogImage() {
			// For example, 1500 shows image 03.
			if (voiceValue < 1000.0) {
				mIvRecVolume.setImageResource(R.drawable.record_animate_01);
			} else if (voiceValue >= 1000.0 && voiceValue < 1400.0) {
				mIvRecVolume.setImageResource(R.drawable.record_animate_02);
			} else if (voiceValue >= 1400.0 && voiceValue < 1800.0) {
				mIvRecVolume.setImageResource(R.drawable.record_animate_03);
			} else if (voiceValue >= 1800.0 && voiceValue < 3000.0) {
				mIvRecVolume.setImageResource(R.drawable.record_animate_04);
			} else if (voiceValue >= 3000.0 && voiceValue < 6000.0) {
				mIvRecVolume.setImageResource(R.drawable.record_animate_05);
			} else if (voiceValue >= 6000.0 && voiceValue < 10000.0) {
				mIvRecVolume.setImageResource(R.drawable.record_animate_06);
			} else if (voiceValue >= 10000.0) {
				mIvRecVolume.setImageResource(R.drawable.record_animate_07);
			}
		}
		// 定义录音的线程
		private Runnable recordThread = new Runnable() {

			@Override
			public void run() {
				recodeTime = 0.0f;
				while (recordState == RECORD_ON) {
					try {
						Thread.sleep(150);
						recodeTime += 0.15;
						if (!moveState) {
							voiceValue = mAudioRecorder.getAmplitude();
							recordHandler.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						// An interrupt is caught, so the loop goes back to checking recordState
						// rather than ending straight away.
						e.printStackTrace();
					}
				}
			}
		};
		/**
		 * Created with the activity, so it handles messages on the UI thread; it ignores the
		 * message content and only redraws the volume image.
		 */
		public Handler recordHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				setDialogImage();
			};
		};
		/**
		 * Supplies this screen's layout when the base class calls this hook.
		 */
		@Override
		public void setContentView(Activity act) {
			super.setContentView(R.layout.activity_chat);
		}
		/**
		 * Pull-to-refresh callback: fetches rows for this conversation relative to firstid, puts
		 * them above the current ones and moves firstid to the new topmost row. With no rows it
		 * shows a notice, and either way onLoad ends the refresh.
		 */
		@Override
		public void onRefresh() {
			List<ChatMessageListModel> listad = new ArrayList<ChatMessageListModel>();
			listad = CommitDataDeal.selectChatlistMessagebyid(ChatActivity.this, chatid, firstid);
			int sum = listad.size();
			if (sum == 0) {
				Toast.makeText(ChatActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
			}else {
				firstid = listad.get(sum-1).getId();
				
			for (int i = 0; i < sum; i++) {
				String chatid = listad.get(i).getChatid();
				String chatmsg = listad.get(i).getTextmessage();
				String time = listad.get(i).getTime();
				String isfromorto = listad.get(i).getIsfromorto();
				String chattype = listad.get(i).getType();
				String receivestatus = listad.get(i).getReceivestatus();
				String voicelength = listad.get(i).getVoicelength();
				String chatfilename = listad.get(i).getFilename();
				String chatbase64 = listad.get(i).getBase64();
				LocalLog.e(TAG, "Dev--->"+chatmsg + "chattype:" + chattype);
				LocalLog.e(TAG, "Dev--->"+chatfilename);
				LocalLog.e(TAG, "Dev--->"+chatbase64);
				// Same missing-file restore as in onCreate.
				if (chattype.equals(ChatMessageListModel.TYPE[0])) {//语音
					File old = new File(chatfilename);
					if(!old.exists())
					{
						ToolHelper.getBase64ToFile(chatbase64, chatfilename);
					}
				}else if (chattype.equals(ChatMessageListModel.TYPE[1])) {//图片
					File old = new File(chatfilename);
					if(!old.exists())
					{
						ToolHelper.getBase64ToFile(chatbase64, chatfilename);
					}
				}
				// Each row is put at index 0, so with three rows row 0 goes up first, then row 1
				// above it, and row 2 ends topmost, matching the new firstid.
				list.add(0,listad.get(i));
				adapter.notifyDataSetChanged();
				
			}
			
			}
			onLoad();
		}
		@Override
		public void onLoadMore() {
			
		}
		/**
		 * Stops the pull-to-refresh spinner and sets its last-refreshed text.
		 */
		private void onLoad() {
			lvChat.stopRefresh();
			lvChat.setRefreshTime("刚刚");
		}
		
		
	
	
}
