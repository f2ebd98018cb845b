package com.rallero.huanjia.utils;

import android.content.Context;

/**
 * Finds the app's resources by name, so the SDK screens need no R class of their own.
 */
public class FindResHelper {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	private static int find(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int RLayout(String name) {
		return find(name, "layout");
	}

	public static int RId(String name) {
		return find(name, "id");
	}

	public static int RColor(String name) {
		return find(name, "color");
	}

	public static String RStringStr(String name) {
		return context.getString(find(name, "string"));
	}
}
