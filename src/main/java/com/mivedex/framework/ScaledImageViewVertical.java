/*
 * Sizes the view so its height follows its width scaled by the drawable's height-to-width ratio.
 * Across measure passes it remembers the smallest AT_MOST size it has seen and the last EXACTLY
 * size that did not exceed it. Later non-exact passes reuse that exact width. Without a drawable,
 * the ImageView's own measurement stands.
 */
package com.mivedex.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaledImageViewVertical extends ImageView {
	private int mExactlyWidth = 0;
	private int mExactlyHeight = 0;
	/**
	 * Starts very large so that any realistic AT_MOST size offered becomes the first minimum.
	 */
	private int mMinMostWidth = 999999;
	private int mMinMostHeight = 999999;

	public ScaledImageViewVertical(Context context) {
		super(context);
	}

	public ScaledImageViewVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaledImageViewVertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Drawable d = getDrawable();
		if (d != null) {
			int calculateWidth = -1;
			int calculateHeight = -1;
			
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			
			int origImageWidth = d.getIntrinsicWidth();
			int origImageHeight = d.getIntrinsicHeight();
			
			// The minimum only ever shrinks, so a wider AT_MOST offer later in the view's life is
			// ignored.
			if(widthMode == MeasureSpec.AT_MOST && widthSize < mMinMostWidth){
				mMinMostWidth = widthSize;
			}
			if(heightMode == MeasureSpec.AT_MOST && heightSize < mMinMostHeight){
				mMinMostHeight = heightSize;
			}
			
			// An exact size larger than the tightest AT_MOST bound seen so far is not remembered.
			if(widthMode == MeasureSpec.EXACTLY && widthSize <= mMinMostWidth){
				mExactlyWidth = widthSize;
			}
			if(heightMode == MeasureSpec.EXACTLY && heightSize <= mMinMostHeight){
				mExactlyHeight = heightSize;
			}
			
			// A non-exact pass still uses the remembered exact width if one exists; only when none
			// was ever stored does the raw spec size apply.
			if(widthMode == MeasureSpec.EXACTLY){
				calculateWidth = mExactlyWidth;
			}else if(mExactlyWidth > 0){
				calculateWidth = mExactlyWidth;
			}else{
				calculateWidth = widthSize;
			}
			
			if(heightMode == MeasureSpec.EXACTLY){
				calculateHeight = mExactlyHeight;
			}else if(mExactlyHeight > 0){
				calculateHeight = mExactlyHeight;
			}
			
			// A zero intrinsic width becomes 1 so the ratio below cannot divide by zero. For
			// example, width 300 and a 200x100 drawable give a height of 300*100/200 = 150.
			if (origImageWidth == 0) {
				origImageWidth = 1;
			}
			
			// height follows the width, keeping the drawable's aspect ratio
			calculateHeight = calculateWidth * origImageHeight / origImageWidth;
			setMeasuredDimension(calculateWidth, calculateHeight);
			
		}
	}

}
