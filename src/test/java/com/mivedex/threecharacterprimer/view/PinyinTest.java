/*
 * Checks the pinyin checkbox. Ticking it shows pinyin on every row and stores true in the default
 * shared preferences. A new start restores the ticked state from storage, and unticking hides
 * pinyin again.
 */
package com.mivedex.threecharacterprimer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivedex.framework.BaseApplication;
import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.MainApplication;
import com.mivedex.threecharacterprimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinTest {

	@Test
	public void checkboxShowsPinyinAndNewStartRestoresIt() throws Exception {
		AppRunner.start();
		AppRunner.click(R.id.chkPinyin);

		// Each row is built fresh through the adapter, so it reflects the current setting.
		for (int i = 0; i < AppRunner.listView().getAdapter().getCount(); i++)
			assertEquals(View.VISIBLE, AppRunner.row(i).findViewById(R.id.pinyin).getVisibility());
		// The first line's pinyin is spaced syllable by syllable, with punctuation kept as
		// separate tokens.
		assertEquals("rén zhī chū ， xìng běn shàn 。 xìng xiāng jìn ， xí xiāng yuǎn 。", ((TextView) AppRunner.row(0).findViewById(R.id.pinyin)).getText().toString());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(BaseApplication.mInstance).getBoolean(MainApplication.SETTINGS_PINYIN, false));

		// A new start: the process loads the saved settings again before the activity is made.
		MainApplication.mSettings.setSetting(MainApplication.SETTINGS_PINYIN, false);
		// Because the in-memory value was set to false first, a ticked box after onCreate and
		// start can only come from the stored setting being reloaded.
		MainApplication.mInstance.onCreate();
		AppRunner.start();
		assertTrue(((CheckBox) BaseApplication.mMainView.findViewById(R.id.chkPinyin)).isChecked());
		assertEquals(View.VISIBLE, AppRunner.row(5).findViewById(R.id.pinyin).getVisibility());

		// Unticking after the restart hides pinyin again.
		AppRunner.click(R.id.chkPinyin);
		assertEquals(View.GONE, AppRunner.row(5).findViewById(R.id.pinyin).getVisibility());
	}
}
