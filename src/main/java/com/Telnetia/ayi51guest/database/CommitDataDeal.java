/*
 * Reads and writes the local chat store: the chat list table, the chat message table and the
 * received-item table. Each method builds a new CommitDataHelper, opens a writable database, runs
 * one query or change, and closes the database when the work finishes normally, so calls need no
 * setup order. Cursor rows are copied column by column into ChatListModel or ChatMessageListModel
 * objects. The change methods catch exceptions and return false when one is thrown, true
 * otherwise. The query methods let exceptions propagate.
 */
package com.Telnetia.ayi51guest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telnetia.ayi51guest.model.ChatListModel;
import com.Telnetia.ayi51guest.model.ChatMessageListModel;
import com.Telnetia.ayi51guest.tool.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class CommitDataDeal {

    /**
     * Shared by every method. Each call overwrites it with a new helper, so it refers to the one
     * made by the latest call.
     */
    private static CommitDataHelper helper;

    /**
     * Each call overwrites this with a freshly opened writable database and closes it once its
     * work completes normally.
     */
    private static SQLiteDatabase db;

    /**
     * Removes all rows from the received-item table by passing a null where clause. It logs the
     * exception and returns false if the open or the delete throws.
     */
    public static boolean messgaeDelete(Context context){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            db.delete(ReceiveDate.RECEVICEDATE,null,null);
            db.close();
            issucess=true;
        }catch (Exception e){
            LocalLog.e("CommitDataDeal","Trace---->"+e.toString());
        }
        return issucess;
    }


    /**
     * Returns every chat list row in the table's natural order, with no filter, sort or limit. An
     * empty table gives an empty list, not null.
     */
    public static List<ChatListModel> selectChatlist(Context context){
        helper=new CommitDataHelper(context);
        db=helper.getWritableDatabase();
        String[] cloums=new String[]{Chatdate.ID,Chatdate.CHATID,Chatdate.CHATNAME,
                Chatdate.LASTTIME,Chatdate.LASTMESSAGE,Chatdate.UNREADNUM,Chatdate.BELONGCONPANY,
                Chatdate.IMAGEURL};
        Cursor cursor=db.query(Chatdate.CHATLISRDATE,cloums,null,null,null,null,null);
        List<ChatListModel> models=new ArrayList<ChatListModel>();
        while (cursor.moveToNext()){
            ChatListModel model=new ChatListModel();
            model.setId(cursor.getString(cursor.getColumnIndex(Chatdate.ID)));
            model.setChatid(cursor.getString(cursor.getColumnIndex(Chatdate.CHATID)));
            model.setChatname(cursor.getString(cursor.getColumnIndex(Chatdate.CHATNAME)));
            model.setLasttime(cursor.getString(cursor.getColumnIndex(Chatdate.LASTTIME)));
            model.setLastmessage(cursor.getString(cursor.getColumnIndex(Chatdate.LASTMESSAGE)));
            // The unread count is read as an int. The other fields stay strings, including id,
            // even though that column is an integer key.
            model.setUnreadnum(cursor.getInt(cursor.getColumnIndex(Chatdate.UNREADNUM)));
            model.setBelongconpany(cursor.getString(cursor.getColumnIndex(Chatdate.BELONGCONPANY)));
            model.setImageurl(cursor.getString(cursor.getColumnIndex(Chatdate.IMAGEURL)));
            models.add(model);
        }
        cursor.close();
        db.close();
        return models;
    }


    /**
     * Substring search: a row matches when key appears anywhere in its chatid or belongconpany.
     * For example, key "12" matches a chatid of "a12b". Any % or _ inside key still acts as a LIKE
     * wildcard, and a null key becomes the text "%null%" through concatenation.
     */
    public static List<ChatListModel> selectChatlistBy(Context context,String key){
        helper=new CommitDataHelper(context);
        db=helper.getWritableDatabase();
        String [] cloums=new String[]{Chatdate.ID,Chatdate.CHATID,Chatdate.CHATNAME,
                Chatdate.LASTTIME,Chatdate.LASTMESSAGE,Chatdate.UNREADNUM,Chatdate.BELONGCONPANY,
                Chatdate.IMAGEURL};
        String where=Chatdate.CHATID+" like ? or "+Chatdate.BELONGCONPANY+" like ?";
        Cursor cursor=db.query(Chatdate.CHATLISRDATE,cloums,where,
                new String[]{"%"+key+"%","%"+key+"%"},null,null,null);
        List<ChatListModel> models=new ArrayList<ChatListModel>();
        while (cursor.moveToNext()){
            ChatListModel model=new ChatListModel();
            model.setId(cursor.getString(cursor.getColumnIndex(Chatdate.ID)));
            model.setChatid(cursor.getString(cursor.getColumnIndex(Chatdate.CHATID)));
            model.setChatname(cursor.getString(cursor.getColumnIndex(Chatdate.CHATNAME)));
            model.setLasttime(cursor.getString(cursor.getColumnIndex(Chatdate.LASTTIME)));
            model.setLastmessage(cursor.getString(cursor.getColumnIndex(Chatdate.LASTMESSAGE)));
            model.setUnreadnum(cursor.getInt(cursor.getColumnIndex(Chatdate.UNREADNUM)));
            model.setBelongconpany(cursor.getString(cursor.getColumnIndex(Chatdate.BELONGCONPANY)));
            model.setImageurl(cursor.getString(cursor.getColumnIndex(Chatdate.IMAGEURL)));
            models.add(model);
        }
        cursor.close();
        db.close();
        return models;
    }


    /**
     * Loads the newest page of one chat: rows whose chatid equals Chatid, ordered by id from
     * highest to lowest, at most 5. With ids 1 to 12 stored, the list holds 12, 11, 10, 9, 8 in
     * that order.
     */
    public static List<ChatMessageListModel> selectChatlistmessage(Context context,String Chatid){
        helper=new CommitDataHelper(context);
        db=helper.getWritableDatabase();
        String[] cloums=new String[]{ChatMessagedate.ID,ChatMessagedate.CHATID,
                ChatMessagedate.TIME,ChatMessagedate.TEXTMESSAGE,ChatMessagedate.TYPE,
                ChatMessagedate.NURSEORDERID,ChatMessagedate.FILEPATH,
                ChatMessagedate.BASE64,ChatMessagedate.ISFROMORTO,
                ChatMessagedate.VOICELENGTH,ChatMessagedate.RECEIVESTATUS};
        Cursor cursor=db.query(ChatMessagedate.CHATMESSAGEDATE,cloums,ChatMessagedate.CHATID+" =?",
                new String[]{Chatid},null,null,ChatMessagedate.ID+" DESC", Integer.toString(5));
        List<ChatMessageListModel> models=new ArrayList<ChatMessageListModel>();
        while (cursor.moveToNext()){
            ChatMessageListModel model=new ChatMessageListModel();
            // The id is read as an int so it can be passed back to selectChatlistMessagebyid as
            // the paging boundary.
            model.setId(cursor.getInt(cursor.getColumnIndex(ChatMessagedate.ID)));
            model.setChatid(cursor.getString(cursor.getColumnIndex(ChatMessagedate.CHATID)));
            model.setTime(cursor.getString(cursor.getColumnIndex(ChatMessagedate.TIME)));
            model.setTextmessage(cursor.getString(cursor.getColumnIndex(ChatMessagedate.TEXTMESSAGE)));
            model.setType(cursor.getString(cursor.getColumnIndex(ChatMessagedate.TYPE)));
            model.setNurseorderid(cursor.getString(cursor.getColumnIndex(ChatMessagedate.NURSEORDERID)));
            model.setFilename(cursor.getString(cursor.getColumnIndex(ChatMessagedate.FILEPATH)));
            model.setBase64(cursor.getString(cursor.getColumnIndex(ChatMessagedate.BASE64)));
            model.setIsfromorto(cursor.getString(cursor.getColumnIndex(ChatMessagedate.ISFROMORTO)));
            model.setVoicelength(cursor.getString(cursor.getColumnIndex(ChatMessagedate.VOICELENGTH)));
            model.setReceivestatus(cursor.getString(cursor.getColumnIndex(ChatMessagedate.RECEIVESTATUS)));
            models.add(model);
        }
        cursor.close();
        db.close();
        return models;
    }



    /**
     * Loads the next older page: rows with this chatid and an id strictly below id, highest first,
     * at most 5. After a page ending at 8, passing 8 returns 7, 6, 5, 4, 3. Once nothing older
     * remains, it returns an empty list.
     */
    public static List<ChatMessageListModel> selectChatlistMessagebyid(Context context,String Chatid,
                                                                       int id){
        helper=new CommitDataHelper(context);
        db=helper.getWritableDatabase();
        String[] cloums=new String[]{ChatMessagedate.ID,ChatMessagedate.CHATID,ChatMessagedate.TIME,
                ChatMessagedate.TEXTMESSAGE,ChatMessagedate.TYPE,ChatMessagedate.NURSEORDERID,
                ChatMessagedate.FILEPATH,ChatMessagedate.BASE64,ChatMessagedate.ISFROMORTO,
                ChatMessagedate.VOICELENGTH,ChatMessagedate.RECEIVESTATUS};
        String where=ChatMessagedate.CHATID+" =? and "+ChatMessagedate.ID+" <?";
        Cursor cursor=db.query(ChatMessagedate.CHATMESSAGEDATE,cloums,where,
                new String[]{Chatid,id+""},null,null,ChatMessagedate.ID+" DESC",Integer.toString(5));
        List<ChatMessageListModel> models=new ArrayList<ChatMessageListModel>();
        while (cursor.moveToNext()){
            ChatMessageListModel model=new ChatMessageListModel();
            model.setId(cursor.getInt(cursor.getColumnIndex(ChatMessagedate.ID)));
            model.setChatid(cursor.getString(cursor.getColumnIndex(ChatMessagedate.CHATID)));
            model.setTime(cursor.getString(cursor.getColumnIndex(ChatMessagedate.TIME)));
            model.setTextmessage(cursor.getString(cursor.getColumnIndex(ChatMessagedate.TEXTMESSAGE)));
            model.setType(cursor.getString(cursor.getColumnIndex(ChatMessagedate.TYPE)));
            model.setNurseorderid(cursor.getString(cursor.getColumnIndex(ChatMessagedate.NURSEORDERID)));
            model.setFilename(cursor.getString(cursor.getColumnIndex(ChatMessagedate.FILEPATH)));
            model.setBase64(cursor.getString(cursor.getColumnIndex(ChatMessagedate.BASE64)));
            model.setIsfromorto(cursor.getString(cursor.getColumnIndex(ChatMessagedate.ISFROMORTO)));
            model.setVoicelength(cursor.getString(cursor.getColumnIndex(ChatMessagedate.VOICELENGTH)));
            model.setReceivestatus(cursor.getString(cursor.getColumnIndex(ChatMessagedate.RECEIVESTATUS)));
            models.add(model);
        }
        cursor.close();
        db.close();
        return models;
    }


    /**
     * Adds one chat list row, including model's id; a null id lets SQLite assign the key. Nothing
     * checks for an existing row, so two calls for one chatid leave two rows. True means only that
     * no exception escaped: the row id returned by insert (-1 when the row cannot be added) is not
     * examined, and exceptions are swallowed without logging.
     */
    public static boolean insertChatwindow(Context context,ChatListModel model){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put(Chatdate.ID,model.getId());
            values.put(Chatdate.CHATID,model.getChatid());
            values.put(Chatdate.CHATNAME,model.getChatname());
            values.put(Chatdate.LASTTIME,model.getLasttime());
            values.put(Chatdate.LASTMESSAGE,model.getLastmessage());
            values.put(Chatdate.UNREADNUM,model.getUnreadnum());
            values.put(Chatdate.BELONGCONPANY,model.getBelongconpany());
            values.put(Chatdate.IMAGEURL,model.getImageurl());
            db.insert(Chatdate.CHATLISRDATE,null,values);
            db.close();
            issucess=true;
        }catch (Exception e){
        }
        return issucess;
    }


    /**
     * Matches on chatid, time and isfromorto together rather than on id. Every row sharing all
     * three values is removed, and none if any value differs. A null among them makes the string
     * bind throw, which is logged and turns into false.
     */
    public static boolean deleteOnechatmessgae(Context context,ChatMessageListModel model){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            String where=ChatMessagedate.CHATID+"=? and "+ChatMessagedate.TIME+"=? and "+
                    ChatMessagedate.ISFROMORTO+"=?";
            db.delete(ChatMessagedate.CHATMESSAGEDATE,where,
                    new String[]{model.getChatid(),model.getTime(),model.getIsfromorto()});
            db.close();
            issucess=true;
        }catch (Exception e){
            LocalLog.e("deleteOnechatmessgae","Trace--->"+e.toString());
        }
        return issucess;
    }


    /**
     * Leaves id out so AUTOINCREMENT assigns a key larger than any used before. This keeps id
     * order equal to insertion order, which the paging queries rely on. Failures are logged and
     * give false; insert's -1 result is not examined.
     */
    public static boolean insertChatMessage(Context context,ChatMessageListModel model){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put(ChatMessagedate.CHATID,model.getChatid());
            values.put(ChatMessagedate.TIME,model.getTime());
            values.put(ChatMessagedate.TEXTMESSAGE,model.getTextmessage());
            values.put(ChatMessagedate.TYPE,model.getType());
            values.put(ChatMessagedate.NURSEORDERID,model.getNurseorderid());
            values.put(ChatMessagedate.BASE64,model.getBase64());
            values.put(ChatMessagedate.ISFROMORTO,model.getIsfromorto());
            values.put(ChatMessagedate.VOICELENGTH,model.getVoicelength());
            values.put(ChatMessagedate.RECEIVESTATUS,model.getReceivestatus());
            values.put(ChatMessagedate.FILEPATH,model.getFilename());
            db.insert(ChatMessagedate.CHATMESSAGEDATE,null,values);
            db.close();
            issucess=true;
        }catch (Exception e){
            LocalLog.e("insertChatMessage","Trace---->"+e.toString());
        }
        return issucess;
    }


    /**
     * Sets receivestatus to type on every message of one chat, not just the newest. A chatid with
     * no messages updates nothing and still returns true.
     */
    public static boolean updateChatMessage(Context context,String chatid,String type){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            String where=ChatMessagedate.CHATID+" =?";
            ContentValues values=new ContentValues();
            values.put(ChatMessagedate.RECEIVESTATUS,type);
            db.update(ChatMessagedate.CHATMESSAGEDATE,values,where,new String[]{chatid});
            db.close();
            issucess=true;
        }catch (Exception e){

        }
        return issucess;
    }


    /**
     * Stores number as the unread count of each row with this chatid. It replaces the old value
     * rather than adding to it, so passing 0 clears the count.
     */
    public static boolean updateChatwindow(Context context,String chatid,int number){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            String where=Chatdate.CHATID+" =?";
            ContentValues values=new ContentValues();
            values.put(Chatdate.UNREADNUM,number);
            db.update(Chatdate.CHATLISRDATE,values,where,new String[]{chatid});
            db.close();
            issucess=true;
        }catch (Exception e){
        }
        return issucess;
    }


    /**
     * Runs one delete per entry, outside any transaction, so if a delete throws, rows already
     * removed stay removed. An empty list deletes nothing and returns true. A null list throws
     * inside the try and gives false.
     */
    public static boolean deleteChatwindowbyid(Context context,ArrayList<String> selectid){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            for (int i=0;i<selectid.size();i++){
                String where=Chatdate.ID+" =?";
                db.delete(Chatdate.CHATLISRDATE,where,new String[]{selectid.get(i)});
            }
            db.close();
            issucess=true;
        }catch (Exception e){

        }
        return issucess;
    }


    /**
     * Empties the chat list table through a null where clause. Message rows are left untouched.
     */
    public static boolean deleteChatallwindow(Context context){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            db.delete(Chatdate.CHATLISRDATE,null,null);
            db.close();
            issucess=true;
        }catch (Exception e){
        }
        return issucess;
    }



    /**
     * Removes every chat list row with this chatid, whatever its company. deleteChatwindowA
     * narrows the match to one company.
     */
    public static boolean deleteChatwindow(Context context,String chatid){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            db.delete(Chatdate.CHATLISRDATE,Chatdate.CHATID+" =?",new String[]{chatid});
            db.close();
            issucess=true;
        }catch (Exception e){

        }
        return issucess;
    }



    /**
     * Deletes only where both chatid and belongconpany equal the model's values, so the same
     * chatid under another company survives.
     */
    public static boolean deleteChatwindowA(Context context,ChatListModel model){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            String where=Chatdate.CHATID+" =? and "+Chatdate.BELONGCONPANY+"=?";
            db.delete(Chatdate.CHATLISRDATE,where,new String[]{model.getChatid(),model.getBelongconpany()});
            db.close();
            issucess=true;
        }catch (Exception e){

        }
        return issucess;
    }



    /**
     * Removes all stored messages of one chat. Its chat list row lives in a separate table and is
     * not touched here.
     */
    public static boolean deleteChatMessage(Context context,String chatid){
        boolean issucess=false;
        try{
            helper=new CommitDataHelper(context);
            db=helper.getWritableDatabase();
            db.delete(ChatMessagedate.CHATMESSAGEDATE,ChatMessagedate.CHATID+"= ?",new String[]{chatid});
            db.close();
            issucess=true;
        }catch (Exception e){
        }
        return issucess;
    }




}
