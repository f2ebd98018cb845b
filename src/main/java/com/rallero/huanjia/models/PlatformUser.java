package com.rallero.huanjia.models;

/**
 * The saved current user of the SDK, as HJAccountCenter keeps it.
 */
public class PlatformUser {

	private String account;
	private String nick;
	private long money;
	private int userType;
	private String pwd;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	/** A value of HJUserTypeEnum: 1 normal, 2 guest. */
	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
