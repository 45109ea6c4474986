/*
 * Root layout inflated from R.layout.main, holding two animated background views, a sliding
 * sidebar, a workspace ViewFlipper, a sidebar ViewFlipper and an ad container. showWorkspaceView
 * and showSidebarView swap BaseView instances into their flipper, and after each call the flipper
 * holds exactly one child. The outgoing view gets onGone and the incoming one onDisplay.
 * reCreateAd and release manage the lifetime of the AdView, which needs mContext to be an
 * Activity.
 */
package com.mivedex.framework;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mivedex.threecharacterprimer.R;
import com.mivedex.threecharacterprimer.view.AnimatedCloudView;
import com.mivedex.threecharacterprimer.view.AnimatedFlowerView;

public class MainView extends RelativeLayout {
	
	public Context mContext;
	
	AnimatedCloudView mAnimatedCloudView;
	AnimatedFlowerView mAnimatedFlowerView;
	
	public EnhancedSlidingDrawer sidebar;
	public ViewFlipper workspaceFlipper;
	/**
	 * False until the first showWorkspaceView, so that call does not remove the only child just
	 * added.
	 */
	public boolean mIsViewInWorkspaceFlipper;
	public ViewFlipper sidebarFlipper;
	public boolean mIsViewInSidebarFlipper;
	
	public LinearLayout adContainer;
	public AdView adView;
	
	public MainView(Context context){
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main, this);
        
    	mAnimatedCloudView = (AnimatedCloudView)findViewById(R.id.animatedCloudView);
    	mAnimatedFlowerView = (AnimatedFlowerView)findViewById(R.id.animatedFlowerView);
		
		sidebar = (EnhancedSlidingDrawer)findViewById(R.id.sidebar);
	    
		workspaceFlipper = (ViewFlipper)findViewById(R.id.workspaceFlipper);
		mIsViewInWorkspaceFlipper = false;
		
		sidebarFlipper = (ViewFlipper)findViewById(R.id.sidebarFlipper);
		mIsViewInSidebarFlipper = false;
		
		adContainer = (LinearLayout)findViewById(R.id.adContainer);
        reCreateAd();
	}
	
	public void hideAnimation(){
		mAnimatedCloudView.setVisibility(GONE);
		mAnimatedFlowerView.setVisibility(GONE);		
	}
	
	public void showAnimation(){
		mAnimatedCloudView.setVisibility(VISIBLE);
		mAnimatedFlowerView.setVisibility(VISIBLE);		
	}
	
	/**
	 * First call: v is added at index 0, showNext wraps around to it and nothing is removed. Later
	 * calls with a new view: v goes to index 1, the flip animates to it and the old view at index
	 * 0 is removed. Showing the same view again adds nothing.
	 */
	public void showWorkspaceView(BaseView v, int direction){
		
		BaseView oldView = null;
		boolean sameView = false;
		if (workspaceFlipper.getChildCount() > 0){
			oldView = (BaseView)workspaceFlipper.getChildAt(0);
			if (oldView == v){
				sameView = true;
			}
		}
		if (!sameView){
			workspaceFlipper.addView((View)v);
		}
		
		workspaceFlipper.setInAnimation(AnimationUtil.getInAnimation(direction));
		workspaceFlipper.setOutAnimation(AnimationUtil.getOutAnimation(direction));

		// Sidebar visibility follows the incoming view and is set before the flip.
		setSidebarVisible(v.isSidebarVisible());
		
		workspaceFlipper.showNext();
		if (mIsViewInWorkspaceFlipper && (!sameView)){
			workspaceFlipper.removeViewAt(0);
		}
		
		// onGone runs before onDisplay, even when the old and new view are the same object.
		if (oldView != null){
			oldView.onGone();
		}
		v.onDisplay();
		
		mIsViewInWorkspaceFlipper = true;
	}
	
	/**
	 * Same swap as showWorkspaceView, except that sidebar visibility is left unchanged.
	 */
	public void showSidebarView(BaseView v, int direction){
		
		BaseView oldView = null;
		boolean sameView = false;
		if (sidebarFlipper.getChildCount() > 0){
			oldView = (BaseView)sidebarFlipper.getChildAt(0);
			if (oldView == v){
				sameView = true;
			}
		}
		if (!sameView){
			sidebarFlipper.addView((View)v);
		}
		
		sidebarFlipper.setInAnimation(AnimationUtil.getInAnimation(direction));
		sidebarFlipper.setOutAnimation(AnimationUtil.getOutAnimation(direction));
		
		sidebarFlipper.showNext();
		if (mIsViewInSidebarFlipper && (!sameView)){
			sidebarFlipper.removeViewAt(0);
		}
		
		if (oldView != null){
			oldView.onGone();
		}
		v.onDisplay();
		
		mIsViewInSidebarFlipper = true;
	}
	
	private void setSidebarVisible(boolean isVisible){
		sidebar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	public boolean isSidebarShown(){
		return sidebar.isOpened();
	}
	
	/**
	 * With animate true the drawer slides; otherwise it opens or closes at once.
	 */
	public void switchSideBar(boolean animate){
		if  (animate){
			sidebar.animateToggle();
		}
		else {
			sidebar.toggle();	
		}
	}
	
    /**
     * The previous AdView is destroyed and the container emptied before the new ad goes in; the
     * cast throws ClassCastException if mContext is not an Activity.
     */
    public void reCreateAd(){
        if (adView != null){
        	adView.destroy();
        }

        adView = new AdView((Activity)mContext, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        adContainer.removeAllViews();
        adContainer.addView(adView);
        
        AdRequest request = new AdRequest();
        adView.loadAd(request);        
    }
    
    /**
     * Destroys the ad but keeps the field set.
     */
    public void release(){
    	if (adView != null){
    		adView.destroy();
    	}
    }
}
