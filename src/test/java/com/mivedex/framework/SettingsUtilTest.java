/*
 * Runs settings of five value types through declare, load, set, save, load and reset on the
 * application's shared SettingsUtil. Each value is expected to be its default before the first
 * save, the saved value after a reload, and the default again after reset.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsUtilTest {

	@Test
	public void declareLoadSaveReset() {
		SettingsUtil tSettings = BaseApplication.mSettings;
		Object[][] tCases = { {"int", 3, 7}, {"long", 4L, 8L}, {"string", "a", "b"}, {"boolean", true, false}, {"float", 1.5f, 2.5f} };
		for (Object[] tCase : tCases)
			tSettings.declareSetting((String) tCase[0], tCase[1]);
		// The first reads expect the declared defaults, so nothing may be stored under these keys
		// before this load.
		tSettings.load();
		for (Object[] tCase : tCases) {
			assertEquals(tCase[1], tSettings.getSetting((String) tCase[0]));
			tSettings.setSetting((String) tCase[0], tCase[2]);
		}
		tSettings.save();

		// Nulling the in-memory values first shows that the next load reads them back from storage
		// rather than leaving them in place.
		for (Object[] tCase : tCases)
			tSettings.setSetting((String) tCase[0], null);
		tSettings.load();
		for (Object[] tCase : tCases)
			assertEquals(tCase[2], tSettings.getSetting((String) tCase[0]));

		tSettings.reset();
		for (Object[] tCase : tCases)
			assertEquals(tCase[1], tSettings.getSetting((String) tCase[0]));
		// Reset also writes the defaults to storage: the stored long is back to 4, not the saved
		// 8.
		assertEquals(4L, PreferenceManager.getDefaultSharedPreferences(BaseApplication.mInstance).getLong("long", 0));
	}
}
