/*
 * The Application subclass keeps a static reference to itself and to the logged-in user.
 * NetUtils.checkNet() depends on that instance.
 */
package com.xs.cn.activitys;

import android.app.Application;

import com.eastedge.readnovel.beans.User;

public class BookApp extends Application {
	private static BookApp instance;
	private static User user_2;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getInstance returns null.
		instance = this;
	}

	public static BookApp getInstance() {
		return instance;
	}

	/** 登录的用户，没有登录时为null */
	public static User getUser_2() {
		return user_2;
	}

	/**
	 * Passing null logs the user out; the tests do this after each case.
	 */
	public static void setUser_2(User user) {
		user_2 = user;
	}
}
