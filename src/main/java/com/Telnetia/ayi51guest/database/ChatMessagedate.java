/*
 * Names of the chat message table and its columns. CommitDataHelper builds the chatmessagedate
 * table from these constants, and CommitDataDeal uses the same constants in every message query,
 * insert, update and delete.
 */
package com.Telnetia.ayi51guest.database;

public class ChatMessagedate {

    public final static String CHATMESSAGEDATE="chatmessagedate";

    /**
     * Matches the literal id used for the AUTOINCREMENT primary key in the table definition.
     */
    public final static String ID="id";

    public final static String CHATID="chatid";

    public final static String TIME="time";

    public final static String TYPE="type";

    public final static String TEXTMESSAGE="textmessage";

    public final static String FILEPATH="filepath";

    public final static String NURSEORDERID="nurseorderid";

    public final static String BASE64="base64";

    public final static String ISFROMORTO="isfromorto";

    public final static String VOICELENGTH="voicelength";

    public final static String RECEIVESTATUS="receivestatus";

}
