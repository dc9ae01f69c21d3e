// Stands in for the cocos2d-android engine, which no registry serves: its random helper.
package org.cocos2d.utils.javolution;

import java.util.Random;

public class MathLib {
	private static final Random RANDOM = new Random();

	/** A random int from min to max, both ends included. */
	public static int random(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}
}
