/*
 * Stores one row per account name, holding the password, the remember, auto-login and last-used
 * flags, and a time text. open builds the nested DBHelper and gets a handle, the query and write
 * methods all use that handle, and close releases it. UserAccount carries one row's values, and
 * its booleans are stored as 0 or 1. The nested DBHelper creates the table on first use and drops
 * and recreates it when DB_VERSION rises, which loses every saved row.
 */
package com.rallero.huanjia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the accounts used on this device in a local SQLite table keyed by user name. open() must
 * succeed before any other method.
 */
public class HJAccountDBHelper {

	private static final String DB_NAME = "HJAccount.db";
	private static final int DB_VERSION = 1;

	private SQLiteDatabase database;
	private DBHelper dbHelper;
	private Context mContext;

	public HJAccountDBHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns true for a writable handle. If that open fails it falls back to a read-only handle
	 * and returns false, and writes cannot succeed on that handle. If the read-only open also
	 * fails, its SQLiteException propagates to the caller.
	 */
	public boolean open() throws SQLiteException {
		dbHelper = new DBHelper(mContext, DB_NAME, null, DB_VERSION);
		try {
			database = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			database = dbHelper.getReadableDatabase();
			return false;
		}
		return true;
	}

	/**
	 * The handle is set to null here, so a new open is needed before calling any other method
	 * again.
	 */
	public void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * This mapping is shared by insert and updateOne. Booleans become 1 or 0 for the INTEGER NOT
	 * NULL columns, and the "" field defaults satisfy NOT NULL unless a setter was given null.
	 */
	private ContentValues values(UserAccount account) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.KEY_UserName, account.getUserName());
		values.put(DBHelper.KEY_PassWord, account.passWord);
		values.put(DBHelper.KEY_RembPwd, account.rembPwd ? 1 : 0);
		values.put(DBHelper.KEY_AutoLog, account.autoLog ? 1 : 0);
		values.put(DBHelper.KEY_LastAcc, account.lastAcc ? 1 : 0);
		values.put(DBHelper.KEY_Time, account.mTime);
		return values;
	}

	/**
	 * Returns the new row id, or -1 on failure. A name that is already stored also fails, since
	 * UserName is the primary key.
	 */
	public long insert(UserAccount account) {
		return database.insert(DBHelper.DB_TABLE, null, values(account));
	}

	/**
	 * The row is found by the userName argument, so a different name inside account renames the
	 * key. The time argument replaces account's mTime, and the method returns the number of rows
	 * changed, which is 0 when no row has that name.
	 */
	public long updateOne(String userName, UserAccount account, String time) {
		ContentValues values = values(account);
		values.put(DBHelper.KEY_Time, time);
		return database.update(DBHelper.DB_TABLE, values, DBHelper.KEY_UserName + "=?", new String[] { userName });
	}

	/** Marks every other account as not the last one used. */
	public long updateState(String userName) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.KEY_LastAcc, 0);
		// For example, with rows a, b and c and userName b, rows a and c get LastAcc 0. Row b
		// keeps whatever flag it already had.
		return database.update(DBHelper.DB_TABLE, values, DBHelper.KEY_UserName + "<>?", new String[] { userName });
	}

	public boolean isOneExist(String userName) {
		Cursor result = database.query(DBHelper.DB_TABLE, null, DBHelper.KEY_UserName + "=?",
				new String[] { userName }, null, null, null);
		// moveToFirst is true only when at least one row matched, and the cursor is closed before
		// the method returns.
		boolean isExist = result.moveToFirst();
		result.close();
		return isExist;
	}

	/**
	 * Returns the number of rows removed, leaving the table itself in place.
	 */
	public long deleteAllData() {
		return database.delete(DBHelper.DB_TABLE, null, null);
	}

	/**
	 * One saved account. Inner, so creating one needs an outer helper instance.
	 */
	public class UserAccount {
		private String userName = "";
		private String passWord = "";
		private boolean rembPwd;
		private boolean autoLog;
		private boolean lastAcc;
		private String mTime = "";

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setPassWord(String passWord) {
			this.passWord = passWord;
		}

		public void setRembPwd(boolean rembPwd) {
			this.rembPwd = rembPwd;
		}

		public void setAutoLog(boolean autoLog) {
			this.autoLog = autoLog;
		}

		public void setLastAcc(boolean lastAcc) {
			this.lastAcc = lastAcc;
		}

		public void setmTime(String mTime) {
			this.mTime = mTime;
		}
	}

	public class DBHelper extends SQLiteOpenHelper {
		private static final String DB_TABLE = "account";

		private static final String KEY_UserName = "UserName";
		private static final String KEY_PassWord = "PassWord";
		private static final String KEY_RembPwd = "RembPwd";
		private static final String KEY_AutoLog = "AutoLog";
		private static final String KEY_LastAcc = "LastAcc";
		private static final String KEY_Time = "time";

		/**
		 * UserName is the primary key and every column is NOT NULL, so a null value makes insert
		 * and update fail.
		 */
		private static final String CREATE_TABLE_SQL = "CREATE TABLE " + DB_TABLE + " (" + KEY_UserName
				+ " VARCHAR(64) NOT NULL PRIMARY KEY, " + KEY_PassWord + " VARCHAR(64) NOT NULL, " + KEY_RembPwd
				+ " INTEGER NOT NULL, " + KEY_AutoLog + " INTEGER NOT NULL, " + KEY_LastAcc + " INTEGER NOT NULL, "
				+ KEY_Time + " VARCHAR(32) NOT NULL);";

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version rise drops all saved accounts instead of migrating them.
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(db);
		}
	}
}
