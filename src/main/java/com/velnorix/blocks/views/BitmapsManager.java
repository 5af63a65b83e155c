/*
 * Decodes the explosion frames, the crystal and bonus tiles and the completion image into public
 * static fields in a single call. Every field starts null, so loadBitmaps must run before any of
 * them is read. Each call decodes everything again and replaces the arrays.
 */
package com.velnorix.blocks.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.papaya.social.R;

public class BitmapsManager {

	// explosions
	public static Bitmap[] explodes = null;	
	
	// crystals
	public static Bitmap[] crystals = null;
	
	// bonuses
	public static Bitmap[] bonuses = null;	
	
	public static Bitmap completedBitmap = null;	
	
	/**
	 * Here we initialize bitmaps
	 */
	public static void loadBitmaps(Resources res) {
	
        // Index order follows the resource suffix: explodes[0] is e01 and explodes[9] is e10.
        explodes = new Bitmap[10];        
        
        explodes[0] = BitmapFactory.decodeResource(res, R.drawable.e01);
        explodes[1] = BitmapFactory.decodeResource(res, R.drawable.e02);
        explodes[2] = BitmapFactory.decodeResource(res, R.drawable.e03);
        explodes[3] = BitmapFactory.decodeResource(res, R.drawable.e04);
        explodes[4] = BitmapFactory.decodeResource(res, R.drawable.e05);
        explodes[5] = BitmapFactory.decodeResource(res, R.drawable.e06);
        explodes[6] = BitmapFactory.decodeResource(res, R.drawable.e07);
        explodes[7] = BitmapFactory.decodeResource(res, R.drawable.e08);
        explodes[8] = BitmapFactory.decodeResource(res, R.drawable.e09);
        explodes[9] = BitmapFactory.decodeResource(res, R.drawable.e10);       
        
        // Crystals hold ten entries and bonuses five, the same sizes GameView allocates for its
        // own static copies.
        crystals = new Bitmap[10];
        bonuses = new Bitmap[5];
        
        // Crystal tile N goes to index N-1, so board values 1 to 10 line up with indices 0 to 9.
        crystals[0] = BitmapFactory.decodeResource(res, R.drawable.f1);
        crystals[1] = BitmapFactory.decodeResource(res, R.drawable.f2);
        crystals[2] = BitmapFactory.decodeResource(res, R.drawable.f3);
        crystals[3] = BitmapFactory.decodeResource(res, R.drawable.f4);
        crystals[4] = BitmapFactory.decodeResource(res, R.drawable.f5);        
        crystals[5] = BitmapFactory.decodeResource(res, R.drawable.f6);
        crystals[6] = BitmapFactory.decodeResource(res, R.drawable.f7);
        crystals[7] = BitmapFactory.decodeResource(res, R.drawable.f8);
        crystals[8] = BitmapFactory.decodeResource(res, R.drawable.f9);
        crystals[9] = BitmapFactory.decodeResource(res, R.drawable.f10);
                    
        bonuses[0] = BitmapFactory.decodeResource(res, R.drawable.b1);
        bonuses[1] = BitmapFactory.decodeResource(res, R.drawable.b2);
        bonuses[2] = BitmapFactory.decodeResource(res, R.drawable.b3);
        bonuses[3] = BitmapFactory.decodeResource(res, R.drawable.b4);
        bonuses[4] = BitmapFactory.decodeResource(res, R.drawable.b5);
                
        
        // This is the same image CompletedView decodes into its own static field when that field
        // is still null.
        completedBitmap = BitmapFactory.decodeResource(res, R.drawable.jbcompleted );
		
	}	
	
	
}
