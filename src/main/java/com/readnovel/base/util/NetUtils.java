/*
 * Reports the connection type and classifies the SIM's carrier from system services.
 */
package com.readnovel.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.readnovel.base.common.NetType;
import com.readnovel.base.common.OperatorType;
import com.xs.cn.activitys.BookApp;

public class NetUtils {

	public static NetType checkNet() {
		// Uses the BookApp singleton, which is only set once BookApp.onCreate has run; before
		// that, the null context causes a NullPointerException.
		return checkNet(BookApp.getInstance());
	}

	public static NetType checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is missing or still connecting counts as none.
		if (info == null || !info.isConnected())
			return NetType.TYPE_NONE;
		// Every connected type other than Wi-Fi, for example Ethernet, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.TYPE_WIFI : NetType.TYPE_MOBILE;
	}

	/** 从SIM卡的运营商代码得出运营商 */
	public static OperatorType getMobileType(Context context) {
		// The SIM operator is a numeric code; only the listed codes map to a named carrier.
		String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// A null or empty code, or any unlisted code, falls through to OTHER.
		if (op == null)
			return OperatorType.OTHER;
		if (op.equals("46000") || op.equals("46002") || op.equals("46007"))
			return OperatorType.CMCC;
		if (op.equals("46001") || op.equals("46006"))
			return OperatorType.CU;
		if (op.equals("46003") || op.equals("46005") || op.equals("46011"))
			return OperatorType.CT;
		return OperatorType.OTHER;
	}
}
