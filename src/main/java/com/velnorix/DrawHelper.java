/*
 * Converts between density-independent pixels and screen pixels using the display density, adding
 * 0.5 for rounding, e.g. 10 dip at density 1.5 gives 15.5.
 */
package com.velnorix;

import android.content.Context;

public class DrawHelper {
	
	public static float dipToPx(Context c, float dip) {
		float scale = c.getResources().getDisplayMetrics().density;
		return (dip * scale + 0.5f);
	}
	
	public static float pxToDip(Context c, float px) {
		float scale = c.getResources().getDisplayMetrics().density;
		return (px - 0.5f) / scale;		
	}
}
