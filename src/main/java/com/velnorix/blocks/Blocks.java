package com.velnorix.blocks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;

import com.velnorix.DataEngine;
import com.velnorix.SoundManager;
import com.velnorix.blocks.views.AnimationView;
import com.velnorix.blocks.views.CompletedView;
import com.velnorix.blocks.views.GameView;
import com.velnorix.promotion.Promotion;
import com.papaya.social.R;

/**
 * The game screen: runs the row timer, the explosion animation and the end of the game.
 */
public class Blocks extends Activity {
	BEngine engine = null;
	GameView gameView = null;
	AnimationView animationView = null;
	CompletedView completedView = null;
	SoundManager soundManager = null;
	Handler handler = new Handler();

	// milliseconds between two rows
	int interval = DataEngine.startInterval;

	Runnable tick = new Runnable() {
		public void run() {
			if (engine.nextTick()) {
				gameOver();
				return;
			}
			interval = Math.max(interval - DataEngine.seekInterval, DataEngine.minInterval);
			gameView.invalidate();
			handler.postDelayed(this, interval);
		}
	};

	// shows the next explosion frame, then -1 after the last one
	Runnable explode = new Runnable() {
		public void run() {
			animationView.explodeIndex++;
			if (animationView.explodeIndex > 9)
				animationView.explodeIndex = -1;
			else
				handler.postDelayed(this, 50);
			animationView.invalidate();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataEngine.loadPreferences(this);
		setContentView(R.layout.main);
		new Promotion(this);

		engine = new BEngine(this);
		engine.refresh();

		gameView = (GameView) findViewById(R.id.gameview);
		gameView.setEngine(engine);
		gameView.setActivity(this);
		animationView = (AnimationView) findViewById(R.id.animationview);
		completedView = (CompletedView) findViewById(R.id.completedview);
		completedView.setActivity(this);

		soundManager = new SoundManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!engine.isStop)
			handler.postDelayed(tick, interval);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(tick);
	}

	public void configNewAnimation() {
		soundManager.click();
		animationView.lastPressedX = gameView.lastPressedX;
		animationView.lastPressedY = gameView.lastPressedY;
		animationView.explodeIndex = 0;
		animationView.invalidate();
		handler.removeCallbacks(explode);
		handler.postDelayed(explode, 50);
	}

	void gameOver() {
		soundManager.bum();
		if (DataEngine.isVibroOn)
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
		DataEngine.score = engine.score;
		completedView.score = engine.score;
		completedView.setVisibility(View.VISIBLE);
		soundManager.complete();
		gameView.invalidate();
	}

	public void facebookPressed() {
		Promotion.goToFb(this);
	}

	public void twitterPressed() {
		Promotion.goToTwitter(this);
	}
}
