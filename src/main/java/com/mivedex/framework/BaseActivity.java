package com.mivedex.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/*
 * activity life cycle:
 *
            onCreate   - loading widgets, create ui
				initActivity    - initialise the activity stuff
				declare views
				set the layout and show the initial view

            onStart    - visible to user but no user interaction. stopped is called next.
            onRestart  - previously stopped and being restarted. start is called next.
            onResume   - activity is going to interact with user do stuff to make it come alive. pause will be called next when losing focus
				onNewIntent     - activities with launch mode singleTop call this when started by new intent instead of start/resume
            onPause    - losing focus (user can start to see a pause screen - not fully visible). resume or stop follow
            onStop     - activity not visible to user any more (full pause)
            onDestroy  - activity is being killed (pause is always called first)
 
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Copied once when this class loads, the same way as AnimationUtil.mApplication.
	 */
	public static final BaseApplication mApplication = BaseApplication.mInstance;
	public final String 				TAG = getClass().getName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidUtil.logDebug(TAG, "onCreate");
		// The application receives this activity and declares its views before the layout is set
		// from BaseApplication.mMainView.
		mApplication.initActivity(this);
		mApplication.declareViews();
		// set layout
		setContentView(BaseApplication.mMainView);
		// set up the init screen
		mApplication.showWorkspaceView(BaseApplication.VIEW_SPLASH, AnimationUtil.NONE, BaseApplication.STACK_REMOVE_ALL, 0);
	}

	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AndroidUtil.logDebug(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
		AndroidUtil.logIntent(data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onStart() {
		AndroidUtil.logDebug(TAG, "onStart");
		super.onStart();
	}

	public void onRestart() {
		AndroidUtil.logDebug(TAG, "onRestart");
		super.onRestart();
	}

	public void onNewIntent(Intent newIntent) {
		AndroidUtil.logDebug(TAG, "onNewIntent");
		AndroidUtil.logIntent(newIntent);
		super.onNewIntent(newIntent);

		// Without this, getIntent in onResume would still return the intent that launched the
		// activity.
		setIntent(newIntent);
	}

	public void onResume() {
		super.onResume();
		AndroidUtil.logDebug(TAG, "onResume");
		AndroidUtil.logIntent(this.getIntent());

		// Running is cleared only in onDestroy, but visible is already cleared in onStop, so a
		// stopped activity counts as running but not visible.
		BaseApplication.setActivityRunning(true);
		BaseApplication.setActivityVisible(true);
		
	}

	public void onPause() {
		AndroidUtil.logDebug(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		AndroidUtil.logDebug(TAG, "onStop");

		BaseApplication.setActivityVisible(false);

		super.onStop();
	}

	public void onDestroy() {
		AndroidUtil.logDebug(TAG, "onDestroy");

		BaseApplication.setActivityRunning(false);
		
		release();
		
		super.onDestroy();
	}

	@Override
	public void onUserLeaveHint() {
		AndroidUtil.logDebug(TAG, "onUserLeaveHint");
		super.onUserLeaveHint();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		AndroidUtil.logDebug(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);

		BaseApplication.handleOrientationChange();
	}

	private void release() {
		AndroidUtil.logDebug(TAG, "release");
		mApplication.release();
	}

	public void showAboutDialog() {
		DialogFragment dialogFrag = AboutDialog.newInstance();
		dialogFrag.show(getSupportFragmentManager(), "AboutDialog");
	}

	public void showHelpDialog() {
		DialogFragment dialogFrag = HelpDialog.newInstance();
		dialogFrag.show(getSupportFragmentManager(), "HelpDialog");
	}	
	
	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes the activity by default; performBack alone
		// decides what happens.
		mApplication.performBack();
	}


}
