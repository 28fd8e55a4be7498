/*
 * Computes the MD5 digest of a byte range and converts bytes to uppercase hex; md5Hex chains the
 * two and returns null when the algorithm is unavailable.
 */
package com.baidu.soleagencysdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public Md5Utils() {
	}
	
	public static byte[] md5(byte[] content, int start, int len) {
		byte[] codeByte = null;
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(content, start, len);
			codeByte = md5.digest();
		}catch (NoSuchAlgorithmException exc) {
			exc.printStackTrace();
		}
		return codeByte;
	}
	
	public static String md5Hex(byte[] content, int start, int len) {
		String md5 = null;
		byte[] codeByte = md5(content, start, len);
		if (codeByte != null) {
			md5 = toHex(codeByte);
		}
		return md5;
	}
	
	public static String toHex(byte[] src) {
		String result = "";
		// Null or empty input gives the empty string.
		if ((src != null) && (src.length != 0)) {
			char[] res = new char[2 * src.length];
			char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
			int i = 0; 
			int j = 0;
			while (i < src.length) {
				// The nibble is masked after the unsigned shift because the byte is sign-extended
				// to int; e.g. byte 0xAB (-85) yields 'A' here and 'B' on the next line.
				res[j++] = hexDigits[src[i] >>> 4 & 0xf];
				res[j++] = hexDigits[src[i] & 0xf];
	            i++;
	        }
	        result = new String(res);
		}
		return result;
	}

}
