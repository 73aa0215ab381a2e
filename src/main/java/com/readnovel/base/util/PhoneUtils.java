/*
 * Forwards the airplane-mode query to the static method on ZhifubaoActivity.
 */
package com.readnovel.base.util;

import android.content.Context;

import com.xs.cn.activitys.ZhifubaoActivity;

public class PhoneUtils {

	public static boolean getAirplaneMode(Context context) {
		return ZhifubaoActivity.getAirplaneMode(context);
	}
}
