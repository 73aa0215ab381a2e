/*
 * Lets the user pay for a run of chapters of a book, either through the Alipay flow or by sending
 * a paid SMS. onCreate reads the book id, chapter id and title from the launching intent, asks the
 * server how many chapters one price buys, and then payInfoSetting walks the locally cached table
 * of contents to show the first and last chapter of that run. On the Alipay path ZhifubaoInitTask
 * is started, and mHandler parses a payment result string delivered as message 1. On the SMS path
 * getMsgNumberTask fetches the target number and text, checks the daily and monthly limits, and
 * hands off to CommonUtils. SMSReceiver is registered on every resume; it counts each confirmed
 * send and reports success.
 */
package com.xs.cn.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eastedge.readnovel.beans.Chapterinfo;
import com.eastedge.readnovel.beans.MsgBean;
import com.eastedge.readnovel.beans.Parter;
import com.eastedge.readnovel.beans.Shubenmulu;
import com.eastedge.readnovel.common.CloseActivity;
import com.eastedge.readnovel.common.Constants;
import com.eastedge.readnovel.common.LocalStore;
import com.eastedge.readnovel.common.PhoneInfo;
import com.eastedge.readnovel.common.Util;
import com.eastedge.readnovel.db.DBAdapter;
import com.eastedge.readnovel.task.ZhifubaoInitTask;
import com.eastedge.readnovel.utils.CommonUtils;
import com.mobclick.android.MobclickAgent;
import com.readnovel.base.alipay.BaseHelper;
import com.readnovel.base.alipay.MobileSecurePayHelper;
import com.readnovel.base.alipay.ResultChecker;
import com.readnovel.base.alipay.Rsa;
import com.readnovel.base.common.NetType;
import com.readnovel.base.common.OperatorType;
import com.readnovel.base.sync.EasyTask;
import com.readnovel.base.util.LogUtils;
import com.readnovel.base.util.NetUtils;
import com.readnovel.base.util.PhoneUtils;
import com.readnovel.base.util.ViewUtils;
import com.xs.cn.R;
import com.xs.cn.http.HttpComm;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhifubaoActivity extends Activity implements View.OnClickListener{

	private Button smsBtn;
	String title;
	public String articId;
	public String chapterId;
	private DBAdapter db;
	private Handler handler;
	TextView begin_inteval,end_inteval;
	int inteval_id;
	private Chapterinfo currentChapterInfo;
	private RelativeLayout tishilayout;
	String outtrade_no;
	String token;
	String uuid;
	/**
	 * 广播
	 */
	private SMSReceiver mReceiver;
	/**
	 * Custom action string. SMSReceiver accepts only broadcasts with exactly this action, so the
	 * SMS send intent must carry the same value.
	 */
	public static final String SMS_SEND_ACTION = "SMS_SNED_ACTION";
	
	private Dialog selectDialog ;
	private Dialog confirmDialog;
	private Dialog msgConfirmDialog;
	private OperatorType ot;
	private String areaName;
	private int dayCount;//发送短信成功的当天(当前)次数
	private int dayMaxCount;//当天发送短信最高成功次数
	private int monthCount;//发送短信成功的当月(当前)次数
	private int monthMaxCount;//当月发送短信最高成功次数
	/**
	 * Format template with two %s slots. getMsgNumberTask fills them with the operator number (the
	 * enum ordinal plus one) and a province value of 0.
	 */
	private String URL_MSG = "http://data.bookservice.example/web/ver.php?a=rec_dianbo_content&mobile_type=%s&&province=%s";
	/**
	 * Number of chapters one payment covers. It starts at 20, drops to 15 on builds whose channel
	 * string contains "anzhi", and is overwritten by checkPriceTask when the server answers with
	 * code "1". The value is also passed on to the success screen.
	 */
	private int chapterCount = 20;
	public Parter parter;
	/**
	 * Runs on the main thread and handles only what == 1, where obj is the raw payment result
	 * string. Any exception while parsing is logged and swallowed, so a malformed result shows
	 * nothing to the user.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
			String strRet = (String) msg.obj;
			switch (msg.what) {
			case 1: {
				task.closeProgress();
				
				try {// 解析交易状态码，格式：resultStatus={9000};memo=
					// Takes the text between "resultStatus={" and "};memo=". For
					// "resultStatus={9000};memo=", tempIndex is 0, tempIndex2 is 14 and tempIndex3
					// is 18, which gives "9000".
					int tempIndex = strRet.indexOf("resultStatus=");
					int tempIndex2 = tempIndex + "resultStatus={".length();
					int tempIndex3 = strRet.indexOf("};memo=");
					if (tempIndex2 != -1 && tempIndex3 != -1 && tempIndex3 > strRet.length()) {
						BaseHelper.showDialog(ZhifubaoActivity.this, "提示", "网络数据错误，请重试"
								+ "resultStatus={",
								R.drawable.infoicon);
						return;
					}
					String resultStatus = strRet.substring(tempIndex2, tempIndex3);
					
					// 2.是否是合法数据
					ResultChecker resultChecker = new ResultChecker(strRet);
					// A checkSign result of 1 is treated as a tampered order; any other value goes
					// on to the status check.
					int retVal = resultChecker.checkSign();

					if (retVal == 1) {//订单信息被篡改
						BaseHelper.showDialog(ZhifubaoActivity.this, "提示",
								"您的订单信息已被非法篡改."
								,
								android.R.drawable.ic_dialog_alert);
					} else {
						 // Only status "9000" counts as paid. In that case the success screen
						 // receives the book, chapter, title and chapter count, and this screen
						 // finishes; any other code is shown to the user in a dialog.
						 if(resultStatus.equals("9000")){
							 Toast.makeText(ZhifubaoActivity.this,
							"支付成功",Toast.LENGTH_SHORT).show();
							Intent i=new Intent(ZhifubaoActivity.this ,DingyueSuccessActvity.class);
							i.putExtra("articid", articId);
							i.putExtra("chapterid", chapterId);
							i.putExtra("title", title);
							i.putExtra("chapterCount", chapterCount);
							startActivity(i);
							finish();
						}else {
							BaseHelper.showDialog(ZhifubaoActivity.this, "提示",
									"支付失败。交易状态码:"+resultStatus,
									R.drawable.infoicon);
						}
						
					}
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
					
				}


				break;
			}
			}
			super.handleMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
		};
	};
	private ZhifubaoInitTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifubao);
		// Registers with CloseActivity so the screen can be closed together with others. It is
		// removed again in onStop, onDestroy and the single-app back key.
		CloseActivity.add(this);
		currentActivityIsRunning=true;
		tishilayout=(RelativeLayout)findViewById(R.id.tishiyu_layout);
		smsBtn=(Button)findViewById(R.id.smspay);
		// The launching intent must carry extras with the keys "title", "aid" and "textid".
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		articId = bundle.getString("aid");
		chapterId = bundle.getString("textid");	
		((TextView)findViewById(R.id.title_name_)).setText(title);
		begin_inteval=(TextView)findViewById(R.id.begin_inteval_);	
		end_inteval=(TextView)findViewById(R.id.end_inteval_);	
		if(this.getResources().getString(R.string.channel).contains("anzhi")){
			chapterCount=15;
		}
		findViewById(R.id.login_bt).setOnClickListener(this);
		// suppordZhifubao decides whether the login and Alipay buttons are visible; here it
		// returns VISIBLE.
		findViewById(R.id.login_bt).setVisibility(suppordZhifubao());
		TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// SMS payment is hidden at start when airplane mode is on or no SIM is present. onClick
		// checks both again because either can change later.
		if(getAirplaneMode(this)||TelephonyManager.SIM_STATE_ABSENT==tm.getSimState()){
			smsBtn.setVisibility(View.GONE);
		} 
		// The first fill uses the default chapter count. checkPriceTask calls payInfoSetting again
		// once the server count is known.
		payInfoSetting();
		findViewById(R.id.novel_zhifu_back).setOnClickListener(this);
		smsBtn.setOnClickListener(this);
		findViewById(R.id.zhifu).setVisibility(suppordZhifubao());
		findViewById(R.id.zhifu).setOnClickListener(this);
		ot = NetUtils.getMobileType(ZhifubaoActivity.this);
		// Without a network the price check is skipped and chapterCount keeps its default.
		if(NetUtils.checkNet(this)==NetType.TYPE_NONE){
			Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_SHORT).show();
		}else{
			new checkPriceTask().execute();
		}
	}

	/**
	 * Asks the server how many chapters a price of 2 buys for this app type, version and channel.
	 * Failures are only printed and leave chapterCount unchanged; the progress dialog is closed
	 * and the range redrawn either way.
	 */
	private class checkPriceTask extends AsyncTask<Object, Object, Object> {
		private ProgressDialog dialog;

		@Override
		protected Object doInBackground(Object... params) {
			PhoneInfo phoneInfo = new PhoneInfo(ZhifubaoActivity.this);
			String url = "http://data.bookservice.example/web/book.php?a=" +
					"chapter_num_by_price"+

					"&price=" + 2 +

					"&pt=" + getResources().getString(R.string.apptype) +

					"&ct=" + "android" +

					"&v=" + phoneInfo.getCurrentVersion()+

					"&srcid=" + getResources().getString(R.string.channel);
			JSONObject chapter_num_jsonObject=null;
			try {
				
				chapter_num_jsonObject = HttpComm.sendJSONToServer(url);

				if (chapter_num_jsonObject != null) {
					if ("1".equals(chapter_num_jsonObject.getString("code"))) {
						String num = chapter_num_jsonObject.getString("chapter_num");
						// Written on the worker thread and read on the main thread in
						// onPostExecute. A non-numeric chapter_num throws and is caught below.
						chapterCount=Integer.parseInt(num);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			if(currentActivityIsRunning){
		    }
			payInfoSetting();
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ZhifubaoActivity.this,null,"正在获取验证信息");
		}
	}
	
	/**
	 * Reads the cached table of contents for articId and shows the chosen chapter as the start of
	 * the run. Nothing is shown if no table is cached.
	 */
	private void payInfoSetting(){
		Shubenmulu shubenmulu = Util.read(articId);	
		 if(shubenmulu!=null){
		 	int b=0,j=0;
			     for (Chapterinfo chapterinfo : shubenmulu.getMulist()) {
			    	 // j counts chapters from the chosen one: matching the chosen chapter sets j
			    	 // to 1, and each later chapter adds one. The loop stops on the chapter where
			    	 // j equals chapterCount. With chapterCount 20 and the chosen chapter at index
			    	 // 5, the end label shows the subhead at index 24. If the book ends first, j
			    	 // is the number of remaining chapters; if chapterId is not found, "0章" is
			    	 // shown.
			    	 if(b!=0) j++;
			    	 if(chapterinfo.getId().equals(chapterId)){
			    		 begin_inteval.setText(chapterinfo.getSubhead());
			    		 currentChapterInfo = chapterinfo;
			    		 b++;
			    		 j++;
			    	 }else if(j==chapterCount){
			    		 end_inteval.setText(chapterinfo.getSubhead());			
			    		 break;
			    	 }			    	    	 
		      }
			     ((TextView)findViewById(R.id.zhang_tv)).setText(j+"章");
	     }
	}
	
	
	 @Override protected void onDestroy() {
			super.onDestroy();
			// Unregisters SMSReceiver before leaving CloseActivity.
			unBindRegisterReceiver();	
			CloseActivity.remove(this);
		}
	 public void onClick(View v) {
			
			// For the "single" app type, back also opens the bookshelf on the main screen before
			// this screen finishes.
			if(v.getId() == R.id.novel_zhifu_back){				
				if("single".equals(getResources().getString(R.string.apptype))){
					goback();
				}
				finish();
			}else if(v.getId()==R.id.login_bt){
				   		Intent i = new Intent(this, LoginActivity.class);
						i.putExtra("articid", articId);
						i.putExtra("chapterid", chapterId);
						i.putExtra("Tag", "ZhifubaoActivity");
						startActivity(i);
						// This screen closes as soon as the login screen opens.
						finish();
			}else if(v.getId() == R.id.smspay){
				 TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
				 // Requires a network first, then a ready SIM with airplane mode off, before
				 // starting the SMS flow. Otherwise a toast names the condition that failed.
				 NetType nt= NetUtils.checkNet();
               	 if (NetType.TYPE_NONE.equals(nt)) {  
                	Toast.makeText(ZhifubaoActivity.this, "网络断开，请连接网络",Toast.LENGTH_LONG).show();          					
       		    } else if(TelephonyManager.SIM_STATE_READY == tm.getSimState()&& !getAirplaneMode(this)){
				try {//短信购买
					sendMsgProcess();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else if(getAirplaneMode(this)){
				Toast.makeText(this, "飞行模式下无法发送短信!", Toast.LENGTH_SHORT).show();
			}else if(TelephonyManager.SIM_STATE_READY != tm.getSimState()){
				Toast.makeText(this, "您没有插入手机卡!", Toast.LENGTH_SHORT).show();
			}
			
	}else if(v.getId() == R.id.zhifu){
		 zhifubaoPay();
	}
	}
	 /**
		 * 短信发送进程
		 * @throws SQLException
		 */
		public void sendMsgProcess() throws SQLException{		
			// Only starts getMsgNumberTask; the rest of the SMS flow continues in its
			// onPostExecute.
			new getMsgNumberTask(this).execute();	
		}
		
	 /**
		 * 开始支付宝支付
		 */
		private void zhifubaoPay() {
			// A fresh trade number is made for each attempt and also used for the pay token.
			// getOrderInfo reads outtrade_no, so it must be set before the order string is built.
			outtrade_no=BaseHelper.uuid();
			token = CommonUtils.getPayToken(ZhifubaoActivity.this, outtrade_no);
			NetType nt= NetUtils.checkNet();
         	if (NetType.TYPE_NONE.equals(nt)) {                   
         		Toast.makeText(ZhifubaoActivity.this, "网络断开，请连接网络",Toast.LENGTH_LONG).show();          					
		    }else {
		    	MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
						// The init task starts only when detectMobile_sp returns true; otherwise
						// nothing further happens here.
						boolean isMobile_sp = mspHelper.detectMobile_sp();
						if(isMobile_sp){
		    	task = new ZhifubaoInitTask(ZhifubaoActivity.this);
		    	task.execute();
			}}
		}
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean temp= false;
				// For the "single" app type, any key goes back to the bookshelf and is consumed.
				// Other builds keep the default key handling.
				if("single".equals(getResources().getString(R.string.apptype))){
					goback();
					CloseActivity.remove(ZhifubaoActivity.this);
					currentActivityIsRunning=false;
					finish();
					temp =  true;
					}else{
									
						temp = super.onKeyDown(keyCode, event);
					}
			    return temp;
				}
		
		
		private void goback(){
			Intent i = new Intent(this,MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity forward and closes the screens above it;
			// the id extra selects the bookshelf.
			i.putExtra("id", R.id.main_bookshelf);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}

		@Override
	    protected void onResume() {
	    	super.onResume();
	    	MobclickAgent.onResume(this);
	    	CloseActivity.curActivity=this;
	    	// Runs on every resume; bindRegisterReceiver unregisters any earlier receiver first.
	    	bindRegisterReceiver();
	    }
	    
	    @Override
	    protected void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
	    }

	    /**
	     * True only when parter has both a non-empty partner id and a non-empty seller account.
	     * parter must be set beforehand.
	     */
	    public boolean checkInfo() {
	    	String partner = parter.getPARTNER();
	    	String seller = parter.getSELLER();
	    	return partner != null && partner.length() > 0 && seller != null && seller.length() > 0;
	    }

	    /**
	     * prepare some order information 通过商品及用户选择的条目信息，生成原始订单信息
	     * 
	     * @return order info.
	     */
	    public String getOrderInfo(String subject) {
	    	 // Builds key="value" pairs joined by &. The subject joins "7@0@", the subject,
	    	 // inteval_id, IMEI, channel and user id with @; the user id is "0" when no user is
	    	 // signed in. The total fee is fixed at "2", the same price checkPriceTask asks about.
	    	 StringBuilder orderInfo = new StringBuilder();
	    	String imei = new PhoneInfo(this).getImei();
	    	String channel = this.getResources().getString(R.string.channel);
	    	String uid = "0";
	    	if(BookApp.getUser_2()!=null)
	    		uid = BookApp.getUser_2().getUid();
	        // 合作者身份ID
	        orderInfo.append("partner=" + "\"" + parter.getPARTNER() + "\"");
	        // 商家收款账号
	        orderInfo.append("&seller=" + "\"" + parter.getSELLER() + "\"");
	        // 商户网站唯一订单号
	        orderInfo.append("&out_trade_no=" + "\"" + outtrade_no + "\"");
	        // 商品名称
	        orderInfo.append("&subject=" + "\"" + "7@0@" +subject+"@"+inteval_id+"@"+imei+"@"+channel+"@"+uid + "\"");
	        // 商品详情
	        orderInfo.append("&body=" + "\"" + title + "\"");
	        // 商品金额
	        orderInfo.append("&total_fee=" + "\"" + "2" + "\"");
	        
	        orderInfo.append("&notify_url=" + "\"" + NOTIFY_URL + "\"");

	        Log.i("msg++", orderInfo.toString());
	        return orderInfo.toString();
	    }
	    private static final String NOTIFY_URL = "http://data.bookservice.example/alipay/NotifyReceiver";
	    public String getSignType() {
	        return "sign_type=\"RSA\"";
	    }

	    /**
	     * sign the order info. 对订单信息进行签名
	     * 
	     * @param signType
	     *            签名方式
	     * @param content
	     *            待签名订单信息
	     * @return
	     */
	    public String sign(String signType, String content) {
	        // signType is not used. The content is signed with parter's RSA private key, so parter
	        // must be set.
	        return Rsa.sign(content, parter.getRSA_PRIVATE());
	    }
	    
	    @Override
		protected void onStop() {
			super.onStop();
			CloseActivity.remove(this);
		}
	    
		/**
		 * Hook that returns the visibility of the login and Alipay buttons; always VISIBLE here.
		 */
		protected int suppordZhifubao(){
			return View.VISIBLE;
		}
		
		/** 注册广播 */
		public void bindRegisterReceiver(){
			 	// 重复进入onResume时先注销上一次注册的广播，避免重复接收
			 	unBindRegisterReceiver();
			 	IntentFilter filter1= new IntentFilter(SMS_SEND_ACTION);
			 	mReceiver = new SMSReceiver();
		        registerReceiver(mReceiver, filter1);
		}
		
		public void unBindRegisterReceiver(){
			// Does nothing before the first registration.
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
			}
		}
		/**
		 * 短信广播接收
		 */
		public class SMSReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Reads the result code of the SMS send broadcast. On success, the daily and
				// monthly counters in LocalStore each go up by one before smsPaySuccess;
				// getLimitCount reads these counters on the next attempt. A generic failure
				// re-enables the button and hides the waiting panel; other codes are ignored.
				if (intent.getAction().equals(SMS_SEND_ACTION)) {
				try{
					switch (getResultCode()){
						case Activity.RESULT_OK://发送成功
							LocalStore.setSendSMSMaxCountByDay(context,  LocalStore.getSendSMSMaxCountByDay(context) + 1);
							LocalStore.setSendSMSMaxCountByMonth(context,  LocalStore.getSendSMSMaxCountByMonth(context) + 1);
							Toast.makeText(context, "发送完成", Toast.LENGTH_LONG).show();
							smsBtn.setEnabled(true);
							smsPaySuccess();
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE://发送失败
							Toast.makeText(context, "发送失败", Toast.LENGTH_LONG).show();
							smsBtn.setEnabled(true);
	                        tishilayout.setVisibility(View.GONE);
							break;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				}
			}
		}
		 public static boolean getAirplaneMode(Context context) {  
			    // Reads the system setting with a default of 0; a value of 1 means airplane mode
			    // is on.
			    int isAirplaneMode = Settings.System.getInt(context.getContentResolver(),  
			    Settings.System.AIRPLANE_MODE_ON, 0) ;  
			    return isAirplaneMode == 1;  
			} 
		 
		/**
		 * Shows no dialog and goes straight to sending.
		 */
		private void sendMsgDialog(final MsgBean bean) {
			LogUtils.info("sendMsgDialog|发送短信提示对话框");
			doSendMsg(bean);
		}

		 /**
		  * Fetches the SMS number and text for the current operator. An empty MsgBean is returned
		  * when the server does not recommend SMS, leaves out the number or content, returns
		  * nothing, or sends bad JSON.
		  */
		 class getMsgNumberTask extends EasyTask<Activity, Void, Void, MsgBean> {
			

			private ProgressDialog dialog;

			public getMsgNumberTask(Activity activity) {
				super(activity);
			}

			@Override
			public MsgBean doInBackground(Void... params) {
				try {
					int type = NetUtils.getMobileType(ZhifubaoActivity.this).ordinal()+1;//获取运营商
			        String url = String.format(URL_MSG, type, 0);
			        System.out.println("Msgurl:"+url);
			        JSONObject object = HttpComm.sendJSONToServer(url);
					if(object!=null){
						  if("1".equals(object.getString("is_recommend")) && object.has("to_number") && object.has("content") 
									&& !object.isNull("content") && !object.isNull("to_number")){
							  return new MsgBean(object.getString("content"),object.getString("to_number"),
									  object.getString("is_verity"),object.getString("sp_type"),object.getString("day_max_send_number")
									  ,object.getString("month_max_send_number"),object.getString("is_precise"),type);//获取返回内容,接收方号码,是否发送成功双重验证
							} else {
								  return new MsgBean();
							  }
					 } 					
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return new MsgBean();
		}

			@Override
			public void onPostExecute(MsgBean result) {
				// isVerity defaults to 2 and stays 2 if the bean is null or parsing fails.
				int isVerity = 2;//是否发送成功双重验证
				if(result!=null){
					try {
						System.out.println(result.toString());
						// When getNet_server returns 1, the number and text are stored in the
						// _10661156 and _4 constants; any other value stores them in the general
						// PAY_NUMBER and PAY_CEN_PREFIX statics.
						if(1 == result.getNet_server()){//1为10661156的短信
							Constants.PAY_NUMBER_10661156 = result.getTo_number();
							Constants.PAY_CEN_PREFIX_4 = result.getContent();
						}else{
							Constants.PAY_NUMBER = result.getTo_number();
							Constants.PAY_CEN_PREFIX = result.getContent();
						}
						isVerity = Integer.parseInt(result.getIs_verity());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					
				// The daily limit is checked before the monthly one, and reaching either stops the
				// SMS path and points the user to Alipay. For example, dayCount 3 with dayMaxCount
				// 3 gives the daily message even when the month is under its limit.
				getLimitCount(ZhifubaoActivity.this, result);//初始化当前次数和最高次数
				if(dayCount >= dayMaxCount){
					showSmsPurchaseLimit(ZhifubaoActivity.this, "温馨提示", "您每日短信购买次数已达上限，请选择支付宝方式购买.");
				}else if(monthCount >= monthMaxCount){
					showSmsPurchaseLimit(ZhifubaoActivity.this, "温馨提示", "您每月短信购买次数已达上限，请选择支付宝方式购买.");
				}else{
					doMsgPay(isVerity,result);	
				}			    
			}

			@Override
			public void onPreExecute() {
				// Shows the waiting panel with its animation and disables the SMS button. The
				// button is enabled again by the send result or by the limit dialog's button.
				tishilayout.setVisibility(View.VISIBLE);
				ImageView pointImage = (ImageView) findViewById(R.id.point);
					AnimationDrawable mAnimationDrawable = (AnimationDrawable) pointImage
							.getDrawable();
					mAnimationDrawable.start();
					smsBtn.setEnabled(false);
			}
			

		}
		 
		 /**
		  * Current counts come from LocalStore, and the maximums come from the server bean as
		  * integers. A non-numeric maximum throws NumberFormatException.
		  */
		 private void getLimitCount(Activity act,MsgBean params){
			    //读取发送成功的当天(当前)次数
				dayCount = LocalStore.getSendSMSMaxCountByDay(act);
				dayMaxCount = Integer.parseInt(params.getDay_max_send_number());//当天发送短信最高成功次数
				//读取发送成功的当月(当前)次数
			    monthCount = LocalStore.getSendSMSMaxCountByMonth(act);
			    monthMaxCount = Integer.parseInt(params.getMonth_max_send_number());//当月发送短信最高成功次数
			    Log.v("result", "dayCount--日--"+dayCount);
			    Log.v("result", "monthCount--月--"+monthCount);
			    Log.v("result", "dayMaxCount--日--"+dayMaxCount);
			    Log.v("result", "monthMaxCount--月--"+monthMaxCount);
		 }
		 
		 
	public void smsPaySuccess(){
		 CommonUtils.paySuccess(this, articId, chapterId, title, chapterCount);
	}
	 
	private boolean  currentActivityIsRunning ;
	/**
	 * Checks the SIM and airplane mode again because both can change while the task runs. For the
	 * operator read in onCreate, CMCC and CU go through doMsgPayDialog and CT goes straight to
	 * sendMsgDialog; any other operator sends nothing.
	 */
	private void doMsgPay(final int isVerity,final MsgBean msgbean) {
		TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		if(TelephonyManager.SIM_STATE_READY != tm.getSimState() || PhoneUtils.getAirplaneMode(this)){
			
				if(PhoneUtils.getAirplaneMode(this)){
					Toast.makeText(this, "飞行模式下无法发送短信!", Toast.LENGTH_SHORT).show();
				} else if(TelephonyManager.SIM_STATE_READY != tm.getSimState()){
					Toast.makeText(this, "您的手机没有放入手机卡，请您放入手机卡", Toast.LENGTH_SHORT).show();
				} 
		}else if(OperatorType.CMCC.equals(ot) || OperatorType.CU.equals(ot)){
			doMsgPayDialog(this,chapterId,ot,isVerity,msgbean);
		}else if(OperatorType.CT.equals(ot)){
			sendMsgDialog(msgbean);
		}
	}
	public int getPrice(){
		return chapterCount;
	}
/**
 * act, bookId and type are not used; the call goes straight to afterSelectDialog.
 */
public void doMsgPayDialog(final Activity act, String bookId, OperatorType type,final int isVerity,final MsgBean msgbean){
    	afterSelectDialog(isVerity, msgbean);
    }
	
	private void afterSelectDialog(int isVerity,MsgBean bean){
		System.out.println("afterSelectDialog:"+isVerity);
  	    	// Sending goes ahead unless areaName equals the placeholder text.
  	    	if(!"省份名称".equals(areaName)){
	  	    	dismissSelectDialog();
	  	    	sendMsgDialog(bean);
  	    	}
	}

	private void dismissSelectDialog() {
		if(selectDialog!=null){
  			selectDialog.dismiss();
  			selectDialog = null;
  		}
	}
	private void doCacelSendMsg() {
		finish();
	}
	private void doSendMsg(MsgBean bean){
		// chapterId must parse as an integer here.
		CommonUtils.doMsgPay(this, Integer.parseInt(chapterId), bean,articId);
	}
	private void showSmsPurchaseLimit(Activity act,String title,String msg){
		// Signed-in users get a dialog whose button re-enables SMS, hides the waiting panel and
		// starts the Alipay flow. Other users see only a toast.
		if(BookApp.getUser_2()==null){
			Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
		}else{
			ViewUtils.showDialog(act, title, msg, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					smsBtn.setEnabled(true);
					tishilayout.setVisibility(View.GONE);
					zhifubaoPay();	
				}
			});
		}
	}
	
}
