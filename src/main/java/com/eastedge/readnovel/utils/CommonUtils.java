/*
 * Static helpers for the purchase flow: a pay token, sending the SMS order and moving on to the
 * success screen. doMsgPay only sends the message, and its result comes back as a broadcast of
 * ZhifubaoActivity.SMS_SEND_ACTION.
 */
package com.eastedge.readnovel.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.eastedge.readnovel.beans.MsgBean;
import com.eastedge.readnovel.common.Constants;
import com.eastedge.readnovel.common.PhoneInfo;
import com.xs.cn.activitys.DingyueSuccessActvity;
import com.xs.cn.activitys.ZhifubaoActivity;

public class CommonUtils {

	/** 支付令牌：订单号和IMEI的MD5 */
	public static String getPayToken(Context context, String outtradeNo) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(
					(outtradeNo + new PhoneInfo(context).getImei()).getBytes("UTF-8"));
			// With signum 1 the BigInteger is non-negative, and %032x pads with leading zeros, so
			// the token is 32 hex digits even when the digest begins with a zero byte. Any failure
			// returns null.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			return null;
		}
	}

	/** 发订购短信：通道的指令前缀，后接书号和章节号 */
	public static void doMsgPay(Activity act, int chapterId, MsgBean bean, String articId) {
		String number = Constants.PAY_NUMBER;
		String prefix = Constants.PAY_CEN_PREFIX;
		// Defaults to the general channel, and switches to the 10661156 number and prefix only
		// when the bean's net_server is 1.
		if (1 == bean.getNet_server()) {
			number = Constants.PAY_NUMBER_10661156;
			prefix = Constants.PAY_CEN_PREFIX_4;
		}
		// Wraps the send-status broadcast that the activity listens for; no delivery report is
		// requested.
		PendingIntent sent = PendingIntent.getBroadcast(act, 0, new Intent(ZhifubaoActivity.SMS_SEND_ACTION), 0);
		// The text is the prefix, the book id, an underscore and the chapter id; for prefix XSM,
		// book 7 and chapter 103 this gives XSM7_103.
		SmsManager.getDefault().sendTextMessage(number, null, prefix + articId + "_" + chapterId, sent, null);
	}

	/** 订购成功 */
	public static void paySuccess(Activity act, String articId, String chapterId, String title, int chapterCount) {
		Intent i = new Intent(act, DingyueSuccessActvity.class);
		i.putExtra("articid", articId);
		i.putExtra("chapterid", chapterId);
		i.putExtra("title", title);
		i.putExtra("chapterCount", chapterCount);
		act.startActivity(i);
		// Finishes the pay screen once the success screen has started, so Back does not return to
		// it.
		act.finish();
	}
}
