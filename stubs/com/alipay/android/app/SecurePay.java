/*
 * Stand-in for Alipay's secure-payment app, a billing service: it takes the signed order and
 * answers on the handler. It answers unpaid (6001, cancelled by the user) unless a test sets the status.
 */
package com.alipay.android.app;

import android.os.Handler;

public class SecurePay {
	private static String resultStatus = "6001";

	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public static void pay(String orderInfo, Handler handler, int what) {
		handler.obtainMessage(what, "resultStatus={" + resultStatus + "};memo={};result={}").sendToTarget();
	}
}
