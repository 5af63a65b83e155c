/*
 * Draws the board held by a BEngine as a grid of tiles plus a score line, and turns a tap on a
 * cell into an engine.press call. Cell sizes are derived from the view size on the first onDraw
 * and stored in static fields. The touch handler reuses these fields, so drawing and hit-testing
 * map cells to identical rectangles. setEngine and setActivity must be called before the view
 * draws or receives a touch. After an accepted press, the view records the cell, requests a redraw
 * and asks the activity to set up the next animation.
 */
package com.velnorix.blocks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnorix.DrawHelper;
import com.velnorix.blocks.BEngine;
import com.velnorix.blocks.Blocks;
import com.papaya.social.R;

public class GameView extends View {

	/**
	 * Shared across instances and filled once by createImagesHardCode.
	 */
	static Bitmap[] crystals = null;	
	static Bitmap[] bonuses = null;
	
    public static float dipStartY = 0;
    public static float pxStartY = 0;	
	
    // in dip
    public static float dipWidth = 0;
    public static float dipHeight = 0;
    public static float dipItemWidth = 0;
    public static float dipItemHeight = 0;

    // in px
    public static float pxWidth = 0;
    public static float pxHeight = 0;
    public static float pxItemWidth = 0;
    public static float pxItemHeight = 0;
    public static float pxItemRadius = 0;
    
    public static float pxScoreYSeek = 0;
    public static float pxScoreXSeek = 0;
    
    /**
     * Static, and -1 until the engine accepts a press; then it holds that cell's column and row.
     */
    public static int lastX = -1;
    public static int lastY = -1;

    Paint paint = null;
	private BEngine engine = null;
	
	private Blocks activity = null;    
    
    // to calculate scaling parameters for view, we use this variable
    // so layout is calculated once in onDraw() method
    boolean scalingParamsCalculated = false;
    
    /**
     * Recorded on every down event before hit-testing, even when no cell is hit.
     */
    public float lastPressedX = -1;
	public float lastPressedY = -1;
    
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setARGB(255, 255, 255, 255);      
        
        createImagesHardCode();
        
    }
    
    /**
     * Here we initialize bitmaps (only the first time, they are shared)
     */
    public void createImagesHardCode() {
    	
    	if ( crystals == null ) {
    		
    		crystals = new Bitmap[10];        
            bonuses = new Bitmap[5];
            
            crystals[0] = BitmapFactory.decodeResource(getResources(), R.drawable.f1);
            crystals[1] = BitmapFactory.decodeResource(getResources(), R.drawable.f2);
            crystals[2] = BitmapFactory.decodeResource(getResources(), R.drawable.f3);
            crystals[3] = BitmapFactory.decodeResource(getResources(), R.drawable.f4);
            crystals[4] = BitmapFactory.decodeResource(getResources(), R.drawable.f5);        
            crystals[5] = BitmapFactory.decodeResource(getResources(), R.drawable.f6);
            crystals[6] = BitmapFactory.decodeResource(getResources(), R.drawable.f7);
            crystals[7] = BitmapFactory.decodeResource(getResources(), R.drawable.f8);
            crystals[8] = BitmapFactory.decodeResource(getResources(), R.drawable.f9);
            crystals[9] = BitmapFactory.decodeResource(getResources(), R.drawable.f10);
                        
            bonuses[0] = BitmapFactory.decodeResource(getResources(), R.drawable.b1);
            bonuses[1] = BitmapFactory.decodeResource(getResources(), R.drawable.b2);
            bonuses[2] = BitmapFactory.decodeResource(getResources(), R.drawable.b3);
            bonuses[3] = BitmapFactory.decodeResource(getResources(), R.drawable.b4);
            bonuses[4] = BitmapFactory.decodeResource(getResources(), R.drawable.b5);    

    	}
    }

    public void calculateScalingParams() {
        
    	// fixed logical screen width
    	dipWidth = 320;
    	
        // Leaves 60 dip of the view height out of the grid and converts the rest back to dip, so
        // the per-cell maths stays in dip.
        dipHeight = DrawHelper.pxToDip( getContext(), getHeight() - DrawHelper.dipToPx( getContext(), 60 ) );
        
        // Division binds before subtraction, so each cell gives up 1 dip across and 2 down. With
        // xcount 8 this is 320/8-1 = 39 dip; with dipHeight 400 and ycount 10 the next line gives
        // 400/10-2 = 38 dip.
        dipItemWidth = dipWidth / engine.xcount - 1;
        dipItemHeight = dipHeight / engine.ycount - 2;
        
        pxWidth = getWidth();
        pxHeight = DrawHelper.dipToPx( getContext(), dipHeight );        
        
        pxItemWidth = DrawHelper.dipToPx( getContext(), dipItemWidth );
        pxItemHeight = DrawHelper.dipToPx( getContext(), dipItemHeight );    
        
        pxItemRadius = pxItemWidth/2f;
        
        dipStartY = 50;
        // Rows start 50 dip down, and both onDraw and onTouchEvent add this offset.
        pxStartY = DrawHelper.dipToPx( getContext(), dipStartY );
        
        pxScoreYSeek = DrawHelper.dipToPx( getContext(), 20 );
        pxScoreXSeek = DrawHelper.dipToPx( getContext(), 150 );
    }

    
    
    /**
     * Draw game/gem/crystals field
     */
    @Override
    public void onDraw(Canvas canvas) {
    	
        // Deferred to the first draw because getWidth and getHeight are 0 during construction. The
        // flag is never cleared here, so later size changes keep the first values.
        if ( !scalingParamsCalculated ) {
            calculateScalingParams();
            scalingParamsCalculated = true;
        }        
    	
    	for ( int i=0; i<engine.xcount; i++ ) {
    		
    		for ( int j=0; j<engine.ycount; j++ ) {
    			
    			int value = engine.getValue( i, j );
    			
    			// -1 marks an empty cell, which draws nothing. Values below bonusType - bonusCount
    			// draw crystals[value-1]; other values draw bonuses[bonusType - value]. If
    			// bonusType were 14 and bonusCount 4, value 3 would use crystals[2], and values 10
    			// to 14 would use bonuses[4] down to bonuses[0].
    			if ( value != -1 ) {
	    			
	    			// check type of gem - normal or bonus
	    			if ( value < engine.bonusType - engine.bonusCount ) {
	    				
		    			// draw crystals
		    			Bitmap b = crystals[value-1];
		    			
		    			Rect src = new Rect(0, 0, b.getWidth(), b.getHeight());
		    	        // Cell (i, j) starts i*pxItemWidth across and j*pxItemHeight plus pxStartY
		    	        // down. onTouchEvent rebuilds the same rectangle.
		    	        Rect dst = new Rect( (int)(i*pxItemWidth), (int)(j*pxItemHeight + pxStartY),
		    	        		(int)(i*pxItemWidth + pxItemWidth), 
		    	        		(int)(j*pxItemHeight + pxItemHeight + pxStartY) );
		
		    	        canvas.drawBitmap(b, src, dst, null);
		    	        
	    			} else {
	    				
	    				// draw bonus
	    				int bonusIndex = engine.bonusType - value;
	    				
		    			Bitmap b = bonuses[bonusIndex];
		    			
		    			Rect src = new Rect(0, 0, b.getWidth(), b.getHeight());
		    	        Rect dst = new Rect( (int)(i*pxItemWidth), (int)(j*pxItemHeight + pxStartY), 
		    	        		(int)(i*pxItemWidth + pxItemWidth), 
		    	        		(int)(j*pxItemHeight + pxItemHeight + pxStartY) );
		
		    	        canvas.drawBitmap(b, src, dst, null);	    				
	    			}
	    		
    			}
    		}    		
    	}
    	
    	// draw score
       	canvas.drawText( "Score: " + Integer.toString( engine.score ), pxScoreXSeek, 
    			getHeight() - pxScoreYSeek, paint );    	
    	
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	// don't handle events when game is over
    	if ( engine.isStop ) return false;
    	
    	// Only the initial touch is handled; move and up events fall through to false.
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		
    		float x = event.getX();
    		float y = event.getY();  
    		
    		lastPressedX = x;
    		lastPressedY = y;
    		
    		// cycle all items
    		for ( int i=0; i<engine.xcount; i++ ) {  
    			
    			for ( int j=0; j<engine.ycount; j++ ) {  
        			
    				float x1 = i*pxItemWidth;
    				float y1 = j*pxItemHeight + pxStartY;
    				float x2 = i*pxItemWidth + pxItemWidth;
    				float y2 = j*pxItemHeight + pxItemHeight + pxStartY;
    				
    	    		// Left and top edges are inclusive and right and bottom edges exclusive, so a
    	    		// tap on a shared edge belongs to exactly one cell.
    	    		if ( x >= x1 && x < x2 
    	    				&& y >= y1 && y < y2 ) {
    	    			
    	    			// detected pressing on item (i;j)
    	    			if ( engine.press( i, j ) ) {
    	    				
    	    				lastX = i;
    	    				lastY = j; 
    	    				
    	    	    		// A redraw is requested only when the engine accepts the press.
    	    	    		// configNewAnimation runs after the cell is stored in lastX and lastY.
    	    	    		invalidate();
    	    		    	
    	    	    		// initialize next animation   	
    	    	    		activity.configNewAnimation();    	    				
    	    			}
    	    			
    	    			// A hit on any cell consumes the event and ends the scan, whether or not
    	    			// the engine accepted the press.
    	    			return true; 
    	    		}
    	    		
    			}
    			
    		}
    		
    	}
    	
    	// Reached when the tap falls outside every cell rectangle.
    	return false;    	
    }   
    
    

	/**
	 * Must be set before the first draw, because onDraw and calculateScalingParams read engine
	 * without a null check.
	 */
	public void setEngine(BEngine engine) {
		this.engine = engine;
	}

	public BEngine getEngine() {
		return engine;
	}

	/**
	 * Must be set before a press can be accepted, because onTouchEvent calls configNewAnimation on
	 * it.
	 */
	public void setActivity(Blocks activity) {
		this.activity = activity;
	}

	public Blocks getActivity() {
		return activity;
	}   
    
    
}
