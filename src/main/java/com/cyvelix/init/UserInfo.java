package com.cyvelix.init;

/**
 * The user that the game hands to CYVELIXConfig.init: the help desk's app id and address, and who the
 * user is.
 */
public class UserInfo {
	private String appId;
	private String email;
	private String phone;
	private String name;
	private String deviceToken;
	private String helpAddress;
	private VerifyPriorityType verifyPriorityType;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getHelpAddress() {
		return helpAddress;
	}

	/**
	 * @param helpAddress the help desk's host, such as xxxx.kf5.com, without http
	 */
	public void setHelpAddress(String helpAddress) {
		this.helpAddress = helpAddress;
	}

	public VerifyPriorityType getVerifyPriorityType() {
		return verifyPriorityType;
	}

	public void setVerifyPriorityType(VerifyPriorityType verifyPriorityType) {
		this.verifyPriorityType = verifyPriorityType;
	}
}
