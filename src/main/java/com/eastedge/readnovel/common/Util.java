/*
 * Saves and loads a book's chapter catalogue as one Java-serialized Shubenmulu in external
 * storage. Chapterinfo and Shubenmulu must therefore stay Serializable and keep their
 * serialVersionUID, or older files stop loading.
 */
package com.eastedge.readnovel.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.os.Environment;

import com.eastedge.readnovel.beans.Shubenmulu;
import com.readnovel.base.util.LogUtils;

public class Util {
	/** 书的目录存在书的文件夹里 */
	private static File muluFile(String articId) {
		// Gives the path readnovel/<articId>/mulu under the external storage root; for book "7"
		// that is readnovel/7/mulu.
		return new File(Environment.getExternalStorageDirectory(), "readnovel/" + articId + "/mulu");
	}

	/**
	 * Returns null both when the file is absent and when reading or casting fails; failures are
	 * logged rather than thrown.
	 */
	public static Shubenmulu read(String articId) {
		File file = muluFile(articId);
		if (!file.exists())
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return (Shubenmulu) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
			return null;
		}
	}

	public static void write(String articId, Shubenmulu mulu) throws IOException {
		File file = muluFile(articId);
		// Creates readnovel/<articId> first, because FileOutputStream cannot create missing
		// directories.
		file.getParentFile().mkdirs();
		// Overwrites any earlier catalogue, and I/O errors reach the caller as IOException.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(mulu);
		} finally {
			out.close();
		}
	}
}
