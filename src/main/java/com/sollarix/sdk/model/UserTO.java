/*
 * Bean for one account: its own login data, an optional third-party identity (thirdType, thirdUid,
 * thirdToken) and login metadata. Util.getUserTO and Util.saveUser move only uid, token, userName
 * and thirdType to and from shared preferences, so the other fields live only as long as the
 * object.
 */
package com.sollarix.sdk.model;

/**
 * 用户信息
 */
public class UserTO {

	private String uid;
	private String token;
	private String userName;
	private String nickName;
	/**
	 * Not among the values Util.saveUser stores, so it is gone once this object is dropped.
	 */
	private String password;
	private String authCode;
	/**
	 * Util.getUserTO gives 0 when none was saved.
	 */
	private int thirdType;
	private String thirdUid;
	private String thirdToken;
	private boolean fast;
	private long lastLoginTime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthCode() {
		return authCode;
	}

	public int getThirdType() {
		return thirdType;
	}

	public void setThirdType(int thirdType) {
		this.thirdType = thirdType;
	}

	public String getThirdUid() {
		return thirdUid;
	}

	public void setThirdUid(String thirdUid) {
		this.thirdUid = thirdUid;
	}

	public String getThirdToken() {
		return thirdToken;
	}

	public void setThirdToken(String thirdToken) {
		this.thirdToken = thirdToken;
	}

	public void setFast(boolean fast) {
		this.fast = fast;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}
