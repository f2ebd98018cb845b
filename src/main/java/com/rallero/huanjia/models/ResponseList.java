/*
 * Keeps the login result for the session in one process-wide instance: the login flag, the user
 * type, the account id, the balance, the token, and the server's return code and message.
 * getInstance creates the instance lazily under a class lock. clean swaps in a fresh instance, so
 * later reads start from empty strings and false.
 */
package com.rallero.huanjia.models;

/**
 * 响应数据的参数封装
 * 
 */
public class ResponseList {

	private static ResponseList rl = null;

	private ResponseList() {
	}

	public static ResponseList getInstance() {
		// The lock makes two first calls on different threads end up sharing one instance.
		synchronized (ResponseList.class) {
			if (rl == null) {
				rl = new ResponseList();
			}
		}
		return rl;
	}

	// 重置参数
	public static void clean() {
		// A caller still holding the previous instance keeps its old values; only later
		// getInstance calls see the reset.
		rl = new ResponseList();
	}

	/**
	 * Every value except this flag is a String, the balance included, and each starts empty.
	 */
	private boolean IsLogin = false;
	private String UserType = "";// 登录类型 (游客/普通账号/微博)
	private String uid = "";// 账号Id
	private String Money = "";// 用户账户余额
	private String Account = "";// 登录使用的账号
	private String Msg = "";// 返回信息
	private String TokenKey = "";// TokenKey
	private String Ret = "";// 返回值
	private String Nick = "";// 昵称

	public boolean isIsLogin() {
		return IsLogin;
	}

	public void setIsLogin(boolean isLogin) {
		IsLogin = isLogin;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getTokenKey() {
		return TokenKey;
	}

	public void setTokenKey(String tokenKey) {
		TokenKey = tokenKey;
	}

	public String getRet() {
		return Ret;
	}

	public void setRet(String ret) {
		Ret = ret;
	}

	public String getNick() {
		return Nick;
	}

	public void setNick(String nick) {
		Nick = nick;
	}

	@Override
	public String toString() {
		// The IsLogin flag is not included in this text.
		return "ResponseList UserType:" + UserType + " uid:" + uid + " Money:"
				+ Money + " Account:" + Account + " Msg:" + Msg + " TokenKey:"
				+ TokenKey + " Ret:" + Ret + " Nick:" + Nick;
	}

}
