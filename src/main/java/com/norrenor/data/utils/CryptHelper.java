package com.norrenor.data.utils;

import java.util.Map;
import java.util.TreeMap;

public class CryptHelper {

	/**
	 * The request sign: the pairs in key order as key=value joined by '&', then the token, MD5 in
	 * hex. A pair with no value is left out, as the request does not send it.
	 */
	public static String GetMD5Code(TreeMap<String, String> dict, String token) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : dict.entrySet()) {
			if (entry.getValue() != null)
				text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		return MD5.get(text.append(token).toString());
	}

	/** The MD5 of the text in hex: 32 digits, or the middle 16 for a length of 16. */
	public static String GetMD5Code(String text, int length) {
		String md5 = MD5.get(text);
		return length == 16 ? md5.substring(8, 24) : md5;
	}
}
