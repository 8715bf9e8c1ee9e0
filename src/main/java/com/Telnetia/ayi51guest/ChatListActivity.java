/*
 * Lists chat sessions stored through CommitDataDeal, narrows them as the user types in the search
 * box, and reloads the whole table on every resume. onCreate builds the views, writes two fixed
 * rows into the table, registers this activity with HXApplication and wires the right title word
 * to open EditChatlistActivity; onDestroy clears that registration. ShowDialog opens an overlay
 * whose delete action removes one session from both the table and the shown list, and touching the
 * background or pressing Back closes the overlay.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetia.ayi51guest.adapter.ChatListAdapter;
import com.Telnetia.ayi51guest.database.CommitDataDeal;
import com.Telnetia.ayi51guest.model.ChatListModel;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.easemob.chatuidemo.HXApplication;

import java.util.ArrayList;
import java.util.List;

public class ChatListActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "ChatListActivity";
	
	private ChatListAdapter adapter;
	private EditText etSeek;
    private ListView lvChatlist;
    private List<ChatListModel> list;
    private LinearLayout llDialog;
    private TextView txtDelete;
    private View viewBg;
    
    /**
     * Each text change queries the table again with the full search text and swaps in a new list
     * and adapter, so no rows are filtered in memory.
     */
    TextWatcher watcher=new TextWatcher(){  
        
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			String str = etSeek.getText().toString();
			
			// Replacing list here means ShowDialog's later remove acts on the filtered list, which
			// matches the adapter positions.
			list = CommitDataDeal.selectChatlistBy(ChatListActivity.this, str);
			adapter = new ChatListAdapter(ChatListActivity.this,
					ChatListActivity.this, list);
			lvChatlist.setAdapter(adapter);
		}
		
		@Override  
       public void beforeTextChanged(CharSequence s, int start,   
               int count, int after) {   
        }   
           
        @Override  
        public void afterTextChanged(Editable s) {   
        }   
    }; 

    
    
	/**
	 * 初始化窗口
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		onInitialization();
		// MainTabActivity refreshes this list through the application on every new message.
		((HXApplication) getApplication()).setChatListActivity(this);

		gettitle().setText("\ufffd\ufffd\u0368");
		getrightWord().setTextColor(0xFF9C0058);
		getrightWord().setVisibility(View.VISIBLE);
		getrightWord().setText("\ufffd\ufffd\ufffd\ufffd");
		getrightWord().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatListActivity.this,
						EditChatlistActivity.class);
				// When this returns, onResume calls refresh, so edits made there show up.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 初始化
	 */
	private void onInitialization() {
		// findViews must run first: it creates list, which the loop fills, and assigns etSeek,
		// which setOnListener needs.
		findViews();
		setOnListener();
		
		// Removes any rows left with these ids so that the inserts below do not pile up across
		// repeated onCreate calls.
		CommitDataDeal.deleteChatwindow(ChatListActivity.this, "ceshi");
		CommitDataDeal.deleteChatwindow(ChatListActivity.this, "ceshi0");
		CommitDataDeal.deleteChatwindow(ChatListActivity.this, "ceshi1");
		
		// Runs for i = 0 and 1, giving ids "ceshi0" and "ceshi1" with unread counts 0 and 1.
		for (int i=0; i<2; i++) {
			ChatListModel chatmodel = new ChatListModel();
			chatmodel.setChatid("ceshi"+i);
			chatmodel.setChatname("\ufffd\ufffd\u0421\ufffd\ufffd"+i);
			chatmodel.setBelongconpany("XXXX\ufffd\ufffd\ufffd\ufffd"+i+"5");
			chatmodel.setLastmessage("\ufffd\ufffd\u00e3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			chatmodel.setLasttime("04-01  12:11:00");
			chatmodel.setImageurl("");
			chatmodel.setUnreadnum(i);
			
			list.add(chatmodel);
			CommitDataDeal.insertChatwindow(ChatListActivity.this, chatmodel);

		}
		// onResume runs after onCreate and replaces this adapter with the table contents through
		// refresh.
		adapter = new ChatListAdapter(this,ChatListActivity.this,list);
		lvChatlist.setAdapter(adapter);
	}
	
	/**
	 * position must be an index into the current list; it and model are captured by the delete
	 * listener.
	 */
	public void ShowDialog(final ChatListModel model,final int position)
    {
    	
    	llDialog.setVisibility(View.VISIBLE);
    	viewBg.setVisibility(View.VISIBLE);

    	// The listener is replaced on every call, so a click always acts on the model and position
    	// of the latest ShowDialog.
    	txtDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row is removed from the list whatever this returns; the result is only
				// logged.
				boolean isr=CommitDataDeal.deleteChatwindow(ChatListActivity.this, model.getChatid());
				LocalLog.e(TAG, "MKSun--->"+isr);
				list.remove(position);
				adapter.notifyDataSetChanged();
				
				viewBg.setVisibility(View.GONE);
				llDialog.setVisibility(View.GONE);
			}
		});
    }

	/**
	 * 获得控件对象
	 */
	private void findViews() {

		list = new ArrayList<ChatListModel>();
		
		etSeek = (EditText) findViewById(R.id.etSeek);
		lvChatlist = (ListView) findViewById(R.id.lvChatlist);

		llDialog = (LinearLayout)findViewById(R.id.llDialog);
		txtDelete = (TextView)findViewById(R.id.txtDelete);
		
		viewBg = findViewById(R.id.viewBg);
		viewBg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewBg.setVisibility(View.GONE);
				llDialog.setVisibility(View.GONE);
				
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// With the overlay shown, Back only hides it and returns false without calling super,
			// so the activity stays open.
			if (llDialog.isShown()) {
				llDialog.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				return ret;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setContentView(Activity activity) {
		setContentView(R.layout.activity_chatlist);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {

	}

	@Override
	protected void onResume() {
		LocalLog.e(TAG, "MKSun---onResume");
		
		// Runs on every return to this screen, including after EditChatlistActivity.
		refresh();
		super.onResume();
	}

	/**
	 * Reloads the whole chat table into a new adapter; called on the UI thread after each new
	 * message.
	 */
	public void refresh() {
		list = CommitDataDeal.selectChatlist(ChatListActivity.this);
		adapter = new ChatListAdapter(this,ChatListActivity.this,list);
		lvChatlist.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		((HXApplication) getApplication()).setChatListActivity(null);
		super.onDestroy();
	}

	private void setOnListener() {

		etSeek.addTextChangedListener(watcher);
	}

}
