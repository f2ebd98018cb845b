package com.rallero.huanjia.utils;

import android.content.Context;

public class HJNaviteHelper {
	
	static{
		System.loadLibrary("norrenor");
	}
	/**
	 * 获取域名; the system property "hj.domain" points it elsewhere
	 */
	public static String getUserDoMain(){
		return System.getProperty("hj.domain", "http://open.sdkhost.example");
	}

	/**
	 * 获取协议文件
	 */
	public static  String getAgreement(){
	    return "file:///android_asset/html/hj_useragreement.html";
	}
	public static  String getRememberPwd(){
		return "<REMEMBER_PWD_KEY>";
	}
	/**
	 * Implemented in the norrenor native library loaded above.
	 */
	public static native String getKey(Context context);
}
