/*
 * Stores a count of sent SMS in private shared preferences, next to a stamp of the period it was
 * counted in. Reading a count from a different day or month gives 0, so counts restart without any
 * reset call. Each setter writes both the stamp and the count in a single commit.
 */
package com.eastedge.readnovel.common;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.content.SharedPreferences;

/** 短信发送成功次数：当天的和当月的，换了一天（一月）从0算起 */
public class LocalStore {

	public static int getSendSMSMaxCountByDay(Context context) {
		return get(context, "sms_day", "yyyyMMdd");
	}

	public static void setSendSMSMaxCountByDay(Context context, int count) {
		set(context, "sms_day", "yyyyMMdd", count);
	}

	public static int getSendSMSMaxCountByMonth(Context context) {
		return get(context, "sms_month", "yyyyMM");
	}

	public static void setSendSMSMaxCountByMonth(Context context, int count) {
		set(context, "sms_month", "yyyyMM", count);
	}

	/**
	 * Formats the current time with the period pattern in the default time zone and compares it
	 * with the stored stamp. For example, a day count of 3 stamped on an earlier day reads 0
	 * today, while the month key keeps its own stamp.
	 */
	private static int get(Context context, String key, String period) {
		SharedPreferences sp = context.getSharedPreferences("local_store", Context.MODE_PRIVATE);
		String now = new SimpleDateFormat(period).format(new Date());
		// When no stamp has been stored yet, getString gives null, which never equals the
		// formatted time, so the count reads 0.
		return now.equals(sp.getString(key + "_date", null)) ? sp.getInt(key, 0) : 0;
	}

	/**
	 * Always stamps with the current period, so setting a count also moves it into today's or this
	 * month's window.
	 */
	private static void set(Context context, String key, String period, int count) {
		context.getSharedPreferences("local_store", Context.MODE_PRIVATE).edit()
				.putString(key + "_date", new SimpleDateFormat(period).format(new Date()))
				.putInt(key, count).commit();
	}
}
