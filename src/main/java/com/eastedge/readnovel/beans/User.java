/*
 * Wraps a logged-in user's id; BookApp keeps one while a user is logged in.
 */
package com.eastedge.readnovel.beans;

public class User {
	private String uid;

	public User(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
