/*
 * An AsyncTask base class that keeps the object which started it in a protected field for
 * subclasses.
 */
package com.readnovel.base.sync;

import android.os.AsyncTask;

/** 带调用者的AsyncTask */
public abstract class EasyTask<Caller, Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected Caller caller;

	public EasyTask(Caller caller) {
		this.caller = caller;
	}
}
