/*
 * Shows an About dialog with the app name, installed version, author and email, plus OK and share
 * buttons; newInstance creates the fragment, and onCreateDialog builds the dialog and stores the
 * application context that onClick later uses for sharing.
 */
package com.mivedex.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mivedex.threecharacterprimer.R;

public class AboutDialog extends DialogFragment implements DialogInterface.OnClickListener {
	public static final String TAG = "AboutDialog"; 

	/**
	 * Set only in onCreateDialog, so onClick relies on the dialog having been built first.
	 */
	private static Context mContext;

	public static AboutDialog newInstance() {
		AndroidUtil.logDebug(TAG, "newInstance");
		return new AboutDialog();
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AndroidUtil.logDebug(TAG, "onCreateDialog");
		
		mContext = getActivity().getApplicationContext();
		
		// Stays empty if the package lookup throws, so the dialog still opens, just without a
		// version number.
		String strVersion = ""; 
		try {
			strVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			AndroidUtil.logException(ex);
		}
		
		return (new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_launcher).setTitle(R.string.AppName).setMessage(getString(R.string.VersionLabel) + " " + strVersion + "\n" + getString(R.string.AuthorLabel) + " " + getString(R.string.AuthorValue) + "\n" + getString(R.string.EmailLabel) + " " + getString(R.string.EmailValue)).setPositiveButton(R.string.OK, this).setNeutralButton(R.string.ShareThisApp, this).create());
	}

	public void onClick(DialogInterface dialog, int which) {

		// Only the neutral button acts: it shares the app name with a store page text built from
		// the package name, while OK simply lets the dialog close.
		switch (which) {
		case DialogInterface.BUTTON_NEUTRAL:
			AndroidUtil.shareText(mContext.getString(R.string.AppName), "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
			break;
		}
	}
}
