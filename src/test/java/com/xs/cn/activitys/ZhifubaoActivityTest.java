package com.xs.cn.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.KeyPair;
import java.security.Signature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import com.alipay.android.app.SecurePay;
import com.eastedge.readnovel.beans.Chapterinfo;
import com.eastedge.readnovel.beans.Shubenmulu;
import com.eastedge.readnovel.beans.User;
import com.eastedge.readnovel.common.LocalStore;
import com.eastedge.readnovel.common.Util;
import com.readnovel.base.alipay.ResultChecker;
import com.readnovel.base.alipay.Rsa;
import com.xs.cn.R;

import example.bookservice.BookServer;

/**
 * Drives ZhifubaoActivity under Robolectric against the local BookServer, with AsyncTasks run
 * inline so that each network step finishes inside open(). The state that tests share is the
 * static BookServer, the SMS counts in LocalStore, BookApp's user and SecurePay's answer status;
 * tearDown resets the last two. Helpers click, idle the main looper and read the resulting screen,
 * toast or dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhifubaoActivityTest {

	/** 书7有40章，从第3章(id 103)打开；手机有移动卡和支付宝安全支付服务 */
	static ZhifubaoActivity open() throws Exception {
		// Starts the server once per JVM and points the HTTP proxy settings at it, so HttpComm
		// requests reach it.
		BookServer.start();
		// Runs every AsyncTask on the calling thread, so server replies are applied before open()
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Operator 46000 maps to CMCC in NetUtils.getMobileType.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		// Installs the package that MobileSecurePayHelper looks for, so the Alipay path does not
		// stop at the install prompt.
		shadowOf(app().getPackageManager()).installPackage(alipay);
		Shubenmulu mulu = new Shubenmulu();
		for (int i = 1; i <= 40; i++)
			mulu.getMulist().add(new Chapterinfo("" + (100 + i), "第" + i + "章"));
		// Writes the catalogue to the file Util.read loads for book "7".
		Util.write("7", mulu);
		Intent intent = new Intent(app(), ZhifubaoActivity.class).putExtra("title", "山河").putExtra("aid", "7")
				.putExtra("textid", "103");
		// setup() runs create, start and resume with the intent, which includes the server calls
		// made while opening.
		return Robolectric.buildActivity(ZhifubaoActivity.class, intent).setup().get();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs whatever the click posted to the main thread before the test asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 打开的下一个界面，并且本界面已关闭 */
	static Intent next(Activity a, Class<?> screen) {
		// Fails if nothing was started or the wrong screen was started, and also checks that the
		// pay screen called finish.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		assertTrue(a.isFinishing());
		return i;
	}

	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void noNetwork() {
		// A null active network makes NetUtils.checkNet report TYPE_NONE.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@After
	public void tearDown() {
		// Resets static state that would otherwise carry into the next test.
		BookApp.setUser_2(null);
		SecurePay.setResultStatus("6001");
	}

	@Test
	public void opensOnTheRangeThatTheServerPrices() throws Exception {
		ZhifubaoActivity a = open();
		assertEquals("山河", text(a, R.id.title_name_));
		assertEquals("第3章", text(a, R.id.begin_inteval_));
		// From chapter 3 to chapter 27 inclusive is 27 - 3 + 1 = 25 chapters. The server's count
		// is fen / 8, so for example a price of 2.00 gives 200 / 8 = 25.
		assertEquals("第27章", text(a, R.id.end_inteval_));
		assertEquals("25章", text(a, R.id.zhang_tv));
	}

	@Test
	public void withoutNetworkAsksNoServer() throws Exception {
		noNetwork();
		ZhifubaoActivity a = open();
		assertEquals(app().getString(R.string.network_err), ShadowToast.getTextOfLatestToast());
		// Without the server, the screen shows 20 chapters instead of the 25 that were priced.
		assertEquals("20章", text(a, R.id.zhang_tv));
	}

	@Test
	public void hidesSmsInAirplaneModeOrWithoutSim() throws Exception {
		ShadowSettings.setAirplaneMode(true);
		// Each open() builds a new activity, so the second check sees the absent SIM with airplane
		// mode off.
		assertEquals(View.GONE, open().findViewById(R.id.smspay).getVisibility());
		ShadowSettings.setAirplaneMode(false);
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(View.GONE, open().findViewById(R.id.smspay).getVisibility());
	}

	@Test
	public void backReturnsToTheBookshelf() throws Exception {
		ZhifubaoActivity a = open();
		click(a, R.id.novel_zhifu_back);
		// The on-screen back button sends the bookshelf id as the "id" extra; the hardware Back
		// key is only checked for its target screen.
		assertEquals(R.id.main_bookshelf, next(a, MainActivity.class).getIntExtra("id", 0));
		a = open();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(a, MainActivity.class);
	}

	@Test
	public void loginOpensTheLoginScreen() throws Exception {
		ZhifubaoActivity a = open();
		click(a, R.id.login_bt);
		Intent i = next(a, LoginActivity.class);
		assertEquals("7", i.getStringExtra("articid"));
		assertEquals("103", i.getStringExtra("chapterid"));
		// The login screen receives the book, the chapter and a tag naming the screen that opened
		// it.
		assertEquals("ZhifubaoActivity", i.getStringExtra("Tag"));
	}

	/** 短信购买，直到短信发出 */
	static ZhifubaoActivity buyBySms() throws Exception {
		ZhifubaoActivity a = open();
		a.findViewById(R.id.smspay).performClick();
		// Checked before the looper idles, so these show the state right after the click: hint
		// shown, animation running and button disabled.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tishiyu_layout).getVisibility());
		assertTrue(((AnimationDrawable) ((ImageView) a.findViewById(R.id.point)).getDrawable()).isRunning());
		assertFalse(a.findViewById(R.id.smspay).isEnabled());
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static void smsSent(Activity a, int resultCode) {
		// An ordered broadcast with an initial result code stands in for the outcome that
		// SmsManager reports through the sent intent.
		a.sendOrderedBroadcast(new Intent(ZhifubaoActivity.SMS_SEND_ACTION), null, null, null, resultCode, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsPurchaseSendsTheOrder() throws Exception {
		buyBySms();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The number and the XSM prefix match the book server's first channel; the text is XSM + 7
		// + _ + 103.
		assertEquals("10661156", sms.getDestinationAddress());
		assertEquals("XSM7_103", sms.getText());
		assertNotNull(sms.getSentIntent());
	}

	@Test
	public void smsSentCountsAndOpensTheSuccessScreen() throws Exception {
		ZhifubaoActivity a = buyBySms();
		smsSent(a, Activity.RESULT_OK);
		// One successful send raises both the day count and the month count from 0 to 1.
		assertEquals(1, LocalStore.getSendSMSMaxCountByDay(a));
		assertEquals(1, LocalStore.getSendSMSMaxCountByMonth(a));
		// The success screen gets the priced count of 25 chapters.
		assertEquals(25, next(a, DingyueSuccessActvity.class).getIntExtra("chapterCount", 0));
	}

	@Test
	public void smsFailureLetsTheUserTryAgain() throws Exception {
		ZhifubaoActivity a = buyBySms();
		smsSent(a, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.smspay).isEnabled());
		// After a failed send the button is enabled again and the hint is hidden, so the user can
		// retry.
		assertEquals(View.GONE, a.findViewById(R.id.tishiyu_layout).getVisibility());
	}

	@Test
	public void smsLimitSendsNothing() throws Exception {
		// 5 equals the server's day_max_send_number, so this day's quota is already used up.
		LocalStore.setSendSMSMaxCountByDay(app(), 5);
		// Clears any earlier message, so the null check below sees only this test's sends.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		buyBySms();
		assertEquals("您每日短信购买次数已达上限，请选择支付宝方式购买.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		// With a user logged in, the limit produces a dialog instead of a toast. Its OK button
		// leads to the Alipay answer, which is 6001 by default in the stub.
		BookApp.setUser_2(new User("9"));
		ZhifubaoActivity a = buyBySms();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.findViewById(R.id.smspay).isEnabled());
		assertEquals(View.GONE, a.findViewById(R.id.tishiyu_layout).getVisibility());
		assertEquals("支付失败。交易状态码:6001", dialog());
	}

	@Test
	public void smsCountStartsAgainOnANewDay() {
		LocalStore.setSendSMSMaxCountByDay(app(), 3);
		LocalStore.setSendSMSMaxCountByMonth(app(), 3);
		assertEquals(3, LocalStore.getSendSMSMaxCountByDay(app()));
		// Giving the day stamp a past value makes the day count read 0, while the month count has
		// its own stamp and stays 3.
		app().getSharedPreferences("local_store", 0).edit().putString("sms_day_date", "20000101").commit();
		assertEquals(0, LocalStore.getSendSMSMaxCountByDay(app()));
		assertEquals(3, LocalStore.getSendSMSMaxCountByMonth(app()));
	}

	@Test
	public void alipayUnpaidShowsTheStatus() throws Exception {
		click(open(), R.id.zhifu);
		// The stub answers 6001 unless a test sets another status.
		assertEquals("支付失败。交易状态码:6001", dialog());
	}

	@Test
	public void alipayPaidOpensTheSuccessScreen() throws Exception {
		// Set before the click because SecurePay answers right away inside pay().
		SecurePay.setResultStatus("9000");
		ZhifubaoActivity a = open();
		click(a, R.id.zhifu);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("7", next(a, DingyueSuccessActvity.class).getStringExtra("articid"));
	}

	@Test
	public void alipayStopsWithoutSecurePayOrNetwork() throws Exception {
		ZhifubaoActivity a = open();
		// Removed after open(), so the check made on the click is the one that fails.
		shadowOf(app().getPackageManager()).removePackage("com.alipay.android.app");
		click(a, R.id.zhifu);
		assertEquals("为保证您的交易安全，请先安装支付宝安全支付服务，再进行付款。", dialog());
		noNetwork();
		click(a, R.id.zhifu);
		// The second click fails on the network check instead.
		assertEquals("网络断开，请连接网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signsVerifyAndTamperedResultsAreCaught() throws Exception {
		// This is the same key that the server hands out as rsa_private.
		KeyPair key = BookServer.start().getMerchantKey();
		String order = "partner=\"2088000000000001\"&out_trade_no=\"1\"";
		String sign = Rsa.sign(order, Base64.encodeToString(key.getPrivate().getEncoded(), Base64.NO_WRAP));
		Signature check = Signature.getInstance("SHA1withRSA");
		check.initVerify(key.getPublic());
		check.update(order.getBytes("UTF-8"));
		assertTrue(check.verify(Base64.decode(sign, Base64.DEFAULT)));
		String result = "resultStatus={9000};memo={};result={" + order;
		// This signature comes from the merchant key, not the Alipay key that ResultChecker holds,
		// so verification fails and the result is reported as tampered (1).
		assertEquals(1, new ResultChecker(result + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}").checkSign());
		// Without sign_type and sign there is nothing to verify, so the result is 0.
		assertEquals(0, new ResultChecker(result + "}").checkSign());
	}
}
