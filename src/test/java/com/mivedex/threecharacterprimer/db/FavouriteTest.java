/*
 * Exercises the favourites table through the app's database helper. Adding keeps duplicates in
 * insertion order, removing a text drops every copy of it, and onUpgrade from 1 to 2 keeps the
 * rows.
 */
package com.mivedex.threecharacterprimer.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.mivedex.threecharacterprimer.MainApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

	@Test
	public void addLoadRemoveAndUpgradeKeepsRows() {
		TableFavourite tFavourites = MainApplication.mDatabaseUtil.mTableFavourite;
		tFavourites.addFavourite("人之初");
		tFavourites.addFavourite("玉不琢");
		// The repeated add is kept, so the table does not merge duplicates.
		tFavourites.addFavourite("人之初");
		assertEquals(Arrays.asList("人之初", "玉不琢", "人之初"), tFavourites.loadFavourites());

		// A single remove deletes both copies, not just one.
		tFavourites.removeFavourite("人之初");
		assertEquals(Arrays.asList("玉不琢"), tFavourites.loadFavourites());

		tFavourites.addFavourite("昔孟母");
		// onUpgrade is called directly on a writable database, which is then closed. The rows must
		// still load afterwards, in their original order.
		SQLiteDatabase tDatabase = MainApplication.mDatabaseUtil.getWritableDatabase();
		MainApplication.mDatabaseUtil.onUpgrade(tDatabase, 1, 2);
		tDatabase.close();
		assertEquals(Arrays.asList("玉不琢", "昔孟母"), tFavourites.loadFavourites());
	}
}
