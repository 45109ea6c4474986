/*
 * Drives AndroidUtil's recorder and player helpers under Robolectric shadows and checks the state
 * each call leaves behind: a recording started and released, a file and an asset played, paused,
 * resumed and stopped, and a vibration. The steps run in order in one test, and the media info
 * provider set before playback gives every data source a length, which the player calls need.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.Vibrator;

import com.mivedex.threecharacterprimer.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilAudioTest {

	@Test
	public void recordPlayPauseResumeStop() throws Exception {
		// A duration limit of 5000 ms and a size of 0; the shadow checks below show both passed
		// through unchanged and the output going to the recorder file from
		// getRecorderAudioFile(false).
		MediaRecorder tRecorder = AndroidUtil.startRecordingAudio(5000, 0);
		ShadowMediaRecorder tShadowRecorder = shadowOf(tRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, tShadowRecorder.getState());
		assertEquals(5000, tShadowRecorder.getMaxDuration());
		assertEquals(0, tShadowRecorder.getMaxFileSize());
		assertEquals(AndroidUtil.getRecorderAudioFile(false).getAbsolutePath(), tShadowRecorder.getOutputPath());
		AndroidUtil.stopRecordingAudio(tRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, tShadowRecorder.getState());

		// Every data source reports 60000 ms, so the 20000 ms start point used for the asset lies
		// inside the clip.
		ShadowMediaPlayer.setMediaInfoProvider(pDataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		File tAudio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp3");
		new FileOutputStream(tAudio).close();
		MediaPlayer tPlayer = AndroidUtil.startPlayingAudio(tAudio);
		assertEquals(State.STARTED, shadowOf(tPlayer).getState());
		// A file that does not exist gives null instead of a player.
		assertNull(AndroidUtil.startPlayingAudio(new File("/missing/clip.mp3")));

		MediaPlayer tAssetPlayer = AndroidUtil.startPlayingAudioInAsset("tcp.mp3", 20000);
		// Idling the main looper lets the player's pending work run before the position is read,
		// so the start offset has taken effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tAssetPlayer.getCurrentPosition() >= 20000);
		AndroidUtil.pausePlayingAudio(tAssetPlayer);
		assertEquals(State.PAUSED, shadowOf(tAssetPlayer).getState());
		AndroidUtil.resumePlayingAudio(tAssetPlayer);
		assertEquals(State.STARTED, shadowOf(tAssetPlayer).getState());
		AndroidUtil.stopPlayingAudio(tAssetPlayer);
		// Stopping also releases the player, which leaves it in END rather than STOPPED.
		assertEquals(State.END, shadowOf(tAssetPlayer).getState());
		assertNull(AndroidUtil.startPlayingAudioInAsset("missing.mp3", 0));

		// Nothing is asserted here; the call only has to return without throwing.
		AndroidUtil.playSound(R.drawable.ic_launcher);
		AndroidUtil.vibrate(300);
		assertEquals(300, shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
