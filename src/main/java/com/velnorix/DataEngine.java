/*
 * Holds game settings and the running score as static fields that all classes share. Only the
 * sound and vibration flags are read from and written to the default shared preferences; every
 * other value resets to its initializer whenever the process starts.
 */
package com.velnorix;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DataEngine {
	public static int score = 0;
	public static int xcount = 8;
	public static int ycount = 9;
	
	public static String modeName = "Normal"; 
	public static int modeIndex = 0; 
	public static int initialElementsCount = 25;
	public static int minInterval = 800;
	public static int seekInterval = 30;
	public static int startInterval = 800;
	public static int elementTypesCount = 6;
	/**
	 * Percent chance, compared against a draw from 0 to 100, that a new row gets a bonus cell.
	 */
	public static int bonusChance = 30; //%
	/**
	 * Number of ticks that the time-freeze bonus skips.
	 */
	public static int freezeCount = 3;
	public static boolean isSoundOn = true;
	public static boolean isVibroOn = true;
	
	static public void loadPreferences(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Each flag defaults to true when its key has never been saved.
		isSoundOn = settings.getBoolean("sound", true);
		isVibroOn = settings.getBoolean("vibration", true);
	}
	
	static public void savePreferences(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("sound", isSoundOn);
		editor.putBoolean("vibration", isVibroOn);
		
		// commit writes synchronously before returning; the keys match the ones SettingsScreen
		// looks up.
		editor.commit();		
	}	
	
}
