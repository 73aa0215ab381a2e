/*
 * Holds one chapter's id and subtitle, and is Serializable because Util writes whole catalogues of
 * these to a file.
 */
package com.eastedge.readnovel.beans;

import java.io.Serializable;

public class Chapterinfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String subhead;

	public Chapterinfo(String id, String subhead) {
		this.id = id;
		this.subhead = subhead;
	}

	public String getId() {
		return id;
	}

	public String getSubhead() {
		return subhead;
	}
}
