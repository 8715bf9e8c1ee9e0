/*
 * Binds ChatMessageListModel entries into chat rows: entries whose direction is "IN" go in the
 * left bubble and all others in the right, showing voice length, a scaled image or text by message
 * type. Each bubble's touch listener times the press. A long press hands the entry to
 * ChatActivity.ShowDialog, and a short one plays a voice clip or opens an image file. Every row
 * shares one MediaPlayer, playState flag, running AnimationDrawable and touchDownTime, so only one
 * clip plays at a time, and a tap on any voice bubble during playback stops it. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.Telnetia.ayi51guest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.ChatActivity;
import com.Telnetia.ayi51guest.R;
import com.Telnetia.ayi51guest.model.ChatMessageListModel;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.OpenfileFunction;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.uitl.StaticProperty;

import java.io.File;
import java.util.List;

/**
 * 聊天页面adapter
 * 
 */
public class ChatMessageAdapter extends BaseAdapter {
	private static final String TAG = "ChatMessageAdapter";
	private ChatActivity activity;
	private Context context;
	private List<ChatMessageListModel> list;
	private LayoutInflater inflater;
	/**
	 * Single player shared by all rows and replaced at each new playback, so starting a clip
	 * releases whatever was loaded before.
	 */
	private MediaPlayer mMediaPlayer;
	// 播放的状态
	private boolean playState = false;

	/**
	 * Animation of the voice icon now playing; it is reassigned from the tapped view's background
	 * at each start, so the stop branch and the completion listener stop that one.
	 */
	AnimationDrawable anim = new AnimationDrawable();

	/**
	 * Time of the latest ACTION_DOWN on any bubble, shared by both listeners of every row;
	 * ACTION_UP subtracts it to tell a tap from a long press.
	 */
	long touchDownTime = 0;

	public ChatMessageAdapter(ChatActivity activity, Context context,
			List<ChatMessageListModel> list) {
		this.activity = activity;
		this.context = context;
		this.list = list;

		// Created up front so the first playback has a player to release before the new one is
		// swapped in.
		this.mMediaPlayer = new MediaPlayer();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are inflated and looked up only for a fresh row; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.chatting_item_msg_left,
					null);
			viewHolder = new ViewHolder();
			viewHolder.txtTime = (TextView) convertView
					.findViewById(R.id.txtTime);
			viewHolder.llLeftbg = (LinearLayout) convertView
					.findViewById(R.id.llLeftbg);
			viewHolder.ivLeftvoice = (ImageView) convertView
					.findViewById(R.id.ivLeftvoice);
			viewHolder.ivLeftpic = (ImageView) convertView
					.findViewById(R.id.ivLeftpic);
			viewHolder.txtLeft = (TextView) convertView
					.findViewById(R.id.txtLeft);
			viewHolder.rlOtherleftbg = (RelativeLayout) convertView
					.findViewById(R.id.rlOtherleftbg);
			viewHolder.ivLeftshow = (ImageView) convertView
					.findViewById(R.id.ivLeftshow);
			viewHolder.txtRightline1 = (TextView) convertView
					.findViewById(R.id.txtRightline1);
			viewHolder.txtRightline2 = (TextView) convertView
					.findViewById(R.id.txtRightline2);
			viewHolder.txtRightline3 = (TextView) convertView
					.findViewById(R.id.txtRightline3);
			viewHolder.llrightbg = (LinearLayout) convertView
					.findViewById(R.id.llrightbg);
			viewHolder.ivRightvoice = (ImageView) convertView
					.findViewById(R.id.ivRightvoice);
			viewHolder.ivRightpic = (ImageView) convertView
					.findViewById(R.id.ivRightpic);
			viewHolder.txtRight = (TextView) convertView
					.findViewById(R.id.txtRight);
			viewHolder.txtrightsecord = (TextView) convertView
					.findViewById(R.id.txtrightsecord);
			viewHolder.txtleftsecord = (TextView) convertView
					.findViewById(R.id.txtleftsecord);
			viewHolder.rlOtherrightbg = (RelativeLayout) convertView
					.findViewById(R.id.rlOtherrightbg);
			viewHolder.ivRightshow = (ImageView) convertView
					.findViewById(R.id.ivRightshow);
			viewHolder.txtLeftline1 = (TextView) convertView
					.findViewById(R.id.txtLeftline1);
			viewHolder.txtLeftline2 = (TextView) convertView
					.findViewById(R.id.txtLeftline2);
			viewHolder.txtLeftline3 = (TextView) convertView
					.findViewById(R.id.txtLeftline3);
			viewHolder.llRank = (LinearLayout) convertView
					.findViewById(R.id.llRank);
			viewHolder.ivSendfail = (ImageView) convertView
					.findViewById(R.id.ivSendfail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every bubble and content view is hidden first because a recycled row may still show the
		// parts set for another message; the branches below re-show only what this entry needs.
		viewHolder.llLeftbg.setVisibility(View.GONE);
		viewHolder.ivLeftvoice.setVisibility(View.GONE);
		viewHolder.ivLeftpic.setVisibility(View.GONE);
		viewHolder.txtLeft.setVisibility(View.GONE);
		viewHolder.llrightbg.setVisibility(View.GONE);
		viewHolder.ivRightvoice.setVisibility(View.GONE);
		viewHolder.ivRightpic.setVisibility(View.GONE);
		viewHolder.txtRight.setVisibility(View.GONE);
		viewHolder.txtrightsecord.setVisibility(View.GONE);
		viewHolder.txtleftsecord.setVisibility(View.GONE);
		// Final copies let the listeners and completion callbacks reach this row's icons and file
		// path.
		final ImageView leftVoiceView = viewHolder.ivLeftvoice;
		final ImageView rightVoiceView = viewHolder.ivRightvoice;
		final String filepath = list.get(position).getFilename();
		// The listener is set again on every bind so it captures the current position, not the one
		// the recycled view was first bound to.
		viewHolder.llLeftbg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LocalLog.e(TAG, "MKSun--->llLeftbg");
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownTime = System.currentTimeMillis();
					LocalLog.e(TAG, "MKSun--->a=" + touchDownTime);
					break;
				// A cancelled gesture does nothing; touchDownTime stays as it was until the next
				// ACTION_DOWN.
				case MotionEvent.ACTION_CANCEL:
					break;
				case MotionEvent.ACTION_UP:
					LocalLog.e(TAG, "MKSun---->a=" + touchDownTime);
					LocalLog.e(TAG, "MKSun---->b=" + System.currentTimeMillis());
					// A press of 500 ms or less acts as a tap. For example, down at 1000 and up at 1600 gives 600,
					// which opens the dialog.
					if (System.currentTimeMillis() - touchDownTime > 500) { // 按住超过500ms视为长按
						activity.ShowDialog(list.get(position), position);
					} else {
						// On a short tap, voice entries toggle playback and picture entries open
						// the file through OpenfileFunction; the other types do nothing.
						if (list.get(position).getType()
								.equals(ChatMessageListModel.TYPE[0])) {
							LocalLog.e("MainActivity", "clickb");
							// Playback starts only when nothing is marked as playing; otherwise
							// the tap stops the current clip, whichever row it belongs to.
							if (!playState) {
								LocalLog.e("MainActivity", "click");

								try {
									// MediaPlayer.create returns null when the source cannot be
									// prepared; the break then leaves the switch with the old
									// player and flags untouched.
									MediaPlayer player = MediaPlayer.create(context,
											Uri.parse(list.get(position)
													.getFilename()));
									if (player == null) {
										break;
									}
									// The previous player is released before it is replaced, so
									// its resources are freed.
									mMediaPlayer.release();
									mMediaPlayer = player;
									playState = true;
									mMediaPlayer.start();
									// Setting the animation drawable as the background and reading
									// it back yields the AnimationDrawable to start; anim keeps it
									// so it can be stopped later.
									leftVoiceView
											.setBackgroundResource(R.drawable.chatvoice_play1);
									anim = (AnimationDrawable) leftVoiceView
											.getBackground();
									anim.start();
									// When the clip ends on its own, this restores the static left
									// icon and clears the flag, but only while playState is still
									// set.
									mMediaPlayer
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

												@Override
												public void onCompletion(
														MediaPlayer mp) {
													if (playState) {
														if (anim != null) {
															anim.stop();
															leftVoiceView
																	.setBackgroundResource(R.drawable.chatto_voice_playing_f3l);
														}
														playState = false;
													}

												}
											});

								} catch (IllegalArgumentException e) {
									// An exception from start after the flag was set leaves
									// playState true, so the next tap goes to the stop branch.
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								}
							} else {
								// 停止播放音频
								if (mMediaPlayer.isPlaying()) {
									// Halts the clip and the icon animation and clears the flag,
									// so the next tap starts playback again.
									mMediaPlayer.stop();
									anim.stop();
									playState = false;
								} else {
									// The player already finished or never started, so only the
									// flag is cleared.
									playState = false;
								}

							}

						} else if (list.get(position).getType()
								.equals(ChatMessageListModel.TYPE[1])) {
							// 图片
							context.startActivity(OpenfileFunction
									.openFile(filepath));
						} else if (list.get(position).getType()
								.equals(ChatMessageListModel.TYPE[2])
								|| list.get(position).getType()
										.equals(ChatMessageListModel.TYPE[3])) {

						} else if (list.get(position).getType()
								.equals(ChatMessageListModel.TYPE[4])) {
						}
					}
					break;
				}
				// Consuming every event, ACTION_DOWN included, keeps the rest of the gesture
				// coming to this view, so ACTION_UP arrives for timing.
				return true;
			}
		});
		// Same gesture handling as the left bubble, but for outgoing entries and with the
		// right-side icons.
		viewHolder.llrightbg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				case MotionEvent.ACTION_UP:
					if (System.currentTimeMillis() - touchDownTime > 500) { // 按住超过500ms视为长按
						activity.ShowDialog(list.get(position), position);
					} else {
						if (list.get(position).getType()
								.equals(ChatMessageListModel.TYPE[0])) {
							LocalLog.e("MainActivity", "clickb");
							// The file must exist before playing; if it is missing, the tap falls
							// to the stop branch, which only clears playback state.
							File f = new File(list.get(position).getFilename());
							if (!playState && f.exists()) {
								LocalLog.e("MainActivity", "click");
								try {
									MediaPlayer player = MediaPlayer.create(context,
											Uri.parse(list.get(position)
													.getFilename()));
									if (player == null) {
										break;
									}
									mMediaPlayer.release();
									mMediaPlayer = player;
									playState = true;
									mMediaPlayer.start();
									// chatvoice_play2 is the right-hand animation, and completion
									// restores chatto_voice_playing_f3.
									rightVoiceView
											.setBackgroundResource(R.drawable.chatvoice_play2);
									anim = (AnimationDrawable) rightVoiceView
											.getBackground();
									anim.start();
									mMediaPlayer
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

												@Override
												public void onCompletion(
														MediaPlayer mp) {
													if (playState) {
														if (anim != null) {
															anim.stop();
															rightVoiceView
																	.setBackgroundResource(R.drawable.chatto_voice_playing_f3);
														}

														playState = false;
													}
												}
											});

								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								}
							} else {
								// 停止播放音频
								if (mMediaPlayer.isPlaying()) {
									mMediaPlayer.stop();
									anim.stop();
									playState = false;
								} else {
									playState = false;
								}

							}

						} else if (list.get(position).getType()
								.equals(ChatMessageListModel.TYPE[1])) {
							// 图片
							context.startActivity(OpenfileFunction
									.openFile(filepath));
						} else if (list.get(position).getType()
								.equals(ChatMessageListModel.TYPE[2])
								|| list.get(position).getType()
										.equals(ChatMessageListModel.TYPE[3])) {

						} else if (list.get(position).getType()
								.equals(ChatMessageListModel.TYPE[4])) {
						}
					}
					break;
				}

				return true;
			}
		});

		// The time text is set for every row, whatever its direction or type.
		viewHolder.txtTime.setText(list.get(position).getTime());
		LocalLog.e(TAG,
				"MKSun---->" + list.get(position).getTextmessage() + " "
						+ list.get(position).getIsfromorto());
		// Only the exact string "IN" puts the entry on the left; any other value goes to the
		// right.
		if (list.get(position).getIsfromorto().equals("IN")) {
			viewHolder.llLeftbg.setVisibility(View.VISIBLE);

			if (list.get(position).getType()
					.equals(ChatMessageListModel.TYPE[0])) {
				viewHolder.ivLeftvoice.setVisibility(View.VISIBLE);
				// Voice length is followed by a double-prime mark, e.g. a length of 5 shows as 5″.
				viewHolder.txtleftsecord.setVisibility(View.VISIBLE);
				viewHolder.txtleftsecord.setText(list.get(position)
						.getVoicelength() + "″");
			} else if (list.get(position).getType()
					.equals(ChatMessageListModel.TYPE[1])) {
				// The file is decoded before the existence check; if it exists, the bitmap is
				// scaled by ToolHelper.onImageZoomToWidth to StaticProperty.phonewinth / 3 (e.g.
				// 1080 gives 360), and otherwise a built-in drawable is shown.
				viewHolder.ivLeftpic.setVisibility(View.VISIBLE);
				// 判断路径是否有图片
				Bitmap bitmap = BitmapFactory.decodeFile(list.get(position)
						.getFilename());

				File f = new File(list.get(position).getFilename());
				if (f.exists()) {
					bitmap = ToolHelper.onImageZoomToWidth(bitmap,
							StaticProperty.phonewinth / 3);
					viewHolder.ivLeftpic.setImageBitmap(bitmap);
				} else {
					// show 缺省
					viewHolder.ivLeftpic.setImageResource(R.drawable.voice_to_short);
				}
			} else if (list.get(position).getType()
					.equals(ChatMessageListModel.TYPE[2])) {
				// Text entries and TYPE[3] entries both show getTextmessage in the same text
				// bubble.
				viewHolder.txtLeft.setVisibility(View.VISIBLE);
				viewHolder.txtLeft.setText(list.get(position).getTextmessage());
			} else if (list.get(position).getType()
					.equals(ChatMessageListModel.TYPE[3])) {
				// 位置：名称和地址
				viewHolder.txtLeft.setVisibility(View.VISIBLE);
				viewHolder.txtLeft.setText(list.get(position).getTextmessage());
			} else if (list.get(position).getType()
					.equals(ChatMessageListModel.TYPE[4])) {
			}
		} else {
			// The right side mirrors the left branches using the right-hand views.
			viewHolder.llrightbg.setVisibility(View.VISIBLE);

			if (list.get(position).getType()
					.equals(ChatMessageListModel.TYPE[0])) {
				viewHolder.ivRightvoice.setVisibility(View.VISIBLE);
				viewHolder.txtrightsecord.setVisibility(View.VISIBLE);
				LocalLog.e(TAG,
						"MKSun---》" + list.get(position).getTime() + "");
				viewHolder.txtrightsecord.setText(list.get(position)
						.getVoicelength() + "″");
			} else if (list.get(position).getType()
					.equals(ChatMessageListModel.TYPE[1])) {
				// Same decode, scaling and fallback as the left picture.
				viewHolder.ivRightpic.setVisibility(View.VISIBLE);
				Bitmap bitmap = BitmapFactory.decodeFile(list.get(position)
						.getFilename());

				File f = new File(list.get(position).getFilename());
				if (f.exists()) {
					bitmap = ToolHelper.onImageZoomToWidth(bitmap,
							StaticProperty.phonewinth / 3);
					viewHolder.ivRightpic.setImageBitmap(bitmap);
				} else {
					// show 缺省
					viewHolder.ivRightpic.setImageResource(R.drawable.voice_to_short);
				}
			} else if (list.get(position).getType()
					.equals(ChatMessageListModel.TYPE[2])) {
				viewHolder.txtRight.setVisibility(View.VISIBLE);
				viewHolder.txtRight.setText(list.get(position).getTextmessage());
			} else if (list.get(position).getType()
					.equals(ChatMessageListModel.TYPE[3])) {
				viewHolder.txtRight.setVisibility(View.VISIBLE);
				viewHolder.txtRight.setText(list.get(position).getTextmessage());
			} else if (list.get(position).getType()
					.equals(ChatMessageListModel.TYPE[4])) {
			}

		}
		return convertView;
	}

	/**
	 * Holds the child views found at inflation, so getView skips findViewById on recycled rows.
	 */
	static final class ViewHolder {
		TextView txtTime; // 时间
		LinearLayout llLeftbg;
		ImageView ivLeftvoice;
		ImageView ivLeftpic;
		TextView txtLeft;

		RelativeLayout rlOtherleftbg;
		ImageView ivLeftshow;
		TextView txtRightline1;
		TextView txtRightline2;
		TextView txtRightline3;

		LinearLayout llrightbg;
		ImageView ivRightvoice;
		ImageView ivRightpic;
		TextView txtRight;

		TextView txtrightsecord;
		TextView txtleftsecord;

		RelativeLayout rlOtherrightbg;
		ImageView ivRightshow;
		TextView txtLeftline1;
		TextView txtLeftline2;
		TextView txtLeftline3;

		LinearLayout llRank;

		ImageView ivSendfail;

	}

}
