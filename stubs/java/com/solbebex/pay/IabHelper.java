// Stand-in for the Play billing helper: setup succeeds; buying opens the Play store's screen, whose answer
// (RESPONSE_CODE, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE) comes back as an activity result, its signature
// checked with the key the helper was given. Nothing here answers that screen, so a purchase stays unpaid.
// The inventory holds, in memory, the purchases answered and not yet consumed.
package com.solbebex.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Purchases live only in process memory, shared by all helpers; Google Play keeps them across
     * restarts.
     */
    private static final List<Purchase> owned = new ArrayList<Purchase>();
    private final String publicKey;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Succeeds at once; the Play helper first binds the billing service and can report failure.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        inventory.getAllPurchases().addAll(owned);
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
            String extraData) {
        this.requestCode = requestCode;
        purchaseListener = listener;
        act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("ITEM_ID", sku).putExtra("DEVELOPER_PAYLOAD", extraData), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnIabPurchaseFinishedListener listener = purchaseListener;
        if (requestCode != this.requestCode || listener == null) return false;
        purchaseListener = null;
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode != Activity.RESULT_OK || json == null || data.getIntExtra("RESPONSE_CODE", 0) != 0) {
            // Null data, missing purchase data and any store error all give -1005 here; the Play
            // helper reports -1005 only for a cancel.
            listener.onIabPurchaseFinished(new IabResult(-1005, "Purchase not completed"), null);
            return true;
        }
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (!verified(json, signature)) {
            listener.onIabPurchaseFinished(new IabResult(-1003, "Signature verification failed"), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(json, signature);
            owned.add(purchase);
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(-1002, "Bad purchase data"), null);
        }
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        // Matches the same Purchase object only; the Play helper consumes by purchase token.
        listener.onConsumeFinished(purchase, owned.remove(purchase) ? new IabResult(0, "Successful consume")
                : new IabResult(8, "Item not owned"));
    }

    /** Play's check: data signed SHA1withRSA by the key's owner, the signature in Base64. */
    private boolean verified(String data, String signature) {
        try {
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            check.update(data.getBytes("UTF-8"));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    public void dispose() {
        purchaseListener = null;
    }
}
