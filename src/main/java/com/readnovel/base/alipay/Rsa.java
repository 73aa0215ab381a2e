/*
 * Creates and checks SHA1withRSA signatures over the UTF-8 bytes of a string, with keys and
 * signatures carried as Base64 text. Both methods log any exception and return null or false
 * instead of throwing.
 */
package com.readnovel.base.alipay;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import android.util.Base64;

import com.readnovel.base.util.LogUtils;

/** SHA1withRSA签名，base64编码 */
public class Rsa {

	public static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			// The private key must be Base64 of a PKCS#8-encoded RSA key; a malformed key ends up
			// in the catch and gives null.
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP leaves out line breaks, so the signature can sit inside a single quoted
			// order field.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
			return null;
		}
	}

	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			// The public key must be Base64 of an X.509 SubjectPublicKeyInfo.
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
			return false;
		}
	}
}
