/*
 * Draws a compass dial scaled to fit the view, with either a needle or a disk drawable rotated to
 * the current heading on top of it. The static dispMin must be set before construction, because
 * initResources reads it to pick one of three drawable sizes. CompassActivity.settings must also
 * be ready by then, since setIndicatorType saves the choice there. onSizeChanged computes the
 * centre, the scale and the clip rectangle that onDraw relies on. The indicator is drawn only
 * after setHeading has marked the view ready, and setReady(false) hides it again until the next
 * heading arrives.
 */
package com.calsarel.android.filteredcompass;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class CompassView extends View {

    boolean bgDibujado=false;
    int lrFlag=1;
    
	/**
	 * Multiplier applied to mHeading when rotating the indicator; at 1 the heading's degrees are
	 * used unchanged.
	 */
	protected static float OVERSIZE = 1;

	protected Drawable mDial;
	protected Drawable indicatorNeedle;
	protected Drawable indicatorDisk;
	protected Drawable mIndicator;

	protected int mDialWidth;
	protected int mDialHeight;
	protected int mHeading;
	protected boolean mChanged;

	protected int indicatorType;
	
	/**
	 * Smaller screen side in pixels, read only in initResources, so changing it after a view is
	 * built has no effect on that view.
	 */
	public static int dispMin;

	private boolean needlePainted;
	/**
	 * Stays false until the first setHeading, so the dial is drawn alone before any heading is
	 * known.
	 */
	private boolean ready;
	
    /**
     * Built in onSizeChanged; onDraw clips to it, so a size pass must happen before the first
     * draw.
     */
    private Rect clipRect;

 	private float scale;

	private int x;
	private int y;
	private int wDial;
	private int hDial;
    
	public CompassView(Context context) {
		this(context, null);		
	}

	public CompassView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CompassView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources r = getContext().getResources();
		initResources(r);
	}

	protected void initResources(Resources r) {

		// Thresholds are inclusive; for example dispMin 300 skips the 240 set and takes the 320
		// set, while 500 falls through to the 480 set.
		if (dispMin<=240) {
			mDial = r.getDrawable(R.drawable.fondo_brujula_240);
			indicatorNeedle = r.getDrawable(R.drawable.aguja_brujula_240);
			indicatorDisk = r.getDrawable(R.drawable.disco_brujula_240);
		}
		else {
	        if (dispMin<=320) {
	            mDial = r.getDrawable(R.drawable.fondo_brujula_320);
	            indicatorNeedle = r.getDrawable(R.drawable.aguja_brujula_320);
	            indicatorDisk = r.getDrawable(R.drawable.disco_brujula_320);
	        }
	        else {
	            mDial = r.getDrawable(R.drawable.fondo_brujula_480);
	            indicatorNeedle = r.getDrawable(R.drawable.aguja_brujula_480);
	            indicatorDisk = r.getDrawable(R.drawable.disco_brujula_480);
	        }
		}
        
        // Indicator drawables must already be loaded here, because this picks mIndicator from them
        // and also saves the type to the activity's preferences.
        setIndicatorType(CompassActivity.indicatorType);

        mDialWidth = mDial.getIntrinsicWidth();
        mDialHeight = mDial.getIntrinsicHeight();
        
    	ready=false;
        needlePainted=false;
    	
        mHeading = 0;
		
	}

	public void setIndicatorType(int indicatorType) {
		
		this.indicatorType=indicatorType;

		SharedPreferences.Editor editor = CompassActivity.settings.edit();
		editor.putInt("indicatorType", indicatorType);
		editor.commit();
		
		CompassActivity.indicatorType = indicatorType;
		
		switch (indicatorType) {
			case CompassActivity.INDICATOR_TYPE_NEEDLE:
				mIndicator = indicatorNeedle;
				break;
			case CompassActivity.INDICATOR_TYPE_DISK:
				mIndicator = indicatorDisk;
				break;
		}

		invalidate();
		
	}
		
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// modo de medicion de los padres: UNSPECIFIED, EXACTLY, AT_MOST
		int wsModew = MeasureSpec.getMode(widthMeasureSpec);
        int wsModeh = MeasureSpec.getMode(heightMeasureSpec);

        // Tamaño "ideal" definido por los padres.
		int wsSizew = MeasureSpec.getSize(widthMeasureSpec);
		int wsSizeh = MeasureSpec.getSize(heightMeasureSpec);
		
		// Factor de escalado para ajustar el dial al tamaño máximo que le dejan que tenga los padres.
		float sW = 1;
		float sH = 1;
		// An UNSPECIFIED mode leaves that factor at 1; for example EXACTLY 480 over a 320-pixel
		// dial gives 1.5.
		if (wsModew != MeasureSpec.UNSPECIFIED) {
			sW = ((float)wsSizew) / mDialWidth;
		}
		if (wsModeh != MeasureSpec.UNSPECIFIED) {
			sH = ((float)wsSizeh) / mDialHeight;
		}
		float scale = Math.min(sW, sH);
		
        // El tamaño que quiero para el dial
		int dialWidth = (int)((scale * mDialWidth));
		int dialHeight = (int) (scale * mDialHeight);
		
		// resolveSize returns the parent's size for EXACTLY and the smaller of the two for
		// AT_MOST.
		int rSizeW = resolveSize(dialWidth,widthMeasureSpec);
		int rSizeH = resolveSize(dialHeight,heightMeasureSpec);
				
		// Size that the view wants to be.
		setMeasuredDimension(rSizeW, rSizeH);
		
	}

    protected String strMeasureMode(int measureMode) {
        String measureModeStr="?";
        
 		switch (measureMode) {
		case MeasureSpec.AT_MOST:
			measureModeStr="AT_MOST";
			break;
		case MeasureSpec.UNSPECIFIED:
			measureModeStr="UNSPECIFIED";
			break;
		case MeasureSpec.EXACTLY:
			measureModeStr="EXACTLY";
			break;
		}
        return measureModeStr; 
    }
    
	@Override
	protected void onLayout (boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		mChanged = true;
		
		int availableWidth = getWidth();//the width of this view
		int availableHeight = getHeight();//the height of this view
		
		x = availableWidth / 2;//center gauge
	    y = availableHeight / 2;//center gauge
		
		wDial=mDialWidth;
		hDial=mDialHeight;
		
		// Bounds stay at intrinsic size around the centre; the fit to the view is done later by
		// scaling the canvas around that same point.
		mDial.setBounds(x -  (wDial / 2), y -  (hDial / 2), x + (wDial / 2) , y + (hDial / 2));
		
		// scale to fit the smaller dimension
		scale = Math.min(((float)availableWidth)/wDial, ((float)availableHeight)/hDial);

		// Clip half-sizes come from the scaled dial; for example a 320x320 dial in a 480x600 view
		// gives scale min(1.5, 1.875) = 1.5, so aW2 = aH2 = 240.
		int aW2=(int)Math.floor((wDial*scale)/2f);
		int aH2=(int)Math.floor((hDial*scale)/2f);
		clipRect = new Rect(x-aW2, y-aH2, x+aW2, y+aH2);

		int wHN = indicatorNeedle.getIntrinsicWidth();
		int hHN = indicatorNeedle.getIntrinsicHeight();
		indicatorNeedle.setBounds(x - (wHN / 2), y - (hHN / 2), x + (wHN / 2) , y + (hHN / 2));

		int wHD = indicatorDisk.getIntrinsicWidth();
		int hHD = indicatorDisk.getIntrinsicHeight();
		indicatorDisk.setBounds(x - (wHD / 2), y - (hHD / 2), x + (wHD / 2), y + (hHD / 2));

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean changed = mChanged;
		if (changed) {
			mChanged = false;
		}
	
        canvas.save(); 
        
        // REPLACE swaps out the canvas's existing clip instead of intersecting with it.
        canvas.clipRect(clipRect, Region.Op.REPLACE);
        
        canvas.scale(scale, scale, x, y);
        
		mDial.draw(canvas);

		bgDibujado=true;
		
		if (ready) {
			canvas.save();
			
			// Rotation is about the same centre used for the bounds and the scale, so the
			// indicator turns in place on the dial.
			canvas.rotate(OVERSIZE *mHeading, x , y);
			mIndicator.draw(canvas);

			canvas.restore();
			
			if (!needlePainted) {
				needlePainted=true;
			}	
		}

		canvas.restore();	
		
	}

	public void setHeading(int newGrados) {
		if (!ready) {
			ready=true;
		}
		
		// An unchanged heading triggers no redraw, unless the indicator has not been painted since
		// the last setReady(false).
		if (!needlePainted||(mHeading!=newGrados)) {
			mChanged = true;
			mHeading=newGrados;
			invalidate();
		}
	}
	
	public void setReady(boolean ready) {
		// Clearing this forces the next setHeading to redraw even if the value is unchanged.
		if (!ready)
			needlePainted=false;
		this.ready=ready;
	}
	
}
