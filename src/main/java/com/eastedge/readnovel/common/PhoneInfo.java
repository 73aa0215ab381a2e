/*
 * Reads the app's own version name and the device id from the system services of the given
 * context.
 */
package com.eastedge.readnovel.common;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;

public class PhoneInfo {
	private Context context;

	public PhoneInfo(Context context) {
		this.context = context;
	}

	/**
	 * Asks the package manager for this app's own package; the catch returns null instead of
	 * letting NameNotFoundException escape.
	 */
	public String getCurrentVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Returns whatever TelephonyManager.getDeviceId gives; CommonUtils mixes it into the pay
	 * token.
	 */
	public String getImei() {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
}
