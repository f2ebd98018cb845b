/*
 * Builds and sends the HTTP requests for an SDK's account and payment calls: login, registration,
 * binding, password reset, order creation and Google Play purchase notification. Apart from
 * doIsUse, each method follows the same path. It reads the app ID, channel and app key from the
 * HJControlCenter singleton's ControlConfig and puts the request fields into a TreeMap. It derives
 * a "sign" value from that map and the app key through CryptHelper.GetMD5Code, then posts the
 * values to a path under HJNaviteHelper.getUserDoMain(); doGooglePayEncode packs them as encrypted
 * JSON instead of plain fields. Requests run asynchronously on a fresh AsyncHttpClient and replies
 * reach only the caller's handler, since every method returns void; doCreateOrder reads the
 * HJPayResponse singleton, which must be filled first.
 */
package com.rallero.huanjia.data;

import android.content.Context;
import android.text.TextUtils;

import com.rallero.huanjia.control.HJControlCenter;
import com.norrenor.data.models.BaseInfo;
import com.norrenor.data.models.ControlConfig;
import com.rallero.huanjia.models.HJPayResponse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.norrenor.data.utils.CryptHelper;
import com.rallero.huanjia.utils.HJNaviteHelper;
import com.norrenor.data.utils.Tools;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 用户数据相关接口
 */
public class PostUserInfo {
	/**
	 * Posts a login for an account name alone to /SdkAccount/Login. The signed fields are gameId,
	 * sourceCode, ip and account, and the same four are sent with the sign; the handler receives
	 * the server's JSON reply.
	 */
	public static void doTempLogin(Context mContext, String account,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {
		String url = HJNaviteHelper.getUserDoMain() + "/SdkAccount/Login";
		HJControlCenter control = HJControlCenter.getInstance();
		BaseInfo mBaseInfo = control.getBaseInfo();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		// Any exception while reading the IP, including a NullPointerException from a null
		// BaseInfo, is swallowed. A single space is then signed and sent in its place, so the
		// request still goes out.
		try {
			dict.put("ip", mBaseInfo.getIp());
		} catch (Exception e) {
			dict.put("ip", " ");
		}
		dict.put("account", account);
		String token = mControlConfig.getAppKey();
		// A TreeMap keeps its keys in String order, so the map handed to GetMD5Code is the same
		// whatever order the puts above run in. The whole map plus the app key are passed in to
		// produce the sign.
		String sign = CryptHelper.GetMD5Code(dict, token);

		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Each sent field is read back out of dict so the posted values are exactly the ones that
		// were signed. A field put only into params would not be an input to the sign, since only
		// dict is passed to GetMD5Code.
		params.add("account", dict.get("account"));
		params.add("gameId", dict.get("gameId"));
		params.add("ip", dict.get("ip"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("sign", sign);
		// post returns at once; success or failure is reported later through the handler, and
		// nothing here retries.
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * Password login to /SdkAccount/Login2. The account argument is signed and sent under the
	 * field name "email", alongside pwd, gameId, sourceCode and ip.
	 */
	public static void doLogin(Context mContext, String account, String pwd,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {
		String url = HJNaviteHelper.getUserDoMain() + "/SdkAccount/Login2";
		HJControlCenter control = HJControlCenter.getInstance();
		BaseInfo mBaseInfo = control.getBaseInfo();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		try {
			dict.put("ip", mBaseInfo.getIp());
		} catch (Exception e) {
			dict.put("ip", " ");
		}
		dict.put("email", account);
		dict.put("pwd", pwd);
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);

		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("email", dict.get("email"));
		params.add("gameId", dict.get("gameId"));
		params.add("ip", dict.get("ip"));
		params.add("pwd", dict.get("pwd"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * 第三方登录
	 * 
	 * @param mContext
	 * @param email
	 * @param uid
	 * @param loginSource
	 * @param mJsonHttpResponseHandler
	 */
	public static void doPhirdPartyLogin(Context mContext, String email, String uid, String loginSource,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {
		// Signs the caller's email, uid and loginSource together with gameId, sourceCode and ip.
		// It posts all six plus the sign to /SdkAccount/PhirdPartyLogin.
		String url = HJNaviteHelper.getUserDoMain() + "/SdkAccount/PhirdPartyLogin";
		HJControlCenter control = HJControlCenter.getInstance();
		BaseInfo mBaseInfo = control.getBaseInfo();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("email", email);
		dict.put("gameId", mControlConfig.getAppId());
		try {
			dict.put("ip", mBaseInfo.getIp());
		} catch (Exception e) {
			dict.put("ip", " ");
		}
		dict.put("loginSource", loginSource);
		dict.put("sourceCode", mControlConfig.getChannel());
		dict.put("uid", uid);

		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);

		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("email", dict.get("email"));
		params.add("gameId", dict.get("gameId"));
		params.add("ip", dict.get("ip"));
		params.add("uid", dict.get("uid"));
		params.add("loginSource", dict.get("loginSource"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * 获取是否开启fb
	 * 
	 * @param mTextHttpResponseHandler
	 */
	public static void doIsUse(TextHttpResponseHandler mTextHttpResponseHandler) {
		// Unlike the other requests this is a plain unsigned GET with no parameters. The reply
		// body reaches the caller as text through the TextHttpResponseHandler, not parsed as JSON.
		String url = HJNaviteHelper.getUserDoMain() + "/config/IsUseFaceBookAndroid";

		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		localAsyncHttpClient.get(url, mTextHttpResponseHandler);
	}

	/**
	 * Reports a purchase to /PayNotify/GooglePayNotify as signed plain form fields; unlike the
	 * login calls it sends no IP. totalFee2 is taken in major units and turned into a whole count
	 * of minor units before signing.
	 */
	public static void doGooglePay2(Context mContext, String outTradeNo, double totalFee2, String currency,
			String packagename, String productId, String productName, String purchasetoken,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {

		String url = HJNaviteHelper.getUserDoMain() + "/PayNotify/GooglePayNotify";
		HJControlCenter control = HJControlCenter.getInstance();
		ControlConfig mControlConfig = control.getControlConfig();

		TreeMap<String, String> dict = new TreeMap<String, String>();
		// Multiplies by 100 and cuts the decimal string at the first dot rather than rounding. For
		// 1.5 the product 150.0 becomes "150.0" and then "150".
		String totalFee = totalFee2 * 100 + "";
		if (totalFee.contains(".")) {
			totalFee = totalFee.substring(0, totalFee.indexOf("."));
		}
		dict.put("outTradeNo", outTradeNo);
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		// 单位为分
		dict.put("totalFee", totalFee);
		dict.put("currency", currency);
		dict.put("packageName", packagename);
		dict.put("productId", productId);
		dict.put("productName", productName);
		// The dict key "token" carries the caller's purchasetoken. The local variable token below
		// holds the app key, which is used only for signing; the two are different values.
		dict.put("token", purchasetoken);
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);

		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("outTradeNo", dict.get("outTradeNo"));
		params.add("gameId", dict.get("gameId"));
		params.add("totalFee", dict.get("totalFee"));
		params.add("currency", dict.get("currency"));
		params.add("packageName", dict.get("packageName"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("productId", dict.get("productId"));
		params.add("productName", dict.get("productName"));
		params.add("token", dict.get("token"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	public static void doGooglePayEncode(Context mContext, String outTradeNo, double totalFee2, String currency,
			String packagename, String productId, String productName, String purchasetoken,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {

		// Same fields, amount conversion and sign as doGooglePay2, but posted to
		// GooglePayNotify_encode. The whole payload, sign included, is encrypted into one field
		// instead of being sent as separate form fields.
		String url = HJNaviteHelper.getUserDoMain() + "/PayNotify/GooglePayNotify_encode";
		HJControlCenter control = HJControlCenter.getInstance();
		ControlConfig mControlConfig = control.getControlConfig();

		TreeMap<String, String> dict = new TreeMap<String, String>();
		String totalFee = totalFee2 * 100 + "";
		if (totalFee.contains(".")) {
			totalFee = totalFee.substring(0, totalFee.indexOf("."));
		}
		dict.put("outTradeNo", outTradeNo);
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		// 单位为分
		dict.put("totalFee", totalFee);
		dict.put("currency", currency);
		dict.put("packageName", packagename);
		dict.put("productId", productId);
		dict.put("productName", productName);
		dict.put("token", purchasetoken);
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);

		// The sign goes inside the JSON next to the fields it covers, so the fields and their sign
		// travel only in encrypted form.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("outTradeNo", dict.get("outTradeNo"));
			jsonObject.put("gameId", dict.get("gameId"));
			jsonObject.put("totalFee", dict.get("totalFee"));
			jsonObject.put("currency", dict.get("currency"));
			jsonObject.put("packageName", dict.get("packageName"));
			jsonObject.put("sourceCode", dict.get("sourceCode"));
			jsonObject.put("productId", dict.get("productId"));
			jsonObject.put("productName", dict.get("productName"));
			jsonObject.put("token", dict.get("token"));
			jsonObject.put("sign", sign);

			// Tools.EncryptAsDoNet encrypts the JSON text with the key HJNaviteHelper.getKey
			// returns for this Context. The result is posted as the single "httpdata" parameter.
			AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// 发送密文信息
			params.add("httpdata",
					Tools.EncryptAsDoNet(jsonObject.toString(), HJNaviteHelper.getKey(mContext)));
			localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers at /SdkAccount/Reg. The email, pwd, nick and code arguments are signed and sent as
	 * given, together with gameId, sourceCode and ip.
	 */
	public static void doReg(Context mContext, String email, String pwd, String nick, String code,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {
		String url = HJNaviteHelper.getUserDoMain() + "/SdkAccount/Reg";
		HJControlCenter control = HJControlCenter.getInstance();
		BaseInfo mBaseInfo = control.getBaseInfo();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		try {
			dict.put("ip", mBaseInfo.getIp());
		} catch (Exception e) {
			dict.put("ip", " ");
		}
		dict.put("email", email);
		dict.put("pwd", pwd);
		dict.put("nick", nick);
		dict.put("code", code);
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);
		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("email", dict.get("email"));
		params.add("gameId", dict.get("gameId"));
		params.add("ip", dict.get("ip"));
		params.add("pwd", dict.get("pwd"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("nick", dict.get("nick"));
		params.add("code", dict.get("code"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * Posts an email address to /Email/SendCode. Only gameId, sourceCode and email are signed and
	 * sent; no IP is read, so BaseInfo is not touched.
	 */
	public static void doGetEmailCode(Context mContext, String email,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {
		String url = HJNaviteHelper.getUserDoMain() + "/Email/SendCode";
		HJControlCenter control = HJControlCenter.getInstance();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		dict.put("email", email);
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);
		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("email", dict.get("email"));
		params.add("gameId", dict.get("gameId"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * Posts to /SdkAccount/TempReg. The caller supplies no account details, so the sign covers
	 * only gameId, sourceCode and ip.
	 */
	public static void doTempReg(Context mContext, JsonHttpResponseHandler mJsonHttpResponseHandler) {
		String url = HJNaviteHelper.getUserDoMain() + "/SdkAccount/TempReg";
		HJControlCenter control = HJControlCenter.getInstance();
		BaseInfo mBaseInfo = control.getBaseInfo();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		try {
			dict.put("ip", mBaseInfo.getIp());
		} catch (Exception e) {
			dict.put("ip", " ");
		}
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);
		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("account", dict.get("account"));
		params.add("gameId", dict.get("gameId"));
		params.add("ip", dict.get("ip"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * 请求商户生成订单号
	 * 
	 * @param order
	 * @param account
	 * @param type
	 * @param notify
	 * @param extra
	 * @param PMid
	 * @param mJsonHttpResponseHandler
	 */
	public static void doCreateOrder(String order, String account, int type, String notify, String extra,
			String PMid, JsonHttpResponseHandler mJsonHttpResponseHandler) {
		// An empty or null notify value is replaced by "-" before signing, so the payNotify field
		// is never blank.
		if (TextUtils.isEmpty(notify)) {
			notify = "-";
		}
		String url = HJNaviteHelper.getUserDoMain() + "/PayNotify/CreateOrder";
		HJControlCenter control = HJControlCenter.getInstance();
		ControlConfig mControlConfig = control.getControlConfig();
		// Purchase details come from the HJPayResponse singleton rather than from arguments, so it
		// must be filled in for the current purchase before this call. The method may also write
		// back to it (see the totalFee step below).
		HJPayResponse payInfo = HJPayResponse.getInstance();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("account", account);
		dict.put("extra", extra);
		dict.put("gameId", mControlConfig.getAppId());
		// TextUtils.isEmpty is true for null as well as "". A missing detail, subject or goodsId
		// is therefore signed and sent as an empty string.
		if (TextUtils.isEmpty(payInfo.getDetail())) {
			dict.put("goodsDesc", "");
		} else {
			dict.put("goodsDesc", payInfo.getDetail());
		}
		if (TextUtils.isEmpty(payInfo.getSubject())) {
			dict.put("goodsName", "");
		} else {
			dict.put("goodsName", payInfo.getSubject());
		}
		if (TextUtils.isEmpty(payInfo.getGoodsId())) {
			dict.put("goodsId", "");
		} else {
			dict.put("goodsId", payInfo.getGoodsId());
		}

		// The key is spelled "outRradeNo" in both dict and params; both must keep the same
		// spelling for the signed and the sent fields to agree. prepayId is always "-" here.
		dict.put("outRradeNo", order);
		dict.put("prepayId", "-");
		dict.put("payNotify", notify);
		dict.put("uid", payInfo.getUid());
		dict.put("playerId", payInfo.getPlayerid());
		dict.put("paySource", type + "");
		dict.put("subPaySource", PMid);
		dict.put("currency", payInfo.getCurrency());
		dict.put("language", payInfo.getLanguage());
		// Price goes from major to minor units the same way as totalFee. For 2.5 the product is
		// 250.0, which becomes "250.0" and is cut at the dot to "250".
		String price = payInfo.getPrice() * 100.0 + "";
		try {
			if (price.contains(".")) {
				price = price.substring(0, price.indexOf("."));
			}
		} catch (Exception e) {

		}
		dict.put("price", price);

		String quantity = "";
		if (TextUtils.isEmpty(payInfo.getQuantity() + "")) {
			quantity = "1";
		} else {
			quantity = payInfo.getQuantity() + "";
		}
		dict.put("quantity", quantity);
		dict.put("sourceCode", mControlConfig.getChannel());
		try {
			// A totalFee of -1 is computed as quantity times price and stored back into the shared
			// HJPayResponse, so later reads see it too. For quantity 2 at price 3.0 it becomes
			// 6.0, which is sent below as "600".
			if (payInfo.getTotalFee() == -1) {
				double fee = payInfo.getQuantity() * payInfo.getPrice();
				payInfo.setTotalFee(fee);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//提交的totalfee为元为单位，后台以分为单位，所以要乘100
		String totalFee = payInfo.getTotalFee() * 100.0 + "";
		try {
			if (totalFee.contains(".")) {
				totalFee = totalFee.substring(0, totalFee.indexOf("."));
			}
		} catch (Exception e) {

		}

		dict.put("totalFee", totalFee);
		String token = mControlConfig.getAppKey();

		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("account", dict.get("account"));
		params.add("currency", dict.get("currency"));
		params.add("extra", dict.get("extra"));
		params.add("language", dict.get("language"));
		params.add("outRradeNo", dict.get("outRradeNo"));
		params.add("uid", dict.get("uid"));
		params.add("playerId", dict.get("playerId"));
		params.add("gameId", dict.get("gameId"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("payNotify", dict.get("payNotify"));
		params.add("paySource", dict.get("paySource"));
		params.add("price", dict.get("price"));
		params.add("quantity", dict.get("quantity"));
		params.add("totalFee", dict.get("totalFee"));
		params.add("goodsId", dict.get("goodsId"));
		params.add("goodsName", dict.get("goodsName"));
		params.add("goodsDesc", dict.get("goodsDesc"));
		params.add("prepayId", dict.get("prepayId"));
		params.add("subPaySource", dict.get("subPaySource"));
		
		// The sign is computed after params are filled, but dict does not change after totalFee is
		// put, so the sign covers the same values that are sent. Any new field must go into dict
		// before this line.
		String sign = CryptHelper.GetMD5Code(dict, token);
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * Posts tempAccount, pwd, code and the account argument (under the name "email") to
	 * /SdkAccount/Bind. All are signed together with gameId, sourceCode and ip.
	 */
	public static void doBind(Context mContext, String tempAccount, String account, String pwd, String code,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {
		String url = HJNaviteHelper.getUserDoMain() + "/SdkAccount/Bind";
		HJControlCenter control = HJControlCenter.getInstance();
		BaseInfo mBaseInfo = control.getBaseInfo();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		dict.put("tempAccount", tempAccount);
		try {
			dict.put("ip", mBaseInfo.getIp());
		} catch (Exception e) {
			dict.put("ip", " ");
		}
		dict.put("email", account);
		dict.put("pwd", pwd);
		dict.put("code", code);
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);
		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("email", dict.get("email"));
		params.add("gameId", dict.get("gameId"));
		params.add("ip", dict.get("ip"));
		params.add("code", dict.get("code"));
		params.add("pwd", dict.get("pwd"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("tempAccount", dict.get("tempAccount"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * Same fields and flow as doBind, but the account argument is signed and sent as "mobile" and
	 * the request goes to /SdkAccount/BindTel.
	 */
	public static void doBindTel(Context mContext, String tempAccount, String account, String pwd, String code,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {
		String url = HJNaviteHelper.getUserDoMain() + "/SdkAccount/BindTel";
		HJControlCenter control = HJControlCenter.getInstance();
		BaseInfo mBaseInfo = control.getBaseInfo();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		dict.put("tempAccount", tempAccount);
		try {
			dict.put("ip", mBaseInfo.getIp());
		} catch (Exception e) {
			dict.put("ip", " ");
		}
		dict.put("mobile", account);
		dict.put("pwd", pwd);
		dict.put("code", code);
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);
		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("mobile", dict.get("mobile"));
		params.add("gameId", dict.get("gameId"));
		params.add("ip", dict.get("ip"));
		params.add("pwd", dict.get("pwd"));
		params.add("code", dict.get("code"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("tempAccount", dict.get("tempAccount"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * Posts account, tel, pwd and code to /SdkAccount/AccountBindTel. Unlike doBindTel it takes no
	 * tempAccount and sends no IP.
	 */
	public static void BindTel(Context mContext, String account, String tel, String pwd, String code,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {
		String url = HJNaviteHelper.getUserDoMain() + "/SdkAccount/AccountBindTel";
		HJControlCenter control = HJControlCenter.getInstance();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		dict.put("account", account);
		dict.put("tel", tel);
		dict.put("pwd", pwd);
		dict.put("code", code);
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);
		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("tel", dict.get("tel"));
		params.add("gameId", dict.get("gameId"));
		params.add("pwd", dict.get("pwd"));
		params.add("code", dict.get("code"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("account", dict.get("account"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * Posts only the account, with gameId and sourceCode, to /SdkAccount/SubmitAccount. FindPwd2
	 * later sends the new password and a code to /SdkAccount/ReSetPwd.
	 */
	public static void FindPwd1(Context mContext, String account, JsonHttpResponseHandler mJsonHttpResponseHandler) {
		String url = HJNaviteHelper.getUserDoMain() + "/SdkAccount/SubmitAccount";
		HJControlCenter control = HJControlCenter.getInstance();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		dict.put("account", account);
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);
		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("gameId", dict.get("gameId"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("account", dict.get("account"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

	/**
	 * Posts account, newpwd and code to /SdkAccount/ReSetPwd with gameId and sourceCode. No IP is
	 * read or sent, so BaseInfo is not touched.
	 */
	public static void FindPwd2(Context mContext, String account, String newpwd, String code,
			JsonHttpResponseHandler mJsonHttpResponseHandler) {
		String url = HJNaviteHelper.getUserDoMain() + "/SdkAccount/ReSetPwd";
		HJControlCenter control = HJControlCenter.getInstance();
		ControlConfig mControlConfig = control.getControlConfig();
		TreeMap<String, String> dict = new TreeMap<String, String>();
		dict.put("gameId", mControlConfig.getAppId());
		dict.put("sourceCode", mControlConfig.getChannel());
		dict.put("account", account);
		dict.put("newpwd", newpwd);
		dict.put("code", code);
		String token = mControlConfig.getAppKey();
		String sign = CryptHelper.GetMD5Code(dict, token);
		AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("newpwd", dict.get("newpwd"));
		params.add("gameId", dict.get("gameId"));
		params.add("code", dict.get("code"));
		params.add("sourceCode", dict.get("sourceCode"));
		params.add("account", dict.get("account"));
		params.add("sign", sign);
		localAsyncHttpClient.post(url, params, mJsonHttpResponseHandler);
	}

}
