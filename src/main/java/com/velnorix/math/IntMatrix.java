package com.velnorix.math;

import java.util.Arrays;

/**
 * Grid of ints addressed as (x, y): x is the column, y the row. The value given to create is also
 * the empty value of the rows that moveDown and moveUp shift in.
 */
public class IntMatrix {

	int width = 0;
	int height = 0;
	int emptyValue = 0;
	int[][] cells = null;
	int[][] saved = null;

	public void create(int width, int height, int value) {
		this.width = width;
		this.height = height;
		emptyValue = value;
		cells = new int[height][width];
		fill(value);
	}

	public void fill(int value) {
		for (int y = 0; y < height; y++)
			Arrays.fill(cells[y], value);
	}

	public int getValue(int x, int y) {
		return cells[y][x];
	}

	public void setValue(int x, int y, int value) {
		cells[y][x] = value;
	}

	/**
	 * Saves a copy of all cells; pop restores the copy of the latest push.
	 */
	public void push() {
		saved = new int[height][];
		for (int y = 0; y < height; y++)
			saved[y] = cells[y].clone();
	}

	public void pop() {
		cells = saved;
		saved = null;
	}

	/**
	 * Row y moves to y+1; the last row drops out and row 0 becomes empty.
	 */
	public void moveDown() {
		for (int y = height - 1; y > 0; y--)
			cells[y] = cells[y - 1];
		cells[0] = new int[width];
		Arrays.fill(cells[0], emptyValue);
	}

	/**
	 * Row y moves to y-1; row 0 drops out and the last row becomes empty.
	 */
	public void moveUp() {
		for (int y = 0; y < height - 1; y++)
			cells[y] = cells[y + 1];
		cells[height - 1] = new int[width];
		Arrays.fill(cells[height - 1], emptyValue);
	}
}
