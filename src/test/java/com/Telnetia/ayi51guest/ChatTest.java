/*
 * Exercises ChatActivity and the messages tab, reading the phone's stored chats through
 * CommitDataDeal. chatWithBroker opens a chat, and the helpers bubbles, row, bubble and press read
 * and touch its list, where message i sits at row i + 1 behind a header. Text and voice sent to
 * the broker come back as an incoming bubble with the same content. The voice tests replace
 * MediaRecorder with RecorderWritingFile, which writes a fixed recording to the path the app asks
 * for, and give ShadowMediaPlayer a length or an error for the saved file. The picture and
 * location tests hand their results back to the chat with receiveResult.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetia.ayi51guest.database.CommitDataDeal;
import com.Telnetia.ayi51guest.model.ChatListModel;
import com.Telnetia.ayi51guest.model.ChatMessageListModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/** The messages tab, the chat screen and a place sent in chat. */
public class ChatTest extends JobTestBase {
	/**
	 * Broker 2001's phone number, which is also the chat id his conversation is stored and listed
	 * under.
	 */
	private static final String BROKER = "13900000201";

	@Test
	public void chatWithABrokerSendsTextCopiesDeletesAndStandsInTheMessagesTab() {
		logIn();
		ChatActivity chat = chatWithBroker("2001");
		assertEquals("张经理", chat.gettitle().getText().toString());
		assertEquals("张经理 爱心家政江汉店 从业3年，服务家庭80户", text(chat, R.id.txtOtherside) + " " + text(chat, R.id.txtCompany)
				+ " " + text(chat, R.id.txtWorknum));
		idle();// the header grows to its three lines
		assertEquals(chat.findViewById(R.id.txtCompany).getHeight(), chat.findViewById(R.id.txtWorknum).getHeight());
		ImageView photo = chat.findViewById(R.id.ivOtherside);
		waitFor("his photo", () -> resOf(photo) == -1);

		click(chat, R.id.txtSend);// nothing typed: nothing sent
		assertEquals(0, bubbles(chat).size());
		type(chat, R.id.etInput, "明天上午能来吗？");
		click(chat, R.id.txtSend);
		// The sent text is followed by its incoming echo, and the input is emptied.
		assertEquals("[OUT 明天上午能来吗？, IN 明天上午能来吗？]", bubbles(chat).toString());
		assertEquals("", text(chat, R.id.etInput));

		press(bubble(chat, 0), 600);// a long press offers copy and delete
		assertTrue(chat.findViewById(R.id.llDialog).isShown());
		click(chat, R.id.txtCopy);
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("明天上午能来吗？", clip.getText().toString());
		press(bubble(chat, 1), 600);
		click(chat, R.id.txtDelete);
		assertEquals("[OUT 明天上午能来吗？]", bubbles(chat).toString());
		// Deleting the incoming bubble also deletes it from storage: one stored message is left,
		// the outgoing one.
		assertEquals("OUT 1", stored().get(0).getIsfromorto() + " " + stored().size());

		// the conversation stands in the messages tab, and reopens from there
		MainTabActivity tabs = start(MainTabActivity.class);
		click(tabs, R.id.rdoMessage);
		ChatListActivity messages = (ChatListActivity) tabs.getLocalActivityManager().getActivity("1");
		ListView list = messages.findViewById(R.id.lvChatlist);
		// The new conversation comes first, ahead of ceshi0 and ceshi1, which exist already.
		assertEquals("[" + BROKER + ", ceshi0, ceshi1]", chatids(list));
		// The time column shows the first five characters of the conversation's last time.
		String day = ((ChatListModel) list.getAdapter().getItem(0)).getLasttime().substring(0, 5);
		assertEquals("张经理 爱心家政江汉店 明天上午能来吗？ " + day, texts(row(list, 0), R.id.txtName, R.id.txtCompany,
				R.id.txtMessgae, R.id.txtTime));
		// A press of 0 ms is a plain tap, which reopens the conversation with its id and nickname.
		press(row(list, 0), 0);
		Intent again = nextStarted(messages);
		assertEquals(BROKER + " 张经理", again.getStringExtra("userId") + " " + again.getStringExtra("userNick"));
		ChatActivity reopened = start(ChatActivity.class, again);
		assertEquals("[OUT 明天上午能来吗？]", bubbles(reopened).toString());
		assertEquals("爱心家政江汉店", text(reopened, R.id.txtCompany));
	}

	@Test
	@Config(shadows = ChatTest.RecorderWritingFile.class)
	public void voiceIsRecordedWhileHeldSentPlayedAndStopped() throws Exception {
		logIn();
		ChatActivity chat = chatWithBroker("2001");
		click(chat, R.id.ivChange);
		View hold = chat.findViewById(R.id.ivPresssay);
		assertTrue(hold.isShown());

		press(hold, 500);// under a second: refused, nothing kept
		assertEquals("时间太短  录音失败", lastToast());
		assertEquals(0, bubbles(chat).size());
		// The failed recording leaves no file in the voice folder.
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Ayi51/voiceRecord").list().length);

		// 1300 ms is kept and shows as a 1″ note, followed by its echo.
		press(hold, 1300);
		assertEquals("[OUT voice 1″, IN voice 1″]", bubbles(chat).toString());
		ChatMessageListModel voice = stored().get(0);
		// The stored Base64 is that of the bytes RecorderWritingFile wrote, so the app stores the
		// file it recorded.
		assertEquals("voice 1 " + Base64.getEncoder().encodeToString(recording()), voice.getType() + " "
				+ voice.getVoicelength() + " " + voice.getBase64());

		List<MediaPlayer> players = new ArrayList<>();
		// Every player created is collected, so the last one is the player the tap started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The saved file is given a 1200 ms length so that it can be prepared and played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(voice.getFilename())),
				new ShadowMediaPlayer.MediaInfo(1200, 0));
		press(bubble(chat, 0), 0);
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		AnimationDrawable playing = (AnimationDrawable) row(chat, 0).findViewById(R.id.ivRightvoice).getBackground();
		assertTrue(playing.isRunning());
		press(bubble(chat, 0), 0);// a second tap stops it
		assertFalse(player.isPlaying());
		assertFalse(playing.isRunning());
		// From here on the file fails to open, so the next tap must not start the animation.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app(), Uri.parse(voice.getFilename())), new IOException("坏文件"));
		press(bubble(chat, 0), 0);// a recording the player cannot open plays nothing
		assertFalse(playing.isRunning());
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void voiceTheMicrophoneCannotRecordSendsNothing() {
		logIn();
		ChatActivity chat = chatWithBroker("2001");
		click(chat, R.id.ivChange);
		press(chat.findViewById(R.id.ivPresssay), 1300);
		assertEquals(0, bubbles(chat).size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void picturesFromGalleryAndCameraAreSentShownAndOpened() throws Exception {
		logIn();
		Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
		ChatActivity chat = chatWithBroker("2001");
		click(chat, R.id.ivAdd);
		assertTrue(chat.findViewById(R.id.llAddmusen).isShown());
		click(chat, R.id.txtPic);
		Intent pick = nextStarted(chat);
		assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
		File picked = new File(app().getCacheDir(), "picked.png");
		// The picked image is written before the result is delivered, since the chat reads it on
		// RESULT_OK.
		writeImage(Uri.fromFile(picked), Bitmap.CompressFormat.PNG);
		shadowOf(chat).receiveResult(pick, Activity.RESULT_CANCELED, null);// the user went back: nothing sent
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		click(chat, R.id.txtPho);
		Intent camera = nextStarted(chat);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(chat).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// The camera writes to the URI the chat put in EXTRA_OUTPUT. It is written after the
		// cancelled result and before the OK one, so only the OK result finds a picture.
		writeImage(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Bitmap.CompressFormat.PNG);
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

		assertEquals("[OUT picture, OUT picture]", bubbles(chat).toString());
		List<ChatMessageListModel> sent = stored();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		for (ChatMessageListModel m : sent) {// kept as JPEG copies in the chat's folder, with their Base64
			byte[] bytes = Files.readAllBytes(Paths.get(m.getFilename()));
			assertEquals("image " + Base64.getEncoder().encodeToString(bytes), m.getType() + " " + m.getBase64());
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			// Whatever was picked, each stored copy is a JPEG 300 pixels wide.
			assertEquals("image/jpeg 300", opts.outMimeType + " " + opts.outWidth);
			assertTrue(m.getFilename().contains("Ayi51/imageRecord/"));
		}
		ImageView thumb = row(chat, 0).findViewById(R.id.ivRightpic);
		assertTrue(near(Color.RED, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(5, 5)));

		press(bubble(chat, 1), 0);// a tap opens the photo
		Intent open = nextStarted(chat);
		assertEquals(Intent.ACTION_VIEW + " image/*", open.getAction() + " " + open.getType());
		// The open intent points at the stored copy, not at the picked file.
		assertEquals(sent.get(0).getFilename(), open.getData().getPath());
	}

	@Test
	public void olderMessagesLoadFiveAtATimeWhenThePageIsPulledDown() {
		logIn();
		ChatActivity chat = chatWithBroker("2001");
		for (int i = 1; i <= 4; i++) {
			type(chat, R.id.etInput, "第" + i + "条");
			click(chat, R.id.txtSend);
		}
		// Four sends give eight stored messages, and a reopened chat shows only the latest five.
		ChatActivity again = start(ChatActivity.class, chat.getIntent());// the latest five
		assertEquals("[IN 第2条, OUT 第3条, IN 第3条, OUT 第4条, IN 第4条]", bubbles(again).toString());
		// One pull loads the other three, and the next finds nothing more, so the count stays 8.
		pullDown(again);
		assertEquals("[OUT 第1条, IN 第1条, OUT 第2条, IN 第2条, OUT 第3条, IN 第3条, OUT 第4条, IN 第4条]",
				bubbles(again).toString());
		pullDown(again);
		assertEquals("没有更多的数据", lastToast());
		assertEquals(8, messages(again).getCount());
	}

	@Test
	public void aPlacePickedOnTheMapIsSentAsALocationMessage() {
		logIn();
		ChatActivity chat = chatWithBroker("2001");
		click(chat, R.id.ivAdd);
		click(chat, R.id.txtAddress);
		Intent asked = nextStarted(chat);
		SelectLocalSendActivity picker = start(SelectLocalSendActivity.class, asked);
		ListView nearby = picker.findViewById(R.id.lvlist1);
		waitFor("places nearby", () -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 1);
		String place = text(row(nearby, 0), R.id.txtName) + "\n" + text(row(nearby, 0), R.id.txtAddress);
		row(nearby, 0).findViewById(R.id.rlItem).performClick();
		// The picker's own result code and intent are handed to the chat, which sends the place as
		// a location message.
		shadowOf(chat).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		assertEquals("[OUT " + place + "]", bubbles(chat).toString());
		assertEquals("location " + place, stored().get(0).getType() + " " + stored().get(0).getTextmessage());
		ChatListModel row = CommitDataDeal.selectChatlist(app()).get(0);
		// In the conversation list a location stands as [位置], not as its text.
		assertEquals(BROKER + " [位置]", row.getChatid() + " " + row.getLastmessage());
		shadowOf(chat).receiveResult(asked, Activity.RESULT_CANCELED, null);// back without a place: nothing sent
		assertEquals(1, messages(chat).getCount());
	}

	@Test
	public void messagesTabSearchesDeletesAndManagesConversations() {
		logIn();
		for (String broker : new String[] { "2001", "2005" }) {
			ChatActivity chat = chatWithBroker(broker);
			type(chat, R.id.etInput, "您好");
			click(chat, R.id.txtSend);
		}
		ActivityController<MainTabActivity> tabs = tabs();
		click(tabs.get(), R.id.rdoMessage);
		ChatListActivity messages = (ChatListActivity) tabs.get().getLocalActivityManager().getActivity("1");
		ListView list = messages.findViewById(R.id.lvChatlist);
		// Each send made or refreshed a conversation, so both brokers appear ahead of the two
		// existing ones.
		assertEquals("[13900000201, 13900000205, ceshi0, ceshi1]", chatids(list));
		assertEquals("杨经理 好帮手武昌店 您好", texts(row(list, 1), R.id.txtName, R.id.txtCompany, R.id.txtMessgae));
		// Row 3 (ceshi1) has one unread message. Opening it and resuming the tabs hides the count.
		assertEquals("1", text(row(list, 3), R.id.txtNum));
		press(row(list, 3), 0);// read: its count goes
		start(ChatActivity.class, nextStarted(messages));
		tabs.pause().resume();
		assertEquals(View.GONE, row(list, 3).findViewById(R.id.txtNum).getVisibility());

		EditText search = messages.findViewById(R.id.etSeek);
		search.setText("好帮手");// by company (or chat id), as typed
		assertEquals("[13900000205]", chatids(list));
		search.setText("");
		assertEquals(4, list.getAdapter().getCount());

		press(row(list, 0), 600);// a long press deletes one
		click(messages, R.id.txtDelete);
		assertEquals("[13900000205, ceshi0, ceshi1]", chatids(list));
		assertEquals(3, CommitDataDeal.selectChatlist(app()).size());

		messages.getrightWord().performClick();// manage: select two and delete them
		EditChatlistActivity manage = start(EditChatlistActivity.class, nextStarted(messages));
		ListView edit = manage.findViewById(R.id.lvChatlist);
		// Selecting rows 0 and 2 of [13900000205, ceshi0, ceshi1] and deleting them leaves ceshi0,
		// and the count resets to 0.
		row(edit, 0).findViewById(R.id.ivSelect).performClick();
		row(edit, 2).findViewById(R.id.ivSelect).performClick();
		assertEquals("删除(2)", text(manage, R.id.btnDelete));
		click(manage, R.id.btnDelete);
		assertEquals("删除(0)", text(manage, R.id.btnDelete));
		assertEquals("[ceshi0]", chatids(edit));
		// The messages tab reloads on resume, so it shows what the manage screen left.
		tabs.pause().resume();
		assertEquals("[ceshi0]", chatids(list));
		click(manage, R.id.btnClean);// or clear them all
		assertEquals(0, edit.getAdapter().getCount());
		tabs.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
	}

	/** The chat's bubbles as "direction text", oldest first. */
	private static List<String> bubbles(ChatActivity chat) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < messages(chat).getCount(); i++) {
			View row = row(chat, i);
			// A row is incoming when its left background is visible; otherwise it is read from the
			// right side.
			boolean in = row.findViewById(R.id.llLeftbg).getVisibility() == View.VISIBLE;
			TextView text = row.findViewById(in ? R.id.txtLeft : R.id.txtRight);
			TextView length = row.findViewById(in ? R.id.txtleftsecord : R.id.txtrightsecord);
			// A visible text gives the text; failing that, a visible length gives "voice" and the
			// length; otherwise the bubble is a picture.
			out.add((in ? "IN " : "OUT ") + (text.getVisibility() == View.VISIBLE ? text.getText()
					: length.getVisibility() == View.VISIBLE ? "voice " + length.getText() : "picture"));
		}
		return out;
	}

	private static ListAdapter messages(ChatActivity chat) {
		ListView list = chat.findViewById(R.id.lvChat);
		// The list's adapter wraps the messages behind a header, so the wrapped adapter counts
		// messages only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The bubble row of message i (the list's header comes first). */
	private static View row(ChatActivity chat, int i) {
		return row((ListView) chat.findViewById(R.id.lvChat), i + 1);
	}

	/** The bubble of message i, the part the user touches. */
	private static View bubble(ChatActivity chat, int i) {
		View row = row(chat, i);
		View left = row.findViewById(R.id.llLeftbg);
		return left.getVisibility() == View.VISIBLE ? left : row.findViewById(R.id.llrightbg);
	}

	/** Pulls the chat down from its top and lets go. */
	private static void pullDown(ChatActivity chat) {
		ListView list = chat.findViewById(R.id.lvChat);
		row(list, 0);
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y position: down at 50, moves to 150 and 300, up at 450,
		// i.e. a 400-pixel drag at x 200.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 50 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_MOVE, 300 },
				{ MotionEvent.ACTION_UP, 450 } };
		for (int i = 0; i < moves.length; i++) {
			// Events are 50 ms apart in event time and go straight to the list's onTouchEvent.
			list.onTouchEvent(MotionEvent.obtain(t, t + i * 50, moves[i][0], 200, moves[i][1], 0));
		}
		idle();
	}

	/** Touches a view down and up again after ms of real time (the rows time their presses with the clock). */
	private static void press(View view, long ms) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Real sleep rather than a faked clock, so the up event's time differs from the down time
		// by ms; an interrupt fails the test.
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	/** This phone's stored messages with the broker, newest first. */
	private static List<ChatMessageListModel> stored() {
		// Messages stored under the broker's chat id, as CommitDataDeal returns them.
		return CommitDataDeal.selectChatlistmessage(app(), BROKER);
	}

	private static String chatids(ListView list) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((ChatListModel) list.getAdapter().getItem(i)).getChatid());
		}
		return ids.toString();
	}

	/** The bytes of the recording the microphone gives in these tests. */
	private static byte[] recording() throws Exception {
		// The same classpath resource supplies both the recorder's file and the expected Base64.
		try (InputStream in = ChatTest.class.getResourceAsStream("/files/silence.amr")) {
			return in.readAllBytes();
		}
	}

	/** MediaRecorder writes no file here: this one writes the recording where the app asked for it. */
	@Implements(MediaRecorder.class)
	public static class RecorderWritingFile extends ShadowMediaRecorder {
		@Override
		@Implementation
		protected void setOutputFile(String path) {
			// The parent is called first so the shadow keeps the path as usual, then the bytes are
			// written there. Any write failure fails the test as an AssertionError.
			super.setOutputFile(path);
			try {
				Files.write(Paths.get(path), recording());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}
}
