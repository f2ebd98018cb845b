/*
 * Holds the current role's account and character data as plain fields. The string setters turn
 * null into "", and the int fields start at 0 until they are set. Because of that null rule, the
 * initial "..." marker can only come back by passing "..." explicitly.
 */
package com.norrenor.data.models;

/**
 * The game's current role. The account id starts as "...", which means no role is logged in.
 * Strings are never null.
 */
public class GameUser {

	/**
	 * Passing null to setAccountId stores "", which is different from this starting marker.
	 */
	private String accountId = "...";
	private int accountType;
	private int age;
	private int gender;
	private String roleClass = "...";
	private String roleId = "...";
	private String roleName = "...";
	private String roleRace = "...";
	private int level;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		// For example, setAccountId(null) followed by getAccountId() returns "", not "..." and not
		// null.
		this.accountId = accountId == null ? "" : accountId;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getRoleClass() {
		return roleClass;
	}

	public void setRoleClass(String roleClass) {
		this.roleClass = roleClass == null ? "" : roleClass;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId == null ? "" : roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName == null ? "" : roleName;
	}

	public String getRoleRace() {
		return roleRace;
	}

	public void setRoleRace(String roleRace) {
		this.roleRace = roleRace == null ? "" : roleRace;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
