/*
 * Writes verbose log lines under one fixed tag, but only after setDebug(true) has switched output
 * on.
 */
package com.brivalin.comm;

import android.util.Log;

public class XLog {

	private static boolean isDebug;

	public static void setDebug(boolean debug) {
		isDebug = debug;
	}

	public static void v(String msg) {
		if (isDebug) {
			Log.v("XoSdk", msg);
		}
	}
}
