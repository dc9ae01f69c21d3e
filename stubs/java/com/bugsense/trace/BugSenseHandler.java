package com.bugsense.trace;

import android.util.Log;

/**
 * Stand-in for BugSense crash reporting: the reporting service is not rebuilt here, so a report
 * is written to the Android log.
 */
public class BugSenseHandler {

	public static void log(String tag, Exception e) {
		Log.e(tag, "reported exception", e);
	}
}
