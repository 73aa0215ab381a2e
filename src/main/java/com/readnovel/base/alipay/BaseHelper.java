/*
 * Creates merchant order numbers and shows simple alert dialogs that have one OK button.
 */
package com.readnovel.base.alipay;

import java.util.UUID;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseHelper {

	/** 新的商户订单号 */
	public static String uuid() {
		// A random UUID with its four dashes removed, which leaves 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void showDialog(Activity activity, String title, String message, int icon) {
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
