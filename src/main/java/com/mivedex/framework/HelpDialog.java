/*
 * Shows a help dialog fragment with a title, the help text and a single OK button.
 */
package com.mivedex.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mivedex.threecharacterprimer.R;

public class HelpDialog extends DialogFragment implements DialogInterface.OnClickListener {
	public final static String TAG = "HelpDialog";

	public static HelpDialog newInstance() {
		AndroidUtil.logDebug(TAG, "newInstance");

		return new HelpDialog();
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AndroidUtil.logDebug(TAG, "onCreateDialog");

		// The dialog uses the launcher icon, the app name as title and the HelpInfo string as its
		// message. OK is wired to this fragment's onClick.
		return new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_launcher).setTitle(R.string.AppName)
				.setMessage(R.string.HelpInfo).setPositiveButton(R.string.OK, this).create();
	}

	/**
	 * Left empty: clicking the positive button just lets AlertDialog close itself.
	 */
	public void onClick(DialogInterface dialog, int whichButton) {

	}
}
