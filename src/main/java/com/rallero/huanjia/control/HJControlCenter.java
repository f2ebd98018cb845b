/*
 * Acts as the process-wide singleton that holds SDK state (config, base info, current user, game
 * name and region) and launches the login, registration, agreement and payment screens. init must
 * run first: it sets the static HJisInit flag and builds the account center, base info, resource
 * helper and account database helper. Each start or clean method checks that flag and only prints
 * a message while it is false. Payment results come back through the static onPayFinished, which
 * calls the listener last passed to HJstartPay, or a default that does nothing.
 */
package com.rallero.huanjia.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.rallero.huanjia.HJAgreementActivity;
import com.rallero.huanjia.HJLoginActivity;
import com.rallero.huanjia.HJOverseasPayMainActivity;
import com.rallero.huanjia.HJRegActivity;
import com.rallero.huanjia.account.HJAccountCenter;
import com.norrenor.data.models.BaseInfo;
import com.norrenor.data.models.ControlConfig;
import com.norrenor.data.models.GameUser;
import com.rallero.huanjia.models.HJPayRequest;
import com.rallero.huanjia.models.HJPayResponse;
import com.rallero.huanjia.models.ResponseList;
import com.rallero.huanjia.utils.FindResHelper;
import com.rallero.huanjia.utils.HJAccountDBHelper;
import com.norrenor.data.utils.Tools;

public class HJControlCenter {

	private static HJControlCenter controlcenter = null;

	/**
	 * Creation is lazy and guarded by the class lock, so concurrent first calls still get one
	 * instance.
	 */
	public static HJControlCenter getInstance() {
		synchronized (HJControlCenter.class) {
			if (controlcenter == null) {
				controlcenter = new HJControlCenter();
			}
		}
		return controlcenter;
	}

	private String gameicon = "";
	private static boolean HJisInit = false;
	/**
	 * Defaults to "1", and setConfig overwrites it with the config's region.
	 */
	private String gameRegion = "1";
	private String gamename = "";

	private ControlConfig config;

	private HJControlCenter() {

	}

	private ResponseList rl;

	private GameUser curUser;

	private BaseInfo baseInfo;

	private HJAccountCenter accountCenter;

	private HJAccountDBHelper hjAccountDBHelper;

	public boolean isLogin() {
		return rl != null;
	}

	public GameUser getCurUser() {
		return curUser;
	}

	public String getGameRegion() {
		return gameRegion;
	}

	public void setGameRegion(String gameRegion) {
		this.gameRegion = gameRegion;
	}

	public BaseInfo getBaseInfo() {
		return baseInfo;
	}

	public ControlConfig getControlConfig() {
		return config;
	}

	public void setCurUser(GameUser curUser) {
		this.curUser = curUser;
	}

	public void setConfig(ControlConfig config) {
		// Dereferences config, so a null argument throws NullPointerException.
		this.config = config;
		this.gameRegion = config.getGameRegion();
	}

	public String getGameicon() {
		return gameicon;
	}

	public void setGameicon(String gameicon) {
		this.gameicon = gameicon;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	/**
	 * 初始化配置
	 */
	public void init(Activity context) {
		// The flag is set before any helper is built. Each helper gets its own try, so one failing
		// constructor is logged and leaves that field null without stopping the others.
		HJisInit = true;
		try {
			accountCenter = new HJAccountCenter();

		} catch (Exception e) {
			Log.e("HJ", "accountCenter-default");
		}
		try {
			baseInfo = new BaseInfo(context);
		} catch (Exception e) {
			Log.e("HJ", "baseInfo-default");
		}
		// This call has no try, so an exception from FindResHelper.init reaches the caller.
		FindResHelper.init(context);

		try {
			hjAccountDBHelper = new HJAccountDBHelper(context);
		} catch (Exception e) {
			Log.e("HJ", "hjAccountDBHelper-default");
		}

	}

	public void CleanUser(Context fromContext) {
		if (!HJisInit) {
			System.out.println("----NORRENOR Hasn't been initialized----");
		} else {
			// Order: overwrite the login temp file with an empty string, let the account center
			// clear the user, then open the local account database, delete every row and close it.
			Tools.saveFile("", HJLoginActivity.TEMPNAME);
			accountCenter.cleanUser(fromContext);
			hjAccountDBHelper.open();
			hjAccountDBHelper.deleteAllData();
			hjAccountDBHelper.close();
		}

	}

	public void startLogin(Context fromContext, OnLoginFinishedListener iBack) {
		// Runs before the init check, so the previous login response is cleared even when the SDK
		// is not initialized.
		ResponseList.clean();

		if (!HJisInit) {
			System.out.println("----NORRENOR Hasn't been initialized----");
		} else {
			accountCenter.login(fromContext, HJLoginActivity.class, iBack);
		}

	}

	public void startReg(Context paramContext) {
		if (!HJisInit) {
			System.out.println("----NORRENOR Hasn't been initialized----");
		} else {
			Intent localintent = new Intent(paramContext, HJRegActivity.class);
			paramContext.startActivity(localintent);
		}
	}

	public void startAgreement(Context paramContext) {
		if (!HJisInit) {
			System.out.println("----NORRENOR Hasn't been initialized----");
		} else {
			Intent localintent = new Intent(paramContext, HJAgreementActivity.class);
			paramContext.startActivity(localintent);
		}
	}

	/**
	 * A static default that ignores results, so onPayFinished is harmless before any HJstartPay.
	 * Once replaced, the listener stays in place for later payments.
	 */
	private static OnPayFinishedListener onPayFinishedListener = new OnPayFinishedListener() {

		@Override
		public void onSuccess(String encrypt, HJPayResponse payInfo) {

		}

		@Override
		public void onFailure(String encrypt, HJPayResponse payInfo) {

		}
	};

	/**
	 * 交易回调
	 * 
	 * @param paramContext
	 * @param hjPayRequest
	 * @param paramOnPayFinishedListener
	 */
	public void HJstartPay(Context paramContext, HJPayRequest hjPayRequest, OnPayFinishedListener paramOnPayFinishedListener) {
		// A null listener keeps the one from the previous call instead of resetting to the
		// default.
		if (paramOnPayFinishedListener != null) {
			onPayFinishedListener = paramOnPayFinishedListener;
		}
		// The previous payment response is cleared before the checks, even if the pay screen then
		// fails to open.
		HJPayResponse.clean();
		if (!HJisInit) {
			System.out.println("----NORRENOR Hasn't been initialized----");
		} else if (hjPayRequest == null) {
			Log.e(paramContext.getClass().getName(), "---HJPayRequest can't be empty---");
		} else {
			Intent intent = new Intent(paramContext, HJOverseasPayMainActivity.class);
			Bundle bundle = new Bundle();
			// The request travels as a Serializable extra under the key payRequest, which the pay
			// activity must read with the same key.
			bundle.putSerializable("payRequest", hjPayRequest);
			intent.putExtras(bundle);
			paramContext.startActivity(intent);
		}
	}

	public interface OnLoginFinishedListener {
		void onLoginFinished(int ret, String res, ResponseList paramUser);
	}

	public interface OnPayFinishedListener {

		void onFailure(String param, HJPayResponse hjpayResponse);

		void onSuccess(String param, HJPayResponse hjpayResponse);
	}

	/**
	 * Codes: 0 calls onSuccess with "success", while 1 and 2 both call onFailure with "fail". Any
	 * other value, such as 3, fires no callback.
	 */
	public static void onPayFinished(int ret, HJPayResponse payInfo) {
		if (ret == 0) {
			onPayFinishedListener.onSuccess("success", payInfo);
		}
		if (ret == 1) {
			onPayFinishedListener.onFailure("fail", payInfo);
		}
		if (ret == 2) {
			onPayFinishedListener.onFailure("fail", payInfo);
		}
	}

	private void ShowToast(Activity context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
