/*
 * Signals invalid base64 data as an IOException, so existing I/O error handling catches it.
 */
package com.rallero.huanjia.thirdparty.http;

import java.io.IOException;

/**
 * 无效的base64数据
 * 
 */
public class Base64DataException extends IOException {

	public Base64DataException(String detailMessage) {
		super(detailMessage);
	}
}
