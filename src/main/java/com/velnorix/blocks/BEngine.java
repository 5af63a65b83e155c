/*
 * Runs a falling-blocks board on an IntMatrix in which -1 marks an empty cell, 1 up to
 * elementTypesCount-1 marks ordinary pieces, and values from 251 up to bonusType (255) mark
 * bonuses. Row 0 is the top, and moveUp packs every column toward it after any removal. A press
 * either triggers a bonus or flood-fills a group of same-type cells, which counts only if the
 * group has at least three cells. Each nextTick adds a new top row unless a freeze delay is
 * running. The game fails when a new row no longer fits. Most sizes and odds are copied from
 * DataEngine when the engine is built, so later changes to DataEngine do not reach an existing
 * engine.
 */
package com.velnorix.blocks;

import android.content.Context;

import com.velnorix.DataEngine;
import com.velnorix.math.GRandom;
import com.velnorix.math.IntMatrix;

public class BEngine {		
	IntMatrix matrix = null;
	Context context = null;
	
	public int xcount = DataEngine.xcount;
	public int ycount = DataEngine.ycount;
	/**
	 * Exactly 255 is a wildcard that joins any group. Values 254, 253 and 252 are the freeze, line
	 * and bomb bonuses.
	 */
	public int bonusType = 255;
	public int elementTypesCount = DataEngine.elementTypesCount;
	
	public boolean isStop = false; 
	public boolean isFailed = false;
	int pickCount = 0;
	int pickType = -1;
	public int score = 0;
	int tickDelay = 0;
	public int lastPressedX = -1;
	public int lastPressedY = -1;
	public int lastEarnedScore = 0;
	public int bonusCount = 4;
	public int bonusChance = DataEngine.bonusChance;
	
	public BEngine(Context context){
		this.context = context;
	}
	
	public void refresh() {
		isStop = false;
		isFailed = false;
		fillLevel(DataEngine.initialElementsCount);
	}
	
	/**
	 * Places the pieces at random, starting from row ycount-5, then packs them upward. The loop
	 * ends only after elementsCount empty cells have been filled, so the count has to fit into
	 * those rows; the default of 25 fits into 5 rows of 8 cells.
	 */
	public void fillLevel(int elementsCount) {				
		matrix = new IntMatrix();
		
		matrix.create(xcount, ycount, -1);
		GRandom r = new GRandom();
		
		score = 0; 		
		matrix.fill(-1);
		int counter = elementsCount;
		while (counter > 0) {
			int x = r.getInt(0, xcount);
			int y = r.getInt(ycount-1-4, ycount);
			int value = r.getInt(1, elementTypesCount-1);
			if (x > xcount-1) x = xcount-1;
			if (y > ycount-1) y = ycount-1;
			if (matrix.getValue(x, y) == -1) {				
				matrix.setValue(x, y, value);				
				counter--;
			}
		}	
		moveUp();
	}
	
	/**
	 * Recursive four-way flood fill that counts cells in pickCount. Each cell is cleared before
	 * its neighbours are visited, so no cell is counted twice and the recursion ends.
	 */
	boolean tryErase(int x, int y) {
				
		if (x <= -1 || x >= xcount || y <= -1 || y >= ycount)
			return false;
		int value = matrix.getValue(x, y);		
		if (value == pickType || value == bonusType) {
			
			matrix.setValue(x, y, -1);
			pickCount++;
			tryErase(x-1, y);
			tryErase(x+1, y);
			tryErase(x, y+1);
			tryErase(x, y-1);
		}
							
		return false;
	}
	
	/**
	 * A freeze sets tickDelay to 3, so three ticks only count down and the fourth inserts a row
	 * again.
	 */
	public boolean nextTick() {
		if (tickDelay == 0)
			insertFromUp();
		else
		if (tickDelay > 0) {
			tickDelay--;
		} else
			tickDelay = 0;
		return isFailed;
	}
	
	public boolean press(int x, int y) {
		lastPressedX = x; 
		lastPressedY = y;
		int value = matrix.getValue(x, y);
		
		// For example, 254 gives index 1 (freeze) and 252 gives index 3 (bomb). The wildcard 255
		// gives index 0, which falls to default and returns false.
		if (value >= bonusType - bonusCount) {
			int bonusIndex = bonusType - value; 
			switch (bonusIndex) {
			case 1: doBonusTimeFreeze(x, y); return true;
			case 2: doBonusRemoveOneLine(x, y); return true;
			case 3: doBonusBomb(x, y); return true; 
			default: break;
			}
		} else if (value != -1 && value != bonusType) {
			pickCount = 0;		
			pickType = value;
			
			// push and pop bracket the trial erase. When the group has fewer than three cells, pop
			// is called and no score is added.
			matrix.push();
			tryErase(x, y);
			if (pickCount < 3) {			
				matrix.pop();
				return false;			
			} 
			lastEarnedScore = pickCount;
			score += pickCount;
			moveUp();
			return true;
		}
		return false;
	}
	
	public void doBonusTimeFreeze(int x, int y) {
		tickDelay = DataEngine.freezeCount;
		matrix.setValue(x, y, -1);
		moveUp();
	}
	
	public void doBonusRemoveOneLine(int x, int y) {
		matrix.setValue(x, y, -1);
		moveUp();
		// After the pressed cell is removed, this clears the top row and packs the board again.
		removeFromUp(1);
	}
	
	/**
	 * Clears the pressed cell and each of its four direct neighbours that lies inside the board.
	 */
	public void doBonusBomb(int x, int y) {
		matrix.setValue(x, y, -1);
		if (x>0)
			matrix.setValue(x-1, y, -1);
		if (x<xcount-1)		
			matrix.setValue(x+1, y, -1);
		if (y>0)
			matrix.setValue(x, y-1, -1);
		if (y<ycount-1)
			matrix.setValue(x, y+1, -1);
		moveUp();
	}
		
	public int getValue(int x, int y) {
		return matrix.getValue(x, y);
	}
	
	public void removeFromUp(int linesCount) {
		for (int j=0; j<linesCount; j++) 
			for (int i=0; i<xcount; i++) {
				matrix.setValue(i, j, -1);
			}
		moveUp();
	}
	
	/**
	 * Fails if the bottom row is occupied, or if row 0 still holds a cell after matrix.moveDown.
	 * Otherwise it fills row 0 with random pieces and may place one bonus.
	 */
	public void insertFromUp() {
		for (int i=0; i<xcount; i++) 
			if (matrix.getValue(i, ycount-1) != -1) {
				isFailed = true;
				isStop = true;
				return;
			}
		matrix.moveDown();
		for (int i=0; i<xcount; i++) 
			if (matrix.getValue(i, 0) != -1) {
				isFailed = true;
				isStop = true;
				return;
			}
		
		GRandom r = new GRandom();
		for (int i=0; i<xcount; i++) {
			int value = r.getInt(1, elementTypesCount-1);
			matrix.setValue(i, 0, value);
		}
		insertBonusIfNeeded(0);
	}
	
	public void insertBonusIfNeeded(int ypos) {
		GRandom r = new GRandom();
		if (r.getInt(0, 100) < bonusChance) {
			// value 0 to 3 maps to 255 down to 252, and a draw equal to the upper bound is clamped
			// back into range.
			int value = r.getInt(0, bonusCount);
			if (value == bonusCount) value = bonusCount-1;
			
			int xpos = r.getInt(0, xcount);
			if (xpos == xcount) xpos = xcount-1;
			
			matrix.setValue(xpos, ypos, bonusType-value);
		}
	}
	
	public void insertFromDown() {
		for (int i=0; i<xcount; i++) 
			if (matrix.getValue(i, 0) != -1) {
				isFailed = true;
				isStop = true;
				return;
			}
		matrix.moveUp();
		GRandom r = new GRandom();
		for (int i=0; i<xcount; i++) {
			int value = r.getInt(1, elementTypesCount-1);
			matrix.setValue(i, ycount-1, value);
		}
		insertBonusIfNeeded(ycount-1);
	}
	
	/**
	 * Gravity toward the last row, column by column. It first skips the run of filled cells
	 * already at the bottom, then repeatedly moves the nearest piece above into the next free
	 * slot.
	 */
	public void moveDown() {
		for (int i=0; i<xcount; i++) {
			int topLevel = ycount-1;
			for (int j=topLevel; j>-1; j--) 
				if (matrix.getValue(i, j) != -1)
					topLevel--;
				else
					break;			
			if (topLevel == 0) continue;
			boolean wasMove = true;
			while (wasMove) {
				wasMove = false;				
				for(int j=topLevel; j>-1; j--) {
					int v = matrix.getValue(i, j);
					if (v != -1) {
						matrix.setValue(i, j, -1);
						matrix.setValue(i, topLevel, v);
						topLevel--;
						wasMove = true;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * For example, a column reading A,-,B,-,C from the top becomes A,B,C,-,-. The first loop
	 * counts the filled cells already packed at row 0, and each pass of the while loop moves the
	 * next piece below them up into the gap.
	 */
	public void moveUp() {
		for (int i=0; i<xcount; i++) {
			int topLevel = 0;
			for (int j=0; j<ycount; j++) 
				if (matrix.getValue(i, j) != -1)
					topLevel++;
				else
					break;			
			if (topLevel == ycount-1) continue;
			boolean wasMove = true;
			while (wasMove) {
				wasMove = false;				
				for(int j=topLevel; j<ycount; j++) {
					int v = matrix.getValue(i, j);
					if (v != -1) {
						matrix.setValue(i, j, -1);
						matrix.setValue(i, topLevel, v);
						topLevel++;
						wasMove = true;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same packing as moveUp, but done per row toward column 0; it does nothing once the game has
	 * stopped.
	 */
	public void moveLeft() {
		if (isStop) return;
		for (int i=0; i<ycount; i++) {
			int topLevel = 0;
			for (int j=0; j<xcount; j++) 
				if (matrix.getValue(j, i) != -1)
					topLevel++;
				else
					break;			
			if (topLevel == xcount-1) continue;
			boolean wasMove = true;
			while (wasMove) {
				wasMove = false;				
				for(int j=topLevel; j<xcount; j++) {
					int v = matrix.getValue(j, i);
					if (v != -1) {
						matrix.setValue(j, i, -1);
						matrix.setValue(topLevel, i, v);
						topLevel++;
						wasMove = true;
						break;
					}
				}
			}
		}		
	}
	
	/**
	 * Mirror of moveLeft, packing each row toward column xcount-1.
	 */
	public void moveRight() {
		if (isStop) return;
		for (int i=0; i<ycount; i++) {
			int topLevel = xcount-1;
			for (int j=topLevel; j>-1; j--) 
				if (matrix.getValue(j, i) != -1)
					topLevel--;
				else
					break;			
			if (topLevel == 0) continue;
			boolean wasMove = true;
			while (wasMove) {
				wasMove = false;				
				for(int j=topLevel; j>-1; j--) {
					int v = matrix.getValue(j, i);
					if (v != -1) {
						matrix.setValue(j, i, -1);
						matrix.setValue(topLevel, i, v);
						topLevel--;
						wasMove = true;
						break;
					}
				}
			}
		}		
	}
	
}
