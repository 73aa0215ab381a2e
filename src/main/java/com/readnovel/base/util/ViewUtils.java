/*
 * Shows a confirm dialog in which only OK runs the listener and Cancel just dismisses it.
 */
package com.readnovel.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ViewUtils {

	public static void showDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener).setNegativeButton("取消", null).show();
	}
}
