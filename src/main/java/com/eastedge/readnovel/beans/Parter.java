/*
 * Carries the merchant partner id, seller and a private key string. ZhifubaoInitTask fills it from
 * the server's JSON, or with three nulls when that request fails.
 */
package com.eastedge.readnovel.beans;

/** 支付宝商户信息 */
public class Parter {
	private String PARTNER;
	private String SELLER;
	private String RSA_PRIVATE;

	public Parter(String partner, String seller, String rsaPrivate) {
		PARTNER = partner;
		SELLER = seller;
		RSA_PRIVATE = rsaPrivate;
	}

	public String getPARTNER() {
		return PARTNER;
	}

	public String getSELLER() {
		return SELLER;
	}

	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}
}
