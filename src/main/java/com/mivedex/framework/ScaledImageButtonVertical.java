/*
 * ImageButton whose measured height follows the drawable's aspect ratio, scaled from the width it
 * settles on. Across measure passes it keeps the smallest AT_MOST size seen per axis and accepts
 * an EXACTLY size only if it is no larger than that bound. A stored exact size is reused in later
 * non-exact passes. Without a drawable the superclass measurement stands.
 */
package com.mivedex.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ScaledImageButtonVertical extends ImageButton {
	private int mExactlyWidth = 0;
	private int mExactlyHeight = 0;
	/**
	 * 999999 acts as "no AT_MOST bound seen yet", so the first EXACTLY size is always stored.
	 */
	private int mMinMostWidth = 999999;
	private int mMinMostHeight = 999999;
	
	public ScaledImageButtonVertical(Context context){
		super(context);
	}
	
	public ScaledImageButtonVertical(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public ScaledImageButtonVertical(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		Drawable d = getDrawable();

        if(d!=null){
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int origImageWidth = d.getIntrinsicWidth();
			int origImageHeight = d.getIntrinsicHeight();
			
			if ((widthMode == MeasureSpec.AT_MOST) && (widthSize < mMinMostWidth)){
				mMinMostWidth = widthSize;
			}
			if ((heightMode == MeasureSpec.AT_MOST) && (heightSize < mMinMostHeight)){
				mMinMostHeight = heightSize;
			}
			
			// EXACTLY
			if ((widthMode == MeasureSpec.EXACTLY) && (widthSize <= mMinMostWidth)){
				mExactlyWidth = widthSize;
			}
			if ((heightMode == MeasureSpec.EXACTLY) && (heightSize <= mMinMostHeight)){
				mExactlyHeight = heightSize;
			}
			
			int computeWidth;
			int computeHeight;
			
			// An EXACTLY pass uses the stored value, which may differ from this pass's size;
			// otherwise a stored exact size wins over the spec size.
			if (widthMode == MeasureSpec.EXACTLY){
				computeWidth = mExactlyWidth;
			}
			else if (mExactlyWidth > 0){
				computeWidth = mExactlyWidth;
			}
			else {
				computeWidth = widthSize;
			}
			if (heightMode == MeasureSpec.EXACTLY){
				computeHeight = mExactlyHeight;
			}
			else if (mExactlyHeight > 0){
				computeHeight = mExactlyHeight;
			}
			else {
				computeHeight = heightSize;
			}
			
			// Guards the division below against a zero intrinsic width.
			if (origImageWidth == 0){
				origImageWidth = 1;
			}
			
			// E.g. width 300 with a 200x100 drawable gives height 300*100/200 = 150; integer
			// division truncates.
			int height = computeWidth * origImageHeight / origImageWidth;
			
			setMeasuredDimension(computeWidth, height);

        }
		
		
		
	}
}
