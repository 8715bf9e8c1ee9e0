/*
 * Runs each order-related server request on its own background thread and reports the outcome
 * through the shared listener's onDataEnd, keyed by one of the public tag constants. Each start
 * method interrupts any live worker of the same kind, stores a new worker in its field and starts
 * it; the worker builds a parameter list, calls HttpHelper against the shared base URL plus a
 * method path, parses the JSON reply and calls the listener from the worker thread. The listener
 * must be set by the constructor before any start call, because every worker reads mDataListener
 * when it finishes. Only the order search worker checks whether it is still the current worker
 * before reporting.
 */
package com.Telnetia.ayi51guest.thread;

import com.Telnetia.ayi51guest.model.OrderDetailModel;
import com.Telnetia.ayi51guest.model.OrderListModel;
import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.model.PayObjectModel;
import com.Telnetia.ayi51guest.model.PaylistModel;
import com.Telnetia.ayi51guest.tool.FileUtils;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单相关的接口
 */
public class OrderAboutThreadManager extends ThreadManage {
    /**
     * Tags are the first argument of onDataEnd, so a listener can tell which request finished; a
     * FAULT tag carries the server's message, while the plain tag carries the result or null when
     * an exception was caught.
     */
    public final static String TAG_ORDERREMARKNUM = "TAG_ORDERREMARKNUM";
    public final static String TAG_REMARKADD = "tag_remarkadd";
    public final static String TAG_REMARKADDFAULT = "tag_remarkaddfault";
    public final static String TAG_BROKERPAYLIST = "tag_brokerpaylist";
    public final static String TAG_BROKERPAYLISTFAULT = "tag_brokerpaylistfault";
    public final static String TAG_ORDERDETAIL = "tag_orderdetail";
    public final static String TAG_ORDERDETAILFAULT = "tag_orderdetailfault";
    public final static String TAG_ORDERDETAILLIST = "tag_orderdetaillist";
    public final static String TAG_ORDERDELETE = "tag_orderdelete";
    public final static String TAG_ORDERDELETEFAULT = "tag_orderdeletefault";
    public final static String TAG_ORDERSEARCHLIST = "tag_ordersearchlist";
    public final static String TAG_ORDERSEARCHLISTFAULT = "tag_ordersearchlistfault";
    public final static String TAG_ORDERREMARKNUMFAULT = "tag_orderremarknumfault";
    public final static String TAG_DOWN = "tag_down";

    private final static String TAG = "OrderAboutThreadManager";
    /**
     * Relative paths appended to the shared base URL; each worker pairs one of these with the
     * matching success and fault tags.
     */
    private static final String METHOD_ORDERREMARKNUM = "employer/orderRemarkNum.json";
    private static final String METHOD_REMARKADD = "employer/remarkAdd.json";
    private static final String METHOD_BROKERPAYLIST = "broker/brokerPayList.json";
    private static final String METHOD_ORDERDETAIL = "order/orderDetail.json";
    private static final String METHOD_ORDERDELETE = "order/orderDelete.json";
    private static final String METHOD_ORDERSEARCHLIST = "order/orderSearchList.json";

    /**
     * Each field holds only the most recently started worker of its kind, and a start call
     * overwrites it, so one reference per request kind is kept.
     */
    private orderRemarkNumThread orThread;
    private remarkAddThread raThread;
    private brokerPayList bpThread;
    private orderdetailThread odeThread;
    private orderDeleteThread odThread;
    /**
     * Read by the search worker itself to see whether it has been replaced; volatile makes an
     * assignment made on the caller's thread visible to the older worker.
     */
    private volatile orderSearchListThread osThread;
    private download dlThread;

    //订单被评次数
    public void startOrThread(String userId, String ORDER_ID) {
        // The shown run methods never check the interrupt flag, so interrupting only affects
        // blocking calls that respond to it, and an interrupted worker may still finish and call
        // the listener.
        if (orThread != null && orThread.isAlive()) {
            orThread.interrupt();
        }
        orThread = new orderRemarkNumThread(userId, ORDER_ID);
        orThread.start();
    }

    /**
     * Only interrupts; the field still points at the old worker, and the next start call checks
     * isAlive again before replacing it.
     */
    public void stopOrThread() {
        if (orThread != null) {
            orThread.interrupt();
        }
    }

    //下载图片
    public void startDlThread(String ID, String path, String fileName) {
        // Same replace-and-start pattern as the other start methods; the result arrives under
        // TAG_DOWN.
        if (dlThread != null && dlThread.isAlive()) {
            dlThread.interrupt();
        }
        dlThread = new download(ID, path, fileName);
        dlThread.start();
    }

    public void stopDlThread() {
        if (dlThread != null) {
            dlThread.interrupt();
        }
    }

    //添加评价
    public void startRaThread(String userId, String ORDER_ID, String NURSE_NO, String REMARK_STAR, String REMARK_CONTENT, String REMARK_IMAGE1,
                              String REMARK_IMAGE1NAME, String REMARK_IMAGE2, String REMARK_IMAGE2NAME, String REMARK_IMAGE3, String REMARK_IMAGE3NAME) {
        // Any live remark worker is interrupted, then all eleven values are handed unchanged to a
        // new worker, which sends them in this order.
        if (raThread != null && raThread.isAlive()) {
            raThread.interrupt();
        }
        raThread = new remarkAddThread(userId, ORDER_ID, NURSE_NO, REMARK_STAR, REMARK_CONTENT, REMARK_IMAGE1, REMARK_IMAGE1NAME, REMARK_IMAGE2, REMARK_IMAGE2NAME, REMARK_IMAGE3, REMARK_IMAGE3NAME);
        raThread.start();
    }

    public void stopRaThread() {
        if (raThread != null) {
            raThread.interrupt();
        }
    }

    //经纪人缴费记本
    public void startBpThread(String userId, String brokerPhone) {
        // Starts a fetch of the payment list for the given broker phone; results arrive as
        // TAG_BROKERPAYLIST or TAG_BROKERPAYLISTFAULT.
        if (bpThread != null && bpThread.isAlive()) {
            bpThread.interrupt();
        }
        bpThread = new brokerPayList(userId, brokerPhone);
        bpThread.start();
    }

    public void stopBpThread() {
        if (bpThread != null) {
            bpThread.interrupt();
        }
    }

    //订单详情
    public void startOdeThread(String userId, String ORDER_ID) {
        // Starts an order detail fetch, which can produce two callbacks: the detail model and then
        // its payment list.
        if (odeThread != null && odeThread.isAlive()) {
            odeThread.interrupt();
        }
        odeThread = new orderdetailThread(userId, ORDER_ID);
        odeThread.start();
    }

    public void stopOdeThread() {
        if (odeThread != null) {
            odeThread.interrupt();
        }
    }

    //取消订单
    public void startOdThread(String userId, String ORDER_ID, String DELETE_REASON) {
        // Starts an order cancellation with the given reason; both success and fault callbacks
        // carry the server's message text.
        if (odThread != null && odThread.isAlive()) {
            odThread.interrupt();
        }
        odThread = new orderDeleteThread(userId, ORDER_ID, DELETE_REASON);
        odThread.start();
    }

    public void startOsThread(String userId, String Search_type, String page) {
        // Starting a new search makes any older search worker stale, and the stale worker drops
        // its result instead of reporting it.
        if (osThread != null && osThread.isAlive()) {
            osThread.interrupt();
        }
        osThread = new orderSearchListThread(userId, Search_type, page);
        osThread.start();
    }

    /**
     * Interrupting does not clear osThread, so a stopped worker that is still current can still
     * deliver its result.
     */
    public void stopOsThread() {
        if (osThread != null) {
            osThread.interrupt();
        }
    }

    /**
     * Setting the listener here is what lets every worker call mDataListener without a null check
     * of its own.
     */
    public OrderAboutThreadManager(DataListener listener) {
        setDataListener(listener);
    }

    /**
     * Downloads a file whose location is the base URL plus ID, storing it under path and fileName.
     */
    class download extends Thread {
        private String ID;
        private String path;
        private String fileName;

        public download(String ID, String path, String fileName) {
            this.ID = ID;
            this.path = path;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            try {
                new FileUtils();
                // HttpHelper.executeFile returns null when it produces no file; that null is what
                // the branches below test.
                String filepath = HttpHelper.executeFile("http://203.0.113.10:80/ayi_app_interface/" + ID, path, fileName);
                LocalLog.e(TAG, "Trace---->" + "http://203.0.113.10:80/ayi_app_interface/" + ID);
                LocalLog.e(TAG, "Trace---->" + path + fileName);
                if (filepath == null) {
                    LocalLog.e(TAG, "Trace---->" + "null");
                }
                if (filepath == null) {
                    mDataListener.onDataEnd(TAG_DOWN, null);//返回的文件路径错误
                } else {
                    // The reported path is built by joining path and fileName directly, not taken
                    // from executeFile's return, so path must end with a separator; for example
                    // "/data/img/" and "a.jpg" give "/data/img/a.jpg".
                    mDataListener.onDataEnd(TAG_DOWN, path + fileName);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "Trace---->" + e.toString());
                // A failure from an exception looks the same to the listener as a null return:
                // TAG_DOWN with null.
                mDataListener.onDataEnd(TAG_DOWN, null);
            }
        }
    }

    /**
     * 添加评价接口
     */
    class remarkAddThread extends Thread {
        private String userId;
        private String ORDER_ID;
        private String NURSE_NO;
        private String REMARK_STAR;
        private String REMARK_CONTENT;
        private String REMARK_IMAGE1;
        private String REMARK_IMAGE1NAME;
        private String REMARK_IMAGE2;
        private String REMARK_IMAGE2NAME;
        private String REMARK_IMAGE3;
        private String REMARK_IMAGE3NAME;

        public remarkAddThread(String userId, String ORDER_ID, String NURSE_NO, String REMARK_STAR, String REMARK_CONTENT, String REMARK_IMAGE1,
                               String REMARK_IMAGE1NAME, String REMARK_IMAGE2, String REMARK_IMAGE2NAME, String REMARK_IMAGE3, String REMARK_IMAGE3NAME) {
            this.userId = userId;
            this.ORDER_ID = ORDER_ID;
            this.NURSE_NO = NURSE_NO;
            this.REMARK_STAR = REMARK_STAR;
            this.REMARK_CONTENT = REMARK_CONTENT;
            this.REMARK_IMAGE1 = REMARK_IMAGE1;
            this.REMARK_IMAGE1NAME = REMARK_IMAGE1NAME;
            this.REMARK_IMAGE2 = REMARK_IMAGE2;
            this.REMARK_IMAGE2NAME = REMARK_IMAGE2NAME;
            this.REMARK_IMAGE3 = REMARK_IMAGE3;
            this.REMARK_IMAGE3NAME = REMARK_IMAGE3NAME;
        }

        @Override
        public void run() {
            try {
                // Unlike the other requests here, this one is sent with executeHttpPost; the
                // parameter names are the server's field names and keep this order.
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel pm1 = new ParameterModel("userId", userId);
                ParameterModel pm2 = new ParameterModel("ORDER_ID", ORDER_ID);
                ParameterModel pm3 = new ParameterModel("NURSE_NO", NURSE_NO);
                ParameterModel pm4 = new ParameterModel("REMARK_STAR", REMARK_STAR);
                ParameterModel pm5 = new ParameterModel("REMARK_CONTENT", REMARK_CONTENT);
                ParameterModel pm6 = new ParameterModel("REMARK_IMAGE1", REMARK_IMAGE1);
                ParameterModel pm7 = new ParameterModel("REMARK_IMAGE1NAME", REMARK_IMAGE1NAME);
                ParameterModel pm8 = new ParameterModel("REMARK_IMAGE2", REMARK_IMAGE2);
                ParameterModel pm9 = new ParameterModel("REMARK_IMAGE2NAME", REMARK_IMAGE2NAME);
                ParameterModel pm10 = new ParameterModel("REMARK_IMAGE3", REMARK_IMAGE3);
                ParameterModel pm11 = new ParameterModel("REMARK_IMAGE3NAME", REMARK_IMAGE3NAME);

                pms.add(pm1);
                pms.add(pm2);
                pms.add(pm3);
                pms.add(pm4);
                pms.add(pm5);
                pms.add(pm6);
                pms.add(pm7);
                pms.add(pm8);
                pms.add(pm9);
                pms.add(pm10);
                pms.add(pm11);

                // 10000 is the same third argument passed to HttpHelper by every request in this
                // class.
                String response = HttpHelper.executeHttpPost("http://203.0.113.10:80/ayi_app_interface/" + METHOD_REMARKADD, pms, 10000);
                LocalLog.e(TAG, "Trace" + "--->" + response);
                JSONObject object = new JSONObject(response);
                // getString throws if "result" is absent, which sends control to the catch; a
                // result of "0" is success, and any other value reports the server's "message"
                // under the fault tag.
                String code = object.getString("result");
                if (code.equals("0")) {
                    mDataListener.onDataEnd(TAG_REMARKADD, "0");
                } else {
                    mDataListener.onDataEnd(TAG_REMARKADDFAULT, object.getString("message"));
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "Trace---->" + e.toString());
                // Exceptions are reported under the success tag with a null payload, so a listener
                // can tell them from a real success, whose payload is the string "0", only by the
                // null.
                mDataListener.onDataEnd(TAG_REMARKADD, null);
            }
        }
    }

    /**
     * 经纪人缴费记本接口
     */
    class brokerPayList extends Thread {
        private String userId;
        private String brokerPhone;

        public brokerPayList(String userId, String brokerPhone) {
            this.userId = userId;
            this.brokerPhone = brokerPhone;
        }

        @Override
        public void run() {
            try {
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel pm1 = new ParameterModel("userId", userId);
                ParameterModel pm2 = new ParameterModel("brokerPhone", brokerPhone);
                pms.add(pm1);
                pms.add(pm2);

                // The broker list is fetched with GET using userId and brokerPhone as parameters.
                String response = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_BROKERPAYLIST, pms, 10000);
                LocalLog.e(TAG, "Trace" + "----->" + response);
                // An error reply is taken to be a JSON object with result and message keys, and a
                // success reply a bare array; the test is a plain substring search over the whole
                // raw text, not a key lookup.
                if (response.contains("result")) {
                    JSONObject objects = new JSONObject(response);
                    mDataListener.onDataEnd(TAG_BROKERPAYLISTFAULT, objects.getString("message"));
                } else {
                    JSONArray array = new JSONArray(response);
                    List<PayObjectModel> list = new ArrayList<PayObjectModel>();
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type
                    // ArrayList<PayObjectModel> at runtime so Gson can build typed elements; the
                    // parsed array is serialized back with toString before Gson reads it.
                    Type type = new TypeToken<ArrayList<PayObjectModel>>() {
                    }.getType();
                    list = gson.fromJson(array.toString(), type);
                    mDataListener.onDataEnd(TAG_BROKERPAYLIST, list);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "Trace" + "---->" + e.toString());
                // A reply that is neither a valid object nor a valid array also lands here and is
                // reported as TAG_BROKERPAYLIST with null.
                mDataListener.onDataEnd(TAG_BROKERPAYLIST, null);
            }
        }
    }

    /**
     * 订单详情接口
     */
    class orderdetailThread extends Thread {
        private String userId;
        private String ORDER_ID;

        public orderdetailThread(String userId, String ORDER_ID) {
            this.userId = userId;
            this.ORDER_ID = ORDER_ID;
        }

        @Override
        public void run() {
            try {
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel pm1 = new ParameterModel("userId", userId);
                ParameterModel pm2 = new ParameterModel("ORDER_ID", ORDER_ID);
                pms.add(pm1);
                pms.add(pm2);

                String response = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_ORDERDETAIL, pms, 10000);
                // The reply is parsed as an object before the "result" test, so a reply that is
                // not a JSON object throws and is reported through the catch rather than as a
                // fault.
                JSONObject jsonObject = new JSONObject(response);
                if (response.contains("result")) {
                    mDataListener.onDataEnd(TAG_ORDERDETAILFAULT, jsonObject.getString("message"));
                } else {
                    // Every field is read with getString, which throws if any key is missing, so a
                    // partial "data" object yields no model and only the catch callback.
                    JSONObject object1 = jsonObject.getJSONObject("data");
                    OrderDetailModel odModel = new OrderDetailModel();
                    odModel.setORDER_ID(object1.getString("ORDER_ID"));
                    odModel.setCOMPANY_TRUENAME(object1.getString("COMPANY_TRUENAME"));
                    odModel.setBROKER_NO(object1.getString("BROKER_NO"));
                    odModel.setBROKER_TRUENAME(object1.getString("BROKER_TRUENAME"));
                    odModel.setBROKER_PHONE(object1.getString("BROKER_PHONE"));
                    odModel.setORDER_FLAG(object1.getString("ORDER_FLAG"));
                    odModel.setNURSE_TYPEID(object1.getString("NURSE_TYPEID"));
                    odModel.setORDER_DATE(object1.getString("ORDER_DATE"));
                    odModel.setORDER_ADDRESS(object1.getString("ORDER_ADDRESS"));
                    odModel.setORDER_PRICE(object1.getString("ORDER_PRICE"));
                    odModel.setORDER_WORKFLAG(object1.getString("ORDER_WORKFLAG"));
                    odModel.setORDER_NURSE_TYPE(object1.getString("ORDER_NURSE_TYPE"));
                    odModel.setORDER_ONESELF_TYPE(object1.getString("ORDER_ONESELF_TYPE"));
                    odModel.setORDER_HOUSEAREA(object1.getString("ORDER_HOUSEAREA"));
                    odModel.setORDER_HOUSEPRICE(object1.getString("ORDER_HOUSEPRICE"));
                    odModel.setORDER_OTHER_NEED(object1.getString("ORDER_OTHER_NEED"));
                    odModel.setORDER_SAY(object1.getString("ORDER_SAY"));
                    odModel.setSayLength(object1.getString("sayLength"));
                    odModel.setORDER_ORDERTIME(object1.getString("ORDER_ORDERTIME"));
                    odModel.setNURSE_TRUENAME(object1.getString("NURSE_TRUENAME"));
                    odModel.setORDER_NURSENO(object1.getString("ORDER_NURSENO"));
                    odModel.setNURSE_PHOTOID(object1.getString("NURSE_PHOTOID"));
                    odModel.setEMP_TRUENAME(object1.getString("EMP_TRUENAME"));
                    odModel.setEMPID(object1.getString("EMPID"));
                    // The detail is delivered before "list_data" is read; if that array is missing
                    // or malformed, the listener first receives the model and then TAG_ORDERDETAIL
                    // again with null from the catch.
                    mDataListener.onDataEnd(TAG_ORDERDETAIL, odModel);

                    List<PaylistModel> list = new ArrayList<PaylistModel>();
                    JSONArray array = jsonObject.getJSONArray("list_data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<PaylistModel>>() {
                    }.getType();
                    // Gson converts the re-serialized list_data array into PaylistModel items
                    // through the TypeToken, in the same way as the broker list.
                    list = gson.fromJson(array.toString(), type);
                    mDataListener.onDataEnd(TAG_ORDERDETAILLIST, list);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "Trace---->" + e.toString());
                mDataListener.onDataEnd(TAG_ORDERDETAIL, null);
            }
        }
    }

    /**
     * 取消订单接口
     */
    class orderDeleteThread extends Thread {
        private String userId;
        private String ORDER_ID;
        private String DELETE_REASON;

        public orderDeleteThread(String userId, String ORDER_ID, String DELETE_REASON) {
            this.userId = userId;
            this.ORDER_ID = ORDER_ID;
            this.DELETE_REASON = DELETE_REASON;
        }

        @Override
        public void run() {
            try {
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel pm1 = new ParameterModel("userId", userId);
                ParameterModel pm2 = new ParameterModel("ORDER_ID", ORDER_ID);
                ParameterModel pm3 = new ParameterModel("DELETE_REASON", DELETE_REASON);
                pms.add(pm1);
                pms.add(pm2);
                pms.add(pm3);

                String response = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_ORDERDELETE, pms, 10000);
                JSONObject object = new JSONObject(response);
                // The server's "message" is forwarded on both paths; only the tag tells the
                // listener whether result was "0".
                if (object.getString("result").equals("0")) {
                    mDataListener.onDataEnd(TAG_ORDERDELETE, object.getString("message"));
                } else {
                    mDataListener.onDataEnd(TAG_ORDERDELETEFAULT, object.getString("message"));
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "Trace" + "----->" + e.toString());
                // A failed request or an unparsable reply is reported under the success tag with
                // null, so a null payload means failure here as well.
                mDataListener.onDataEnd(TAG_ORDERDELETE, null);
            }
        }
    }

    /**
     * 订单中心接口
     */
    class orderSearchListThread extends Thread {
        private String userId;
        private String Search_type;
        private String page;

        public orderSearchListThread(String userId, String Search_type, String page) {
            this.userId = userId;
            this.Search_type = Search_type;
            this.page = page;
        }

        @Override
        public void run() {
            try {
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel pm1 = new ParameterModel("userId", userId);
                ParameterModel pm2 = new ParameterModel("Search_type", Search_type);
                ParameterModel pm3 = new ParameterModel("page", page);
                pms.add(pm1);
                pms.add(pm2);
                pms.add(pm3);

                // The search sends userId, Search_type and page as given; page is passed as a
                // string and is not checked here.
                String response = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_ORDERSEARCHLIST, pms, 10000);
                if (response.contains("result")) {
                    JSONObject objects = new JSONObject(response);
                    // Drops the result when a newer search has replaced this worker. For example,
                    // if page 1 is started and then page 2 before page 1's reply arrives, osThread
                    // points at the page 2 worker, so page 1 returns without a callback.
                    if (osThread != this) {
                        return;
                    }
                    mDataListener.onDataEnd(TAG_ORDERSEARCHLISTFAULT, objects.getString("message"));
                } else {
                    new JSONArray(response);
                    List<OrderListModel> list = new ArrayList<OrderListModel>();
                    JSONArray jsonArray = new JSONArray(response);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<OrderListModel>>() {
                    }.getType();
                    // The reply is converted into a list of OrderListModel through the TypeToken
                    // type before the staleness check, so a stale worker still does the parsing
                    // work but reports nothing.
                    list = gson.fromJson(jsonArray.toString(), type);
                    if (osThread != this) {
                        return;
                    }
                    mDataListener.onDataEnd(TAG_ORDERSEARCHLIST, list);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "Trace---->" + e.toString());
                // The same staleness test guards the error path, so a replaced worker that fails
                // stays silent instead of sending null under the current search's tag.
                if (osThread != this) {
                    return;
                }
                mDataListener.onDataEnd(TAG_ORDERSEARCHLIST, null);
            }
        }
    }


    /**
     * 订单被评次数
     */
    class orderRemarkNumThread extends Thread {
        private String userId;
        private String ORDER_ID;

        public orderRemarkNumThread(String userId, String ORDER_ID) {
            this.userId = userId;
            this.ORDER_ID = ORDER_ID;
        }

        @Override
        public void run() {
            try {
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel pm1 = new ParameterModel("userId", userId);
                ParameterModel pm2 = new ParameterModel("ORDER_ID", ORDER_ID);
                pms.add(pm1);
                pms.add(pm2);

                String response = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_ORDERREMARKNUM, pms, 10000);
                LocalLog.e(TAG, "Trace" + "---->" + response);
                // The reply is parsed as an object first, so a body that is not an object goes to
                // the catch before the "result" test is reached.
                JSONObject dataJson = new JSONObject(response);
                if (response.contains("result")) {
                    mDataListener.onDataEnd(TAG_ORDERREMARKNUMFAULT, dataJson.getString("message"));
                } else {
                    // "countnum" is passed as a string, not converted to a number; if it is
                    // missing, getString throws and the catch reports null.
                    mDataListener.onDataEnd(TAG_ORDERREMARKNUM, dataJson.getString("countnum"));
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "Trace---->" + e.toString());
                // As with the other workers, TAG_ORDERREMARKNUM with a null payload means the
                // request or its parsing failed, not a count of zero.
                mDataListener.onDataEnd(TAG_ORDERREMARKNUM, null);
            }
        }
    }
}
