/*
 * Declares an empty class with no members.
 */
package com.eastedge.readnovel.db;

public class DBAdapter {
}
