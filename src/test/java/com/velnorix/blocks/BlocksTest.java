/*
 * Drives the whole Blocks activity under Robolectric. A shadow accelerometer is registered before
 * setup so the activity's listener attaches, grids are swapped in through BEngineTest's helper,
 * and cells are tapped by pixel position after a draw. The main looper's clock is advanced to run
 * the row timer and the explosion. Sounds are checked through the shadow of the SoundManager's
 * pool, and menu items and dialog rows are clicked to check the activities they start.
 */
package com.velnorix.blocks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.papaya.social.R;
import com.velnorix.DataEngine;
import com.velnorix.SettingsScreen;
import com.velnorix.SoundManager;
import com.velnorix.blocks.views.CompletedView;
import com.velnorix.blocks.views.GameView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class BlocksTest {
	ActivityController<Blocks> controller;
	Blocks blocks;

	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void start() {
		// Must come before setup: onResume asks for the default accelerometer, and without one no
		// listener is registered and reading() would reach nothing.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		controller = Robolectric.buildActivity(Blocks.class).setup();
		blocks = controller.get();
	}

	/** A frame, as the screen would draw it: the views work out their sizes in onDraw. */
	static Canvas draw(View view) {
		// Runs the work already due on the main looper, such as layout, so the view has its size
		// before the bitmap is made.
		shadowOf(Looper.getMainLooper()).idle();
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas;
	}

	static boolean touch(View view, float x, float y) {
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Empty grid with the given cells: {x, y, value} each. */
	void grid(int[]... cells) {
		// Keeps the activity's engine and score; only the cells change.
		blocks.engine.matrix = BEngineTest.engine(cells).matrix;
	}

	void tapCell(int x, int y) {
		draw(blocks.gameView);
		// Aims at the middle of cell (x, y). For (0, 1) that is half a cell width across and
		// pxStartY plus one and a half cell heights down; the draw before it sets these sizes.
		touch(blocks.gameView, (x + 0.5f) * GameView.pxItemWidth, GameView.pxStartY + (y + 0.5f) * GameView.pxItemHeight);
	}

	int filled() {
		return BEngineTest.filled(blocks.engine);
	}

	ShadowSoundPool sounds() throws Exception {
		// The pool is read by reflection so its shadow can tell which sound resources were played.
		Field f = SoundManager.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(blocks.soundManager));
	}

	@Test
	public void startFillsTheGridWithScoreZero() {
		assertEquals(DataEngine.initialElementsCount, filled());
		assertEquals(0, blocks.engine.score);
		assertFalse(blocks.engine.isStop);
		assertEquals(View.GONE, blocks.completedView.getVisibility());
	}

	@Test
	public void tapOnThreeSameClearsThemScoresAndExplodes() throws Exception {
		// Three 1s joined at (0,1) clear for 3 points, and the 2 below them packs up to row 0.
		grid(new int[] {0, 0, 1}, new int[] {0, 1, 1}, new int[] {1, 1, 1}, new int[] {0, 2, 2});
		tapCell(0, 1);

		assertEquals(3, blocks.engine.score);
		assertEquals(2, blocks.engine.getValue(0, 0));
		assertEquals(1, filled());
		// The explosion starts at frame 0 at the press position, reaches frame 1 after 50 ms and
		// ends at -1 within 500 ms more.
		assertEquals(0, blocks.animationView.explodeIndex);
		assertEquals(blocks.gameView.lastPressedX, blocks.animationView.lastPressedX, 0);
		assertTrue(sounds().wasResourcePlayed(R.raw.click));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(1, blocks.animationView.explodeIndex);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(-1, blocks.animationView.explodeIndex);
	}

	@Test
	public void tapOnTwoSameChangesNothing() {
		// A pair is not enough: nothing clears, the score stays 0, and -1 shows no explosion
		// began.
		grid(new int[] {0, 0, 1}, new int[] {0, 1, 1}, new int[] {0, 2, 2});
		tapCell(0, 0);

		assertEquals(0, blocks.engine.score);
		assertEquals(1, blocks.engine.getValue(0, 1));
		assertEquals(3, filled());
		assertEquals(-1, blocks.animationView.explodeIndex);
	}

	@Test
	public void tapOnBombClearsItsCrossAndExplodes() {
		// The bomb at (1,1) clears itself and the four cells beside it; the 5 two rows below packs
		// up to (1,0).
		grid(new int[] {1, 0, 1}, new int[] {1, 1, 252}, new int[] {0, 1, 2}, new int[] {2, 1, 3},
				new int[] {1, 2, 4}, new int[] {1, 3, 5});
		tapCell(1, 1);

		assertEquals(5, blocks.engine.getValue(1, 0));
		assertEquals(1, filled());
		assertEquals(0, blocks.animationView.explodeIndex);
	}

	@Test
	public void rowsArriveUntilTheGameEndsOnTheCompletedScreen() throws Exception {
		// One start interval brings exactly one new row of xcount cells.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataEngine.startInterval));
		assertEquals(DataEngine.initialElementsCount + blocks.engine.xcount, filled());

		// While paused, no rows come, even over 10 s.
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(DataEngine.initialElementsCount + blocks.engine.xcount, filled());
		controller.resume();

		// Set before the end so the completed screen, its drawn text and DataEngine all show this
		// score.
		blocks.engine.score = 7;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertTrue(blocks.engine.isFailed);
		// After game over, tick is no longer queued.
		assertFalse(blocks.handler.hasCallbacks(blocks.tick));
		assertEquals(View.VISIBLE, blocks.completedView.getVisibility());
		assertEquals(7, blocks.completedView.score);
		assertEquals("Score: 7", shadowOf(draw(blocks.completedView)).getDrawnTextEvent(0).text);
		assertEquals(7, DataEngine.score);
		assertTrue(sounds().wasResourcePlayed(R.raw.failed));
		assertTrue(sounds().wasResourcePlayed(R.raw.trumpet));
		assertEquals(300, shadowOf((Vibrator) blocks.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void completedScreenAndButtonsOpenTheirLinks() {
		// Called directly to show the completed screen without playing a game out.
		blocks.gameOver();
		CompletedView completed = blocks.completedView;
		draw(completed);

		// Touches the middle of each drawn button; the layout buttons below must open the same two
		// pages.
		touch(completed, CompletedView.pxFbX + CompletedView.pxWidth / 2, CompletedView.pxFbY + CompletedView.pxHeight / 2);
		assertEquals("http://fb.example/studiofacebook", shadowOf(blocks).getNextStartedActivity().getDataString());
		touch(completed, CompletedView.pxTwitterX + CompletedView.pxWidth / 2, CompletedView.pxTwitterY + CompletedView.pxHeight / 2);
		assertEquals("http://link.example/studiotwitter", shadowOf(blocks).getNextStartedActivity().getDataString());

		blocks.findViewById(R.id.fbbutton).performClick();
		assertEquals("http://fb.example/studiofacebook", shadowOf(blocks).getNextStartedActivity().getDataString());
		blocks.findViewById(R.id.twitterbutton).performClick();
		assertEquals("http://link.example/studiotwitter", shadowOf(blocks).getNextStartedActivity().getDataString());
	}

	/** Chooses the options menu item with this title. */
	void choose(String title) {
		Menu menu = shadowOf(blocks).getOptionsMenu();
		// Finds the item by its title and runs its action as a menu selection would.
		for (int i = 0; i < menu.size(); i++)
			if (title.equals(menu.getItem(i).getTitle()))
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
	}

	/** Row of the dialog that the menu opened last. */
	static View dialogRow(int position) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Lets the list lay out so that getChildAt has rows to return.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position);
	}

	@Test
	public void newGameAfterGameOverGivesAFreshRunningGrid() {
		blocks.engine.score = 5;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(blocks.engine.isStop);

		choose("New game");
		assertFalse(blocks.engine.isStop);
		assertEquals(0, blocks.engine.score);
		assertEquals(DataEngine.initialElementsCount, filled());
		assertEquals(View.GONE, blocks.completedView.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataEngine.startInterval));
		assertEquals(DataEngine.initialElementsCount + blocks.engine.xcount, filled());
	}

	@Test
	public void settingsStoreSoundOffForTheNextStart() {
		choose("Settings");
		// The settings screen is built from the intent that the menu choice started.
		SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class,
				shadowOf(blocks).getNextStartedActivity()).setup().get();
		CheckBoxPreference sound = (CheckBoxPreference) settings.findPreference("sound");
		sound.performClick(settings.getPreferenceScreen());
		assertFalse(sound.isChecked());
		// Unticking the box updates DataEngine at once.
		assertFalse(DataEngine.isSoundOn);
		settings.finish();
		shadowOf(Looper.getMainLooper()).idle();

		// Set back to true so the next assertion shows that a new start reloads the stored false;
		// vibration keeps its default of on.
		DataEngine.isSoundOn = true;
		Robolectric.buildActivity(Blocks.class).setup();
		assertFalse(DataEngine.isSoundOn);
		assertTrue(DataEngine.isVibroOn);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(blocks).getBoolean("sound", true));
	}

	@Test
	public void moreGamesRowOpensItsLink() {
		choose("More Games");
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// All ten rows are in the adapter; the title and the image of a row both open its page.
		assertEquals(10, list.getCount());
		dialogRow(2).findViewById(R.id.lviTitle).performClick();
		assertEquals("market://search?q=pname:com.velnorix.blocks", shadowOf(blocks).getNextStartedActivity().getDataString());
		dialogRow(3).findViewById(R.id.lviImage).performClick();
		assertEquals("market://search?q=pname:com.velnorix.smilesmemo", shadowOf(blocks).getNextStartedActivity().getDataString());
		// Row 6 is built straight from the adapter rather than read as a laid-out child.
		list.getAdapter().getView(6, null, list).findViewById(R.id.lviTitle).performClick();
		assertEquals("market://search?q=WordPuzzle", shadowOf(blocks).getNextStartedActivity().getDataString());
	}

	@Test
	public void creditsRowOpensNothing() {
		choose("Credits");
		dialogRow(1).findViewById(R.id.lviDescription).performClick();
		// A credits row opens nothing.
		assertNull(shadowOf(blocks).getNextStartedActivity());
	}

	void reading(float x, float z) {
		// y is always 0, so the shake strength comes only from the changes in x and z.
		shadowOf((SensorManager) blocks.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, 0, z}).build());
	}

	@Test
	public void aShakeSlidesTheRowsTowardTheLowerSide() {
		grid(new int[] {3, 0, 1}, new int[] {5, 0, 2}, new int[] {6, 1, 3});
		// The first reading has no earlier one to compare with, so nothing moves. The second
		// differs by 20.2 in z, above 15, and x = 5 slides row 0's cells to columns 0 and 1 and
		// row 1's cell to column 0.
		reading(5, 9.8f);
		assertEquals(1, blocks.engine.getValue(3, 0));
		reading(5, 30);
		assertEquals(1, blocks.engine.getValue(0, 0));
		assertEquals(2, blocks.engine.getValue(1, 0));
		assertEquals(3, blocks.engine.getValue(0, 1));

		// From (5, 30) to (-5, 30) the change is only 10, so there is no shake, but x becomes -5.
		// The next change of 20.2 then slides the cells right to columns 6 and 7.
		reading(-5, 30);
		reading(-5, 9.8f);
		assertEquals(1, blocks.engine.getValue(6, 0));
		assertEquals(2, blocks.engine.getValue(7, 0));
		assertEquals(3, blocks.engine.getValue(7, 1));

		blocks.engine.isStop = true;
		// This reading differs by about 22.5 and counts as a shake, yet the stopped engine leaves
		// (0,0) empty.
		reading(5, 30);
		assertEquals(-1, blocks.engine.getValue(0, 0));
		controller.pause();
		// Pausing unregisters the activity's sensor listener.
		assertTrue(shadowOf((SensorManager) blocks.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
	}
}
