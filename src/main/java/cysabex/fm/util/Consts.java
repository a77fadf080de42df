/*
 * Database file name, default deadline of 7, and table name constants.
 */
package cysabex.fm.util;

public final class Consts {
	public static final String SQL_DB_NAME = "cysabex_fm.db";
	public static final int DEFAULT_DEADLINE = 7;

	//Tables
	public static final String SQL_TABLE_NAME_USER = "user";

}
