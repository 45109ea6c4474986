/*
 * Application singleton that holds the app-wide static state: the database helper, the loaded
 * primer, two loading counters and the language. onCreate publishes the instance and creates
 * DatabaseUtil, and each activity's init resets the counters. The settings and view declarations
 * register the pinyin and English flags and the DOC view with the base class. The LoadLinesTask
 * callbacks update the counters and call updateView(VIEW_SPLASH), so the splash redraws as lines
 * arrive.
 */
package com.mivedex.threecharacterprimer;

import com.mivedex.framework.AnimationUtil;
import com.mivedex.framework.BaseActivity;
import com.mivedex.framework.BaseApplication;
import com.mivedex.threecharacterprimer.db.DatabaseUtil;
import com.mivedex.threecharacterprimer.entity.ThreeCharacterPrimer;
import com.mivedex.threecharacterprimer.task.LoadLinesTask;
import com.mivedex.threecharacterprimer.view.DocView;

public class MainApplication extends BaseApplication implements LoadLinesTask.Callbacks
{
	public static final String TAG = "MainApplication";

	public static final int TOTAL_LINE = 118;

	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final int GCM_NOTIFICATION_UPDATE = 2;

	public static final String YOUTUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";

	public static final String SETTINGS_PINYIN = "SETTINGS_PINYIN";
	public static final String SETTINGS_ENGLISH = "SETTINGS_ENGLISH";

	public static final String LANGUAGE_ZH = "zh";
	public static final String LANGUAGE_EN = "en";

	public static MainApplication mInstance;

	public static DatabaseUtil mDatabaseUtil;
	public static ThreeCharacterPrimer mThreeCharacterPrimer;

	public static int loadedLineQuantity;
	public static int currentLinesQuantity;

	public static String language;

	/**
	 * Loads the native library when the class initialises, which must happen before getKey, a
	 * native method, is called.
	 */
	static
	{
		System.loadLibrary("main-safe");
	}

	public enum ExternalActivityIdentifier
	{
		ACTIVITY_SCAN_CODE(0),

		UNKNOWN(999999);

		private int index;

		private ExternalActivityIdentifier(int pIndex)
		{
			this.index = pIndex;
		}

		/**
		 * Linear search over the constants; any index without a match, e.g. 5, yields UNKNOWN.
		 */
		public static ExternalActivityIdentifier parseIndex(int index)
		{
			for (ExternalActivityIdentifier iExternalActivityIdentifier : values())
			{
				if (iExternalActivityIdentifier.getIndex() == index)
				{
					return (iExternalActivityIdentifier);
				}
			}

			return (UNKNOWN);
		}

		public int getIndex()
		{
			return index;
		}
	}

	public enum ApplicationView
	{
		// General views.
		DOC(11),

		// Internal used.
		UNKNOWN(999999);

		private int index;

		private ApplicationView(int pIndex)
		{
			this.index = pIndex;
		}

		public static ApplicationView parseIndex(int index)
		{
			for (ApplicationView iApplicationView : values())
			{
				if (iApplicationView.getIndex() == index)
				{
					return (iApplicationView);
				}
			}

			return (UNKNOWN);
		}

		public int getIndex()
		{
			return index;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// mInstance is set here, so code that reads it, such as MainActivity.mApplication, must
		// run after this.
		mInstance = this;

		mDatabaseUtil = new DatabaseUtil(this);
	}

	@Override
	public void initActivity(BaseActivity activity)
	{
		super.initActivity(activity);

		// Reset on every activity init, so a recreated activity counts loading from zero again.
		loadedLineQuantity = 0;
		currentLinesQuantity = 0;
		language = getString(R.string.language);
	}

	@Override
	public void release()
	{
		super.release();
	}

	@Override
	public void declareSettings()
	{
		super.declareSettings();

		mSettings.declareSetting(SETTINGS_PINYIN, Boolean.FALSE);
		mSettings.declareSetting(SETTINGS_ENGLISH, Boolean.FALSE);
	}

	@Override
	public void declareViews()
	{
		super.declareViews();

		mViews.put(ApplicationView.DOC.getIndex(), new DocView());
	}

	@Override
	public void onSplashOver()
	{
		super.onSplashOver();

		showPoemList();
	}

	/**
	 * Called once the splash finishes, and shows the DOC view registered in declareViews.
	 */
	public void showPoemList()
	{
		showWorkspaceView(ApplicationView.DOC.getIndex(), AnimationUtil.FADE_CROSS, STACK_REMOVE_ALL, 1);
	}

	public native String getKey();

	@Override
	public void onOneLineLoaded(int index)
	{
		loadedLineQuantity = index;
		updateView(VIEW_SPLASH);
	}

	@Override
	public void onLinesLoaded(ThreeCharacterPrimer pThreeCharacterPrimer)
	{
		// The primer and its line count are stored before updateView(VIEW_SPLASH), so the refresh
		// sees the finished data.
		mThreeCharacterPrimer = pThreeCharacterPrimer;
		currentLinesQuantity = mThreeCharacterPrimer.lines.size();
		loadedLineQuantity = 99999;
		updateView(VIEW_SPLASH);
	}

}
