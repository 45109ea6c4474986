/*
 * Supplies paired view-swap animations: a caller picks a transition code, applies getInAnimation
 * to the entering view and getOutAnimation to the leaving one, and uses getReversedAnimationType
 * to undo the transition when going back. Slide, fade and scale animations are single shared
 * objects built once while INSTANCE is created, whereas 3D rotations are made fresh per request by
 * Rotate3DAnimationFactory and drawn by Rotate3DAnimation. Every animation lasts DURATION;
 * sequenced in-animations start DURATION late so they follow the out-animation.
 */
package com.mivedex.framework;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	
	/**
	 * Milliseconds per animation, also reused as the start delay that makes a sequenced
	 * in-animation begin as its out-animation ends.
	 */
	private static final int DURATION 			= 200;
	
	/**
	 * Transition codes; any other code, NONE included, gives null from getInAnimation and
	 * getOutAnimation and NONE from getReversedAnimationType.
	 */
	public static final int SLIDE_LEFT 			= 0;
	public static final int SLIDE_RIGHT 		= 1;
	public static final int SLIDE_UP 			= 2;
	public static final int SLIDE_DOWN 			= 3;
	
	public static final int ROTATE3D_HORIZONTAL_FORWARD = 4;
	public static final int ROTATE3D_HORIZONTAL_BACK	= 5;
	public static final int ROTATE3D_VERTICAL_FORWARD 	= 6;
	public static final int ROTATE3D_VERTICAL_BACK 		= 7;	
	
	public static final int FADE_SEQUENCE 	= 8;
	public static final int FADE_CROSS 		= 9;

	public static final int SCALE_IN 		= 10;
	public static final int SCALE_OUT 		= 11;
	
	public static final int NONE 			= -1;
	
	/**
	 * HORIZONTAL turns the view about the Y axis, VERTICAL about X, BOTH about both.
	 */
	public static final int DIRECTION_HORIZONTAL 	= 0;
	public static final int DIRECTION_VERTICAL 		= 1;
	public static final int DIRECTION_BOTH 			= 2;
	
	/**
	 * TRACK picks the sense of rotation, PHASE whether the rotation is for the leaving or the
	 * entering view.
	 */
	public static final int TRACK_FORWARD 			= 0;
	public static final int TRACK_BACK 				= 1;
	
	public static final int PHASE_OUT 				= 0;
	public static final int PHASE_IN 				= 1;

	/**
	 * Copied once at class load, so BaseApplication.mInstance must already be set by then; the
	 * rotation factory reads the screen size from it.
	 */
	public static final BaseApplication mApplication 	= BaseApplication.mInstance;
	/**
	 * Creating this during class initialisation runs the private constructor, which fills the
	 * shared animation fields before any static getter can be called.
	 */
	public static final AnimationUtil INSTANCE 			= new AnimationUtil();
	public final String 			   TAG 				= getClass().getName();
	
	private static Animation noAnimation 				= null;  

	/**
	 * These fields have no initialisers, so the values the constructor assigns while INSTANCE is
	 * built are not overwritten later in static initialisation; adding "= null" here would erase
	 * them.
	 */
	private static Animation fadeIn;
	private static Animation fadeOut;

	private static Animation scaleIn;
	private static Animation scaleOut;
	
	private static Animation slideLeftIn;
	private static Animation slideLeftOut;
	
	private static Animation slideRightIn;
	private static Animation slideRightOut;
	
	private static Animation slideUpIn;
	private static Animation slideUpOut;
	
	private static Animation slideDownIn;
	private static Animation slideDownOut;

	/**
	 * Translate values are fractions of the parent size: slideLeftIn moves a view from one parent
	 * width to the right onto its place while slideLeftOut moves the old view one width left, so
	 * both travel leftward together.
	 */
	private AnimationUtil() {
		// slide
		slideLeftIn 	= new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,0, Animation.RELATIVE_TO_PARENT, 0);
		slideLeftOut 	= new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,-1, Animation.RELATIVE_TO_PARENT,0, Animation.RELATIVE_TO_PARENT, 0);
		
		slideRightIn 	= new TranslateAnimation(Animation.RELATIVE_TO_PARENT,-1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,0, Animation.RELATIVE_TO_PARENT, 0);
		slideRightOut 	= new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT,0, Animation.RELATIVE_TO_PARENT, 0);

		slideUpIn 		= new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
		slideUpOut 		= new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,-1);

		slideDownIn 	= new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,-1, Animation.RELATIVE_TO_PARENT, 0);
		slideDownOut 	= new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);

		fadeIn 			= new AlphaAnimation(0.0f, 1.0f);
		fadeOut 		= new AlphaAnimation(1.0f, 0.0f);

		// Grows from or shrinks to nothing around the parent's center (pivot 0.5, 0.5 of the
		// parent).
		scaleIn			= new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
		scaleOut		= new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);		
		
		slideLeftIn.setDuration(DURATION);
		slideLeftOut.setDuration(DURATION);

		slideRightIn.setDuration(DURATION);
		slideRightOut.setDuration(DURATION);

		slideUpIn.setDuration(DURATION);
		slideUpOut.setDuration(DURATION);
		
		slideDownIn.setDuration(DURATION);
		slideDownOut.setDuration(DURATION);
		
		fadeIn.setDuration(DURATION);
		fadeOut.setDuration(DURATION);
	
		scaleIn.setDuration(DURATION);
		scaleOut.setDuration(DURATION);
	}

	/**
	 * Maps a transition to the one that undoes it by swapping direction or track; fades have no
	 * direction and map to themselves.
	 */
	public static int getReversedAnimationType(int pAnimationType) {
		int reversedAnimation = NONE;
		
		switch(pAnimationType) {
			case SLIDE_LEFT: 						reversedAnimation = SLIDE_RIGHT;	    	break;
			case SLIDE_RIGHT: 						reversedAnimation = SLIDE_LEFT;			    break;
			case SLIDE_UP: 							reversedAnimation = SLIDE_DOWN;		    	break;
			case SLIDE_DOWN: 						reversedAnimation = SLIDE_UP;			    break;
			case ROTATE3D_HORIZONTAL_FORWARD: 		reversedAnimation = ROTATE3D_HORIZONTAL_BACK; break;
			case ROTATE3D_HORIZONTAL_BACK: 			reversedAnimation = ROTATE3D_HORIZONTAL_FORWARD; break;
			case ROTATE3D_VERTICAL_FORWARD: 		reversedAnimation = ROTATE3D_VERTICAL_BACK; break;
			case ROTATE3D_VERTICAL_BACK: 			reversedAnimation = ROTATE3D_VERTICAL_FORWARD; break;
			case FADE_SEQUENCE: 					reversedAnimation = FADE_SEQUENCE;			break;
			case FADE_CROSS:	 					reversedAnimation = FADE_CROSS;  			break;
			case SCALE_IN:	 						reversedAnimation = SCALE_OUT;  			break;
			case SCALE_OUT:	 						reversedAnimation = SCALE_IN;  				break;
		}

		return (reversedAnimation);
	}
	
	/**
	 * The shared fadeIn's start offset is rewritten on each fade request, so its delay follows the
	 * latest call.
	 */
	public static Animation getInAnimation(int pAnimationType) {
		Animation animation = noAnimation;
		
		switch(pAnimationType) {
			case SLIDE_LEFT: 						animation = slideLeftIn;	    				break;
			case SLIDE_RIGHT: 						animation = slideRightIn;			    		break;
			case SLIDE_UP: 							animation = slideUpIn;		    				break;
			case SLIDE_DOWN: 						animation = slideDownIn;			    		break;
			case ROTATE3D_HORIZONTAL_FORWARD: 		animation = Rotate3DAnimationFactory.getRotate3DAnimation(DIRECTION_HORIZONTAL, TRACK_FORWARD, PHASE_IN);   	break;
			case ROTATE3D_HORIZONTAL_BACK: 			animation = Rotate3DAnimationFactory.getRotate3DAnimation(DIRECTION_HORIZONTAL, TRACK_BACK, PHASE_IN); 	break;
			case ROTATE3D_VERTICAL_FORWARD: 		animation = Rotate3DAnimationFactory.getRotate3DAnimation(DIRECTION_VERTICAL, TRACK_FORWARD, PHASE_IN);   	break;
			case ROTATE3D_VERTICAL_BACK: 			animation = Rotate3DAnimationFactory.getRotate3DAnimation(DIRECTION_VERTICAL, TRACK_BACK, PHASE_IN); 	break;
			// Sequenced fade: the new view waits DURATION, until the old view's fadeOut ends,
			// before fading in.
			case FADE_SEQUENCE: 					fadeIn.setStartOffset(DURATION); 
													animation = fadeIn;			    				break;
			
			// Cross fade: no delay, so fadeIn and fadeOut run together.
			case FADE_CROSS:	 					fadeIn.setStartOffset(0);
													animation = fadeIn; 						break;
			
			case SCALE_IN:	 						animation = scaleIn; 						break;
			
			// SCALE_OUT shrinks the old view while the new one fades in at once; SCALE_IN mirrors
			// this by scaling in the new view while the old one fades out.
			case SCALE_OUT:	 						fadeIn.setStartOffset(0);
													animation = fadeIn;  						break;
		}

		return (animation);
	}

	public static Animation getOutAnimation(int pAnimationType) {
		Animation animation = noAnimation;

		switch(pAnimationType) {
			case SLIDE_LEFT: 						animation = slideLeftOut;	    				break;
			case SLIDE_RIGHT: 						animation = slideRightOut;			    		break;
			case SLIDE_UP: 							animation = slideUpOut;		    				break;
			case SLIDE_DOWN: 						animation = slideDownOut;			    		break;
			case ROTATE3D_HORIZONTAL_FORWARD: 		animation = Rotate3DAnimationFactory.getRotate3DAnimation(DIRECTION_HORIZONTAL, TRACK_FORWARD, PHASE_OUT);   	break;
			case ROTATE3D_HORIZONTAL_BACK: 			animation = Rotate3DAnimationFactory.getRotate3DAnimation(DIRECTION_HORIZONTAL, TRACK_BACK, PHASE_OUT); 	break;
			case ROTATE3D_VERTICAL_FORWARD: 		animation = Rotate3DAnimationFactory.getRotate3DAnimation(DIRECTION_VERTICAL, TRACK_FORWARD, PHASE_OUT);   	break;
			case ROTATE3D_VERTICAL_BACK: 			animation = Rotate3DAnimationFactory.getRotate3DAnimation(DIRECTION_VERTICAL, TRACK_BACK, PHASE_OUT); 	break;
			case FADE_SEQUENCE:			
			// Both fade types share fadeOut, which never gets a start offset, so it always starts
			// at once.
			case FADE_CROSS:	 					animation = fadeOut; 	    				break;
			case SCALE_IN:	 						animation = fadeOut; 	    				break;
			case SCALE_OUT:	 						animation = scaleOut; 	    				break;
		}

		return (animation);
	}

	static class Rotate3DAnimationFactory {

		/**
		 * Sizes the rotation from the display, e.g. 1080x1920 gives pivot (540, 960) and
		 * horizontal depth 540. Forward turns out 0 to 90 and in 270 to 360, so the old view turns
		 * edge-on and the new one comes round from the far side; back runs 360 to 270 out and 90
		 * to 0 in.
		 */
		public static Rotate3DAnimation getRotate3DAnimation(int pDirection, int pTrack, int pPhase) {
			int   fromDegrees 	= 0;
			int   toDegrees 	= 0; 
			int   width 		= mApplication.getResources().getDisplayMetrics().widthPixels;
			int   height 		= mApplication.getResources().getDisplayMetrics().heightPixels;
			int   centerX		= width / 2;
			int   centerY		= height/ 2;
			int   depthZ 		= (pDirection == DIRECTION_HORIZONTAL ? width/2 : height/2);
			
			if ((pTrack == TRACK_FORWARD) && (pPhase == PHASE_OUT)) {
				fromDegrees = 0;
				toDegrees   = 90;
			}
			else
			if ((pTrack == TRACK_FORWARD) && (pPhase == PHASE_IN)) {
				fromDegrees = 270;
				toDegrees   = 360;
			}
			else
			if ((pTrack == TRACK_BACK) && (pPhase == PHASE_OUT)) {
				fromDegrees = 360;
				toDegrees   = 270;
			}
			else {
				fromDegrees = 90;
				toDegrees   = 0;
			}

			// Out-phase views recede along Z as they turn; in-phase views approach from depth.
			boolean reverse = pPhase == PHASE_OUT;
			Rotate3DAnimation rotation = new Rotate3DAnimation(fromDegrees, toDegrees, centerX, centerY, depthZ, reverse, pDirection);

			// Out accelerates into the edge-on angle, in starts DURATION later and decelerates, so
			// the halves join into one turn lasting twice DURATION; fill-after holds each view at
			// its end angle.
			if (pPhase == PHASE_OUT) {
				rotation.setFillAfter(true);
				rotation.setInterpolator(new AccelerateInterpolator());
				rotation.setDuration(DURATION);
			}
			else {
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				rotation.setStartOffset(DURATION);
				rotation.setDuration(DURATION);
			}

			return (rotation);
		}
	}

	static class Rotate3DAnimation extends Animation {
		
		private final float mFromDegrees;
		private final float mToDegrees;
		private final float mCenterX;
		private final float mCenterY;
		private final float mDepthZ;
		private final boolean mReverse;
		private Camera mCamera;
		private final int mDirection;

		public Rotate3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse, int direction) {
			mFromDegrees = fromDegrees;
			mToDegrees 	 = toDegrees;
			mCenterX 	 = centerX;
			mCenterY 	 = centerY;
			mDepthZ 	 = depthZ;
			mReverse 	 = reverse;
			mDirection	 = direction;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The Camera exists only after the framework calls initialize, which
			// applyTransformation depends on.
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final float fromDegrees = mFromDegrees;
			// Linear angle, e.g. 270 to 360 at interpolatedTime 0.5 gives 315.
			float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);
			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;
			final Matrix matrix = t.getMatrix();

			// save and restore stop camera state from accumulating across frames.
			camera.save();
			// Reverse moves depth from 0 up to mDepthZ; otherwise from mDepthZ down to 0.
			if (mReverse) {
				camera.translate(0.0F, 0.0F, mDepthZ * interpolatedTime);
			}
			else {
				camera.translate(0.0F, 0.0F, mDepthZ * (1.0F - interpolatedTime));
			}
			
			switch(mDirection) {
				case DIRECTION_HORIZONTAL: {
					camera.rotateY(degrees);
					break;
				}
				case DIRECTION_VERTICAL: {
					camera.rotateX(degrees);
					break;
				}
				case DIRECTION_BOTH: {
					camera.rotateX(degrees);
					camera.rotateY(degrees);
					break;
				}
			}

			camera.getMatrix(matrix);
			camera.restore();

			// Shifting to the origin before and back after makes the rotation pivot on (centerX,
			// centerY) instead of the top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
