/*
 * Keeps the current user and the list of known users in shared preferences as JSON, and passes
 * login results on to a listener held in a static field. saveLogonInfo writes the account name, a
 * current-user object and a "singles" list in which the current account replaces any earlier entry
 * with the same Account. getPlatformUser reads the current-user object back and returns null when
 * it is missing or unreadable. login stores the listener before starting the target activity so
 * that onLoginFinished reaches it; until one is set, a listener that does nothing takes the
 * results.
 */
package com.rallero.huanjia.account;

import android.content.Context;
import android.content.Intent;

import com.rallero.huanjia.control.HJControlCenter;
import com.rallero.huanjia.models.PlatformUser;
import com.rallero.huanjia.models.ResponseList;
import com.norrenor.data.utils.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HJAccountCenter {
	
	//用户
	public static final String ACCOUNT = "account"; // 当前账号
	private final static String CUR_USER_KEY = "curUserJosn"; // 当前账号用户信息
	private final static String USER_LIST_KEY = "userListJosn"; // 用户列表
	
	/**
	 * Static, so a listener set through any HJAccountCenter instance replaces the previous one for
	 * the whole process.
	 */
	private static HJControlCenter.OnLoginFinishedListener onLoginFinishedListener = new HJControlCenter.OnLoginFinishedListener() {
		@Override
		public void onLoginFinished(int ret, String res, ResponseList user) {}
	};

	// 登录
	public void login(Context fromContext, Class<?> cls, HJControlCenter.OnLoginFinishedListener listener) {
		// A null listener leaves the current one in place.
		if (listener != null)
			onLoginFinishedListener = listener;
		fromContext.startActivity(new Intent(fromContext, cls));
	}

	public static void onLoginFinished(int ret, String res, ResponseList user) {
		onLoginFinishedListener.onLoginFinished(ret, res, user);
	}

	public static void saveLogonInfo(Context context, JSONObject response) {
		try {
			// The stored user always gets the literal "-" as its password, not the real one.
			String pwd = "-";
			// A missing Account, Money, UserType or Nick throws JSONException, which is caught at
			// the bottom before anything is saved.
			String account = response.getString("Account");
			long money = response.getLong("Money");
			String userType = response.getString("UserType");
			String nick = response.getString("Nick");

			JSONObject curUser = new JSONObject();
			curUser.put("Account", account);
			curUser.put("Money", money);
			curUser.put("UserType", userType);
			curUser.put("Nick", nick);
			curUser.put("Pwd", pwd);

			Tools.saveSharedPreference(context, ACCOUNT, account);
			Tools.saveSharedPreference(context, CUR_USER_KEY,
					curUser.toString());

			// 得到用户列表,并将其里面无用的信息全部去掉
			String userListStr = Tools.getSharedPreference(context,USER_LIST_KEY);
			// The list is emptied first and written again only at the end, so an exception while
			// reading an entry's Account leaves it empty.
			Tools.saveSharedPreference(context, USER_LIST_KEY, "");
			JSONArray savedUsers = null;
			try {
				// An empty or unreadable list leaves savedUsers null, and the list is rebuilt
				// holding only the current user.
				savedUsers = new JSONObject(userListStr).getJSONArray("singles");
			} catch (JSONException e) {
			}

			// Example: stored singles [A, B] with account B gives [A, B(new)], and with account C
			// gives [A, B, C], so the current user is always last.
			JSONArray users = new JSONObject("{\"singles\":[]}").getJSONArray("singles");
			if (savedUsers != null) {
				for (int i = 0; i < savedUsers.length(); i++) {
					JSONObject jsonObj = (JSONObject) savedUsers.opt(i);
					if (!account.equals(jsonObj.getString("Account"))) {
						users.put(jsonObj);
					}
				}
			}
			users.put(curUser);
			Tools.saveSharedPreference(context, USER_LIST_KEY,
					(new JSONObject()).put("singles", users).toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 获取当前用户数据
	public static PlatformUser getPlatformUser(Context context) {

		PlatformUser platformUser;
		try {
			String user = Tools.getSharedPreference(context,
					CUR_USER_KEY);
			JSONObject curUser = new JSONObject(user);

			platformUser = new PlatformUser();
			platformUser.setAccount(curUser.getString("Account"));
			platformUser.setNick(curUser.getString("Nick"));
			platformUser.setMoney(curUser.getLong("Money"));
			// UserType was saved as a string; getInt converts a numeric string, and a non-numeric
			// one throws and makes the method return null.
			platformUser.setUserType(curUser.getInt("UserType"));
			platformUser.setPwd(curUser.getString("Pwd"));

		} catch (JSONException e) {
			platformUser = null;
		}
		return platformUser;
	}

	/**
	 * Empties all three keys, after which getPlatformUser returns null because the current-user
	 * text no longer parses.
	 */
	public void cleanUser(Context context){
		Tools.saveSharedPreference(context, ACCOUNT, "");
		Tools.saveSharedPreference(context, CUR_USER_KEY,"");
		Tools.saveSharedPreference(context, USER_LIST_KEY,"");
		return;
	}	
	
}
