/*
 * Column names, and in CHATLISRDATE the table name, for the chat list rows. The same constants
 * define the table in CommitDataHelper and address it in CommitDataDeal.
 */
package com.Telnetia.ayi51guest.database;

public class Chatdate {

    public final static String ID="id";

    public final static String CHATID="chatid";

    public final static String CHATNAME="chatname";

    public final static String LASTTIME="lasttime";

    public final static String LASTMESSAGE="lastmessage";

    public final static String UNREADNUM="unreadnum";

    public final static String BELONGCONPANY="belongconpany";

    public final static String IMAGEURL="imageurl";

    public final static String CHATLISRDATE="chatlisrdate";



}
