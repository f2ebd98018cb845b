/*
 * Keeps a single shared controller that holds the current user, region, device info and config,
 * and reports app starts to a server. init builds BaseInfo, then reads a stored flag: if it is
 * empty it posts an activation and a start marked isfirst 1, otherwise only a start marked 0. An
 * activation reply of exactly "OK" stores the flag, so later runs take the non-first path. All
 * posts are asynchronous, and their failures are ignored.
 */
package com.norrenor.data.control;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norrenor.data.data.PostData;
import com.norrenor.data.enums.HJPlatformEnum;
import com.norrenor.data.models.BaseInfo;
import com.norrenor.data.models.ControlConfig;
import com.norrenor.data.models.GameUser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.norrenor.data.utils.Tools;

import java.util.Date;

import org.apache.http.Header;

/**
 * 汇集SDK的控制类
 */
public class HJDataControl{
	public final int platform = HJPlatformEnum.Adr.getValue();
	private static HJDataControl controlcenter;
	private GameUser curUser;
	/**
	 * Stays "-" until setGameRegion or setConfig replaces it.
	 */
	private String gameRegion = "-";
	private BaseInfo baseInfo;

	/**
	 * Preference key whose non-empty value shows that an activation once succeeded.
	 */
	private final String ACT = "ACT";
	private int currentLevel = 0;
	private ControlConfig config;

	private boolean logc = false;

	private HJDataControl(){}

	public static HJDataControl getInstance(){
		// Locking on the class makes the null check and creation one step, so concurrent first
		// calls get the same instance.
		synchronized(HJDataControl.class){
			if(controlcenter == null)
				controlcenter = new HJDataControl();
		}
		return controlcenter;
	}
	public int getCurrentLevel(){
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel){
		this.currentLevel = currentLevel;
	}
	public void openLog(){
		logc = true;
	}
	public void closeLog(){
		logc = false;
	}
	public GameUser getCurUser(){
		return curUser;
	}
	public String getGameRegion(){
		return gameRegion;
	}

	public void setGameRegion(String gameRegion){
		this.gameRegion = gameRegion;
	}

	public BaseInfo getBaseInfo(){
		return baseInfo;
	}
	public ControlConfig getControlConfig(){
		return config;
	}

	public void setCurUser(GameUser n_CurUser){
		this.curUser = n_CurUser;
	}

	public void setConfig(ControlConfig config){
		this.config = config;
		// A null config throws here; the config's region overwrites any value set earlier through
		// setGameRegion.
		this.gameRegion = config.getGameRegion();
	}

	/**
	 * 初始化基础信息；首次运行时上报激活，并上报启动
	 * @param context
	 */
	public void init(Activity context){
		try{
			// If this throws, the error is only logged and baseInfo keeps its earlier value, which
			// is null on the first call.
			baseInfo = new BaseInfo(context);
		}catch(Exception e){
			Log.e("HJ", "baseInfo-default");
		}
		try{
			if(!TextUtils.isEmpty(Tools.getSharedPreference(context, ACT))){
				curUser = new GameUser();
				Date time = new Date();
				HjInit(time, 0, new TextHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers, String response){
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable){
					}
				});
			}else{
				curUser = new GameUser();
				final Date time = new Date();
				LogActivate(time, new TextHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers, String response){
						// Any reply other than exactly "OK", or a failed request, leaves the flag
						// empty, so the next init sends the activation again.
						if(response.equals("OK")){
							Tools.saveSharedPreference(context, ACT, "YES");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable){
					}
				});
				// Sent straight after the activation without waiting for it, so the two requests
				// may finish in either order.
				HjInit(time, 1, new TextHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers, String response){
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable){
					}
				});
			}
		}catch(Exception e){
			// Only exceptions thrown while building or sending the requests land here; network
			// errors go to the empty onFailure handlers.
			Log.e("HJ", "post-default");
		}

	}

	private void ShowToast(final Activity context, final String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fallback used when a null handler is passed; it ignores every response.
	 */
	private TextHttpResponseHandler _textHttpResponseHandler = new TextHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers, String response){
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable){
		}
	};

	/**
	 * 激活服务
	 * @param date
	 */
	private void LogActivate(Date date, TextHttpResponseHandler textHttpResponseHandler){
		if(textHttpResponseHandler == null) textHttpResponseHandler = _textHttpResponseHandler;
		String url = Tools.getData() + "/Rest/ActOrReg";
		AsyncHttpClient client = new AsyncHttpClient();
		// The shared base fields come from PostData, and this method adds only the two timestamps.
		RequestParams params = PostData.GetBaseParams();
		params.add("regTime", Tools.GetTimeZ(null));
		params.add("actTime", Tools.GetTimeZ(date));
		client.post(url, params, textHttpResponseHandler);
	}

	private void HjInit(Date date, int isFirst, TextHttpResponseHandler textHttpResponseHandler){
		if(textHttpResponseHandler == null) textHttpResponseHandler = _textHttpResponseHandler;
		String url = Tools.getData() + "/Rest/Open";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = PostData.GetBaseParams();
		// Sent as the text "0" or "1", together with an empty mark.
		params.add("isfirst", isFirst + "");
		params.add("mark", "");
		client.post(url, params, textHttpResponseHandler);
	}

}
