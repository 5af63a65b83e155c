/*
 * Runs one game on screen. onCreate loads the settings into DataEngine, builds and refreshes a
 * BEngine, and hands it, with this activity, to the views. onResume starts the accelerometer and
 * the row timer, and onPause stops both. The tick runnable asks the engine for the next row on the
 * main-thread handler, shortening the delay each time, and calls gameOver once nextTick reports
 * the end, which stops the loop. Shakes slide the blocks toward the side the latest reading tilts
 * to, and configNewAnimation starts a ten-step explosion at the game view's last press.
 */
package com.velnorix.blocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velnorix.AccelerometerListener;
import com.velnorix.AccelerometerManager;
import com.velnorix.DataEngine;
import com.velnorix.SettingsScreen;
import com.velnorix.SoundManager;
import com.velnorix.blocks.views.AnimationView;
import com.velnorix.blocks.views.CompletedView;
import com.velnorix.blocks.views.GameView;
import com.velnorix.promotion.Credits;
import com.velnorix.promotion.MoreGames;
import com.velnorix.promotion.Promotion;
import com.papaya.social.R;

/**
 * The game screen: runs the row timer, the explosion animation and the end of the game.
 */
public class Blocks extends Activity implements AccelerometerListener {
	static final int MENU_NEW_GAME = 1;
	static final int MENU_SETTINGS = 2;
	static final int MENU_MORE_GAMES = 3;
	static final int MENU_CREDITS = 4;

	BEngine engine = null;
	GameView gameView = null;
	AnimationView animationView = null;
	CompletedView completedView = null;
	SoundManager soundManager = null;
	AccelerometerManager accelerometer = null;
	// latest reading across the screen: above 0 when the left edge is lower
	float accelerationX = 0;
	/**
	 * Created with the activity on the main thread, so tick and explode run there and can touch
	 * the views directly.
	 */
	Handler handler = new Handler();

	// milliseconds between two rows
	int interval = DataEngine.startInterval;

	Runnable tick = new Runnable() {
		public void run() {
			// A true result ends the game; returning without reposting leaves the chain stopped
			// until newGame posts tick again.
			if (engine.nextTick()) {
				gameOver();
				return;
			}
			// Each row shortens the wait by seekInterval, down to minInterval. For example, with a
			// wait of 500, a step of 20 and a floor of 490, the next wait is 490, not 480.
			interval = Math.max(interval - DataEngine.seekInterval, DataEngine.minInterval);
			gameView.invalidate();
			handler.postDelayed(this, interval);
		}
	};

	// shows the next explosion frame, then -1 after the last one
	Runnable explode = new Runnable() {
		public void run() {
			// configNewAnimation sets the index to 0 and posts this after 50 ms, so the runs show
			// frames 1 to 9 at 50 ms steps. The tenth run passes 9, sets -1 and posts nothing
			// more, about 500 ms after the start.
			animationView.explodeIndex++;
			if (animationView.explodeIndex > 9)
				animationView.explodeIndex = -1;
			else
				handler.postDelayed(this, 50);
			// Redrawn in both branches so the -1 state also reaches the screen.
			animationView.invalidate();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before anything else, so each start picks up the settings stored by the settings
		// screen.
		DataEngine.loadPreferences(this);
		setContentView(R.layout.main);
		new Promotion(this);

		engine = new BEngine(this);
		// refresh gives the game its opening grid with score 0 before the views get the engine.
		engine.refresh();

		gameView = (GameView) findViewById(R.id.gameview);
		gameView.setEngine(engine);
		gameView.setActivity(this);
		animationView = (AnimationView) findViewById(R.id.animationview);
		completedView = (CompletedView) findViewById(R.id.completedview);
		completedView.setActivity(this);

		soundManager = new SoundManager(this);
		accelerometer = new AccelerometerManager(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		accelerometer.start();
		// After a game over, returning to the screen starts no rows; only newGame does.
		if (!engine.isStop)
			handler.postDelayed(tick, interval);
	}

	@Override
	protected void onPause() {
		super.onPause();
		accelerometer.stop();
		// Without this, rows would keep arriving while paused. On resume the wait restarts at the
		// current interval.
		handler.removeCallbacks(tick);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_NEW_GAME, 0, "New game");
		menu.add(0, MENU_SETTINGS, 0, "Settings");
		menu.add(0, MENU_MORE_GAMES, 0, "More Games");
		menu.add(0, MENU_CREDITS, 0, "Credits");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_NEW_GAME:
			newGame();
			return true;
		case MENU_SETTINGS:
			startActivity(new Intent(this, SettingsScreen.class));
			return true;
		case MENU_MORE_GAMES:
			new MoreGames(this).show();
			return true;
		case MENU_CREDITS:
			new Credits(this).show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	void newGame() {
		engine.refresh();
		completedView.setVisibility(View.GONE);
		interval = DataEngine.startInterval;
		// Removed first so only one tick chain runs; a second chain would add rows twice as often.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, interval);
		gameView.invalidate();
	}

	public void onAccelerationChanged(float x, float y, float z) {
		// AccelerometerManager calls this before onShake for the same reading, so onShake sees the
		// x of the reading that caused the shake.
		accelerationX = x;
	}

	// slides the blocks toward the lower side
	public void onShake(float force) {
		// For example, x = 5 moves the blocks left and x = -5 moves them right; an x of exactly 0
		// moves nothing, but the view is still redrawn.
		if (accelerationX > 0)
			engine.moveLeft();
		else if (accelerationX < 0)
			engine.moveRight();
		gameView.invalidate();
	}

	public void configNewAnimation() {
		soundManager.click();
		animationView.lastPressedX = gameView.lastPressedX;
		animationView.lastPressedY = gameView.lastPressedY;
		animationView.explodeIndex = 0;
		animationView.invalidate();
		// Restarts a running explosion from frame 0 instead of leaving two chains that would each
		// advance the index.
		handler.removeCallbacks(explode);
		handler.postDelayed(explode, 50);
	}

	void gameOver() {
		soundManager.bum();
		if (DataEngine.isVibroOn)
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
		// Stored in DataEngine as well as shown on the completed screen.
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
