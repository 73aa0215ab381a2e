/*
 * Holds one SMS purchase channel: the target number, the command content, daily and monthly send
 * limits and a network-server code. CommonUtils.doMsgPay reads only getNet_server, and a value of
 * 1 selects the 10661156 number and prefix in Constants.
 */
package com.eastedge.readnovel.beans;

/** 短信通道 */
public class MsgBean {
	private String content;
	private String to_number;
	private String is_verity;
	private String sp_type;
	/**
	 * The limits are strings and default to "0", so an instance made with the no-argument
	 * constructor, which means no channel, still reports a parseable limit.
	 */
	private String day_max_send_number = "0";
	private String month_max_send_number = "0";
	private String is_precise;
	private int net_server;

	/** 没有短信通道 */
	public MsgBean() {
	}

	/**
	 * Stores each argument as given, with no checks, so nulls pass straight through to the
	 * getters.
	 */
	public MsgBean(String content, String to_number, String is_verity, String sp_type,
			String day_max_send_number, String month_max_send_number, String is_precise, int net_server) {
		this.content = content;
		this.to_number = to_number;
		this.is_verity = is_verity;
		this.sp_type = sp_type;
		this.day_max_send_number = day_max_send_number;
		this.month_max_send_number = month_max_send_number;
		this.is_precise = is_precise;
		this.net_server = net_server;
	}

	public String getContent() {
		return content;
	}

	public String getTo_number() {
		return to_number;
	}

	public String getIs_verity() {
		return is_verity;
	}

	public String getDay_max_send_number() {
		return day_max_send_number;
	}

	public String getMonth_max_send_number() {
		return month_max_send_number;
	}

	public int getNet_server() {
		return net_server;
	}
}
