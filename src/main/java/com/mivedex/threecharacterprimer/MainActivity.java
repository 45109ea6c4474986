/*
 * Launch activity that starts LoadLinesTask with the application passed twice, so load callbacks
 * land in MainApplication; mApplication is captured from mInstance at class load.
 */
package com.mivedex.threecharacterprimer;

import android.os.Bundle;

import com.mivedex.framework.BaseActivity;
import com.mivedex.threecharacterprimer.task.LoadLinesTask;

public class MainActivity extends BaseActivity
{
	public static final MainApplication mApplication = MainApplication.mInstance;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		new LoadLinesTask(mApplication, mApplication).execute();
	}
}
