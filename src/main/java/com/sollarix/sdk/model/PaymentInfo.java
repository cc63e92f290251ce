/*
 * Plain public-field carrier for one purchase; nothing here checks or converts the values, so
 * price and the ids stay whatever strings the caller set.
 */
package com.sollarix.sdk.model;

/**
 * 支付信息：游戏填写，SDK下单后写入sdkOrderId
 */
public class PaymentInfo {

	public int payType;
	public String sdkOrderId;
	public String gameOrderId;
	public String goodsId;
	public String goodsName;
	public String price;
	public String accounts;
	public String roleId;
	public String roleName;
	public String cpParam;

	@Override
	public String toString() {
		// Leaves out payType, goodsName, roleName and cpParam.
		return "PaymentInfo [sdkOrderId=" + sdkOrderId + ", gameOrderId=" + gameOrderId + ", goodsId=" + goodsId
				+ ", price=" + price + ", accounts=" + accounts + ", roleId=" + roleId + "]";
	}
}
