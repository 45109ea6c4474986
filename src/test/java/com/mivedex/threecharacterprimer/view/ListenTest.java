/*
 * Drives play, pause and resume on the document view's media player, then waits out a 10 second
 * recording. At each step it checks the player state and which child of the play-pause switcher is
 * shown.
 */
package com.mivedex.threecharacterprimer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ViewSwitcher;

import com.mivedex.framework.BaseApplication;
import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.MainApplication;
import com.mivedex.threecharacterprimer.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class ListenTest {

	@Test
	public void playPauseResumeAndCompletion() throws Exception {
		// The host's part: the recording's length for any data source.
		ShadowMediaPlayer.setMediaInfoProvider(pDataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		AppRunner.start();
		DocView tDocView = (DocView) BaseApplication.getView(MainApplication.ApplicationView.DOC.getIndex(), false);
		ViewSwitcher tSwitcher = (ViewSwitcher) BaseApplication.mMainView.findViewById(R.id.playPauseSwitcher);

		// Play starts near the beginning and switches to child 1.
		AppRunner.click(R.id.btnPlay);
		assertEquals(State.STARTED, shadowOf(tDocView.mMediaPlayer).getState());
		assertTrue(tDocView.mMediaPlayer.getCurrentPosition() < 1000);
		assertEquals(1, tSwitcher.getDisplayedChild());

		// The pause button toggles: the first click pauses and the second resumes, while the
		// switcher stays on child 1 throughout.
		AppRunner.click(R.id.btnPause);
		assertEquals(State.PAUSED, shadowOf(tDocView.mMediaPlayer).getState());
		assertEquals(1, tSwitcher.getDisplayedChild());
		AppRunner.click(R.id.btnPause);
		assertEquals(State.STARTED, shadowOf(tDocView.mMediaPlayer).getState());

		// Idling 11 seconds runs past the 10 second length. On completion the player field is set
		// to null and the switcher returns to child 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertNull(tDocView.mMediaPlayer);
		assertEquals(0, tSwitcher.getDisplayedChild());
	}
}
