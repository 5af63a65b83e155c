/*
 * Renders the end-of-game screen: a background image stretched over the view, the score text, and
 * two square tap regions. Taps in these regions call the activity's facebookPressed and
 * twitterPressed. Pixel positions come from fixed dip coordinates, which calculateParams converts
 * on the first onDraw. Until then every px field is 0 and no tap can match. setActivity must be
 * called before a tap can land in either region.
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
import com.velnorix.blocks.Blocks;
import com.papaya.social.R;

/**
 * 
 * Control for "Completed" screen. 
 *
 *
 */
public class CompletedView extends View {
    
	/**
	 * A static cache decoded at most once and shared by every instance.
	 */
	public static Bitmap completedBitmap = null;
	
    /** Coords of 'facebook' icon*/
    public static float dipFbX = 147f;
    public static float dipFbY = 77;
    public static float pxFbX = 0;
    public static float pxFbY = 0;    
    
    /** Coords of 'twitter' icon*/
    public static float dipTwitterX = 178;
    public static float dipTwitterY = 77;
    public static float pxTwitterX = 0;
    public static float pxTwitterY = 0;  
    
    /**
     * Both icons use this 30-dip square size.
     */
    public static float dipWidth = 30;
    public static float dipHeight = 30;
    public static float pxWidth = 0;
    public static float pxHeight = 0;    
	
    public static float dipScoreX = 0;
    public static float dipScoreY = 0;	
    public static float pxScoreX = 0;
    public static float pxScoreY = 0;    
	
    Paint paint = null;
	
	/**
	 * Set after the first calculateParams call and never cleared here, so positions reflect the
	 * display metrics at the first draw.
	 */
	boolean scalingParamsCalculated = false;	
	
	public int score = 0;
    
	private Blocks activity = null;
	
	public void createImagesHardCode() {
		
		if ( completedBitmap == null ) {
		
			completedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jbcompleted);
		}
	}	
		
    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        createImagesHardCode();
                
        paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        // The size goes straight to Paint, so it is in pixels, not dip.
        paint.setTextSize( 15f );               
    }
    
    /**
     * Calculations dependent from screen resolution
     */
    void calculateParams() {
        

        dipFbX = 147f;
        dipFbY = 77;
        pxFbX = DrawHelper.dipToPx( getContext(), dipFbX );
        pxFbY = DrawHelper.dipToPx( getContext(), dipFbY );
        
        dipTwitterX = 178;
        dipTwitterY = 77;
        pxTwitterX = DrawHelper.dipToPx( getContext(), dipTwitterX );
        pxTwitterY = DrawHelper.dipToPx( getContext(), dipTwitterY );
        
        dipWidth = 30;
        dipHeight = 30;
        pxWidth = DrawHelper.dipToPx( getContext(), dipWidth );
        pxHeight = DrawHelper.dipToPx( getContext(), dipHeight );       
                
        dipScoreX = 63;
        dipScoreY = 96;		
        pxScoreX = DrawHelper.dipToPx( getContext(), dipScoreX );
        pxScoreY = DrawHelper.dipToPx( getContext(), dipScoreY );        
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		
    		float x = event.getX();
    		float y = event.getY(); 

    		// Every bound is strict, so a tap exactly on an edge misses. In dip the first icon
    		// spans 147 to 177 across and 77 to 107 down, leaving a 1-dip gap before the second
    		// icon at 178.
    		if ( x > pxFbX && x < pxFbX + pxWidth && y > pxFbY && y < pxFbY + pxHeight ) {
    			
    			// facebook
    			activity.facebookPressed();
    			
    			return true;
    		}
    		
    		if ( x > pxTwitterX && x < pxTwitterX + pxWidth && y > pxTwitterY && y < pxTwitterY + pxHeight ) {
    			
    			// twitter
    			activity.twitterPressed();
    			
    			return true;
    		}    		
    		
    		
    	}
    	
    	// Non-down actions and taps outside both icons return false, so the event is not consumed.
    	return false;
    }    
    
    @Override
    public void onDraw(Canvas canvas) {
    	
        // Deferred to drawing because the view has been laid out by then. The touch handler
        // depends on these values being set.
        if ( !scalingParamsCalculated ) {
            calculateParams();
            scalingParamsCalculated = true;
        }                

        Rect src = new Rect(0, 0, completedBitmap.getWidth(), completedBitmap.getHeight());
        // The destination is the whole view, so the image is stretched without keeping its aspect
        // ratio.
        Rect dst = new Rect(0, 0, getWidth(), getHeight() );        
        canvas.drawBitmap(completedBitmap, src, dst, null); 
        // pxScoreY is the text baseline, not the top of the text.
        canvas.drawText( "Score: " + Integer.toString( score ), pxScoreX, pxScoreY, paint );
        
    }

	public void setActivity(Blocks activity) {
		this.activity = activity;
	}

	public Blocks getActivity() {
		return activity;
	}    
    
}
