/*
 * Draws one frame of an explosion sequence centred on a touch point. The frame is picked by
 * explodeIndex from ten bitmaps that are decoded once into static fields shared by all instances.
 * Callers set lastPressedX, lastPressedY and explodeIndex, then trigger a redraw. onDraw paints
 * nothing while lastPressedX or explodeIndex is still -1.
 */
package com.velnorix.blocks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velnorix.DrawHelper;
import com.papaya.social.R;

public class AnimationView extends View {

    // animation
    static Bitmap[] explodes = null;
    
    public static Bitmap e01 = null;
    public static Bitmap e02 = null;
    public static Bitmap e03 = null;
    public static Bitmap e04 = null;
    public static Bitmap e05 = null;
    public static Bitmap e06 = null;
    public static Bitmap e07 = null;
    public static Bitmap e08 = null;
    public static Bitmap e09 = null;
    public static Bitmap e10 = null;    
    
    /**
     * -1 means no press has been recorded yet; onDraw compares only the X coordinate against it.
     */
    public float lastPressedX = -1;
	public float lastPressedY = -1;
	
	public int explodeIndex = -1;
	
	float dipWidth = 170;
    float dipHeight = 170;
    /**
     * Field initializers run after super(context, attrs), so getContext() is already usable here.
     */
    float pxWidth = DrawHelper.dipToPx( getContext(), dipWidth );
    float pxHeight = DrawHelper.dipToPx( getContext(), dipHeight );
    
    // because of centering
    float pxRadius = pxWidth / 2f;
    
	
	public void createImagesHardCode() {
		
		// e01 serves as the loaded flag, so decoding happens once per process and later instances
		// reuse the static bitmaps.
		if ( e01 == null ) {
			
	        explodes = new Bitmap[10];
	        
	        e01 = BitmapFactory.decodeResource(getResources(), R.drawable.e01);
	        e02 = BitmapFactory.decodeResource(getResources(), R.drawable.e02);
	        e03 = BitmapFactory.decodeResource(getResources(), R.drawable.e03);
	        e04 = BitmapFactory.decodeResource(getResources(), R.drawable.e04);
	        e05 = BitmapFactory.decodeResource(getResources(), R.drawable.e05);
	        e06 = BitmapFactory.decodeResource(getResources(), R.drawable.e06);
	        e07 = BitmapFactory.decodeResource(getResources(), R.drawable.e07);
	        e08 = BitmapFactory.decodeResource(getResources(), R.drawable.e08);
	        e09 = BitmapFactory.decodeResource(getResources(), R.drawable.e09);
	        e10 = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
	        	        
	        explodes[0] = e01;
	        explodes[1] = e02;
	        explodes[2] = e03;
	        explodes[3] = e04;
	        explodes[4] = e05;
	        explodes[5] = e06;
	        explodes[6] = e07;
	        explodes[7] = e08;
	        explodes[8] = e09;
	        explodes[9] = e10;		
		
		}
	}
	
	
    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        createImagesHardCode();
        
    }	
    
    @Override
    public void onDraw(Canvas canvas) {
    	
    	if ( lastPressedX != -1 && explodeIndex != -1 ) {
        		    		
    		Bitmap b = explodes[explodeIndex];
    		
    		 Rect src = new Rect(0, 0, b.getWidth(), b.getHeight());
             // The rectangle is pxWidth by pxHeight with its top-left corner pxRadius up and left
             // of the press. For example, pxWidth 340 and a press at (400, 500) give (230,
             // 330)-(570, 670). It is centred vertically only because height and width both start
             // at 170 dip.
             Rect dst = new Rect( (int)(lastPressedX - pxRadius), (int)(lastPressedY - pxRadius), 
            		 (int)(lastPressedX - pxRadius + pxWidth), (int)(lastPressedY - pxRadius + pxHeight) );       
             // The source frame is scaled to fill that rectangle whatever its own size.
             canvas.drawBitmap(b, src, dst, null);
             
    	}
    }
    
    
}
