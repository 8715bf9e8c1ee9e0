/*
 * Shows a QR code with a name and id under it. Without extras it shows the signed-in user's own
 * code, built from stored preferences. With extras it shows a scanned code whose JSON text arrives
 * in the "result" extra. onCreate picks the case, fills the two text views and renders the image
 * through Create2DCode, which encodes the text and has combineBitmaps draw the launcher icon in
 * the middle. In the scanned case the parsed JSON is kept in object and read again by the chat and
 * pay buttons. onDataEnd turns two result tags into messages for mHandler, which shows an error
 * toast or opens ChatActivity.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.UserInformationListModel;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticProperty;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class My2wmActivity extends FoundationActivity 
        implements ThreadManage.DataListener {
    private static final String TAG = "My2wmActivity";

    private ImageView ivMy2wm;
    
    private LinearLayout llbtn;

    private Button btnpay;

    private Button btntalk;

    private TextView txtMessage;

    private TextView txtMessage1;

    private String codemsg;

    /**
     * Parsed scanned payload. It is set only when the screen was opened with extras, and only then
     * are the buttons that read it made visible.
     */
    private JSONObject object;

    private PersonZoneMiscellaneous tm;
    
    /**
     * Built with no looper argument, so messages are handled on the thread that created the
     * activity. what 1 carries an error string and what 2 carries a list of user records.
     */
    Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch(msg.what) {
            case 1:
                hidePrompt();
                String fault = (String)msg.obj;
                Toast.makeText(My2wmActivity.this, fault, Toast.LENGTH_LONG).show();
                break;
            case 2:
                hidePrompt();
                @SuppressWarnings({ "unchecked" })
                List<UserInformationListModel> uilist = 
                    (List<UserInformationListModel>)msg.obj;
                // A null list is reported as a network error. Otherwise only the first record
                // fills the chat extras.
                if (uilist == null) {
                    Toast.makeText(My2wmActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                    return;
                }
                // 进入环信聊天界面
                Intent intent = new Intent(My2wmActivity.this, ChatActivity.class);
                // myuserId设置为环信的用户ID
                intent.putExtra("userId", uilist.get(0).getUser_id());
                // myuserNick设置为用户的别名（昵称）
                intent.putExtra("userNick", uilist.get(0).getUser_name());
                // myuserPic设置为昵称的头像
                intent.putExtra("userPic", uilist.get(0).getImage());
                // 电话号码
                intent.putExtra("userPhone", uilist.get(0).getUser_id());
                // 用户标示
                intent.putExtra("userFlag", "1");
                // 来自哪里
                intent.putExtra("userFrom", uilist.get(0).getCompNiceName());
                // 签名（心情）
                intent.putExtra("userRemark", uilist.get(0).getUserRemark());
                
                startActivityForResult(intent, 1);
                break;
            default:
                break;
            }
        }
        
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Views must be looked up before either branch below writes text or an image into them.
        onInitialization();
        Intent intent = getIntent();
        
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The scanned text must be JSON with id, name and cname keys. Bad JSON, a missing key
            // or an encoding failure is caught below, shows a toast and closes the screen.
            codemsg = bundle.getString("result");
            LocalLog.e(TAG, "MKSun---->" + codemsg);
            gettitle().setText("二维码");
            llbtn.setVisibility(View.VISIBLE);
            try {
                object = new JSONObject(codemsg);
                txtMessage.setText(object.getString("name") + "(" + object.getString("id") + ")");
                txtMessage1.setText(object.getString("cname"));
                ivMy2wm.setImageBitmap(Create2DCode(codemsg));
            } catch (Exception e) {
                Toast.makeText(this, "二维码解析不正确", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            LocalLog.e(TAG, "MKSun---->空");
            gettitle().setText("我的二维码");
            llbtn.setVisibility(View.GONE);
            // The own code carries a type plus the id and name keys that the scanned branch reads
            // for its first text line. It has no cname.
            String qrContent = "{" +
                    "\"type\": \"1\"," +
                    "\"id\": \"" + SharedPreVlaue.readUserid(this) + "\"," +
                    "\"name\": \"" + SharedPreVlaue.readUsername(this) + "\"}";
            try {
                ivMy2wm.setImageBitmap(Create2DCode(qrContent));
                txtMessage.setText(SharedPreVlaue.readUsername(this)
                        + "(" + SharedPreVlaue.readUserid(this) + ")");
                txtMessage1.setText("扫一扫");
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        showBack();
    }
    
    /**
     * The layout set here holds every view that findViews looks up by id.
     */
    @Override
    public void setContentView(Activity activity) {
        super.setContentView(R.layout.activity_mytwowm);
    }
    
    private void onInitialization() {
        findViews();
        setOnListener();
    }
    
    @Override
    protected void onPause() {
        // The page name matches the one started in onResume, so each start has a matching end.
        MobclickAgent.onPageEnd("用户的二维码界面/扫描结果");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("用户的二维码界面/扫描结果");
        MobclickAgent.onResume(this);
        super.onResume();
    }
    
    private void findViews() {
        tm = new PersonZoneMiscellaneous(this);
        ivMy2wm = (ImageView) findViewById(R.id.ivMy2wm);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtMessage1 = (TextView) findViewById(R.id.txtMessage1);
        btntalk = (Button) findViewById(R.id.btntalk);
        btnpay = (Button) findViewById(R.id.btnpay);
        llbtn = (LinearLayout) findViewById(R.id.llbtn);
    }
    
    private void setOnListener() {
        // The click paths below read object, which is non-null only in the scanned case where
        // llbtn is visible.
        btntalk.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                try {
                    showPrompt("正在构建聊天框架...");
                    // Passes the scanned id first and the signed-in user's stored id second. A
                    // missing id key hides the prompt and shows a failure toast.
                    tm.startUifThread(object.getString("id"), SharedPreVlaue.readUserid(My2wmActivity.this));
                } catch (JSONException e) {
                    hidePrompt();
                    Toast.makeText(My2wmActivity.this, "构建聊天框架失败", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        
        btnpay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Any missing key shows the exception text in a toast, and the pay screen is not
                // opened.
                try {
                    Intent it = new Intent();
                    it.setClass(My2wmActivity.this, HomePay2Activity.class);
                    // 传电话号码
                    it.putExtra("passBROKER_PHONE", object.getString("id"));
                    // 真实姓名
                    it.putExtra("passBROKER_TRUENAME", object.getString("name"));
                    // 所属公司
                    it.putExtra("passCOMPANY_TRUENAME", object.getString("cname"));
                    startActivity(it);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(My2wmActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    // 二维码
    private Bitmap Create2DCode(String str) throws WriterException {
        // 生成二维矩阵,编码时指定大小
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // 字符转换
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // StaticProperty.phonewinth is passed as both width and height, so the matrix and the
        // final bitmap are square.
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, StaticProperty.phonewinth, StaticProperty.phonewinth, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // 二维矩阵转为一维像素数组（一直横着排）
        int[] pixels = new int[width * height];
        // 位图
        Bitmap[] bitmaps = new Bitmap[2];
        bitmaps[1] = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        int startW = bitmaps[1].getWidth(); // 获取logo图片的宽
        int startH = bitmaps[1].getHeight();// 获取logo图片的高
        // The logo is centred by subtracting half its size from half the code's size. For example,
        // a 400-pixel code and a 72-pixel logo give 200 - 36 = 164 on each axis.
        startW = width / 2 - startW / 2; // logo左上角开始的位置,使logo居中
        startH = height / 2 - startH / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major indexing: cell (x, y) lands at y * width + x, which matches the stride
                // of width given to setPixels.
                if (matrix.get(x, y) == true) {// 如果有黑块点，记录这个数组点为黑色
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        // 生成二维图片
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // 修改AR数据
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // 保存进设置好的数据包（ 哪个数组对应哪个资源 ）
        bitmaps[0] = bitmap;
        // Index 0 must hold the code and index 1 the logo, because combineBitmaps draws the first
        // at the origin and layers the rest on top at the offset.
        return combineBitmaps(bitmaps, startW, startH);
    }

    // 绘制图片
    private Bitmap combineBitmaps(Bitmap[] bmps, int x, int y) {
        // 可以使用位图创建一个画布
        Bitmap bitmap = Bitmap.createBitmap(bmps[0].getWidth(), bmps[0]
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        // 循环设置内容到画布中
        for (int i = 0; i < bmps.length; i++) {
            if (i == 0) {
                // The first bitmap is the base and fills the canvas from the top-left corner.
                // Every later one is drawn at (x, y) over it.
                cv.drawBitmap(bmps[0], 0, 0, null);
            } else {
                cv.drawBitmap(bmps[i], x, y, null);
            }
            // 保存并恢复画布状态
            cv.save(Canvas.ALL_SAVE_FLAG);
            cv.restore();
        }
        return bitmap;
    }

    /**
     * description: Handler传值
     * @param flag
     * @param objects
     */
    private void sendMsg(int flag, Object objects) {
        // Wraps a tag number and payload so mHandler can dispatch on what.
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }
    
    @Override
    public void onDataEnd(String tag, Object objects) {
        // Two separate checks map the failure tag to message 1 and the list tag to message 2. Any
        // other tag is ignored.
        if (tag.equals("tag_userinformationlistfualt")) {
            sendMsg(1, objects);
        }
        if (tag.equals("tag_userinformationlist")) {
            sendMsg(2, objects);
        }
    }
    
}
