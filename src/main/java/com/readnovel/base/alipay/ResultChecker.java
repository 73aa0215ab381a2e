/*
 * Checks the signature inside an Alipay result string against a fixed public key.
 */
package com.readnovel.base.alipay;

/** 检查支付宝返回结果的签名 */
public class ResultChecker {
	/** 支付宝公钥 */
	private static final String ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5zAXkaSc5lb3JRYUBqDOe8FG4McirhWGbRatA7enwsr31LH/aj3Wx6GOhlu37saZBXbYAQ9DcAK2jZnv/w0LX5XV7GzJAekHDvAGw8GOruOFaFeeU4J7LwBSYC4X5Lbx2cIHCzOWNuh4+Kj7j8aZf9b9z/ofzxLD03lDJpVVIBwIDAQAB";
	private String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/** @return 1 签名不对（订单被篡改），0 没有签名或签名正确 */
	public int checkSign() {
		// Looks for "result={", which does not match the "resultStatus={" prefix, because the
		// letter after "result" differs.
		int start = content.indexOf("result={");
		if (start < 0)
			return 0;
		// Takes the text between "result={" and the last closing brace, such as
		// partner="..."&sign_type="RSA"&sign="XYZ".
		String result = content.substring(start + "result={".length(), content.lastIndexOf("}"));
		int signType = result.indexOf("&sign_type=");
		int sign = result.indexOf("&sign=\"");
		if (signType < 0 || sign < 0)
			return 0;
		sign += "&sign=\"".length();
		// Only the part before &sign_type= is verified, and the signature is the text inside the
		// quotes after sign=. A result that lacks either field counts as 0, and a failed or broken
		// check counts as 1.
		return Rsa.doCheck(result.substring(0, signType), result.substring(sign, result.indexOf("\"", sign)),
				ALIPAY_PUBLIC) ? 0 : 1;
	}
}
