/*
 * Checks whether the com.alipay.android.app package is installed, and shows an install prompt when
 * it is not.
 */
package com.readnovel.base.alipay;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;

import com.xs.cn.R;

/** 检查支付宝安全支付服务是否已安装 */
public class MobileSecurePayHelper {
	private Activity activity;

	public MobileSecurePayHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean detectMobile_sp() {
		try {
			// Only the lookup matters: NameNotFoundException means the package is absent, which
			// shows the dialog and returns false.
			activity.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (NameNotFoundException e) {
			BaseHelper.showDialog(activity, "安装提示", "为保证您的交易安全，请先安装支付宝安全支付服务，再进行付款。",
					R.drawable.infoicon);
			return false;
		}
	}
}
