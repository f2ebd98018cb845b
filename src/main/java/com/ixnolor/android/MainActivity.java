/*
 * Hosts the Unity player in an immersive full-screen activity and acts as a string-based bridge
 * between the game and native services. call() takes a method name and up to six string
 * parameters, routes them to a handler and returns a string result, which is empty for commands
 * that produce none. Results that arrive later, from login and payment, go back through
 * unityCallback as "method|code|content" messages to the Control object's DeviceCallback. Login
 * and payment are posted to the main looper and share state through fields: login fills uid and
 * gameAccount, transData fills the role and server fields, and the public pay stores the order
 * that the private pay and Stat_Pay read later. Purchases and game events are reported to several
 * analytics trackers, and the Stat_ handlers parse pipe-separated parameter strings.
 */
package com.ixnolor.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.norrenor.data.control.NORRENORData;
import com.dalvarel.platform.LogApp;
import com.dalvarel.platform.NotiService;
import com.dalvarel.platform.ServiceUtils;
import com.rallero.huanjia.control.HJControlCenter;
import com.rallero.huanjia.control.NORRENOR;
import com.rallero.huanjia.models.HJPayRequest;
import com.rallero.huanjia.models.HJPayResponse;
import com.rallero.huanjia.models.ResponseList;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity
{
	public static String TAG = "moling";
	public static String GAME_NAME = "Endless Castle";
	/**
	 * Set by the login callback. getSDKData("account_id") returns it, and the payment request
	 * sends it, so it stays null until a login has reported back.
	 */
	private String uid;
	/**
	 * Passed with appKey, channel and version to both SDK start calls in initSDK.
	 */
	private String appID = "YOUR_HJ_APP_ID";
	private String appKey = "YOUR_HJ_APP_KEY";
	private String channel = "huanjia";
	private String version = "v1.0";
	private HJControlCenter controlCenter;
	/**
	 * Account name from the login callback, also sent as the account in the register and login
	 * stats.
	 */
	private String gameAccount;
	
	/**
	 * Filled from transData's fifth parameter, not from setServer, and reported by Stat_Register
	 * and Stat_Login.
	 */
	private String serverName;
	private String serverID;
	/**
	 * Set by transData's first parameter. The payment request and the register and login stats
	 * read it.
	 */
	private String roleID;
	private String roleName;
	/**
	 * Kept as text but parsed with Integer.parseInt in Stat_Register and Stat_Login, so transData
	 * must supply a numeric level before those run.
	 */
	private String roleLevel;
	
	/**
	 * Raw price string from the game. The private pay parses it into amountDouble, and Stat_Pay
	 * parses it again and uses it to pick a label.
	 */
	private String amount;
	private String oid;
	private double amountDouble;
	/**
	 * USD revenue parsed from pamount. The success path reports this value, not amountDouble, to
	 * the trackers.
	 */
	private double amountUSD;
	private String pid;
	private String detail;
	private String callbackurl;
	/**
	 * Holds product_amount from the order JSON. The public pay has a parameter with the same name,
	 * so it writes this field through this.pamount.
	 */
	private String pamount;
	private String currencyCode;
	/**
	 * Set when login reports an account that is not an existing login. The next transData call
	 * clears it and sends the register stat once.
	 */
	private boolean isRegister;
	private String roleid;
	
	/**
	 * Created in initSDK after the Facebook SDK is initialized, and used for purchase logging on a
	 * successful payment.
	 */
	private AppEventsLogger logger;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Sets full-screen flags first, then starts every SDK, so trackers and the payment centre
		// exist before any call() arrives.
		setFullScreen();
		initSDK();
	}
	
	private void setFullScreen()
	{
		getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// Immersive flags are cleared when the system bars are revealed, so they are set again
		// each time the window regains focus.
		if (hasFocus)
		{
			setFullScreen();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The data agent is told about resume here but about pause only in onStop, so a pause
		// without a stop reports nothing to it.
		NORRENORData.HJOnResume();
		AppEventsLogger.activateApp(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		NORRENORData.HJOnPause();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void installClient(String path)
	{
		Log.d(TAG, "installClient");
		// A view intent whose data is a file URI with the APK MIME type passes the file at path to
		// the system package installer.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		startActivity(i);
	}
	
	public String getMetaData(String key)
	{
		Log.i(TAG, "getMetaData key=" + key);
		String value = null;
		
		try
		{
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// The "UpdateType" entry is stored as an int in the manifest metadata, so it is read
			// with getInt and turned into text. A missing key gives getInt's default 0, so the
			// result is "0". Every other key is read as a string.
			if (key.equals("UpdateType"))
			{
				value = String.valueOf(appInfo.metaData.getInt(key));
			}
			else
			{
				value = appInfo.metaData.getString(key);
			}
			Log.i("SanGuo", "getMetaData value=" + value);
			return value;
		}
		
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// Reached only after NameNotFoundException, and then value is still null.
		return value;
	}
	
	public void callURL()
	{
		Log.d(TAG, "callURL");
		// Opens this package's store listing. The overload below opens any address the caller
		// passes.
		Uri uri = Uri
				.parse("https://play.google.com/store/apps/details?id=com.ixnolor.android");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	public void callURL(String address)
	{
		Log.d(TAG, "callURL=" + address);
		Uri uri = Uri.parse(address);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	public String getOS()
	{
		Log.d(TAG, "getOS");
		return "android";
	}
	
	public String getDeviceID()
	{
		Log.d(TAG, "getDeviceID");
		// Returns the MAC address of the current Wi-Fi connection, or null when there is no Wi-Fi
		// manager or no connection info.
		WifiInfo info = null;
		String deviceID = null;
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr == null)
		{
			info = null;
		}
		else
		{
			info = wifiMgr.getConnectionInfo();
		}
		
		if (info != null)
		{
			deviceID = info.getMacAddress();
		}
		return deviceID;
	}
	
	public String getNetworkType()
	{
		Log.d(TAG, "getNetworkType");
		String type = null;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo gprs = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi is tested first, so a device connected to both Wi-Fi and mobile data reports
		// "WIFI". Nothing connected gives "NO-CONNECT".
		if (wifi != null
				&& wifi.getState() == android.net.NetworkInfo.State.CONNECTED)
			type = "WIFI";
		else if (gprs != null
				&& gprs.getState() == android.net.NetworkInfo.State.CONNECTED)
			type = "GPRS";
		else
			type = "NO-CONNECT";
		
		return type;
	}
	
	public String get3GType()
	{
		Log.d(TAG, "get3GType");
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int nettype = telephonyManager.getNetworkType();
		
		String type = null;
		
		// Maps the radio type to a family label. A type matched by none of the listed constants
		// falls into the final else and is reported as "TD_SCDMA".
		if (nettype == TelephonyManager.NETWORK_TYPE_UMTS || nettype == TelephonyManager.NETWORK_TYPE_HSDPA)
		{
			type = "WCDMA";
		}
		else if (nettype == TelephonyManager.NETWORK_TYPE_EVDO_0
				|| nettype == TelephonyManager.NETWORK_TYPE_EVDO_A)
		{
			type = "CDMA2000";
		}
		else if (nettype == TelephonyManager.NETWORK_TYPE_CDMA)
		{
			type = "CDMA";
		}
		else
		{
			if (nettype == TelephonyManager.NETWORK_TYPE_GPRS
					|| nettype == TelephonyManager.NETWORK_TYPE_EDGE)
				type = "GSM";
			else
			{
				type = "TD_SCDMA";
			}
			
		}
		return type;
	}
	
	public String getProvider()
	{
		Log.d(TAG, "getProvider");
		String provider = "";
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();
		// Chooses a carrier label from the IMSI prefix. A null IMSI or an unmatched prefix gets
		// the same label as the first prefix pair.
		if (IMSI != null)
		{
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
			{
				provider = "中国移动";
			}
			else if (IMSI.startsWith("46001"))
			{
				provider = "中国联通";
			}
			else if (IMSI.startsWith("46003"))
			{
				provider = "中国电信";
			}
			else
				provider = "中国移动";
		}
		else
		{
			provider = "中国移动";
		}
		
		return provider;
	}
	
	public String getArea()
	{
		Log.d(TAG, "getArea");
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String area = telephonyManager.getNetworkCountryIso();
		// A null or empty network country code is replaced by a fixed fallback string.
		if (area == null || area.equals(""))
		{
			area = "\u03b4\u05aa\ufffd\ufffd\ufffd\ufffd";
		}
		return area;
	}
	
	public String isJailbroken()
	{
		Log.d(TAG, "isJailbroken");
		// Returns a constant "false" with no device check.
		return "false";
	}
	
	public boolean checkSDcard()
	{
		Log.d(TAG, "checkSDcard");
		// True only while the storage is mounted.
		return android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
	public String getSDcardDir()
	{
		Log.d(TAG, "getSDcardDir");
		
		// Fixed default path returned when external storage is not mounted. When it is mounted,
		// the real directory replaces it.
		String path = "/mnt/sdcard/";
		
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist)
			path = Environment.getExternalStorageDirectory().toString();
		return path;
	}
	
	public boolean getWifiConnect()
	{
		Log.d(TAG, "getWifiConnect");
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null
				&& wifi.getState() == android.net.NetworkInfo.State.CONNECTED)
			return true;
		else
			return false;
		
	}
	
	public void notiInfo(String data)
	{
		Log.d(TAG, "notiInfo=" + data);
		// Stops any running polling service before starting one with the new data, so at most this
		// one instance polls under the "activity" key. Null data leaves the current service
		// running.
		if (data != null)
		{
			ServiceUtils.stopPollingService(this, NotiService.class, "activity");
			ServiceUtils.startPollingService(this, 20, NotiService.class,
					"activity", data);
		}
	}
	
	public void installService(String url, String filelist,
			String file, String dir, String build)
	{
		Log.d(TAG, "installService");
	}
	
	public String getInstallFlag()
	{
		Log.d(TAG, "getInstallFlag");
		String flag = null;
		try
		{
			// Returns "0" when the preference has never been set. If reading preferences throws,
			// the exception is swallowed and null is returned.
			flag = PreferenceManager.getDefaultSharedPreferences(this)
					.getString("install_flag", "0");
		}
		catch (Exception e)
		{
		}
		return flag;
	}
	
	public String getCountry()
	{
		// Three-letter ISO code of the default locale, for example "USA" for an English United
		// States locale.
		String iso = Locale.getDefault().getISO3Country();
		Log.d(TAG, "getCountry=" + iso);
		return iso;
	}
	
	public String getSDKData(String key)
	{
		// Only "account_id" and "account_name" are answered. Any other key, or either key before
		// login, yields null.
		if (key.equals("account_id"))
		{
			return uid;
		}
		else if (key.equals("account_name"))
		{
			return gameAccount;
		}
		return null;
	}
	
	public String call(final String method, final String parm1,
			final String parm2, final String parm3, final String parm4,
			final String parm5, final String parm6)
	{
		Log.i(TAG, "call=:" + method + ":" + parm1 + ":" + parm2 + ":" + parm3
				+ ":" + parm4 + ":" + parm5 + ":" + parm6);
		
		// Any method name that matches no branch, and every command without a result, returns "".
		// Boolean results become "true" or "false".
		String ret = "";
		if (method.equals("Login"))
		{
			// The five login parameters are accepted but not used by the login path.
			login(parm1, parm2, parm3, parm4, parm5);
		}
		else if (method.equals("Logout"))
		{
			logout();
		}
		else if (method.equals("Pay"))
		{
			pay(parm1, parm2, parm3, parm4);
		}
		else if (method.equals("InstallClient"))
		{
			installClient(parm1);
		}
		else if (method.equals("GetMetaData"))
		{
			ret = getMetaData(parm1);
		}
		else if (method.equals("CallURL"))
		{
			callURL(parm1);
		}
		else if (method.equals("AutoInstall"))
		{
			// "AutoInstall" and "InstallService" go to the same handler.
			installService(parm1, parm2, parm3, parm4, parm5);
		}
		else if (method.equals("GetOS"))
		{
			ret = getOS();
		}
		else if (method.equals("GetNetworkType"))
		{
			ret = getNetworkType();
		}
		else if (method.equals("Get3GType"))
		{
			ret = get3GType();
		}
		else if (method.equals("GetProvider"))
		{
			ret = getProvider();
		}
		else if (method.equals("GetArea"))
		{
			ret = getArea();
		}
		else if (method.equals("IsJailbroken"))
		{
			ret = isJailbroken();
		}
		else if (method.equals("CheckSDcard"))
		{
			ret = checkSDcard() ? "true" : "false";
		}
		else if (method.equals("GetSDDir"))
		{
			ret = getSDcardDir();
		}
		else if (method.equals("GetWifiConnect"))
		{
			ret = getWifiConnect() ? "true" : "false";
		}
		else if (method.equals("ExitSDKUI"))
		{
			exitSDKUI();
		}
		else if (method.equals("ExitSDK"))
		{
			exitSDK();
		}
		else if (method.equals("TransData"))
		{
			// transData must run after login and before any Stat_Register or Stat_Login, because
			// those read the role and level it stores.
			transData(parm1, parm2, parm3, parm4, parm5);
		}
		else if (method.equals("SetServer"))
		{
			setServer(parm1, parm2);
		}
		else if (method.equals("NotiInfo"))
		{
			notiInfo(parm1);
		}
		else if (method.equals("InstallService"))
		{
			installService(parm1, parm2, parm3, parm4, parm5);
		}
		else if (method.equals("FBPlugins"))
		{
			fbPlugins(parm1, parm2, parm3);
		}
		else if (method.equals("ShowAD"))
		{
			showAD(parm1);
		}
		else if (method.equals("EventCount"))
		{
			eventCount(parm1, parm2);
		}
		else if (method.equals("GetInstallFlag"))
		{
			ret = getInstallFlag();
		}
		else if (method.equals("GetDeviceID"))
		{
			ret = getDeviceID();
		}
		else if (method.equals("CheckClient"))
		{
			ret = checkClient() ? "true" : "false";
		}
		else if (method.equals("Share"))
		{
			share(parm1, parm2, parm3, parm4);
		}
		else if (method.equals("GetCountry"))
		{
			ret = getCountry();
		}
		else if (method.equals("GetSDKData"))
		{
			ret = getSDKData(parm1);
		}
		else if (method.equals("Stat_Register"))
		{
			// Every Stat_ command passes only parm1, as a pipe-separated field string.
			Stat_Register(parm1);
		}
		else if (method.equals("Stat_Login"))
		{
			Stat_Login(parm1);
		}
		else if (method.equals("Stat_Pay"))
		{
			Stat_Pay(parm1);
		}
		else if (method.equals("Stat_Buy"))
		{
			Stat_Buy(parm1);
		}
		else if (method.equals("Stat_UseItem"))
		{
			Stat_UseItem(parm1);
		}
		else if (method.equals("Stat_GetItem"))
		{
			Stat_GetItem(parm1);
		}
		else if (method.equals("Stat_GetGameCoin"))
		{
			Stat_GetGameCoin(parm1);
		}
		else if (method.equals("Stat_UseGameCoin"))
		{
			Stat_UseGameCoin(parm1);
		}
		else if (method.equals("Stat_TaskFinish"))
		{
			Stat_TaskFinish(parm1);
		}
		else if (method.equals("Stat_TaskFail"))
		{
			Stat_TaskFail(parm1);
		}
		else if (method.equals("Stat_GiftBag"))
		{
			Stat_GiftBag(parm1);
		}
		
		return ret;
	}
	
	private void initSDK()
	{
		// 初始化sdk
		Log.i(TAG, "initSDK");
		
		// appsflyer
		AppsFlyerLib.getInstance().startTracking(this.getApplication(),
				"YOUR_APPSFLYER_DEV_KEY");
		
		// facebook
		FacebookSdk.sdkInitialize(getApplicationContext());
		// newLogger is called after sdkInitialize because the Facebook logger needs an initialized
		// SDK.
		logger = AppEventsLogger.newLogger(this);
		
		controlCenter = HJControlCenter.getInstance();
		
		// The payment and login SDK is initialized before the data agent starts, with the same app
		// id, key, channel and version.
		NORRENOR.HJInit(this, appID, appKey, channel, version, GAME_NAME);
		
		NORRENORData.HJAgent_onStartByAppID(this, appID, appKey, channel, version);
		
	}
	
	public void login(String cpid, String gameid, String serverid,
			String debug, String extdata)
	{
		Log.i(TAG, "login");
		// The login UI is started on the main thread, whatever thread called this method.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				login();
			}
		});
	}
	
	/**
	 * The callback reads paramUser before it checks ret. ret 0 sends "SdkLogin|1|json" with uid,
	 * channel, tokenKey and platform. ret 1 sends "SdkCloseUI|1|". Any other value sends
	 * "SdkLogin|0|Error".
	 */
	private void login()
	{
		// 登录
		this.controlCenter.startLogin(this,
				new HJControlCenter.OnLoginFinishedListener()
				{
					
					public void onLoginFinished(int ret, String res,
							ResponseList paramUser)
					{
						// 回调
						uid = paramUser.getUid();
						String stokenKey = paramUser.getTokenKey();
						
						gameAccount = paramUser.getAccount();
						
						Log.i(TAG, "uid=" + uid);
						Log.i(TAG, "ret=" + ret);
						Log.i(TAG, "msg=" + paramUser.getMsg());
						
						// Later Google Analytics hits from this tracker carry the user id set
						// here.
						LogApp.tracker.set("&uid", uid);
						
						if (ret == 0)
						{
							
							// A result that is not an existing login counts as a new account,
							// which makes the next transData send a register stat.
							if (paramUser.isIsLogin() == false)
							{
								isRegister = true;
							}
							
							JSONObject jsonObject = new JSONObject();
							
							try
							{
								jsonObject.put("uid", uid);
								jsonObject.put("channel", "GooglePlay");
								jsonObject.put("tokenKey", stokenKey);
								jsonObject.put("platform", "Android");
							}
							catch (JSONException e)
							{
								Log.i(TAG, "login json error");
								e.printStackTrace();
							}
							// A JSONException is only logged, so whatever keys were already added
							// are still sent.
							String json = jsonObject.toString();
							Log.i(TAG, "login json=" + json);
							MainActivity.unityCallback(1, "SdkLogin", json);
						}
						else if (ret == 1)
						{
							MainActivity.unityCallback(1, "SdkCloseUI", "");
						}
						else
						{
							MainActivity.unityCallback(0, "SdkLogin", "Error");
						}
					}
				});
	}
	
	private void logout()
	{
		Log.i(TAG, "logout");
		NORRENORData.HJAgent_logout();
	}
	
	public void setServer(String id, String ext)
	{
		Log.i(TAG, "setServer id=" + id + ":ext=" + ext);
		// Only the id is kept. ext is logged and dropped, and serverName comes from transData
		// instead.
		serverID = id;
	}
	
	/**
	 * Stores the order in fields that the main-thread pay() reads later. amount is the charged
	 * price in currency, and product_amount from the JSON is kept in pamount as the USD revenue.
	 * If the JSON fails to parse or lacks a key, the game hears "SdkPay|0|Error" and nothing is
	 * paid.
	 */
	public void pay(String pamount, String poid, String json, String currency)
	{
		
		Log.i(TAG, "pay amount=" + pamount);
		Log.i(TAG, "pay oid=" + poid);
		Log.i(TAG, "pay json=" + json);
		Log.i(TAG, "pay roleid=" + roleid);
		Log.i(TAG, "pay currency=" + currency);
		
		// These fields are written before the JSON is parsed, so a failed parse still replaces the
		// previous order's amount, oid and currency.
		amount = pamount;
		oid = poid;
		currencyCode = currency;
		
		// 解析json数据
		JSONTokener jsonParser = new JSONTokener(json);
		try
		{
			JSONObject data = (JSONObject) jsonParser.nextValue();
			pid = data.getString("product_id");
			detail = data.getString("product_info");
			// this.pamount is the field, and the parameter with the same name was saved into
			// amount above.
			this.pamount = data.getString("product_amount");
			
			callbackurl = data.getString("callback_url");
			
			Log.i(TAG, "pay pid=" + pid);
			Log.i(TAG, "pay detail=" + detail);
			Log.i(TAG, "pay callbackurl=" + callbackurl);
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
			MainActivity.unityCallback(0, "SdkPay", "Error");
			return;
		}
		
		// Payment runs on the main thread and reads the fields stored above, not the parameters.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				pay();
			}
		});
	}
	
	private void pay()
	{
		// Falls back to a fixed label when detail is null.
		if (detail == null)
		{
			detail = "60 Gems";
		}
		// Both strings must be numeric, or Double.parseDouble throws NumberFormatException. For
		// example, amount "4.99" gives amountDouble 4.99, which is used as both total fee and unit
		// price with quantity 1.
		amountDouble = Double.parseDouble(amount);
		amountUSD = Double.parseDouble(pamount);
		
		// setExtra carries the game's order id oid through the SDK, and the result is sent to the
		// callback URL from the order JSON.
		this.controlCenter.HJstartPay(this,
				new HJPayRequest()
						// 米果玩家uid
						.setUid(uid)
						// 米果游戏角色id
						.setPlayerid(roleID)
						// 米果订单信息
						.setSubject(detail)
						// 米果订单详细信息
						.setDetail(detail)
						// 米果计费金额
						.setTotalFee(amountDouble)
						// 米果购买数量
						.setQuantity(1)
						// 米果计费单价元/个
						.setPrice(amountDouble)
						// 米果计费代码
						.setGoodsId(pid)
						// 计费代码币种
						.setCurrency(currencyCode)
						// 米果计费结果回调url
						.setNotify(callbackurl)
						// 游戏自定义字符串，在回调时原样返回
						.setExtra(oid),
				new HJControlCenter.OnPayFinishedListener()
				{
					
					public void onFailure(String paramString,
							HJPayResponse paramUserPayInfo)
					{
						// On failure the SDK's message goes back to the game as
						// "SdkPay|0|message".
						Log.i(TAG, "onFailure=" + paramString);
						MainActivity.unityCallback(0, "SdkPay", paramString);
					}
					
					public void onSuccess(String paramString,
							HJPayResponse paramUserPayInfo)
					{
						Log.i(TAG, "onSuccess=" + paramString);
						// appsflyer
						Map<String, Object> eventValue = new HashMap<String, Object>();
						// Revenue in every tracker is amountUSD with currency "USD", whatever
						// currencyCode the store charged in.
						eventValue.put(AFInAppEventParameterName.REVENUE,
								amountUSD);
						eventValue.put(AFInAppEventParameterName.CONTENT_TYPE,
								detail);
						eventValue.put(AFInAppEventParameterName.CONTENT_ID, oid);
						eventValue.put(AFInAppEventParameterName.CURRENCY,
								"USD");
						AppsFlyerLib.getInstance().trackEvent(
								getApplicationContext(),
								AFInAppEventType.PURCHASE, eventValue);
						// ANALYTICS
						LogApp.tracker
								.send(new HitBuilders.EventBuilder().setCustomDimension(
										2, "PayAmount")
										.setValue((long) amountUSD).build());
						
						// The same order is also recorded as a Google Analytics ecommerce
						// purchase, with oid as transaction id and zero tax and shipping.
						Product product = new Product().setId(pid).setName(detail)
								.setCategory(detail).setBrand("GooglePlay")
								.setPrice(amountUSD).setQuantity(1);
						
						ProductAction productAction = new ProductAction(
								ProductAction.ACTION_PURCHASE)
								.setTransactionId(oid)
								.setTransactionAffiliation("GooglePlay")
								.setTransactionRevenue(amountUSD).setTransactionTax(0d)
								.setTransactionShipping(0d);
						
						HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
								.addProduct(product).setProductAction(productAction);
						LogApp.tracker.setScreenName("transaction");
						LogApp.tracker.set("&cu", "USD");
						LogApp.tracker.send(builder.build());
						
						logger.logPurchase(BigDecimal.valueOf(amountUSD),
								Currency.getInstance("USD"));
						
						// Stat_Pay reads the stored amount, oid and currencyCode, so it reports
						// the local price rather than amountUSD.
						Stat_Pay(null);
						
						// 回调给游戏客户端
						MainActivity.unityCallback(1, "SdkPay", paramString);
					}
				});
	}

	/**
	 * Matches the price text exactly. Any price not listed, such as "1.99", or a different format,
	 * such as "4.990", gets "60 Gems".
	 */
	private String getPayDetail(String price)
	{
		String label = "60 Gems";
		if (price.equals("0.99"))
		{
			label = "60 Gems";
		}
		else if (price.equals("4.99"))
		{
			label = "300 Gems";
		}
		else if (price.equals("14.99"))
		{
			label = "980 Gems";
		}
		else if (price.equals("29.99"))
		{
			label = "1980 Gems";
		}
		else if (price.equals("49.99"))
		{
			label = "3280 Gems";
		}
		else if (price.equals("99.99"))
		{
			label = "6480 Gems";
		}
		else if (price.equals("3.99"))
		{
			label = "Monthly Card";
		}
		else if (price.equals("12.99"))
		{
			label = "Infinite Card";
		}
		else if (price.equals("30.99"))
		{
			label = "Investment Card";
		}

		return label;
	}

	public void userCenter()
	{
		Log.i(TAG, "userCenter");
	}

	public void exitSDK()
	{
		Log.i(TAG, "exitSDK");
	}
	
	private void exitSDKUI()
	{
		Log.i(TAG, "exitSDKUI");
	}
	
	private void transData(String p1, String p2, String p3, String p4, String p5)
	{
		Log.i(TAG, "transData p1=" + p1 + ",p2=" + p2 + ",p3=" + p3 + ",p4="
				+ p4 + ",p5=" + p5);
		
		serverName = p5;
		roleID = p1;
		roleName = p2;
		roleLevel = p3;
		
		if (isRegister == true)
		{
			isRegister = false;
			Stat_Register(null);
		}
		Stat_Login(null);
	};
	
	public static void unityCallback(int func, String methodName,
			String content)
	{
		// Method name comes first, then the code, then the content. For example, unityCallback(0,
		// "SdkPay", "Error") sends "SdkPay|0|Error".
		String result = methodName + "|" + func + "|" + content;
		UnityPlayer.UnitySendMessage("Control", "DeviceCallback", result);
	}
	
	public static void debug(String content)
	{
		// Sends the text unchanged to the Control object's InterfaceDebug, with no method or code
		// prefix.
		UnityPlayer.UnitySendMessage("Control", "InterfaceDebug", content);
	}
	
	public void fbPlugins(String sId, String playerId, String playerLevel)
	{
		Log.i(TAG, "fbPlugins----serverid=" + sId + "-----roleid=" + playerId);
		
	}
	
	public void eventCount(String eventId, String desc)
	{
		Log.i(TAG, "eventCount----event=" + eventId);
		
		// first pay statics
		if (eventId.equals("FirstIAP"))
		{
			LogApp.tracker.send(new HitBuilders.EventBuilder().setCustomDimension(1,
					eventId).build());
		}
		// Every event id is sent to AppsFlyer with no event values.
		AppsFlyerLib.getInstance().trackEvent(this, eventId, null);
	}
	
	private void showAD(String adName)
	{
		Log.i(TAG, "showAD");
	}
	
	private boolean checkClient()
	{
		Log.i(TAG, "checkClient");
		return false;
	}
	
	private void share(final String title, final String msgTitle,
			final String msgText, final String imgPath)
	{
		Log.i(TAG, "share");
		Log.i(TAG, "title=" + title);
		Log.i(TAG, "msgTitle=" + msgTitle);
		Log.i(TAG, "msgText=" + msgText);
		Log.i(TAG, "imgPath=" + imgPath);
		
		// An image is attached only when imgPath names an existing regular file. Otherwise only
		// the subject and text are shared.
		Intent intent = new Intent(Intent.ACTION_SEND);
		// 如果 imgPath 不是null或者空字符串就分享图片+文字，否则直接分享文字
		if (imgPath != null && !imgPath.equals(""))
		{
			// 判断sd卡中是否存在imgPath图片
			File file = new File(imgPath);
			if (file != null && file.exists() && file.isFile())
			{
				intent.setType("image/png");
				Uri u = Uri.fromFile(file);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
			else
			{
				intent.setType("text/plain");
			}
		}
		else
		{
			intent.setType("text/plain");
		}
		
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		
		// The chooser is started as a new task, with title as the chooser heading.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, title));
	}
	
	/*******************************************************************************************
	 * 游戏统计 接口函数
	 ********************************************************************************************/
	private void Stat_Register(String para)
	{
		// para is ignored. Reads serverName, gameAccount, roleID, roleName and roleLevel from
		// earlier login and transData calls, and roleLevel must parse as an int.
		NORRENORData.HJAgent_uploadRegisterConfigWithGameServer(serverName, gameAccount, 1, 0, 1, roleID, roleName, Integer.parseInt(roleLevel));
	}
	
	private void Stat_Login(String para)
	{
		NORRENORData.HJAgent_HJLoginSDKByGameServer(serverName, gameAccount, 1, 0, 1, roleID, roleName, Integer.parseInt(roleLevel));
	}
	
	private void Stat_Pay(String para)
	{
		// The label comes from the exact price text. For example, amount "14.99" reports "980
		// Gems" with 14.99 in currencyCode.
		String payDetail = getPayDetail(amount);
		NORRENORData.HJVirtualCurrency_paymentSuccess(oid, payDetail, Double.parseDouble(amount), currencyCode,
				"GooglePlay");
	}
	
	private void Stat_Buy(String para)
	{
		// Expects "itemID|itemType|itemAmount|itemCategory|priceAmount|priceType". Any other field
		// count is silently ignored, and String.split drops trailing empty fields, so "1|a|2|b|5|"
		// yields 5 fields and is skipped. itemCategory is not passed on.
		String[] p = para.split("\\|");
		if (p != null && p.length == 6)
		{
			String itemID = p[0];
			String itemType = p[1];
			String itemAmount = p[2];
			String itemCategory = p[3];
			String priceCurrencyAmount = p[4];
			String priceCurrencyType = p[5];
			NORRENORData.HJItem_buy(Integer.parseInt(itemID), itemType, Integer.parseInt(itemAmount), priceCurrencyAmount,
					Integer.parseInt(priceCurrencyType));
		}
	}
	
	private void Stat_UseItem(String para)
	{
		// Four fields, "itemID|itemType|itemAmount|itemCategory". itemID and itemAmount must be
		// integers.
		String[] p = para.split("\\|");
		if (p != null && p.length == 4)
		{
			String itemID = p[0];
			String itemType = p[1];
			String itemAmount = p[2];
			String itemCategory = p[3];
			NORRENORData.HJItem_consume(Integer.parseInt(itemID), itemType, Integer.parseInt(itemAmount), itemCategory);
		}
	}
	
	private void Stat_GetItem(String para)
	{
		// Same four-field layout and checks as Stat_UseItem, but it reports an item gained.
		String[] p = para.split("\\|");
		if (p != null && p.length == 4)
		{
			String itemID = p[0];
			String itemType = p[1];
			String itemAmount = p[2];
			String itemCategory = p[3];
			NORRENORData.HJItem_get(Integer.parseInt(itemID), itemType, Integer.parseInt(itemAmount), itemCategory);
		}
	}
	
	/**华丽的分割线----------------------------------金系统----------------------------------------------------*/
	private void Stat_GetGameCoin(String para)
	{
		// 增加了游戏内的虚拟币
		String[] p = para.split("\\|");
		// Fields are "coinNum|category|type|reason|totalNum", and category is not used. The SDK
		// takes them in a different order: "10|gold|1|quest|250" becomes HJCoin_gain("quest", 1,
		// 10, 250).
		if (p != null && p.length == 5)
		{
			String coinNum = p[0];
			String category = p[1];
			String type = p[2];
			String reason = p[3];
			String totalNum = p[4];
			NORRENORData.HJCoin_gain(reason, Integer.parseInt(type), Integer.parseInt(coinNum), Integer.parseInt(totalNum));
		}
	}
	
	private void Stat_UseGameCoin(String para)
	{
		// 减少了游戏内的虚拟币
		String[] p = para.split("\\|");
		// Same five-field layout and argument reordering as Stat_GetGameCoin, but it reports coins
		// spent.
		if (p != null && p.length == 5)
		{
			String coinNum = p[0];
			String category = p[1];
			String type = p[2];
			String reason = p[3];
			String totalNum = p[4];
			NORRENORData.HJCoin_lost(reason, Integer.parseInt(type), Integer.parseInt(coinNum), Integer.parseInt(totalNum));
		}
	}
	
	private void Stat_TaskFinish(String para)
	{
		// Fields are "taskId|taskName|taskType|duration". taskName is not passed, and the other
		// three must be integers.
		String[] p = para.split("\\|");
		if (p != null && p.length == 4)
		{
			String taskId = p[0];
			String taskName = p[1];
			String taskType = p[2];
			String duration = p[3];
			NORRENORData.HJTask_complete(Integer.parseInt(taskId), Integer.parseInt(taskType), Integer.parseInt(duration));
		}
	}
	
	private void Stat_TaskFail(String para)
	{
		String[] p = para.split("\\|");
		// Fields are "taskId|taskName|taskType|reason|duration". The reason is passed as text
		// between the type and the duration.
		if (p != null && p.length == 5)
		{
			String taskId = p[0];
			String taskName = p[1];
			String taskType = p[2];
			String reason = p[3];
			String duration = p[4];
			NORRENORData.HJTask_fail(Integer.parseInt(taskId), Integer.parseInt(taskType), reason,
					Integer.parseInt(duration));
		}
	}
	
	private void Stat_GiftBag(String para)
	{
		String[] p = para.split("\\|");
		// Exactly two fields, the gift bag code and a second value, both passed on as text.
		if (p != null && p.length == 2)
		{
			String code = p[0];
			String no = p[1];
			NORRENORData.HJAgent_giftbagWithGiftbagCode(code, no);
		}
	}
}
