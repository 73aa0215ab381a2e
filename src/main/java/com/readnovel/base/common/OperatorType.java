/*
 * Lists the carrier values that NetUtils.getMobileType picks from the SIM operator code.
 */
package com.readnovel.base.common;

/** 运营商：移动、联通、电信，其他 */
public enum OperatorType {
	CMCC, CU, CT, OTHER
}
