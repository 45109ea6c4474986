/*
 * Paints a bitmap clipped to a rectangle, rounded rectangle, oval or circle, inset by a margin and
 * an optional border. The constructor scales the margin, corner radius and border by the bitmap's
 * density divided by 160 and builds two paints: a shader fill for the bitmap and a stroke paint
 * for the border. onBoundsChange derives the fill and stroke rectangles from the bounds and can
 * add a vignette to the fill. draw then picks the shape. Bounds must be set before draw, since
 * both rectangles are empty until then.
 */
package com.mivedex.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;

public class ShapedBitmapDrawable extends Drawable {
	public static final String TAG = "ShapedBitmapDrawable";
	/**
	 * The index values are stored codes independent of declaration order; parseIndex maps an
	 * unknown code to OVAL.
	 */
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

		/**
		 * toString indexes this array by ordinal. It must therefore be set, with names in
		 * declaration order, before any Shape is converted to a string.
		 */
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
    
    private final BitmapShader mBitmapShader;
    private final float mWidth;
    private final float mHeight;
    
    private final Shape mShape;
    private final Paint mPaint;
    private final Paint mPaintBorder;
    
    private final boolean mUseVignette;
    
    public ShapedBitmapDrawable(Bitmap bitmap, Shape shape, 
    		int margin, int cornerRadius, int borderSize, int dashWidth, int dashGap, int borderColor, Bitmap borderBitmap,
    		boolean useVignette) {
    	
    	mShape = shape;
    	// Converts from density-independent units. For example, a margin of 4 at bitmap density
    	// 320 gives 4*320/160 = 8 pixels.
    	mMargin = margin * bitmap.getDensity()/160f;
    	mCornerRadius = cornerRadius * bitmap.getDensity()/160f;
    	mBorderSize = borderSize * bitmap.getDensity()/160f;
    	AndroidUtil.logDebug(TAG, mMargin + ":" + mCornerRadius + ":" + mBorderSize);
    	
    	mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        mUseVignette = useVignette;
        
        // The translation moves the bitmap's top-left corner onto the fill rectangle's corner,
        // which is inset by margin plus border. MIRROR tiling covers any area beyond the bitmap's
        // size.
        mBitmapShader = new BitmapShader(bitmap, TileMode.MIRROR, TileMode.MIRROR);
        Matrix localMatrix = new Matrix();
        mBitmapShader.getLocalMatrix(localMatrix);
        localMatrix.setTranslate(mMargin + mBorderSize, mMargin + mBorderSize);
        mBitmapShader.setLocalMatrix(localMatrix);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(mBitmapShader);
        mPaint.setStyle(Paint.Style.FILL);

        mPaintBorder = new Paint();
        mPaintBorder.setAntiAlias(true);
        mPaintBorder.setStrokeWidth(mBorderSize);
        if(dashWidth > 0 && dashGap > 0){
        	// Dash lengths are used as given, without the density scaling applied to the border
        	// width.
        	mPaintBorder.setPathEffect(new DashPathEffect(new float[]{dashWidth,dashGap},0));
        }
        mPaintBorder.setColor(borderColor);
        if(borderBitmap != null){
        	// A border bitmap is tiled along the stroke and takes the place of the plain border
        	// colour.
        	mPaintBorder.setShader(new BitmapShader(borderBitmap,TileMode.REPEAT,TileMode.REPEAT));
        }
        mPaintBorder.setStyle(Paint.Style.STROKE);
    }
    
    @Override
    public int getIntrinsicWidth() {
        // Adds the border on both sides but not the margin. For example, a 100-pixel-wide bitmap
        // with a 2-pixel border reports 104.
        return (int) (mWidth + 2 * mBorderSize);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (mHeight + 2 * mBorderSize);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        
        // The fill rectangle is inset by margin plus border. The stroke rectangle is inset by
        // margin plus half the border because a stroke is centred on its path, so its outer edge
        // lands on the margin. For example, with width 200, margin 4 and border 6, the fill spans
        // 10 to 190 and the stroke path sits at 7 to 193, covering 4 to 10 and 190 to 196.
        mRect.set(mMargin + mBorderSize, mMargin + mBorderSize, bounds.width() - mMargin - mBorderSize, bounds.height() - mMargin - mBorderSize);
        mRectStroke.set(mMargin + mBorderSize/2f, mMargin + mBorderSize/2f, bounds.width() - mMargin - mBorderSize/2f, bounds.height() - mMargin - mBorderSize/2f);
        
        AndroidUtil.logDebug(TAG, bounds.toString());
        AndroidUtil.logDebug(TAG, mRect.toString());
        AndroidUtil.logDebug(TAG, mRectStroke.toString());
        
        // The gradient's centre y is divided by 0.7 and the local matrix then scales y by 0.7.
        // This puts the centre back on the rectangle's middle and squashes the circle into a wider
        // ellipse. It stays clear out to 70% of the radius, then darkens to half-transparent
        // black. SRC_OVER lays it on top of the bitmap.
        if(mUseVignette){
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
            mPaint.setShader(new ComposeShader(mBitmapShader, shader, PorterDuff.Mode.SRC_OVER));
        }
    }
    
	@Override
	public void draw(Canvas canvas) {
		// The shapes are laid out from the origin, so the canvas is moved to the bounds' corner.
		canvas.save();
		canvas.translate(getBounds().left, getBounds().top);
		switch (mShape) {
		 case OVAL:
			canvas.drawOval(mRect, mPaint);
			if(mBorderSize > 0){
				canvas.drawOval(mRectStroke, mPaintBorder);
			}
			break;
		case CIRCLE:
			// The circle's radius is half the rectangle's shorter side, so it fits inside that
			// side.
			canvas.drawCircle(mRect.centerX(), mRect.centerY(), mRect.width() > mRect.height() ? mRect.height() / 2f : mRect.width() / 2f, mPaint);
			if(mBorderSize > 0){
				canvas.drawCircle(mRectStroke.centerX(), mRectStroke.centerY(), mRectStroke.width() > mRectStroke.height() ? mRectStroke.height() / 2f : mRectStroke.width() / 2f, mPaintBorder);
			}
			break;
		case ROUND_RECT:
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
            if(mBorderSize > 0){
            	// Growing the corner radius by half the border keeps the stroke's corners
            	// concentric with the fill's.
            	canvas.drawRoundRect(mRectStroke, mCornerRadius + mBorderSize/2f, mCornerRadius + mBorderSize/2f, mPaintBorder);
            }
			break;
		case RECT:
            canvas.drawRect(mRect, mPaint);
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
        // Alpha and colour filter reach only the fill paint; the border is unaffected.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    
}
