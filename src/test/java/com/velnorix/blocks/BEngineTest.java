/*
 * Tests BEngine's rules without Android. Each test builds an engine with a null context on an
 * empty grid, places a few cells, then presses cells or ticks and counts the cells left.
 */
package com.velnorix.blocks;

import static org.junit.Assert.*;

import com.velnorix.DataEngine;
import com.velnorix.math.IntMatrix;

import org.junit.Test;

public class BEngineTest {

	/** Engine on an empty grid with the given cells: {x, y, value} each. */
	static BEngine engine(int[]... cells) {
		BEngine engine = new BEngine(null);
		engine.matrix = new IntMatrix();
		// -1 is the empty value, so rows shifted in by the matrix are empty too, and filled counts
		// every other value.
		engine.matrix.create(engine.xcount, engine.ycount, -1);
		for (int[] c : cells)
			engine.matrix.setValue(c[0], c[1], c[2]);
		return engine;
	}

	static int filled(BEngine engine) {
		int n = 0;
		for (int x = 0; x < engine.xcount; x++)
			for (int y = 0; y < engine.ycount; y++)
				if (engine.getValue(x, y) != -1) n++;
		return n;
	}

	@Test
	public void wildcardJoinsAGroupButDoesNothingAlone() {
		// Column 0 holds 1, 255, 1 and (1,0) holds 2. Pressing the 255 alone returns false and
		// leaves 4 cells, while pressing the top 1 clears all three cells of column 0 for 3
		// points, leaving only the 2.
		BEngine engine = engine(new int[] {0, 0, 1}, new int[] {0, 1, 255}, new int[] {0, 2, 1}, new int[] {1, 0, 2});
		assertFalse(engine.press(0, 1));
		assertEquals(4, filled(engine));

		assertTrue(engine.press(0, 0));
		assertEquals(3, engine.score);
		assertEquals(3, engine.lastEarnedScore);
		assertEquals(1, filled(engine));
	}

	@Test
	public void freezeHoldsBackRowsForFreezeCountTicks() {
		BEngine engine = engine(new int[] {0, 0, 254}, new int[] {0, 1, 1});
		assertTrue(engine.press(0, 0));
		assertEquals(1, engine.getValue(0, 0));
		for (int i = 0; i < DataEngine.freezeCount; i++) {
			assertFalse(engine.nextTick());
			assertEquals(1, filled(engine));
		}
		// One tick past freezeCount brings a full row of xcount cells in at row 0 and pushes the 1
		// down to row 1.
		engine.nextTick();
		assertEquals(1 + engine.xcount, filled(engine));
		assertEquals(1, engine.getValue(0, 1));
	}

	@Test
	public void lineClearsRowZeroAfterPacking() {
		// Pressing 253 leaves column 2 packed as 3 then 4, so row 0 holds 1 and 3 and is cleared.
		// The 2 and the 4 then move up into row 0.
		BEngine engine = engine(new int[] {0, 0, 1}, new int[] {0, 1, 2},
				new int[] {2, 0, 3}, new int[] {2, 1, 253}, new int[] {2, 2, 4});
		assertTrue(engine.press(2, 1));
		assertEquals(2, engine.getValue(0, 0));
		assertEquals(4, engine.getValue(2, 0));
		assertEquals(2, filled(engine));
	}

	@Test
	public void bombInACornerClearsOnlyCellsInTheGrid() {
		// The bomb and its in-grid neighbours (1,0) and (0,1) go. The diagonal 3 and the 4 pack up
		// to row 0, and no points are scored.
		BEngine engine = engine(new int[] {0, 0, 252}, new int[] {1, 0, 1}, new int[] {0, 1, 2},
				new int[] {1, 1, 3}, new int[] {0, 2, 4});
		assertTrue(engine.press(0, 0));
		assertEquals(4, engine.getValue(0, 0));
		assertEquals(3, engine.getValue(1, 0));
		assertEquals(2, filled(engine));
		assertEquals(0, engine.score);
	}

	@Test
	public void aColumnOnTheLastRowFailsTheNextTick() {
		BEngine engine = engine();
		assertFalse(engine.nextTick());
		for (int y = 0; y < engine.ycount; y++)
			engine.matrix.setValue(3, y, 1);
		assertTrue(engine.nextTick());
		assertTrue(engine.isStop);
	}
}
