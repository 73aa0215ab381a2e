/*
 * Holds a book's chapter list and is written to and read from a file as one serialized object by
 * Util.
 */
package com.eastedge.readnovel.beans;

import java.io.Serializable;
import java.util.ArrayList;

/** 一本书的目录 */
public class Shubenmulu implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, and callers fill it by adding to the list that getMulist returns.
	 */
	private ArrayList<Chapterinfo> mulist = new ArrayList<Chapterinfo>();

	public ArrayList<Chapterinfo> getMulist() {
		return mulist;
	}
}
