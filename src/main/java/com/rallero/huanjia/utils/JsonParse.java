/*
 * Copies eight fields of a JSON response into the object from ResponseList.getInstance() and
 * returns it; optString turns a missing key into an empty string, and the user id is read from
 * lowercase "uid".
 */
package com.rallero.huanjia.utils;

import com.rallero.huanjia.models.ResponseList;

import org.json.JSONObject;

public class JsonParse {
	public static ResponseList parseResponseList(JSONObject response) {
		ResponseList rl = ResponseList.getInstance();
		rl.setAccount(response.optString("Account"));
		rl.setMoney(response.optString("Money"));
		rl.setMsg(response.optString("Msg"));
		rl.setNick(response.optString("Nick"));
		rl.setRet(response.optString("Ret"));
		rl.setTokenKey(response.optString("TokenKey"));
		rl.setUid(response.optString("uid"));
		rl.setUserType(response.optString("UserType"));
		return rl;
	}
}
