// Stand-in for the Play billing helper's purchase: the store's purchase data (JSON) and its signature.
package com.solbebex.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson, signature, developerPayload;

    /**
     * Reads only developerPayload; the Play helper's Purchase also parses sku, token and state.
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        developerPayload = new JSONObject(originalJson).optString("developerPayload");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase:" + originalJson;
    }
}
