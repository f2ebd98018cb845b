/*
 * Keeps a local SQLite record of Google purchase orders, one row per order number, in a table with
 * eight text columns. Callers create the helper with a Context, call open() before any other
 * method, and call close() when done, because every data method uses the database field that
 * open() sets. Rows are written from GoogleData objects and read back into them by ConvertAll. The
 * nested DBHelper creates the table on first open and rebuilds it when the version changes.
 */
package com.rallero.huanjia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class HJGoogleDBHelper {

	private static final String DB_NAME = "HJGoogle.db";
	private static final String DB_TABLE = "googlepay";
	/**
	 * This is passed to DBHelper, and raising it makes onUpgrade drop the table and discard stored
	 * orders.
	 */
	private static final int DB_VERSION = 1;

	private SQLiteDatabase database;
	private DBHelper dbHelper;
	private Context mContext;

	public HJGoogleDBHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * Call this only after open() and before close(), since close() sets database to null.
	 */
	public boolean isOpen() {
		return database.isOpen();
	}

	/**
	 * Returns true when a writable database was obtained; false means it fell back to the readable
	 * one, so inserts and deletes may not succeed.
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
	 * Setting the field to null makes a second close() do nothing.
	 */
	public void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the row, for example a repeated order
	 * number (the primary key) or a null field (every column is NOT NULL).
	 */
	public long insert(GoogleData googleData) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.KEY_OutRradeNo, googleData.getmOutRradeNo());
		values.put(DBHelper.KEY_TotalFee, googleData.getmTotalFee());
		values.put(DBHelper.KEY_Currency, googleData.getmCurrency());
		values.put(DBHelper.KEY_PackageName, googleData.getmPackageName());
		values.put(DBHelper.KEY_Sku, googleData.getmSku());
		values.put(DBHelper.KEY_Subject, googleData.getmSubject());
		values.put(DBHelper.KEY_Token, googleData.getmToken());
		values.put(DBHelper.KEY_Time, googleData.getmTime());
		return database.insert(DBHelper.DB_TABLE, null, values);
	}

	/**
	 * Returns the number of rows removed, which is 0 or 1 because the order number is the primary
	 * key.
	 */
	public long deleteOne(String outRradeNo) {
		return database.delete(DBHelper.DB_TABLE, DBHelper.KEY_OutRradeNo
				+ "=?", new String[] { String.valueOf(outRradeNo) });
	}

	public long deleteAllData() {
		return database.delete(DBHelper.DB_TABLE, null, null);
	}

	public GoogleData queryOne(String outRradeNo) {
		Cursor result = database.query(DBHelper.DB_TABLE, null,
				DBHelper.KEY_OutRradeNo + "=?",
				new String[] { String.valueOf(outRradeNo) },
				null, null, null);
		// ConvertAll closes the cursor itself, and because the key is unique it returns at most
		// one element.
		GoogleData[] arrays = ConvertAll(result);
		// no matching row yields null
		GoogleData tmp = arrays != null ? arrays[0] : null;
		result.close();
		return tmp;
	}

	/**
	 * Counts all stored orders from the row count of an unfiltered query, so an empty table gives
	 * 0.
	 */
	public int queryDataCount() {
		Cursor result = database.query(DBHelper.DB_TABLE, null, null, null,
				null, null, null);
		int count = result.getCount();
		result.close();
		return count;
	}

	/**
	 * Newest first by the time column, which is text, so rows are ordered by string comparison; an
	 * empty table returns null, not an empty array.
	 */
	public GoogleData[] queryAllData() {
		Cursor result = database.query(DBHelper.DB_TABLE, null, null, null,
				null, null, DBHelper.KEY_Time + " DESC");
		GoogleData[] arrays = ConvertAll(result);
		result.close();
		return arrays;
	}

	public boolean isOneExist(String outRradeNo) {
		boolean isExist = false;
		Cursor result = database.query(DBHelper.DB_TABLE, null,
				DBHelper.KEY_OutRradeNo + "=?",
				new String[] { String.valueOf(outRradeNo) },
				null, null, null);
		// Either no rows or a failed move to the first row counts as absent.
		if (result.getCount() == 0 || !result.moveToFirst()) {
			isExist = false;
		} else {
			isExist = true;
		}
		result.close();
		return isExist;
	}

	/**
	 * Builds one GoogleData per row in cursor order, with the array sized from getCount(); with 3
	 * rows it fills indices 0, 1 and 2 and advances the cursor after each. It returns null for
	 * zero rows and closes the cursor before returning an array.
	 */
	private GoogleData[] ConvertAll(Cursor cursor) {
		GoogleData[] arr = null;
		int numRows = cursor.getCount();
		if (numRows == 0 || !cursor.moveToFirst())
			return null;
		arr = new GoogleData[numRows];

		for (int i = 0; i < numRows; i++) {
			arr[i] = new GoogleData();
			arr[i].setmOutRradeNo(cursor.getString(cursor
					.getColumnIndex(DBHelper.KEY_OutRradeNo)));
			arr[i].setmTotalFee(cursor.getString(cursor
					.getColumnIndex(DBHelper.KEY_TotalFee)));
			arr[i].setmCurrency(cursor.getString(cursor
					.getColumnIndex(DBHelper.KEY_Currency)));
			arr[i].setmPackageName(cursor.getString(cursor
					.getColumnIndex(DBHelper.KEY_PackageName)));
			arr[i].setmSku(cursor.getString(cursor.getColumnIndex(DBHelper.KEY_Sku)));
			arr[i].setmSubject(cursor.getString(cursor
					.getColumnIndex(DBHelper.KEY_Subject)));
			arr[i].setmToken(cursor.getString(cursor
					.getColumnIndex(DBHelper.KEY_Token)));
			arr[i].setmTime(cursor.getString(cursor
					.getColumnIndex(DBHelper.KEY_Time)));
			cursor.moveToNext();
		}
		cursor.close();
		return arr;
	}

	/**
	 * As an inner, non-static class, each instance needs an enclosing HJGoogleDBHelper; every
	 * field starts as an empty string, so a default instance satisfies the NOT NULL columns unless
	 * a setter stores null.
	 */
	public class GoogleData {
		private String mOutRradeNo = "";
		private String mTotalFee = "";
		private String mCurrency = "";
		private String mPackageName = "";
		private String mSku = "";
		private String mSubject = "";
		private String mToken = "";
		private String mTime = "";

		public GoogleData() {
			super();
		}

		public GoogleData(String mOutRradeNo, String mTotalFee,
				String mCurrency, String mPackageName, String mSku,
				String mSubject, String mToken, String mTime) {
			super();
			this.mOutRradeNo = mOutRradeNo;
			this.mTotalFee = mTotalFee;
			this.mCurrency = mCurrency;
			this.mPackageName = mPackageName;
			this.mSku = mSku;
			this.mSubject = mSubject;
			this.mToken = mToken;
			this.mTime = mTime;
		}

		public String getmTime() {
			return mTime;
		}

		public void setmTime(String mTime) {
			this.mTime = mTime;
		}

		public String getmOutRradeNo() {
			return mOutRradeNo;
		}

		public void setmOutRradeNo(String mOutRradeNo) {
			this.mOutRradeNo = mOutRradeNo;
		}

		public String getmTotalFee() {
			return mTotalFee;
		}

		public void setmTotalFee(String mTotalFee) {
			this.mTotalFee = mTotalFee;
		}

		public String getmCurrency() {
			return mCurrency;
		}

		public void setmCurrency(String mCurrency) {
			this.mCurrency = mCurrency;
		}

		public String getmPackageName() {
			return mPackageName;
		}

		public void setmPackageName(String mPackageName) {
			this.mPackageName = mPackageName;
		}

		public String getmSku() {
			return mSku;
		}

		public void setmSku(String mSku) {
			this.mSku = mSku;
		}

		public String getmSubject() {
			return mSubject;
		}

		public void setmSubject(String mSubject) {
			this.mSubject = mSubject;
		}

		public String getmToken() {
			return mToken;
		}

		public void setmToken(String mToken) {
			this.mToken = mToken;
		}

		/**
		 * Joins all eight fields, each after a Chinese label, into one comma-separated line.
		 */
		@Override
		public String toString() {
			return "订单:" + mOutRradeNo + ",金额:" + mTotalFee
					+ ",货币类型:" + mCurrency + ",包名:" + mPackageName + ",商品id:"
					+ mSku + ",商品名称:" + mSubject + ",商品token:" + mToken
					+ ",时间:" + mTime;
		}

	}

	public class DBHelper extends SQLiteOpenHelper {
		public static final boolean D = true;
		private static final int DB_VERSION = 1;
		private static final String DB_TABLE = "googlepay";

		private static final String KEY_OutRradeNo = "OutRradeNo";
		private static final String KEY_TotalFee = "TotalFee";
		private static final String KEY_Currency = "Currency";
		private static final String KEY_PackageName = "PackageName";
		private static final String KEY_Sku = "Sku";
		private static final String KEY_Subject = "Subject";
		private static final String KEY_Token = "Token";
		private static final String KEY_Time = "time";

		/**
		 * All eight columns are VARCHAR(32) NOT NULL, with the order number as the primary key;
		 * SQLite does not enforce the 32 length, so longer values are stored as given.
		 */
		private static final String CREATE_TABLE_SQL = "CREATE TABLE "
				+ DB_TABLE + " ("
				+ KEY_OutRradeNo
				+ " VARCHAR(32) NOT NULL PRIMARY KEY, "
				+ KEY_TotalFee
				+ " VARCHAR(32) NOT NULL, "
				+ KEY_Currency
				+ " VARCHAR(32) NOT NULL, "
				+ KEY_PackageName
				+ " VARCHAR(32) NOT NULL, "
				+ KEY_Sku
				+ " VARCHAR(32) NOT NULL,"
				+ KEY_Subject
				+ " VARCHAR(32) NOT NULL, "
				+ KEY_Token
				+ " VARCHAR(32) NOT NULL,"
				+ KEY_Time
				+ " VARCHAR(32) NOT NULL);";

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 调用数据库相应的方法进行建表操作
			db.execSQL(CREATE_TABLE_SQL);
		}

		/**
		 * Dropping the table loses every stored order when the version rises, and the table is
		 * then rebuilt empty.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			// 调用onCreate(SQLiteDatabase db)方法, 创建一个新的数据库
			onCreate(db);
		}

	}

}
