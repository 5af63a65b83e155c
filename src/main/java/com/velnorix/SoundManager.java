/*
 * Loads three short sounds into a SoundPool and plays each one on request, but only while
 * DataEngine.isSoundOn is set. The volume is read from the music stream once, at construction, and
 * stays fixed after that.
 */
package com.velnorix;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.papaya.social.R;

import java.util.HashMap;

public class SoundManager {
	private SoundPool soundPool;
	/**
	 * Maps a raw resource id to the sound id that SoundPool.load returned, so callers only need
	 * the resource id.
	 */
	private HashMap<Integer, Integer> soundMap;
	private float volume;

	public SoundManager(Context context) {
		// Allows up to 4 sounds at once, on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundMap = new HashMap<Integer, Integer>();

		soundMap.put(R.raw.click, soundPool.load(context, R.raw.click, 1));
		soundMap.put(R.raw.failed, soundPool.load(context, R.raw.failed, 1));
		soundMap.put(R.raw.trumpet, soundPool.load(context, R.raw.trumpet, 1));

		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales the stream level to the 0..1 range that play expects, e.g. level 7 of 15 gives
		// about 0.47.
		volume = streamVolumeCurrent / streamVolumeMax;
	}

	public void click() {
		if (DataEngine.isSoundOn)
			soundPool.play(soundMap.get(R.raw.click), volume, volume, 1, 0, 1f);
	}

	public void complete() {
		if (DataEngine.isSoundOn)
			soundPool.play(soundMap.get(R.raw.trumpet), volume, volume, 1, 0, 1f);
	}

	public void bum() {
		if (DataEngine.isSoundOn)
			soundPool.play(soundMap.get(R.raw.failed), volume, volume, 1, 0, 1f);
	}
}
