/*
 * Opens the HindiShayri.db SQLite database at version 1 and creates three tables on first use:
 * shayri, which has an extra untyped records column, and favourites and shayrilist, which hold id,
 * name and category. Two lookup methods each run a parameterised query on the category column of
 * one table and report whether any row matches. Both open the writable database before checking
 * their argument, so a call may create the database file.
 */
package com.app.birthday.shayari.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLitehalper extends SQLiteOpenHelper {

	public static final String database_name = "HindiShayri.db";
	public static final String table_name1 = "shayri";
	public static final String table_name3 = "shayrilist";
	public static final String table_name2 = "favourites";
	public static final int database_vir = 1;
	/**
	 * These column names are shared by the CREATE statements and the lookup queries.
	 */
	static String colomnid = "id";
	static String colomnname = "name";
	static String colomncatagory = "catagory";
	static String colomnrecords = "records";

	public String data;
	int id;

	public SQLitehalper(Context context) {
		super(context, database_name, null, database_vir);
	}

	/**
	 * The records column is declared with no type, which SQLite accepts; the column then has no
	 * type affinity.
	 */
	public static final String database_create1 = "CREATE TABLE IF NOT EXISTS shayri"
			+ "("
			+ colomnid
			+ " "
			+ "INTEGER PRIMARY KEY AUTOINCREMENT"
			+ " ,"
			+ colomnname
			+ " "
			+ "text"
			+ " ,"
			+ colomncatagory
			+ " "
			+ "text"
			+ " ,"
			+ colomnrecords + " " + ")";

	public static final String database_create2 = "CREATE TABLE IF NOT EXISTS favourites"
			+ "("
			+ colomnid
			+ " "
			+ "INTEGER PRIMARY KEY AUTOINCREMENT"
			+ " ," + colomnname + " " + "text" + " ," + colomncatagory + " " + "text" + " " + ")";

	public static final String database_create3 = "CREATE TABLE IF NOT EXISTS shayrilist"
			+ "("
			+ colomnid
			+ " "  
			+ "INTEGER PRIMARY KEY AUTOINCREMENT"
			+ " ," + colomnname + " " + "text" + " ," + colomncatagory + " " + "text" + " "+ ")"; 

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(database_create1);
		db.execSQL(database_create2);
		db.execSQL(database_create3);
		
	}

	/**
	 * Only the shayri table is dropped; onCreate's IF NOT EXISTS statements then rebuild it, while
	 * favourites and shayrilist keep their rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + table_name1);
		this.onCreate(db);
	}

	// Checks whether the given category id is already listed in the shayri table.
	public boolean CheckIsCategoryIdAlreadyInDBorNot(String strCategoryIds) {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null category returns false without running any query.
		if (strCategoryIds == null) {
			return false;
		}

		String Query = "Select * from " + table_name1 + " where " + colomncatagory + " = ?";
		Cursor cursor = db.rawQuery(Query, new String[] { strCategoryIds });
		// Only the row count matters: two rows with category "love" give a count of 2 and so true.
		// The cursor is closed on both paths.
		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		} else {
			cursor.close();
			return true;
		}
	}

	// Checks whether the given category is already listed in the shayrilist table.
	public boolean CheckIsCategoryAlreadyInDBorNot(String strCategory) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (strCategory == null) {
			return false;
		}

		// Same check against shayrilist, so a category present only in shayri yields false here.
		String Query = "Select * from " + table_name3 + " where " + colomncatagory + " = ?";
		Cursor cursor = db.rawQuery(Query, new String[] { strCategory });
		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		} else {
			cursor.close();
			return true;
		}
	}

}
