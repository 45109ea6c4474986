package com.mivedex.framework;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.SparseArray;
import android.widget.Toast;

import com.mivedex.threecharacterprimer.R;
import com.mivedex.threecharacterprimer.view.SplashView;

import java.util.Stack;

/**
 * Base class for the core class of the application, includes some basic settings to be loaded in the beginning for further initialization.</br>
 *     Activity references cached in Application object.</br>
 *     Progress dialog and toast helpers.</br>
 *     Enable main workspace / sidebar views management with animation switching. </br>
 *     Basic OBB copying and mounting management.</br>
 *         </br>
 *           Note: need to call {@link #initActivity(BaseActivity)} first.
 */
public class BaseApplication extends Application implements AndroidUtil.CopyAssetObbToFileObbTask.Callbacks {
	public static final String TAG = "BaseApplication";
	
	final public static boolean DEBUG_MODE = false;
	final public static boolean NEED_SPLASH = true;
	final public static boolean NEED_EXIT_CONFIRMATION = true;
	final public static int VIEW_NONE = 0;
	final public static int VIEW_SPLASH = 1;
	
	//rule of stack
	final public static int STACK_ADD = 5;
	final public static int STACK_REPLACE_LAST_ONE = 15;
	final public static int STACK_REMOVE_ALL = 20;
	final public static int STACK_IGNORE = 10;
	final public static int STACK_REFRESH = 30;
	final public static int STACK_REMOVE_LAST_ONE = 25;
	final public static int STACK_CUT_TO_LEVEL = 35;
	final public static int STACK_ADD_ALTERNATIVE = 40;
	
	//parameters
	final public static int MIN_SPLASH_SHOWTIME = 3;
	
	//objects
	public static BaseApplication mInstance;
	public static SettingsUtil mSettings;
	public static BaseActivity mActivity;
	public static ProgressDialog mProgressDialog;
	public static MainView mMainView;
	
	//display / animation
	public static SparseArray<BaseView> mViews;
	public static int mWorkspaceCurrentShown;
	public Stack<Integer> mWorkspaceShownStack;
	public Stack<Integer> mWorkSpaceAnimationStack;
	
	public static int mSidebarCurrentShown;
	public Stack<Integer> mSidebarShownStack;
	public Stack<Integer> mSidebarAnimationStack;
	
	public static boolean isActivityVisible = false;
	public static boolean isActivityRunning = false;
	public static Object sLock = new Object();//for process synchronizing
	
	public static boolean isBackKeyPressedInLastThreeSeconds;
	
	//obb variables
	public static int mObbVersionNumber = 0;
	public static String mObbKey = null;
	public static StorageManager mStorageManager;
	public static String mObbRoot;
	public static BaseObbListener mBaseObbListener;

	public static boolean isActivityVisible() {
		// Reads and writes of the visibility and running flags go through sLock so threads other
		// than the UI thread see a consistent value.
		synchronized (sLock) {
			return BaseApplication.isActivityVisible;
		}
	}

	public static void setActivityVisible(boolean isActivityVisible) {
		synchronized (sLock) {
			BaseApplication.isActivityVisible = isActivityVisible;
		}
	}

	public static boolean isActivityRunning() {
		synchronized (sLock) {
			return BaseApplication.isActivityRunning;
		}
	}

	public static void setActivityRunning(boolean isActivityRunning) {
		synchronized (sLock) {
			BaseApplication.isActivityRunning = isActivityRunning;
		}
	}
	
	@Override
	public void onCreate() {
		// The instance is published before super.onCreate and before the settings load, so static
		// helpers can reach it during initialization.
		mInstance = this;
		
		AndroidUtil.logDebug(TAG, "onCreate");
		
		super.onCreate();
		
		//load settings in the beginning
		mSettings = SettingsUtil.getInstance(this);
		// Settings must be declared before load, or their values would not be read.
		declareSettings();
		mSettings.load();
		
		//obb
		mBaseObbListener = new BaseObbListener();
		
		//init views
		mViews = new SparseArray<BaseView>();
		
		//init main view's stack
		mWorkspaceCurrentShown = 0;
		mWorkspaceShownStack = new Stack<Integer>();
		mWorkSpaceAnimationStack = new Stack<Integer>();
		
		//init sidebar's stack
		mSidebarCurrentShown = 0;
		mSidebarShownStack = new Stack<Integer>();
		mSidebarAnimationStack = new Stack<Integer>();
	}
	
	/**
	 * Must run before any show or back call, because it creates mMainView, which those calls use
	 * without a null check.
	 */
	public void initActivity(BaseActivity mainActivity) {
		AndroidUtil.logDebug(TAG, "initActivity");
		
		mActivity = mainActivity;
		
		//reset workspace stack
		mWorkspaceCurrentShown = 0;
		mWorkspaceShownStack.clear();
		mWorkSpaceAnimationStack.clear();
		
		//reset sidebar stack
		mSidebarCurrentShown = 0;
		mSidebarShownStack.clear();
		mSidebarAnimationStack.clear();
		
		// instantiate main view for the activity
		mMainView = new MainView(mActivity);
		
		//reset exit confirmation state
		isBackKeyPressedInLastThreeSeconds = false;
	}

	public static BaseView getView(int viewId, boolean update) {
		BaseView bv = mViews.get(viewId);
		if (bv != null && update)
			bv.onUpdateInterface();
		return bv;
	}
	
	public static void updateView(final int viewId){
		// Skipped while no activity is running; the refresh runs on the UI thread.
		if (mActivity != null && isActivityRunning()){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BaseView bv = mViews.get(viewId);
					if (bv != null)
						bv.onUpdateInterface();
				}
			});
		}
	}

	public void release() {
		//release resource when activity is about to be destroyed, but the Application is still living
		AndroidUtil.logDebug(TAG, "release");
		
		// Views are released from the highest key index down to the lowest, before the map is
		// cleared.
		for (int i = mViews.size() - 1; i >= 0; i--) {//recycle from bottom to top, may needed for memory releasing method.
			BaseView bv = mViews.valueAt(i);
			bv.onRelease();//release for all operations and view resource
		}
		
		mViews.clear();
		
		//relase view
		if (mMainView != null) {
			mMainView.release();
			mMainView = null;
		}
		
		//close activity
		if (mActivity != null) {
			mActivity = null;
		}
		
		//unmount obb
		if (mObbRoot != null) {
			// Unmounts only while a mounted root path is known, which the OBB listener sets on
			// MOUNTED and clears on UNMOUNTED.
			AndroidUtil.unmountOBB(mObbVersionNumber, mStorageManager);
		}
	}
	
	/**
	 * Call to declare all settings which need to be saved and loaded. 
	 */
	public void declareSettings() {
		AndroidUtil.logDebug(TAG, "declareSettings");
	}
	
	/**
	 * Call to declare all views. Usually used to reset to inner class type. 
	 */
	public void declareViews() {
		mViews.put(VIEW_SPLASH, new SplashView());
	}
	
	public static void updateViewObject(int viewID, BaseView bView) {
		mViews.put(viewID, bView);
	}
	
	public void onSplashOver() {
		AndroidUtil.logDebug(TAG, "splashOver");
	}
	
	public static void showProgressDialog(String msg) {
		if (mActivity != null) {
			// A new dialog replaces the reference each time, so dismissProgressDialog reaches only
			// the most recent one.
			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setIndeterminate(true);
			// A custom indeterminate drawable is set only on API 11 and higher.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				mProgressDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.progress));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}
	
	public static void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
	
	public static void showToast(final String message, final boolean isLongToast) {//can be called in non-UI thread
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, message, isLongToast ? Toast.LENGTH_LONG :
						Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Management for showing views in workspace.
	 */
	public void showWorkspaceView(int viewToShow, int animationType, int stackAction, int backupParam) {
		switch (stackAction) {
		case STACK_ADD:
			mWorkspaceShownStack.push(mWorkspaceCurrentShown);
			mWorkSpaceAnimationStack.push(animationType);
			break;
		case STACK_REPLACE_LAST_ONE:
			// pop throws EmptyStackException on an empty stack, so this action needs at least one
			// entry on the stack.
			mWorkspaceShownStack.pop();
			mWorkSpaceAnimationStack.pop();
			
			mWorkspaceShownStack.push(mWorkspaceCurrentShown);
			mWorkSpaceAnimationStack.push(animationType);
			break;
		case STACK_REMOVE_ALL:
			mWorkspaceShownStack.clear();
			mWorkSpaceAnimationStack.clear();
			break;
		case STACK_REMOVE_LAST_ONE:
			mWorkspaceShownStack.pop();
			mWorkSpaceAnimationStack.pop();
			break;
		case STACK_CUT_TO_LEVEL://set animation effect only
			// The current view is pushed before cutting, so it stays on the stack when backupParam
			// exceeds the old depth.
			mWorkspaceShownStack.push(mWorkspaceCurrentShown);
			mWorkSpaceAnimationStack.push(animationType);
			
			int curSize = mWorkspaceShownStack.size();
			// backupParam is clamped to the stack size, so a level above the current depth keeps
			// every entry; 0 empties both stacks. Example: depth 2 after the push, backupParam 5,
			// keeps both.
			int targetLevel = backupParam < curSize ? backupParam : curSize;
			mWorkspaceShownStack.setSize(targetLevel);
			mWorkSpaceAnimationStack.setSize(targetLevel);
			// The top animation is replaced with the one just used, so going back from this view
			// reverses the current animation rather than the one recorded for that level.
			if (targetLevel > 0) {
				mWorkSpaceAnimationStack.pop();
				mWorkSpaceAnimationStack.push(animationType);
			}
			break;
		case STACK_ADD_ALTERNATIVE:
			// Pushes backupParam as the view to go back to, in place of the view shown now.
			mWorkspaceShownStack.push(backupParam);
			mWorkSpaceAnimationStack.push(animationType);
			break;
		}
		
		// The current id is updated before MainView is asked to show the view, so listeners
		// reading it during the switch see the new view.
		mWorkspaceCurrentShown = viewToShow;
		
		// getView is called with update=true, so the target view refreshes its interface before
		// MainView switches to it; a null view is passed on if the id was never declared.
		mMainView.showWorkspaceView(getView(viewToShow, true), animationType);
	}
	
	/**
	 * Management for showing views in side bar.
	 */
	public void showSidebarView(int viewToShow, int animationType, int stackAction, int backupParam) {
		switch (stackAction) {
		case STACK_ADD:
			mSidebarShownStack.push(mSidebarCurrentShown);
			mSidebarAnimationStack.push(animationType);
			break;
		case STACK_REPLACE_LAST_ONE:
			mSidebarShownStack.pop();
			mSidebarAnimationStack.pop();
			
			mSidebarShownStack.push(mSidebarCurrentShown);
			mSidebarAnimationStack.push(animationType);
			break;
		case STACK_REMOVE_ALL:
			mSidebarShownStack.clear();
			mSidebarAnimationStack.clear();
			break;
		case STACK_REMOVE_LAST_ONE:
			mSidebarShownStack.pop();
			mSidebarAnimationStack.pop();
			break;
		case STACK_CUT_TO_LEVEL:
			mSidebarShownStack.push(mSidebarCurrentShown);
			mSidebarAnimationStack.push(animationType);
			
			int curSize = mSidebarShownStack.size();
			int targetLevel = backupParam < curSize ? backupParam : curSize;
			mSidebarShownStack.setSize(targetLevel);
			mSidebarAnimationStack.setSize(targetLevel);
			if (targetLevel > 0) {
				mSidebarAnimationStack.pop();
				mSidebarAnimationStack.push(animationType);
			}
			break;
		case STACK_ADD_ALTERNATIVE:
			mSidebarShownStack.push(backupParam);
			mSidebarAnimationStack.push(animationType);
			break;
		}
		
		mSidebarCurrentShown = viewToShow;
		
		mMainView.showSidebarView(getView(viewToShow, true), animationType);
	}
	
	/**
	 * Processing activity orientation change.
	 */
	public static void handleOrientationChange() {
		BaseView bv = getView(mWorkspaceCurrentShown, false);
		if (bv != null)
			bv.onOrientationChanged();
		mMainView.reCreateAd();
	}
	
	public void switchSideBar(boolean animation) {
		mMainView.switchSideBar(animation);
	}
	
	/**
	 * Exit confirmation.
	 */
	public void handleExitAttempt(){
		// A second back press inside the three-second window finishes the activity. The first
		// press only arms the flag and shows a toast.
		if (isBackKeyPressedInLastThreeSeconds)
			mActivity.finish();
		else{
			isBackKeyPressedInLastThreeSeconds = true;
			startResetBackKeyPressedStatusTimer();
			BaseApplication.showToast(getString(R.string.PressBackAgainToExit), false);
		}
	}
	private void startResetBackKeyPressedStatusTimer(){
		// Clears the flag after 3000 ms. onTick fires every second but does nothing.
		new CountDownTimer(3000, 1000) {
			public void onTick(long millisUntilFinished) {
				// no implementation
			}
			public void onFinish() {
				isBackKeyPressedInLastThreeSeconds = false;
			}
		}.start();
	}
	
	public void performBack() {
		// An open sidebar is closed first and the workspace stack is left untouched.
		if (mMainView != null && mMainView.isSidebarShown()) {//side bar has some management, let workspace be not affected
			switchSideBar(true);
		} else if (mWorkspaceShownStack.empty()) {
			handleExitAttempt();
		} else {//go back
			// Both stacks are popped together, so they must always hold the same number of
			// entries. The stored animation is reversed so going back plays the forward transition
			// in reverse. STACK_IGNORE keeps the view just left from being pushed again.
			showWorkspaceView(mWorkspaceShownStack.pop(), AnimationUtil.getReversedAnimationType(mWorkSpaceAnimationStack.pop()), 
					STACK_IGNORE, 0);//don't re-add to stack when go back
		}
	}
	
	public void mountObb(final int versionNumber, final String key) {
		// Version and key are stored so onObbCopied can mount once the asynchronous copy ends.
		mObbVersionNumber = versionNumber;
		mObbKey = key;
		
		// An OBB file already present is mounted directly; otherwise it is first copied from
		// assets, and onObbCopied finishes the mount.
		if(AndroidUtil.isFileObbExist(versionNumber)) {
			mStorageManager = AndroidUtil.mountOBB(versionNumber, key);
		} else {
			//step 1: copy OBB from assets to external location
			showProgressDialog(getString(R.string.MessagePrepareObb));
			AndroidUtil.CopyAssetObbToFileObbTask copyTask = new AndroidUtil.CopyAssetObbToFileObbTask(versionNumber, this);
			copyTask.execute();
		}
	}
	
	public class BaseObbListener extends OnObbStateChangeListener {

		@Override
		public void onObbStateChange(String path, int state) {
			AndroidUtil.logDebug(TAG, path + "|" + state);
			switch (state) {
			case MOUNTED:
			// An OBB that is already mounted is handled like a fresh mount, so mObbRoot is set either
			// way.
			case ERROR_ALREADY_MOUNTED:
				mObbRoot = mStorageManager.getMountedObbPath(path);
				AndroidUtil.logDebug(TAG, mObbRoot);
				break;
			case UNMOUNTED:
				AndroidUtil.logDebug(TAG, mObbRoot + " unmounted");
				mObbRoot = null;
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	public void onObbCopied(boolean success) {
		AndroidUtil.logDebug(TAG, "onObbCopied:" + success);
		dismissProgressDialog();
		
		//step 2: mount "to be copied" OBB
		if (success)
			mStorageManager = AndroidUtil.mountOBB(mObbVersionNumber, mObbKey);
		else
			BaseApplication.showToast(getString(R.string.MessagePrepareObbError), true);
	}
}
