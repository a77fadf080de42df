/*
 * Creates the local SQLite schema for the database this helper opens. The caller passes the file
 * name and schema version to the constructor. When the file is first created, Android's
 * SQLiteOpenHelper calls onCreate, which builds the user table.
 */
package cysabex.fm.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class WishSQLiteHelper extends SQLiteOpenHelper {
	
	//tables
	private static final String SQL_CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS "+Consts.SQL_TABLE_NAME_USER
	+"(yonghu_id INTEGER PRIMARY KEY, nicheng VARCHAR, youxiang VARCHAR, mima VARCHAR, xingbie BYTE, daxue_id INTEGER, "
			+ "gerenzhuye TEXT, qq VARCHAR, dianhua VARCHAR, zhuceriqi VARCHAR, ziwomiaoshu TEXT, hasLogin BYTE);";

	public WishSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file is new, and IF NOT EXISTS keeps a second run
		// from failing.
		db.execSQL(SQL_CREATE_TABLE_USER);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
