/*
 * Keeps every row inserted into it in memory, keyed by its full URI, and numbers rows from one
 * counter for all tables. call inserts an empty row under the external files URI and returns that
 * row's URI under EXTRA_STREAM. query finds a row only by its exact URI and returns only the first
 * projected column; delete and update change nothing.
 */
package com.mivedex.framework;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.HashMap;

/**
 * The host's part for the media tests: a media provider that keeps the rows inserted into it and
 * answers the platform's scan of a capture's file URI with a content URI.
 */
public class MediaStoreStandIn extends ContentProvider {
	/**
	 * Rows are never removed, so the map's size works as an id counter and ids stay unique.
	 */
	private final HashMap<Uri, ContentValues> mRows = new HashMap<Uri, ContentValues>();

	@Override
	public Bundle call(String pMethod, String pArg, Bundle pExtras) {
		Bundle tOut = new Bundle();
		// The method name, argument and extras are ignored; every call adds a new row.
		tOut.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Files.getContentUri("external"), new ContentValues()));
		return tOut;
	}

	@Override
	public Uri insert(Uri pUri, ContentValues pValues) {
		// The first row gets id 1 and the second id 2, whatever their tables, because the count
		// spans all tables.
		Uri tRow = ContentUris.withAppendedId(pUri, mRows.size() + 1);
		mRows.put(tRow, pValues);
		return tRow;
	}

	@Override
	public Cursor query(Uri pUri, String[] pProjection, String pSelection, String[] pArgs, String pOrder) {
		// A URI with no row gives an empty cursor; when the row exists, pProjection[0] is read, so
		// the projection needs at least one column.
		MatrixCursor tCursor = new MatrixCursor(pProjection);
		if (mRows.containsKey(pUri))
			tCursor.addRow(new Object[] {mRows.get(pUri).get(pProjection[0])});
		return tCursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri pUri) {
		return null;
	}

	@Override
	public int delete(Uri pUri, String pSelection, String[] pArgs) {
		return 0;
	}

	@Override
	public int update(Uri pUri, ContentValues pValues, String pSelection, String[] pArgs) {
		return 0;
	}
}
