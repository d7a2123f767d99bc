/*
 * Produces the Base64 SHA1withRSA signature that accompanies an order string. sign decodes the
 * Base64 PKCS8 key, builds an RSA PrivateKey from it, signs the UTF-8 bytes of content, and
 * Base64-encodes the result. Any failure along the way is printed and turned into an empty string
 * instead of being thrown.
 */
package com.weldetec.sdk.pay.demo;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs order info with the merchant's RSA key (SHA1withRSA). The merchant's keys are not part of
 * this project: the two constants are placeholders to be replaced with the Base64 PKCS8 private
 * key and the Base64 public key.
 */
public class SignUtils {

	/** 商户私钥 (Base64, PKCS8) */
	public static String miyao = "YOUR_RSA_PRIVATE_KEY";

	/** 支付宝公钥 (Base64) */
	public static String RSA_PUBLIC = "YOUR_RSA_PUBLIC_KEY";

	/**
	 * @return the Base64 signature of content, or "" when the key cannot be used (e.g. the
	 *         placeholder), so the order is still handed to the payment call, unsigned.
	 */
	public static String sign(String content, String rsaPrivate) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on a single line with no inserted line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
