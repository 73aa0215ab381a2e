/*
 * Keeps static, app-wide references to activities plus a separately assigned current one. Entries
 * stay in the list, and so stay reachable, until remove is called with the same instance.
 */
package com.eastedge.readnovel.common;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/** 打开着的界面 */
public class CloseActivity {
	public static Activity curActivity;
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}
}
