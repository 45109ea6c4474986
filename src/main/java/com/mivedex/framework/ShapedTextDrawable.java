/*
 * Draws a text string centred in the bounds, surrounded by an optional rectangle, rounded
 * rectangle, oval or circle border. The margin, corner radius, border and text stroke are scaled
 * by the display's densityDpi divided by 160. onBoundsChange derives the text area and border
 * rectangle from the bounds, fits the text size to the width when it was given as 0, and computes
 * the baseline offset that centres the glyphs vertically. draw uses these values, so bounds must
 * be set before drawing. The shape affects only the border; the text is drawn the same way for
 * every shape.
 */
package com.mivedex.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;

public class ShapedTextDrawable extends Drawable {
	public static final String TAG = "ShapedTextDrawable";
	/**
	 * Reference size at which the text is measured before it is scaled to fit the width.
	 */
	private static final int WILD_TEXT_SIZE = 300;
	
	public enum Shape{
		RECT (50),
		ROUND_RECT (100),
		OVAL (200),
		CIRCLE (300);
		
		private int index;
		Shape(int pIndex) {
			index = pIndex;
		}
		
		public static Shape parseIndex(int index) {
			for(Shape shape : Shape.values()){
				if(shape.getIndex() == index){
					return shape;
				}
			}
			return OVAL;
		}

		public int getIndex() {
			return index;
		}

		private static String[] displayNameArray;
		public static void setDisplayNameArray(String[] pDisplayNameArray) {
			displayNameArray = pDisplayNameArray;
		}
		
		@Override
		public String toString() {
			return displayNameArray[ordinal()];
		}
	}
	
	private final RectF mRect = new RectF();
    private final RectF mRectStroke = new RectF();

    private final float mMargin;
    private final float mCornerRadius;
    private final float mBorderSize;
    private final float mTextSize;
    /**
     * Not final because it is recomputed from the text bounds on each bounds change.
     */
    private float mVerticalOffset;
    
    private final String mText;
    
    private final Shape mShape;
    private final Paint mPaint;
    private final Paint mPaintBorder;
    
    private final boolean mUseVignette;
    
    public ShapedTextDrawable(Context context, 
    		String text, float textSize, int textColor, int textStrokeSize,
    		Shape shape, 
    		int margin, int cornerRadius, int borderSize, int dashWidth, int dashGap, int borderColor, Bitmap borderBitmap,
    		boolean useVignette) {
    	
    	mText = text;
    	mTextSize = textSize;
    	mShape = shape;
    	int density = context.getResources().getDisplayMetrics().densityDpi;
    	mMargin = margin * density/160f;
    	mCornerRadius = cornerRadius * density/160f;
    	mBorderSize = borderSize * density/160f;
    	AndroidUtil.logDebug(TAG, mMargin + ":" + mCornerRadius + ":" + mBorderSize);
    	
        mUseVignette = useVignette;
    	
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // STROKE style draws the glyphs as outlines, with the stroke width scaled like the other
        // sizes.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(textStrokeSize * density/160f);
        mPaint.setColor(textColor);
        mPaint.setTextSize(mTextSize);
        // Centre alignment makes the x passed to drawText the horizontal middle of the text.
        mPaint.setTextAlign(Align.CENTER);

        mPaintBorder = new Paint();
        mPaintBorder.setAntiAlias(true);
        mPaintBorder.setStrokeWidth(mBorderSize);
        if(dashWidth > 0 && dashGap > 0){
        	mPaintBorder.setPathEffect(new DashPathEffect(new float[]{dashWidth,dashGap},0));
        }
        mPaintBorder.setColor(borderColor);
        if(borderBitmap != null){
        	mPaintBorder.setShader(new BitmapShader(borderBitmap,TileMode.REPEAT,TileMode.REPEAT));
        }
        mPaintBorder.setStyle(Paint.Style.STROKE);
    }
    

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        
        mRect.set(mMargin + mBorderSize, mMargin + mBorderSize, bounds.width() - mMargin - mBorderSize, bounds.height() - mMargin - mBorderSize);
        
        // a text size of 0 means: scale the text to fill the width
        if(mTextSize == 0){
        	mPaint.setTextSize(WILD_TEXT_SIZE);
        	// Text width grows in proportion to size, so one measurement at the reference size
        	// gives the fitting size. For example, text measuring 600 at size 300 in a 150-wide
        	// rectangle gets size 300*150/600 = 75.
        	mPaint.setTextSize(WILD_TEXT_SIZE * mRect.width()/mPaint.measureText(mText));
        }
        
        Rect textBounds = new Rect();
		mPaint.getTextBounds(mText, 0,mText.length(),textBounds);
		// The offset moves the baseline so that the glyphs' own bounds are centred on the
		// rectangle's middle. For example, bounds from -50 to 10 give 60/2 - 10 = 20. With the
		// baseline at centreY+20, the glyphs span centreY-30 to centreY+30.
		mVerticalOffset = (textBounds.bottom - textBounds.top)/2f - textBounds.bottom;
        AndroidUtil.logDebug(TAG, "textBounds:"+textBounds.toString()+ "|mVerticalOffset:" + mVerticalOffset);
        
        // Inset by half the border so the centred stroke's outer edge lies on the margin, as in
        // the fill rectangle above.
        mRectStroke.set(mMargin + mBorderSize/2f, mMargin + mBorderSize/2f, bounds.width() - mMargin - mBorderSize/2f, bounds.height() - mMargin - mBorderSize/2f);
        
        AndroidUtil.logDebug(TAG, bounds.toString());
        AndroidUtil.logDebug(TAG, mRect.toString());
        AndroidUtil.logDebug(TAG, mRectStroke.toString());
        
        if(mUseVignette){
        	// Same squashed radial vignette as the bitmap drawable: the centre y is divided by 0.7
        	// and the local matrix scales y by 0.7. It is clear out to 70% of the radius and
        	// darkens to half-transparent black at the rim.
        	float outerRadius = mRect.centerX() * 1.3f;
            float ratioSquish = 0.7f;
            int dark = Color.argb(127, 0, 0, 0);
            float y1 = mRect.centerY() / ratioSquish;
            Shader shader = new RadialGradient(
                    mRect.centerX(), y1, outerRadius,
                    new int[] { Color.TRANSPARENT, Color.TRANSPARENT, dark },
                    new float[] { 0.0f, ratioSquish, 1.0f },
                    Shader.TileMode.CLAMP);

            Matrix t = new Matrix();
            t.setScale(1.0f, ratioSquish);
            shader.setLocalMatrix(t);
            // The vignette is laid over the text colour, so the text keeps textColor and darkens
            // towards the edges.
            mPaint.setShader(new ComposeShader(new LinearGradient(0, 0, 1, 0, mPaint.getColor(), mPaint.getColor(), TileMode.CLAMP), shader, PorterDuff.Mode.SRC_OVER));
        }
    }
    
	@Override
	public void draw(Canvas canvas) {
		// The shapes are laid out from the origin, so the canvas is moved to the bounds' corner.
		canvas.save();
		canvas.translate(getBounds().left, getBounds().top);
		switch (mShape) {
		 case OVAL:
			 // No shape is filled; the text is placed at the text rectangle's centre, shifted by
			 // the vertical offset, and only the border follows the shape.
			 canvas.drawText(mText, mRect.centerX(), mRect.centerY() + mVerticalOffset, mPaint);
			 if(mBorderSize > 0){
				 canvas.drawOval(mRectStroke, mPaintBorder);
			 }
			 break;
		 case CIRCLE:
			 canvas.drawText(mText, mRect.centerX(), mRect.centerY() + mVerticalOffset, mPaint);
			 if(mBorderSize > 0){
				 // The border circle's radius is half the stroke rectangle's shorter side.
				 canvas.drawCircle(mRectStroke.centerX(), mRectStroke.centerY(), mRectStroke.width() > mRectStroke.height() ? mRectStroke.height() / 2f : mRectStroke.width() / 2f, mPaintBorder);
			 }
			 break;
		 case ROUND_RECT:
			 canvas.drawText(mText, mRect.centerX(), mRect.centerY() + mVerticalOffset, mPaint);
			 if(mBorderSize > 0){
				 canvas.drawRoundRect(mRectStroke, mCornerRadius + mBorderSize/2f, mCornerRadius + mBorderSize/2f, mPaintBorder);
			 }
			 break;
		 case RECT:
			 canvas.drawText(mText, mRect.centerX(), mRect.centerY() + mVerticalOffset, mPaint);
			 if(mBorderSize > 0){
				 canvas.drawRect(mRectStroke, mPaintBorder);
			 }
			 break;

		default:
			break;
		}
		canvas.restore();
	}

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter apply to the text paint only, not to the border.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }
    
    /**
     * Reads the size from the paint, so after an auto-fit it returns the computed size, but only
     * once bounds have been set.
     */
    public float getTextSize() {
		return mPaint.getTextSize();
	}
}
