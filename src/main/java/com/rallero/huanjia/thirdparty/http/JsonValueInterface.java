package com.rallero.huanjia.thirdparty.http;

/**
 * 可提供转义后Json值的对象
 * 
 */
public interface JsonValueInterface {

	/**
	 * 返回转义后的Json值字节
	 */
	public byte[] getEscapedJsonValue();
}
