/*
 * Drives the workspace stack through each stack action and then through back presses. After every
 * step it checks the shown view, the flipper's in-animation, and the two parallel stacks of view
 * indexes and animation codes. The full app is started first, so BaseApplication's static instance
 * and main view belong to the running activity.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.MainApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewStackTest {
	/**
	 * The two view indexes the test switches between; DOC is what the app shows once the splash is
	 * done.
	 */
	private static final int SPLASH = BaseApplication.VIEW_SPLASH;
	private static final int DOC = MainApplication.ApplicationView.DOC.getIndex();

	/**
	 * Shows a view with one stack action, then expects the flipper to display it with the given
	 * in-animation. The stacks must equal the expected lists; they hold what back returns to, not
	 * the view now shown.
	 */
	private static void show(int pView, int pAnimation, int pAction, int pBackup, List<Integer> pViews, List<Integer> pAnimations) {
		BaseApplication tApp = BaseApplication.mInstance;
		tApp.showWorkspaceView(pView, pAnimation, pAction, pBackup);
		assertSame(BaseApplication.getView(pView, false), BaseApplication.mMainView.workspaceFlipper.getCurrentView());
		assertSame(AnimationUtil.getInAnimation(pAnimation), BaseApplication.mMainView.workspaceFlipper.getInAnimation());
		assertEquals(pViews, tApp.mWorkspaceShownStack);
		assertEquals(pAnimations, tApp.mWorkSpaceAnimationStack);
	}

	@Test
	public void stackActionsAndBack() throws Exception {
		AppRunner.start();
		// As while a load is under way, so that showing the splash again does not end it at once.
		MainApplication.loadedLineQuantity = 0;

		// Each ADD pushes the view being left with a code: leaving DOC pushes DOC and 0, and
		// leaving SPLASH pushes SPLASH and 2.
		show(SPLASH, AnimationUtil.SLIDE_LEFT, BaseApplication.STACK_ADD, 0, Arrays.asList(DOC), Arrays.asList(0));
		show(DOC, AnimationUtil.SLIDE_UP, BaseApplication.STACK_ADD, 0, Arrays.asList(DOC, SPLASH), Arrays.asList(0, 2));
		// REPLACE_LAST_ONE swaps the top entry, SPLASH and 2, for DOC and 9. REMOVE_LAST_ONE then
		// pops it without pushing anything.
		show(SPLASH, AnimationUtil.FADE_CROSS, BaseApplication.STACK_REPLACE_LAST_ONE, 0, Arrays.asList(DOC, DOC), Arrays.asList(0, 9));
		show(DOC, AnimationUtil.SCALE_IN, BaseApplication.STACK_REMOVE_LAST_ONE, 0, Arrays.asList(DOC), Arrays.asList(0));
		// ADD_ALTERNATIVE pushes the backup argument DOC with code 3 instead of the view being
		// left. CUT_TO_LEVEL with 2 leaves two entries, the top code now 1. IGNORE leaves both
		// stacks untouched.
		show(SPLASH, AnimationUtil.SLIDE_DOWN, BaseApplication.STACK_ADD_ALTERNATIVE, DOC, Arrays.asList(DOC, DOC), Arrays.asList(0, 3));
		show(DOC, AnimationUtil.SLIDE_RIGHT, BaseApplication.STACK_CUT_TO_LEVEL, 2, Arrays.asList(DOC, DOC), Arrays.asList(0, 1));
		show(SPLASH, AnimationUtil.SCALE_OUT, BaseApplication.STACK_IGNORE, 0, Arrays.asList(DOC, DOC), Arrays.asList(0, 1));

		// Back pops the top entry. Popping DOC with code 1 is expected to show with SLIDE_LEFT,
		// and the next pop, DOC with code 0, with SLIDE_RIGHT.
		BaseApplication.mInstance.performBack();
		assertSame(AnimationUtil.getInAnimation(AnimationUtil.SLIDE_LEFT), BaseApplication.mMainView.workspaceFlipper.getInAnimation());
		BaseApplication.mInstance.performBack();
		assertSame(AnimationUtil.getInAnimation(AnimationUtil.SLIDE_RIGHT), BaseApplication.mMainView.workspaceFlipper.getInAnimation());
		assertEquals(DOC, BaseApplication.mWorkspaceCurrentShown);
		// With the stack empty, a third back only shows the exit prompt toast.
		BaseApplication.mInstance.performBack();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());

		// The sidebar keeps a stack of its own, apart from the workspace one, and after one ADD it
		// holds a single 0.
		BaseApplication.mInstance.showSidebarView(SPLASH, AnimationUtil.SLIDE_LEFT, BaseApplication.STACK_ADD, 0);
		assertSame(BaseApplication.getView(SPLASH, false), BaseApplication.mMainView.sidebarFlipper.getCurrentView());
		assertEquals(Arrays.asList(0), BaseApplication.mInstance.mSidebarShownStack);
	}
}
