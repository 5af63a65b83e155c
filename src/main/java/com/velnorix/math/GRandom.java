package com.velnorix.math;

import java.util.Random;

public class GRandom {

	Random basic = new Random();

	// Returns a random value in the range [min, max).
	public int getInt(int min, int max) {
		// max must be greater than min. Otherwise nextInt gets a non-positive bound and throws
		// IllegalArgumentException.
		return basic.nextInt(max - min) + min;
	}
}
