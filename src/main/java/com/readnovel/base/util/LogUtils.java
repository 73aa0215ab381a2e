/*
 * Sends info and error logs under the single tag "readnovel".
 */
package com.readnovel.base.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "readnovel";

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg, Throwable e) {
		// String.valueOf turns a null message, which e.getMessage often is, into the text "null".
		Log.e(TAG, String.valueOf(msg), e);
	}
}
