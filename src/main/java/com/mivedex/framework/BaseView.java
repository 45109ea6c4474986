package com.mivedex.framework;

/**
 * Interface for all customized views, used by Application show view management.</br>
 * Note: Remember to call {@link #onInitialized()} or {@link BaseApplication#getView(int, boolean)} for inner Layout view when show that view.</br>
 *     Outer Layout doesn't need to do this, because will call inner Layout's {@link #onInitialized()} or {@link BaseApplication#getView(int, boolean)}
 *
 */
public interface BaseView {
	/**
	 * Be called before showing in {@link BaseApplication#showWorkspaceView(int, int, int, int)} or {@link BaseApplication#showSidebarView(int, int, int, int)}.
	 * This method means prepare all data for showing the View.
	 */
	public void onDisplay();
	
	/**
	 * Update current status to User Interface.
	 */
	public void onUpdateInterface();
	
	/**
	 * Do animations for gone to invisible. Can be called from Layout side by {@link BaseApplication#showWorkspaceView(int, int, int, int)} or {@link BaseApplication#showSidebarView(int, int, int, int)}.
	 */
	public void onGone();
	
	/**
	 * Do initialization. Can be called from Layout side by {@link BaseApplication#showWorkspaceView(int, int, int, int)} or {@link BaseApplication#showSidebarView(int, int, int, int)}.
	 */
	public void onInitialized();
	
	/**
	 * Need to be called for release, release all resource used by the View.
	 */
	public void onRelease();
	
	/**
	 * Need to be called for orientation change.
	 */
	public void onOrientationChanged();
	
	/**
	 * Return use for query SideBar current visibility.
	 */
	public boolean isSidebarVisible();
}
