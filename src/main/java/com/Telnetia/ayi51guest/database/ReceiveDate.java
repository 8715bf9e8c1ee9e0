/*
 * Table and column names for the received-item table, whose key column is _id.
 */
package com.Telnetia.ayi51guest.database;

public class ReceiveDate {

    public final static String ID="_id";

    public final static String RECEVICETITLE="recevicetitle";

    public final static String RECEVICETIME="recevicetime";

    public final static String RECEVICEDATE="recevicedate";

}
