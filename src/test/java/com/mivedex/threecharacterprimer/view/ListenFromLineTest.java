/*
 * Checks that a long press on a row starts playback at that line's start time and leaves its
 * comment hidden.
 */
package com.mivedex.threecharacterprimer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.mivedex.framework.BaseApplication;
import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.MainApplication;
import com.mivedex.threecharacterprimer.entity.Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class ListenFromLineTest {

	@Test
	public void longPressPlaysFromTheLineStart() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(pDataSource -> new ShadowMediaPlayer.MediaInfo(300000, 0));
		AppRunner.start();
		DocView tDocView = (DocView) BaseApplication.getView(MainApplication.ApplicationView.DOC.getIndex(), false);
		ListView tList = AppRunner.listView();
		Line tLine = MainApplication.mThreeCharacterPrimer.lines.get(7);

		// The listener is called directly and must return true, consuming the long press.
		assertTrue(tList.getOnItemLongClickListener().onItemLongClick(tList, AppRunner.row(7), 7, 7));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.STARTED, shadowOf(tDocView.mMediaPlayer).getState());
		assertEquals(17500, tLine.start);
		int tPosition = tDocView.mMediaPlayer.getCurrentPosition();
		assertTrue(tPosition >= tLine.start && tPosition < tLine.start + 1000);
		// The comment stays hidden, so the long press did not also act as a click.
		assertFalse(tLine.isCommentVisible);
	}
}
