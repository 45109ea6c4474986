/*
 * Creates and upgrades the app's SQLite database from a list of table objects registered in the
 * constructor. onCreate runs each table's create SQL. onUpgrade renames every table to
 * temp_<name>, recreates the tables, copies the rows back with each table's migrate SQL and then
 * drops the temp tables.
 */
package com.mivedex.threecharacterprimer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivedex.framework.AndroidUtil;
import com.mivedex.framework.BaseApplication;

import java.util.ArrayList;

public class DatabaseUtil extends SQLiteOpenHelper
{
	public static final String TAG = "DatabaseUtil";
	public static final String DATABASE_NAME = "com.mivedex.threecharacterprimer";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
	 * is opened.
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * Register every table here; onCreate and onUpgrade only touch the tables in this list.
	 */
	private ArrayList<GeneralTableInterface> mTables = new ArrayList<GeneralTableInterface>();
	public TableFavourite mTableFavourite;

	public static final BaseApplication mApplication = BaseApplication.mInstance;

	public DatabaseUtil(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mTableFavourite = new TableFavourite(this);

		mTables.add(mTableFavourite);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		AndroidUtil.logDebug(TAG,"Creating database of version 1");
		for(GeneralTableInterface table:mTables)
		{
			AndroidUtil.logDebug(TAG, table.getCreateSql());
			db.execSQL(table.getCreateSql());
		}
	}

	public static final String SQL_RENAME_TABLE = "ALTER TABLE %s RENAME TO temp_%s";
	public static final String SQL_DELETE_TABLE = "DROP TABLE IF EXISTS temp_%s";
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		AndroidUtil.logDebug(TAG,"Upgrading database from version "+oldVersion+" to "+newVersion);

		AndroidUtil.logDebug(TAG,"Rename old tables");
		for(GeneralTableInterface table:mTables)
		{
			AndroidUtil.logDebug(TAG,String.format(SQL_RENAME_TABLE,table.getName(),table.getName()));
			// Renaming must come before onCreate, because the create SQL can use IF NOT EXISTS and
			// would otherwise keep the old table; e.g. favourite becomes temp_favourite, which the
			// migrate SQL reads.
			db.execSQL(String.format(SQL_RENAME_TABLE,table.getName(),table.getName()));
		}

		AndroidUtil.logDebug(TAG,"Create new tables");
		onCreate(db);

		AndroidUtil.logDebug(TAG,"Migrate data from old tables to new tables");
		for(GeneralTableInterface table:mTables)
		{
			AndroidUtil.logDebug(TAG,table.getMigrateSql());
			db.execSQL(table.getMigrateSql());
		}

		AndroidUtil.logDebug(TAG,"Delete old tables");
		for(GeneralTableInterface table:mTables)
		{
			AndroidUtil.logDebug(TAG,String.format(SQL_DELETE_TABLE,table.getName()));
			db.execSQL(String.format(SQL_DELETE_TABLE,table.getName()));
		}
	}
}
