/*
 * Mutable static channel numbers and SMS prefixes, null until assigned elsewhere and read by
 * CommonUtils.doMsgPay.
 */
package com.eastedge.readnovel.common;

public class Constants {
	/** 10661156通道的号码和指令前缀 */
	public static String PAY_NUMBER_10661156;
	public static String PAY_CEN_PREFIX_4;
	/** 其他通道的号码和指令前缀 */
	public static String PAY_NUMBER;
	public static String PAY_CEN_PREFIX;
}
