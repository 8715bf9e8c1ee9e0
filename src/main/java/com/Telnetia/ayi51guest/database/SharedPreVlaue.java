/*
 * Keeps login and setting values in a single private SharedPreferences file: strings plus one
 * boolean flag. Each write opens an editor, puts one key and commits synchronously, ignoring
 * commit's boolean result. Each read returns the stored value, or a fixed default when the key was
 * never written. The defaults differ by key ("0", "", "0,0" or true), so callers must compare
 * against the matching one.
 */
package com.Telnetia.ayi51guest.database;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreVlaue {

  private static final String CHANNELID = "channelId";
  
    /**
     * Every key lives in this one file, so a value written by any write method is seen by every
     * reader here.
     */
    private static String SHAREDPRE_NAME="com.Telnetia.ayi51guest";

    private static String ENJOYCODE="enjoycode";

    private static String USERPHONE="userphone";

    private static String USERID="userid";
    
    private static String USERNAME="username";

    private static String PHOTOURL="photourl";

    private static String PASSCODE="passcode";

    private static String ISPAY="ispay";

    private static String ISFIRST="isfirst";


    /**
     * commit blocks until the value is written to disk, unlike apply.
     */
    public static void writeChannelid(Context context, String channelid) {
    	SharedPreferences.Editor sharedate = context.getSharedPreferences(SHAREDPRE_NAME, Context.MODE_PRIVATE).edit();
    	sharedate.putString(CHANNELID, channelid);
    	sharedate.commit();
    }

    public static String readChannelid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_NAME, Context.MODE_PRIVATE);
		// An unset channel id comes back as the text "0", not null.
		String channelid = preferences.getString(CHANNELID, "0");
		return channelid;
    }
    
    public static void writeEnjoycode(Context context,String enjoynum){
        SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
                Context.MODE_PRIVATE).edit();
        sharedate.putString(ENJOYCODE,enjoynum);
        sharedate.commit();
    }

    public static String readEnjoycode(Context context){
        SharedPreferences preferences=context.getSharedPreferences(SHAREDPRE_NAME,Context.MODE_PRIVATE);
        String enjoycode=preferences.getString(ENJOYCODE,"0");
        return enjoycode;
    }

    public static String readUserid(Context context){
        SharedPreferences preferences=context.getSharedPreferences(SHAREDPRE_NAME,Context.MODE_PRIVATE);
        // An unset user id also reads as "0", as do the enjoy code, phone and ispay.
        String userid=preferences.getString(USERID,"0");
        return userid;
    }

    public static void writeUserid(Context context,String userid){
        SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
                Context.MODE_PRIVATE).edit();
        sharedate.putString(USERID,userid);
        sharedate.commit();
    }

    public static void writeUserphone(Context context,String phone){
        SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
                Context.MODE_PRIVATE).edit();
        sharedate.putString(USERPHONE,phone);
        sharedate.commit();
    }

    public static String readUserphone(Context context){
        SharedPreferences preferences=context.getSharedPreferences(SHAREDPRE_NAME,Context.MODE_PRIVATE);
        String userphone=preferences.getString(USERPHONE,"0");
        return userphone;
    }
    
    public static void writeUsername(Context context,String username){
        SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
                Context.MODE_PRIVATE).edit();
        sharedate.putString(USERNAME,username);
        sharedate.commit();
    }

    public static String readUsername(Context context){
        SharedPreferences preferences=context.getSharedPreferences(SHAREDPRE_NAME,Context.MODE_PRIVATE);
        // Unlike the id and phone readers, an unset name comes back as an empty string.
        String username=preferences.getString(USERNAME,"");
        return username;
    }


    public static void writePhotoUrl(Context context,String url){
        SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
                Context.MODE_PRIVATE).edit();
        sharedate.putString(PHOTOURL,url);
        sharedate.commit();
    }

    public static String readPhotoUrl(Context context){
        SharedPreferences preferences=context.getSharedPreferences(SHAREDPRE_NAME,Context.MODE_PRIVATE);
        // An unset photo url also reads as an empty string.
        String photourl=preferences.getString(PHOTOURL,"");
        return photourl;
    }


    public static void writePasscode(Context context,String passcode){
        SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
                Context.MODE_PRIVATE).edit();
        sharedate.putString(PASSCODE,passcode);
        sharedate.commit();
    }

    public static String readPasscode(Context context){
        SharedPreferences preferences=context.getSharedPreferences(SHAREDPRE_NAME,Context.MODE_PRIVATE);
        // An unset passcode reads as "0,0", the only default here that contains a comma.
        String passcode=preferences.getString(PASSCODE,"0,0");
        return passcode;
    }

    public static void writeIspay(Context context,String ispay){
        SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
                Context.MODE_PRIVATE).edit();
        sharedate.putString(ISPAY,ispay);
        sharedate.commit();
    }

    public static String readIspay(Context context){
        SharedPreferences preferences=context.getSharedPreferences(SHAREDPRE_NAME,Context.MODE_PRIVATE);
        String ispay=preferences.getString(ISPAY,"0");
        return ispay;
    }



    public static boolean readIsfirst(Context context){
        SharedPreferences preferences=context.getSharedPreferences(SHAREDPRE_NAME,Context.MODE_PRIVATE);
        // An unset flag reads as true, and stays true until writeIsfirst stores false.
        boolean isfirst=preferences.getBoolean(ISFIRST,true);
        return isfirst;
    }

    /**
     * Stored with putBoolean, the only non-string value in the file. Reading ISFIRST through
     * getString would throw ClassCastException.
     */
    public static void writeIsfirst(Context context,boolean isfirst){
        SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
                Context.MODE_PRIVATE).edit();
        sharedate.putBoolean(ISFIRST,isfirst);
        sharedate.commit();
    }



}
