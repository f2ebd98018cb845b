/*
 * Builds analytics requests for game events and posts them asynchronously. GetBaseParams collects
 * a shared field set from the HJDataControl singleton: app config, the current user's role data
 * and device info from BaseInfo. It then appends a token from createSign, computed over appId,
 * appKey and a timestamp. Each Log method takes these base params, adds its own event fields and
 * posts to Tools.getData() plus a "/Rest/..." path. If the singleton's config or current user is
 * null, GetBaseParams throws, the calling Log method's catch swallows it, and nothing is sent.
 */
package com.norrenor.data.data;

import android.text.TextUtils;

import com.norrenor.data.control.HJDataControl;
import com.norrenor.data.models.BaseInfo;
import com.norrenor.data.models.ControlConfig;
import com.norrenor.data.models.GameUser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.norrenor.data.utils.CryptHelper;
import com.norrenor.data.utils.Tools;

import java.util.Date;

import org.apache.http.Header;

/**
 * All members are static; the only shared state is the fallback response handler.
 */
public class PostData {
	
	/**
	 * Fallback used by every Log method when the caller passes a null handler. Both callbacks are
	 * empty, so the server response and any failure are discarded. One instance serves all
	 * requests.
	 */
	private static TextHttpResponseHandler _textHttpResponseHandler=new TextHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {}
	};
	
	// 获取基本参数
	public static RequestParams GetBaseParams() {
		// Only the BaseInfo fields below are guarded. A null config or current user throws out of
		// this method, and the Log caller's catch then drops the whole request.
		HJDataControl dataControl = HJDataControl.getInstance();
		BaseInfo baseInfo = dataControl.getBaseInfo();
		ControlConfig controlConfig = dataControl.getControlConfig();
		GameUser curUser = dataControl.getCurUser();
		
		// The same time string feeds the signature and the timeStamp field, so the pair stays
		// consistent with each other.
		String time = Tools.GetTimeZ();
		String sign = createSign(controlConfig.getAppId(), controlConfig.getAppKey(), time);
		RequestParams params = new RequestParams();
		
		params.add("appId", controlConfig.getAppId());       			//服务分配给 游戏公司的ID
		params.add("appVersion", controlConfig.getAppVersion());   		// 	游戏版本 例如：1.01,发布新包需更新版本号 例如：1.11
		params.add("accountId", curUser.getAccountId()); 				//账户id，游戏帐号id
		// Numeric values are turned into strings with +"" because RequestParams.add takes String
		// values; a gender of 1 is sent as "1".
		params.add("accountType",curUser.getAccountType()+"");   		//账户类型 android:1，ios:2，winphone:3，wap或者web:4
		params.add("roleId", curUser.getRoleId()); 						//角色id，不能为空，游戏方内部roleid
		params.add("roleName", curUser.getRoleName());  				//不能为空，角色名称
		params.add("roleClass", curUser.getRoleClass()); 				//不能为空，角色的职业
		params.add("roleRace", curUser.getRoleRace()); 					//不能为空，角色种族
		params.add("gameRegion", dataControl.getGameRegion());			// 	不能为空，游戏分区id
		params.add("channel", controlConfig.getChannel());				// 	不能为空，游戏的包渠道
		params.add("gender", curUser.getGender()+"");					// 	性别 1：男，0：女
		params.add("age", curUser.getAge()+"");							// 年龄 不能为空
		params.add("platform", dataControl.platform+"");
		
		// Each device field has its own try, so a failing getter or a null baseInfo replaces only
		// that field with a single space. The remaining parameters still get built, and the key
		// stays present for fields marked as required.
		try {params.add("resolution", baseInfo.getResolution());	} catch (Exception e) {params.add("resolution", " "); }       	//example：1920x960
		try {params.add("mac", baseInfo.getMac());					} catch (Exception e) {params.add("mac", " "); 	}  	                    // 不能为空，mac地址
		try {params.add("imei", baseInfo.getImei());				} catch (Exception e) {params.add("imei", " "); }    	  	//不能为空，设备唯一编号，暂时用deviceid
		try {params.add("osVersion", baseInfo.getOsVersion());		} catch (Exception e) {params.add("osVersion", " ");	}        	//不能为空，系统版本
		try {params.add("brand", baseInfo.getBrand());				} catch (Exception e) {params.add("brand", " "); }        	// 不能为空，设备品牌ZTE,三星
		try {params.add("language", baseInfo.getLanguage());		} catch (Exception e) {params.add("language", " "); }       	//不能为空，语言，到分地域
		try {params.add("netType", baseInfo.getNetType()+"");		} catch (Exception e) {params.add("netType", " ");	}           	//不能为空，1是wifi，2是：2g，3是：3g，4是4g，5其他
		try {params.add("ip", baseInfo.getIp());					} catch (Exception e) {params.add("ip", " "); }              	//不能为空，ip地址，例：192.168.1.1
		try {params.add("Serialid", baseInfo.getSerialid());		} catch (Exception e) {params.add("Serialid", " "); }      	// android不是系统应用无法获取存储序列号、ios目前无法获取
		try {params.add("country", baseInfo.getCountry());			} catch (Exception e) {params.add("country", " ");	}            	// 所在国家
		try {params.add("province", baseInfo.getProvince());		} catch (Exception e) {params.add("province", " "); }         	 // 所在省份
		try {params.add("operators", baseInfo.getOperators());		} catch (Exception e) {params.add("operators", " ");	}        	// 运营商
		
		try {params.add("Udid", baseInfo.getUdid());				} catch (Exception e) {params.add("Udid", " "); }               // 安卓是特殊的ANDROIDID
		try {params.add("Systemid", baseInfo.getSystemid());		} catch (Exception e) {params.add("Systemid", " ");	}            // 安卓系统是MEID、IOS：MAC地址
		
		// GetTimeZ is called again here rather than reusing time, so dataTime can differ from
		// timeStamp if the clock moves between the two calls.
		params.add("dataTime", Tools.GetTimeZ());   // 不能为空，请求数据时间 默认为服务器端统计时间
		params.add("signToken",sign);  				// 不能为空
		params.add("timeStamp", time);  			// 不能为空 当前时间戳
		
		return params;
	}

	// 生成签名token
	private static String createSign(String appId, String appKey, String timeStamp) {
		// The hash is built in two stages. With appId "A1", appKey "K" and time "T", text is
		// "A1KT". Its hash with length argument 16 is upper-cased to H, then "A1KT"+H+"K" is
		// hashed with length 32 and upper-cased. Changing the concatenation order, lengths or
		// casing changes the token.
		String text = appId + appKey + timeStamp;
		String firstHash = CryptHelper.GetMD5Code(text, 16).toUpperCase();
		String secondText = text + firstHash + appKey;
		String signToken = CryptHelper.GetMD5Code(secondText, 32).toUpperCase();
		return signToken;
	}
	
	// 注册、活跃
	public static void LogRegister(Date regTime,TextHttpResponseHandler responseHandler){	
		// Any exception raised while building params or posting is swallowed here, so a failed log
		// never propagates to the game code calling it.
		try{
			// A null handler means the caller ignores the result, and the shared no-op handler
			// takes its place.
			if(responseHandler==null)
				responseHandler=_textHttpResponseHandler;
			
			String url = Tools.getData()+"/Rest/ActOrReg";
			
			// A new client is created per call. post returns at once, and the handler runs later
			// when the response or failure arrives.
			AsyncHttpClient client = new AsyncHttpClient() ;
			
			RequestParams params = GetBaseParams();
			// regTime is formatted by the same GetTimeZ helper that produces the signature
			// timestamp, just with an explicit Date.
			params.add("regTime", Tools.GetTimeZ(regTime));
			client.post(url, params, responseHandler);
		}catch(Exception e){}
	}	
	
	// 登陆、在线
	public static void LogOnline(Date loginTime,Date onLineTime,int level,TextHttpResponseHandler responseHandler){
		try{
			if(responseHandler==null)
				responseHandler=_textHttpResponseHandler;
				
			String url = Tools.getData()+"/Rest/Online";
			
			AsyncHttpClient client = new AsyncHttpClient() ;
		
			RequestParams params = GetBaseParams();
			params.add("loginTime", Tools.GetTimeZ(loginTime));
			params.add("onLineTime", Tools.GetTimeZ(onLineTime));
			// level goes out as a decimal string, for example 12 becomes "12".
			params.add("level",level+"");
			client.post(url, params, responseHandler);
		}catch(Exception e){}
	}
	
	// 支付
	public static void LogPay(String currencyAmount,String currencyType,Date payTime,String payType,String Iapid,String orderId,
			int level,TextHttpResponseHandler responseHandler){			
		try{
			if(responseHandler==null)
				responseHandler=_textHttpResponseHandler;

			String url = Tools.getData()+"/Rest/Pay";
			
			AsyncHttpClient client = new AsyncHttpClient() ;
			
			RequestParams params = GetBaseParams();
			// The string arguments are added as given, with no empty check, unlike the reason
			// field in LogItemGet and LogTask.
			params.add("currencyAmount", currencyAmount);		
			params.add("currencyType", currencyType);		
			params.add("payTime", Tools.GetTimeZ(payTime));
			params.add("level",level+"");
			params.add("payType", payType);
			params.add("iapid", Iapid);
			params.add("orderId", orderId);
			client.post(url, params, responseHandler);
			
		}catch(Exception e){}
	}
	
	// 货币变化
	public static void LogCoin(int coinNum,String coinType,String approach,boolean isGain,int totalCoin,Date msgTime,TextHttpResponseHandler responseHandler){
		try{
			if(responseHandler==null)
				responseHandler=_textHttpResponseHandler;
			
			String url = Tools.getData()+"/Rest/Coin";
			AsyncHttpClient client = new AsyncHttpClient() ;
			
			// isGain is encoded as 1 for true and 0 for false before being sent as a string.
			int isGainInt=0;
			if(isGain)isGainInt=1;
			
			RequestParams params = GetBaseParams();
			params.add("coinNum", coinNum+"");
			params.add("coinType", coinType);
			params.add("approach", approach);
			params.add("isGain", isGainInt+"");
			params.add("totalCoin", totalCoin+"");			
			params.add("msgTime", Tools.GetTimeZ(msgTime));				
			client.post(url, params, responseHandler);			
		}catch(Exception e){}
	}
	
	// 道具使用	
	public static void LogItemUse(int itemId,String itemType,int itemCnt,String reason,Date msgTime,TextHttpResponseHandler responseHandler){
		try{
			if(responseHandler==null)
				responseHandler=_textHttpResponseHandler;
			
			// reason is sent unchanged here, whereas LogItemGet substitutes "-" when it is empty.
			String url = Tools.getData()+"/Rest/ItemUse";
			
			AsyncHttpClient client = new AsyncHttpClient() ;
			
			RequestParams params = GetBaseParams();
			params.add("itemId", itemId+"");
			params.add("itemType", itemType);
			params.add("itemCnt", itemCnt+"");
			params.add("reason", reason);
			params.add("msgTime", Tools.GetTimeZ(msgTime));			
			client.post(url, params, responseHandler);	

		}catch(Exception e){}
	}
	
	// 道具获得
	public static void LogItemGet(int itemId,String itemType,int itemCnt,String reason,Date msgTime,TextHttpResponseHandler responseHandler){
		try{
			if(responseHandler==null)
				responseHandler=_textHttpResponseHandler;
			
			// A null or empty reason becomes "-", so this field is never sent blank.
			if(TextUtils.isEmpty(reason))reason="-";
	
			String url = Tools.getData()+"/Rest/ItemGet";
			
			AsyncHttpClient client = new AsyncHttpClient() ;
			
			RequestParams params = GetBaseParams();
			params.add("itemId", itemId+"");
			params.add("itemType", itemType);
			params.add("itemCnt", itemCnt+"");
			params.add("reason", reason);
			params.add("msgTime", Tools.GetTimeZ(msgTime));			
			client.post(url, params, responseHandler);		
		}catch(Exception e){}
	}
	
	// 虚拟货币购买道具	
	public static void LogItemBuy(int itemId,String itemType,int itemCnt,String coinNum,String coinType,
			Date msgTime,TextHttpResponseHandler responseHandler){
		try{
			if(responseHandler==null)
				responseHandler=_textHttpResponseHandler;
			
			String url = Tools.getData()+"/Rest/ItemBuy";
			
			AsyncHttpClient client = new AsyncHttpClient() ;
			
			// coinNum is a String here but an int in LogCoin, so callers pass it already
			// formatted.
			RequestParams params = GetBaseParams();
			params.add("itemId", itemId+"");
			params.add("itemType", itemType);
			params.add("itemCnt", itemCnt+"");
			params.add("coinNum", coinNum);
			params.add("coinType", coinType);
			params.add("msgTime", Tools.GetTimeZ(msgTime));
	
			client.post(url, params, responseHandler);	
		}catch(Exception e){}
	}
	
	// 等级上升
	public static void LogLevelUp(int startLevel,int endLevel,int interval,TextHttpResponseHandler responseHandler){
		try{
			if(responseHandler==null)
				responseHandler=_textHttpResponseHandler;
			
			String url = Tools.getData()+"/Rest/LevelUp";
			
			AsyncHttpClient client = new AsyncHttpClient() ;
			
			// Only the three level values are added; unlike the other events, no message time is
			// sent.
			RequestParams params = GetBaseParams();
			params.add("startLevel", startLevel+"");
			params.add("endLevel", endLevel+"");
			params.add("interval", interval+"");
	
			client.post(url, params, responseHandler);	
		}catch(Exception e){}
	}
	
	// 任务

	public static void LogTask(int taskId,String taskType,int duration,boolean isSucc,String reason,TextHttpResponseHandler responseHandler){
		try{
			if(responseHandler==null)
				responseHandler=_textHttpResponseHandler;
			
			// As in LogItemGet, an empty or null reason is replaced by "-".
			if(TextUtils.isEmpty(reason))reason="-";
			
			// isSucc is encoded as 1 or 0, the same way isGain is in LogCoin.
			int isSuccInt=0;
			if(isSucc)isSuccInt=1;
			
			String url = Tools.getData()+"/Rest/Task";
			
			AsyncHttpClient client = new AsyncHttpClient() ;
			
			RequestParams params = GetBaseParams();
			params.add("taskId", taskId+"");
			// The +"" makes a null taskType go out as the text "null" rather than failing.
			params.add("taskType", taskType+"");
			params.add("duration", duration+"");
			params.add("isSucc", isSuccInt+"");
			params.add("reason", reason);	
			client.post(url, params, responseHandler);	
		}catch(Exception e){}
	}
	
	// 礼包码
	public static void LogGiftbag(String giftbagCode,String partialNo,TextHttpResponseHandler responseHandler){
		try{
			if(responseHandler==null)
				responseHandler=_textHttpResponseHandler;
			
			// If either code is null or empty, the method returns before any params are built, so
			// nothing is posted and the handler is never called.
			if(TextUtils.isEmpty(partialNo) || TextUtils.isEmpty(giftbagCode))	return;
			
			String url = Tools.getData()+"/Rest/Giftbag";
			
			AsyncHttpClient client = new AsyncHttpClient() ;
			
			RequestParams params = GetBaseParams();
			params.add("giftbagCode", giftbagCode);
			params.add("partialNo", partialNo);	
			client.post(url, params, responseHandler);	
		}catch(Exception e){}
	}
}
