/*
 * Stores one purchase record as plain fields with getters and setters and no logic: the SDK order
 * id, the purchase data and the data signature as strings, and three numbers, times, lastTime and
 * postFlag, which stay 0 until set. Nothing here parses, checks or saves the values; the code that
 * keeps the record decides what they mean.
 */
package com.solbebex.pay;

/**
 * A Google Play purchase kept on the device until the server has verified it.
 */
public class GPLocalPurchase {
    private String sdkOrderId;
    private String purchaseData;
    private String dataSignature;
    private int times;
    private long lastTime;
    private int postFlag;

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getPostFlag() {
        return postFlag;
    }

    public void setPostFlag(int postFlag) {
        this.postFlag = postFlag;
    }
}
