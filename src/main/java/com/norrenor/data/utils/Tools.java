package com.norrenor.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Helpers shared by both SDKs: preferences, files on external storage, permissions, device
 * fields, times and the payment encryption.
 */
public class Tools {

	private static final String PREFERENCES = "HJSDK";

	/** Base address of the data server; the system property "norrenor.data" points it elsewhere. */
	public static String getData() {
		return System.getProperty("norrenor.data", "http://data.sdkhost.example");
	}

	public static void saveSharedPreference(Context context, String key, String value) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** Gives "" for a key never saved. */
	public static String getSharedPreference(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/** Writes the text to the named file on external storage, replacing what it held. */
	public static void saveFile(String text, String fileName) {
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName))) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reads back a file saved by saveFile; "" when there is none. */
	public static String readFile(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int read = in.read(data);
			return read <= 0 ? "" : new String(data, 0, read, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	public static boolean checkPermission(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/** True when the screen is in landscape. */
	public static boolean isScreenChange(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** The current time as fixed-width UTC text, so it sorts as text. */
	public static String GetTimeZ() {
		return GetTimeZ(new Date());
	}

	/** The given time as fixed-width UTC text; null gives the current time. */
	public static String GetTimeZ(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date == null ? new Date() : date);
	}

	/** The device's first IPv4 address that is not loopback, or "". */
	public static String GetIp(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/** The ANDROID_ID. */
	public static String getUDID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * DES/CBC/PKCS5 encryption as the server's .NET side decrypts it: key and IV are the key's
	 * first 8 bytes, the result is Base64.
	 */
	public static String EncryptAsDoNet(String text, String key) throws Exception {
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(keyBytes, 0, 8));
		return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
