/*
 * Serves as the SDK's static entry point. HJInit checks the INTERNET permission and builds a
 * ControlConfig from the app id, key, channel, region "1" and version. It then fires an
 * asynchronous query on whether third-party features may be used, and configures and initializes
 * HJControlCenter. Finally it opens the local Google pay database and resubmits pending purchases.
 * Resubmission is a chain: HJqueryGooglepay counts the rows, HJGooglepay posts the first one, and
 * each server reply calls HJqueryGooglepay again until the count reaches 0. HJqueryGooglepay needs
 * HJInit to have created the database helper.
 */
package com.rallero.huanjia.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.rallero.huanjia.data.PostUserInfo;
import com.norrenor.data.models.ControlConfig;
import com.norrenor.data.models.GameUser;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rallero.huanjia.utils.HJGoogleDBHelper;
import com.norrenor.data.utils.Tools;

import java.util.Objects;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NORRENOR {
	private static HJControlCenter controlCenter = HJControlCenter.getInstance();
	/**
	 * Holds the application context rather than the activity, so it stays valid after that
	 * activity ends.
	 */
	private static Context context = null;
	private static HJGoogleDBHelper mHjGoogleDBHelper;
	/**
	 * Starts true, and only a server reply of exactly "0" sets it to false. The request is
	 * asynchronous, so the value can change after HJInit has returned, and a failed request leaves
	 * it true.
	 */
	public static boolean isUseThird = true;
	public static boolean LoginToast = false;

	public static void openLoginToast(boolean show) {
		LoginToast = show;
	}

	/**
	 * 初始化 SDK，并从服务器配置中获取是否可使用第三方功能（google、facebook、微信等）
	 */
	public static void HJInit(Activity activity, String appid, String appkey, String ditchNum, String appversion, String GameName) {
		context = activity.getApplicationContext();
		// Without the permission nothing is initialized and mHjGoogleDBHelper stays null.
		if (!Tools.checkPermission(context, android.Manifest.permission.INTERNET)) {
			System.out.println("stop working...application do not have permission to send data, you must add <uses-permission android:name=\"android.permission.INTERNET\"/> to your AndroidManifest.xml.");
		} else {
			String channel = ditchNum;
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// The manifest meta-data value overrides ditchNum. An absent key or a missing
				// meta-data bundle falls back to ditchNum.
				channel = Objects.toString(appInfo.metaData.get("hjchannel875cn"), ditchNum);
			} catch (Exception e) {
				channel = ditchNum;
			}
			// Region "1" is written into the config. setConfig copies it into the control center,
			// and setGameRegion then sets it again.
			ControlConfig config = new ControlConfig.Builder(context).setAppId(appid).setAppKey(appkey).setChannel(channel).setGameRegion("1").setAppVersion(appversion).build();
			PostUserInfo.doIsUse(new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if (responseString.equals("0")) {
						isUseThird = false;
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				}
			});
			controlCenter.setConfig(config);
			// 设置游戏区服ID
			controlCenter.setGameRegion("1");
			// 初始化控制中心
			controlCenter.init(activity);
			// 实例化当前用户对象
			controlCenter.setCurUser(new GameUser());
			// 设置游戏名称
			controlCenter.setGamename(GameName);
			mHjGoogleDBHelper = new HJGoogleDBHelper(context);
			HJqueryGooglepay();

		}
	}

	/**
	 * 启动时检测有无未补单数据（SDK）
	 */

	public static void HJqueryGooglepay() {
		// The database is opened and closed around each query, so no connection stays open while a
		// request is pending.
		mHjGoogleDBHelper.open();
		int count = mHjGoogleDBHelper.queryDataCount();
		mHjGoogleDBHelper.close();
		if (count > 0) {
			HJGooglepay();
		}
	}

	private static void HJGooglepay() {
		// DB
		mHjGoogleDBHelper.open();
		// Reached only after a positive count, so data is expected to hold at least one row, and
		// only data[0] is sent per round.
		final HJGoogleDBHelper.GoogleData[] data = mHjGoogleDBHelper.queryAllData();
		mHjGoogleDBHelper.close();

		final HJGoogleDBHelper.GoogleData googleData = data[0];
		// The fee is stored as text and parsed here: for example "4.99" gives 4.99. A non-numeric
		// value throws NumberFormatException before any request is sent.
		PostUserInfo.doGooglePayEncode(context, googleData.getmOutRradeNo(), Double.parseDouble(googleData.getmTotalFee()), googleData.getmCurrency(), googleData.getmPackageName(), googleData.getmSku(), googleData.getmSubject(),
				googleData.getmToken(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							// Only a String "0" matches, so a numeric 0 for Ret takes the else
							// branch. Both branches delete the row, so the difference shows only
							// in the log.
							if (response.get("Ret").equals("0")) {
								// 删除一条
								mHjGoogleDBHelper.open();
								mHjGoogleDBHelper.deleteOne(googleData.getmOutRradeNo());
								mHjGoogleDBHelper.close();
								HJqueryGooglepay();
								Log.e("HJ", "GooglePaysu-" + response.getString("Msg"));
							} else {
								// Rejected purchases are deleted too, so they are never
								// resubmitted.
								Log.e("HJ", "GooglePayel-" + response.getString("Msg"));
								// 删除一条
								mHjGoogleDBHelper.open();
								mHjGoogleDBHelper.deleteOne(googleData.getmOutRradeNo());
								mHjGoogleDBHelper.close();
								HJqueryGooglepay();
							}
						} catch (JSONException e) {
							// If Ret is missing, or Msg is missing on a rejected row, control
							// lands here before the delete: the row stays and the chain stops
							// until the next HJqueryGooglepay.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// A failed request keeps the row and queries again at once, which
						// resubmits the same row.
						HJqueryGooglepay();
						Log.e("HJ", "GooglePayfa-" + responseString);
					}
				});

	}

}
