/*
 * Starts the app, taps the help button and expects the newest alert dialog to be showing, with the
 * HelpInfo string as its message and an OK positive button.
 */
package com.mivedex.threecharacterprimer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void helpButtonOpensHelpDialog() throws Exception {
		AppRunner.start();
		AppRunner.click(R.id.btnHelp);

		AlertDialog tDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(tDialog.isShowing());
		// The expected text is read from resources through the dialog's context, so changing the
		// wording does not break the check.
		assertEquals(tDialog.getContext().getString(R.string.HelpInfo), shadowOf(tDialog).getMessage().toString());
		assertEquals("OK", tDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
