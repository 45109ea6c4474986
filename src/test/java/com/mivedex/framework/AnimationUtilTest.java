/*
 * Checks AnimationUtil's in and out animations and its reversal of animation types under
 * Robolectric. The first test walks every type code from SLIDE_LEFT to SCALE_OUT, then pins single
 * cases: an unknown code, a shared instance and the start offsets. The second test reads each
 * rotation's start and end degrees through turn by reflection, then runs one frame of an
 * in-rotation.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilTest {

	@Test
	public void inOutAndReversedForEveryType() {
		// The loop treats every integer from SLIDE_LEFT to SCALE_OUT as a valid type, so a type
		// code outside that range is never tested here; reversing twice must give back the same
		// type.
		for (int tType = AnimationUtil.SLIDE_LEFT; tType <= AnimationUtil.SCALE_OUT; tType++) {
			assertNotNull(AnimationUtil.getInAnimation(tType));
			assertNotNull(AnimationUtil.getOutAnimation(tType));
			assertEquals(tType, AnimationUtil.getReversedAnimationType(AnimationUtil.getReversedAnimationType(tType)));
		}
		assertEquals(AnimationUtil.SLIDE_RIGHT, AnimationUtil.getReversedAnimationType(AnimationUtil.SLIDE_LEFT));
		assertEquals(AnimationUtil.FADE_CROSS, AnimationUtil.getReversedAnimationType(AnimationUtil.FADE_CROSS));
		// An unknown code such as 99 reverses to NONE instead of throwing.
		assertEquals(AnimationUtil.NONE, AnimationUtil.getReversedAnimationType(99));
		assertNull(AnimationUtil.getInAnimation(AnimationUtil.NONE));
		assertNull(AnimationUtil.getOutAnimation(99));
		// assertSame needs the very same object, so these two types must hand out one shared out
		// animation; fresh instances on each call would fail here.
		assertSame(AnimationUtil.getOutAnimation(AnimationUtil.SCALE_IN), AnimationUtil.getOutAnimation(AnimationUtil.FADE_CROSS));
		// The sequenced fade starts its in animation 200 ms late, while the cross fade's in
		// animation starts at once.
		assertEquals(200, AnimationUtil.getInAnimation(AnimationUtil.FADE_SEQUENCE).getStartOffset());
		assertEquals(0, AnimationUtil.getInAnimation(AnimationUtil.FADE_CROSS).getStartOffset());
	}

	/**
	 * The turn that the rotation applies, from its degrees at the start to those at the end. The
	 * host's android.graphics.Camera does no 3D math, so the angles are read off the animation.
	 */
	private static String turn(Animation pAnimation) throws Exception {
		StringBuilder tTurn = new StringBuilder();
		// The two private float fields are read in this order and joined with ">", so a turn from
		// 0 to 90 degrees reads "0>90"; renaming either field makes getDeclaredField throw
		// NoSuchFieldException.
		for (String tField : new String[] {"mFromDegrees", "mToDegrees"}) {
			java.lang.reflect.Field tDegrees = AnimationUtil.Rotate3DAnimation.class.getDeclaredField(tField);
			tDegrees.setAccessible(true);
			// The int cast truncates, so a fractional angle would lose its fraction in the text.
			tTurn.append(tTurn.length() > 0 ? ">" : "").append((int) tDegrees.getFloat(pAnimation));
		}
		return tTurn.toString();
	}

	@Test
	public void rotationTurnsOutThenIn() throws Exception {
		// Forward horizontal turns the old view out from 0 to 90 and the new one in from 270 to
		// 360; backward vertical runs the mirror image, out 360>270 and in 90>0.
		assertEquals("0>90", turn(AnimationUtil.getOutAnimation(AnimationUtil.ROTATE3D_HORIZONTAL_FORWARD)));
		assertEquals("270>360", turn(AnimationUtil.getInAnimation(AnimationUtil.ROTATE3D_HORIZONTAL_FORWARD)));
		assertEquals("360>270", turn(AnimationUtil.getOutAnimation(AnimationUtil.ROTATE3D_VERTICAL_BACK)));
		Animation tIn = AnimationUtil.getInAnimation(AnimationUtil.ROTATE3D_VERTICAL_BACK);
		assertEquals("90>0", turn(tIn));
		assertEquals(200, tIn.getStartOffset());

		// initialize gives the animation its view and parent sizes, which it needs before
		// getTransformation can compute a frame.
		tIn.initialize(100, 100, 100, 100);
		tIn.setStartTime(0);
		Transformation tTransformation = new Transformation();
		// With the 200 ms offset and a start time of 0, time 300 is 100 ms into the run, so true
		// here requires a duration longer than 100 ms; this call also runs the rotation's
		// transformation code on the host.
		assertTrue(tIn.getTransformation(300, tTransformation));
	}
}
