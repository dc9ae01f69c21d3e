package com.valleto.Engine;

import com.valleto.penguinwings.G;

import org.cocos2d.types.CGPoint;

public class CrashDetectUtils {

	/**
	 * G.CRASH_YES when the two circles overlap (their centres are closer than the sum of the
	 * radii), else G.CRASH_NO. Circles that only touch do not overlap.
	 */
	public static int DetectCircleAndCircle(CGPoint p1, float r1, CGPoint p2, float r2)
	{
		if (CGPoint.ccpDistance(p1, p2) < r1 + r2)
			return G.CRASH_YES;
		return G.CRASH_NO;
	}
}
