package com.readnovel.base.util;

import android.content.Context;
import android.provider.Settings;

public class PhoneUtils {

	public static boolean getAirplaneMode(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
}
