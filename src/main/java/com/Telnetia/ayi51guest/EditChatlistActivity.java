/*
 * A management screen for stored chat sessions that shows every row through EditChatListAdapter
 * and offers clearing all rows or deleting the selected ones. The selection count is kept in sum
 * and shown on the delete button; setVlaue adjusts it and selectid holds the ids passed to the
 * delete. After either action the count returns to zero and the whole table is loaded into a new
 * adapter.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.Telnetia.ayi51guest.adapter.EditChatListAdapter;
import com.Telnetia.ayi51guest.database.CommitDataDeal;
import com.Telnetia.ayi51guest.model.ChatListModel;
import com.Telnetia.ayi51guest.thread.ThreadManage;

import java.util.ArrayList;
import java.util.List;

public class EditChatlistActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	
	private static final String TAG = "EditChatlistActivity";
	private EditChatListAdapter adapter;
	private ListView lvChatlist;
	private List<ChatListModel> list;
	private Button btnClean,btnDelete;
	/**
	 * Changed only by setVlaue and reset to 0 after each clear or delete.
	 */
	private int sum = 0;
	/**
	 * Nothing in this class adds to this list; btnDelete passes it as it stands to
	 * deleteChatwindowbyid.
	 */
	public ArrayList<String> selectid;
    /**
     * 初始化窗口
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        onInitialization();
        
        showBack();
		gettitle().setText("消息管理");
    }
    
    /**
	 * 获取控件
	 */
	private void findViews(){
		selectid = new ArrayList<String>();
		lvChatlist = (ListView)findViewById(R.id.lvChatlist);
		btnClean = (Button)findViewById(R.id.btnClean);
		btnDelete = (Button)findViewById(R.id.btnDelete);
	}
	
	/**
	 * true adds one and false removes one; e.g. two true calls then one false give the label
	 * "删除(1)".
	 */
	public void setVlaue(boolean aboutradition){
		if (aboutradition) {
			sum++;
			btnDelete.setText("删除("+sum+")");
		}else {
			sum--;
			btnDelete.setText("删除("+sum+")");
		}
	
	}
	
    /**
     * 设置监听
     */
    private void setOnListener(){
    	
    	btnClean.setOnClickListener(listener);
    	btnDelete.setOnClickListener(listener);
    }
    
    View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnClean:
				
				CommitDataDeal.deleteChatallwindow(EditChatlistActivity.this);
				sum = 0;
				btnDelete.setText("删除("+sum+")");
				
				// After either action the list is read back from the table, so the screen shows
				// what the database now holds.
				lvChatlist.setAdapter(null);
				list = CommitDataDeal.selectChatlist(EditChatlistActivity.this);
		    	adapter = new EditChatListAdapter(EditChatlistActivity.this,EditChatlistActivity.this,list);
		    	lvChatlist.setAdapter(adapter);
				break;

			case R.id.btnDelete:

				CommitDataDeal.deleteChatwindowbyid(EditChatlistActivity.this,selectid);
				sum = 0;
				btnDelete.setText("删除("+sum+")");
				
				lvChatlist.setAdapter(null);
				list = CommitDataDeal.selectChatlist(EditChatlistActivity.this);
		    	adapter = new EditChatListAdapter(EditChatlistActivity.this,EditChatlistActivity.this,list);
		    	lvChatlist.setAdapter(adapter);
				break;
			}
		}
	};
    
    
    /**
     * 数据初始化
     */
    private void onInitialization(){
    	
    	// findViews must run first because setOnListener uses the buttons it assigns.
    	findViews();
    	setOnListener();

    	list = CommitDataDeal.selectChatlist(EditChatlistActivity.this);
    	adapter = new EditChatListAdapter(this,EditChatlistActivity.this,list);
    	lvChatlist.setAdapter(adapter);
    }

    @Override
    public void setContentView(Activity activity) {
        setContentView(R.layout.activity_editchatlist);
    }

	@Override
	public void onDataEnd(String tag, Object objects) {
		
	}
	
}
