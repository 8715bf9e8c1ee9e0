/*
 * Writes chat contact profiles into a local SQLite table keyed by user name. Every UserDao gets
 * the same DbOpenHelper, created lazily from the application context under a class lock, so
 * instances made on different threads share one database. The helper creates the table when the
 * file is first opened, and saveContactEx inserts or overwrites a whole row.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.domain.User;

/**
 * 联系人的本地存储 (hx_contacts.db). Called from the chat callback threads; the one open helper
 * is shared.
 */
public class UserDao {

	public static final String TABLE_NAME = "contactex";
	/**
	 * Primary key of the table, which is what lets replace overwrite a row instead of adding a
	 * second one.
	 */
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_AVATAR = "avatar";
	public static final String COLUMN_NAME_COMPANY = "company";
	public static final String COLUMN_NAME_PHONE = "phone";
	public static final String COLUMN_NAME_PRAISE = "praise";
	public static final String COLUMN_NAME_FLAG = "flag";
	public static final String COLUMN_NAME_COLLECTION = "collection";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存一个联系人, replacing the stored one of the same user name
	 */
	public void saveContactEx(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		values.put(COLUMN_NAME_NICK, user.getNick());
		values.put(COLUMN_NAME_AVATAR, user.getAvatar());
		values.put(COLUMN_NAME_COMPANY, user.getCompany());
		values.put(COLUMN_NAME_PHONE, user.getPhone());
		values.put(COLUMN_NAME_PRAISE, user.getPraise());
		values.put(COLUMN_NAME_FLAG, user.getFlag());
		values.put(COLUMN_NAME_COLLECTION, user.getCollection());
		// replace removes any row with the same user name and inserts this one, so every column is
		// overwritten, null fields included; saving one user twice leaves one row.
		db.replace(TABLE_NAME, null, values);
	}

	static class DbOpenHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "hx_contacts.db";
		private static final int DATABASE_VERSION = 1;
		private static DbOpenHelper instance;

		private DbOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Synchronized so that two threads asking first cannot each build a helper.
		 */
		static synchronized DbOpenHelper getInstance(Context context) {
			if (instance == null) {
				// The application context keeps the shared helper from holding the activity or
				// service that first asked for it.
				instance = new DbOpenHelper(context.getApplicationContext());
			}
			return instance;
		}

		/**
		 * Runs only when the database file is first created; every column is TEXT, praise and flag
		 * included.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID
					+ " TEXT PRIMARY KEY, " + COLUMN_NAME_NICK + " TEXT, "
					+ COLUMN_NAME_AVATAR + " TEXT, " + COLUMN_NAME_COMPANY
					+ " TEXT, " + COLUMN_NAME_PHONE + " TEXT, "
					+ COLUMN_NAME_PRAISE + " TEXT, " + COLUMN_NAME_FLAG
					+ " TEXT, " + COLUMN_NAME_COLLECTION + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
