/*
 * Defines and versions the SQLite file holding the chat list, chat message and received-item
 * tables. The framework calls onCreate when the file is first created and onUpgrade when the
 * stored version is lower than dbversion. onUpgrade discards all three tables with their data and
 * rebuilds them through onCreate.
 */
package com.Telnetia.ayi51guest.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommitDataHelper extends SQLiteOpenHelper{

    private static final String dbname="nursechat.db";

    /**
     * Raising this makes existing installs run onUpgrade on the next open, which wipes every
     * stored chat, message and received row.
     */
    private static final int dbversion=7;

    public CommitDataHelper(Context context) {
        super(context, dbname, null, dbversion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key column is the literal id, matching Chatdate.ID and ChatMessagedate.ID. The
        // received table uses ReceiveDate.ID instead.
        String sql="create table if not exists "+Chatdate.CHATLISRDATE+" (id integer primary key AUTOINCREMENT,"+
                Chatdate.CHATID+" text,"+
                Chatdate.CHATNAME+" text,"+
                Chatdate.LASTTIME+" text,"+
                Chatdate.LASTMESSAGE+" text,"+
                Chatdate.UNREADNUM+" integer,"+
                Chatdate.BELONGCONPANY+" text,"+
                Chatdate.IMAGEURL+" text)";
        db.execSQL(sql);
        sql="create table if not exists "+ChatMessagedate.CHATMESSAGEDATE+
                " (id integer primary key AUTOINCREMENT,"+
                ChatMessagedate.CHATID+" text,"+
                ChatMessagedate.TIME+" text,"+
                ChatMessagedate.TEXTMESSAGE+" text,"+
                ChatMessagedate.TYPE+" text,"+
                ChatMessagedate.NURSEORDERID+" text,"+
                ChatMessagedate.FILEPATH+" text,"+
                ChatMessagedate.BASE64+" text,"+
                ChatMessagedate.ISFROMORTO+" text,"+
                ChatMessagedate.VOICELENGTH+" text,"+
                ChatMessagedate.RECEIVESTATUS+" text)";
        db.execSQL(sql);
        sql="create table if not exists "+ReceiveDate.RECEVICEDATE+" ("+
                ReceiveDate.ID+" integer primary key AUTOINCREMENT,"+
                ReceiveDate.RECEVICETITLE+" text,"+
                ReceiveDate.RECEVICETIME+" text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops run first so that onCreate rebuilds the tables under the current definitions
        // instead of skipping them through its if not exists guard.
        String sql="drop table "+Chatdate.CHATLISRDATE;
        db.execSQL(sql);
        sql="drop table "+ChatMessagedate.CHATMESSAGEDATE;
        db.execSQL(sql);
        sql="drop table "+ReceiveDate.RECEVICEDATE;
        db.execSQL(sql);
        // recreate the dropped tables with the current schema
        onCreate(db);
    }
}
