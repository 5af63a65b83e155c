/*
 * Checks row shifting and push/pop on a 2-by-3 grid whose cells hold 10 * y + x, so each value
 * tells which cell it came from.
 */
package com.velnorix.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class IntMatrixTest {

	/** 2 columns x 3 rows: cell (x, y) holds 10 * y + x. */
	static IntMatrix matrix() {
		IntMatrix m = new IntMatrix();
		m.create(2, 3, -1);
		for (int x = 0; x < 2; x++)
			for (int y = 0; y < 3; y++)
				m.setValue(x, y, 10 * y + x);
		return m;
	}

	@Test
	public void moveDownShiftsRowsAndEmptiesRowZero() {
		IntMatrix m = matrix();
		m.moveDown();
		assertEquals(-1, m.getValue(1, 0));
		assertEquals(1, m.getValue(1, 1));
		assertEquals(10, m.getValue(0, 2));
		m.setValue(0, 0, 5);
		// Row 1 now holds the old row 0, and a write to the new row 0 leaves it at 0, so moveDown
		// gave row 0 a fresh array.
		assertEquals(0, m.getValue(0, 1));
	}

	@Test
	public void moveUpShiftsRowsAndEmptiesTheLastRow() {
		IntMatrix m = matrix();
		m.moveUp();
		assertEquals(11, m.getValue(1, 0));
		assertEquals(20, m.getValue(0, 1));
		assertEquals(-1, m.getValue(1, 2));
	}

	@Test
	public void popRestoresTheLatestPush() {
		IntMatrix m = matrix();
		m.push();
		m.setValue(1, 2, 7);
		m.fill(0);
		// pop brings back the pushed values: 21 despite the write, and 0 and 10 despite the fill.
		m.pop();
		assertEquals(21, m.getValue(1, 2));
		assertEquals(0, m.getValue(0, 0));
		assertEquals(10, m.getValue(0, 1));
	}
}
