/*
 * Runs the Alipay payment start: it shows a progress dialog, fetches merchant info off the UI
 * thread, then signs the order and hands it to SecurePay. The result goes to the activity through
 * its parter field, and the activity's mHandler later receives SecurePay's answer as message 1.
 * When any step fails, the task closes the progress dialog and shows an error dialog.
 */
package com.eastedge.readnovel.task;

import java.net.URLEncoder;

import org.json.JSONObject;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.alipay.android.app.SecurePay;
import com.eastedge.readnovel.beans.Parter;
import com.readnovel.base.alipay.BaseHelper;
import com.readnovel.base.util.LogUtils;
import com.xs.cn.R;
import com.xs.cn.activitys.ZhifubaoActivity;
import com.xs.cn.http.HttpComm;

/** 取商户信息，签名订单，交给支付宝 */
public class ZhifubaoInitTask extends AsyncTask<Void, Void, Parter> {
	private static final String URL_PARTER = "http://data.bookservice.example/web/ver.php?a=alipay_info";
	private ZhifubaoActivity activity;
	private ProgressDialog progress;

	public ZhifubaoInitTask(ZhifubaoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		progress = ProgressDialog.show(activity, null, "正在支付");
	}

	@Override
	protected Parter doInBackground(Void... params) {
		try {
			JSONObject json = HttpComm.sendJSONToServer(URL_PARTER);
			if (json != null)
				return new Parter(json.optString("partner"), json.optString("seller"), json.optString("rsa_private"));
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
		}
		// Returns a Parter with null fields instead of null, so that onPostExecute can still
		// assign it and let checkInfo reject it.
		return new Parter(null, null, null);
	}

	@Override
	protected void onPostExecute(Parter result) {
		// Must be assigned before checkInfo, getOrderInfo and sign run, because those activity
		// methods read this field.
		activity.parter = result;
		try {
			if (!activity.checkInfo())
				throw new IllegalStateException("缺少partner或者seller");
			String orderInfo = activity.getOrderInfo(activity.articId);
			// The Base64 signature can contain + / and =, so it is URL-encoded as UTF-8 before
			// being put into the quoted sign field.
			String sign = URLEncoder.encode(activity.sign(activity.getSignType(), orderInfo), "UTF-8");
			// Sends the order in the form orderInfo&sign="<encoded>"&<sign type>, with 1 as the
			// message code the handler gets. On this path the progress dialog is left open, and
			// closeProgress is public so it can be dismissed later.
			SecurePay.pay(orderInfo + "&sign=\"" + sign + "\"&" + activity.getSignType(), activity.mHandler, 1);
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
			closeProgress();
			BaseHelper.showDialog(activity, "提示", "支付宝商户信息有误，请稍后重试。", R.drawable.infoicon);
		}
	}

	/**
	 * Safe to call repeatedly: it does nothing before onPreExecute has run or once the dialog is
	 * already gone.
	 */
	public void closeProgress() {
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}
}
