/*
 * Stores favourite poems as text rows in a favourite table, gives DatabaseUtil the table's create
 * and migrate SQL, and offers load, add and remove. Each call opens the database through a shared
 * helper and closes it before returning.
 */
package com.mivedex.threecharacterprimer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class TableFavourite implements GeneralTableInterface
{
	public static final String TAG = "TableFavourite";
	private static final String TABLE = "favourite";
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_POEM = "poem";
	private static final String SQL_WHERE_CLAUSE = COLUMN_POEM+"=?";

	/**
	 * Static, so every instance shares the helper passed to the most recent constructor call.
	 */
	private static SQLiteOpenHelper mSQLiteOpenHelper;

	@Override
	public String getName()
	{
		return TABLE;
	}

	private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+
			TABLE+"("+
			COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
			COLUMN_POEM+" TEXT"+
			");";
	@Override
	public String getCreateSql()
	{
		return SQL_CREATE_TABLE;
	}

	/**
	 * Copies only poem, so rows get fresh _id values after an upgrade.
	 */
	private static final String SQL_MIGRATE_TABLE = "INSERT INTO "+
			TABLE+"("+
			COLUMN_POEM+
			") SELECT "+
			COLUMN_POEM+
			" FROM temp_"+
			TABLE;
	@Override
	public String getMigrateSql()
	{
		return SQL_MIGRATE_TABLE;
	}

	public TableFavourite(SQLiteOpenHelper pSQLiteOpenHelper)
	{
		mSQLiteOpenHelper = pSQLiteOpenHelper;
	}

	private static final String SQL_LOAD_TABLE = "SELECT "+
			COLUMN_POEM+
			" FROM "+
			TABLE;
	/**
	 * There is no ORDER BY, so the list's order is whatever SQLite returns.
	 */
	public ArrayList<String> loadFavourites()
	{
		ArrayList<String> rFavourites = new ArrayList<String>();
		SQLiteDatabase db = mSQLiteOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(SQL_LOAD_TABLE, null);

		int columnPoemIndex = cursor.getColumnIndex(COLUMN_POEM);
		while(cursor.moveToNext())
		{
			rFavourites.add(cursor.getString(columnPoemIndex));
		}
		cursor.close();
		db.close();
		return rFavourites;
	}

	/**
	 * There is no duplicate check, so adding the same poem twice stores two rows.
	 */
	public void addFavourite(String poem)
	{
		SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_POEM, poem);
		db.insert(TABLE, null, cv);
		db.close();
	}

	/**
	 * Deletes every row whose poem equals the argument, so duplicates are removed together.
	 */
	public void removeFavourite(String poem)
	{
		SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
		String[] whereArgs = {poem};
		db.delete(TABLE, SQL_WHERE_CLAUSE, whereArgs);
		db.close();
	}

}
