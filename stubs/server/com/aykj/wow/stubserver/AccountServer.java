package com.aykj.wow.stubserver;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account API, https://api.game-sdk.example/sdk/user/user.do (over TLS only: 403 otherwise): the JSON body's
 * "flag" picks the operation; answers carry code 100, or another code with desc. The pay API beside it: getpaylist.do, saveorder.do, and
 * the purchase verification google/notify.do (answering ret 0 or not). All state is in memory. Its key pair
 * stands for the store's: the init config serves the public key, and sign lets a test sign a store answer.
 */
public final class AccountServer {
    static final class Account {
        String uid, name, password;
        int thirdType;
    }

    private static final Map<String, Account> emails = new HashMap<>(), guests = new HashMap<>(),
            thirdParty = new HashMap<>(), tokens = new HashMap<>();
    private static final Map<String, JSONObject> orders = new HashMap<>();
    private static final KeyPair KEYS = newKeyPair();
    private static final String PUB_KEY = Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    private static int lastUid = 10000, lastTradeNo;

    static synchronized MockResponse dispatch(RecordedRequest request) {
        try {
            JSONObject in = new JSONObject(request.getBody().readUtf8());
            switch (request.getPath()) {
                case "/sdk/user/user.do":
                    if (request.getHandshake() == null) return new MockResponse().setResponseCode(403);
                    return new MockResponse().setBody(user(in).toString());
                case "/sdk/pay/getpaylist.do": return new MockResponse().setBody(payList(in).toString());
                case "/sdk/pay/saveorder.do": return new MockResponse().setBody(saveOrder(in).toString());
                case "/sdk/pay/google/notify.do": return new MockResponse().setBody(verify(in).toString());
                default: return new MockResponse().setResponseCode(404);
            }
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    /** The pay ways of an app: Google Play (payGatewayId 1) for every app key. */
    private static JSONObject payList(JSONObject in) throws JSONException {
        if (in.optString("appKey").isEmpty()) return fail("Unknown app");
        return ok().put("payList", new JSONArray().put(new JSONObject().put("payGatewayId", 1).put("payName", "Google Play")));
    }

    private static JSONObject saveOrder(JSONObject in) throws JSONException {
        for (String key : new String[] {"appKey", "gameOrder", "payId", "userId"})
            if (in.optString(key).isEmpty()) return fail("The order has no " + key);
        if (!(in.optDouble("fee") > 0)) return fail("The order has no fee");
        if (in.optInt("payGatewayId") != 1) return fail("Unknown pay way");
        String tradeNo = "T" + ++lastTradeNo;
        orders.put(tradeNo, in);
        return ok().put("tradeNo", tradeNo);
    }

    /**
     * A Google Play purchase: ret 0 when tradeNo is a stored order, the purchase data is for its payload and product,
     * and dataSignature is the data's signature by the server's key pair.
     */
    private static JSONObject verify(JSONObject in) throws JSONException {
        JSONObject order = orders.get(in.optString("tradeNo")), purchase;
        try {
            purchase = new JSONObject(in.optString("purchaseData"));
        } catch (JSONException e) {
            purchase = new JSONObject();
        }
        boolean named = order != null && in.optString("tradeNo").equals(purchase.optString("developerPayload"))
                && order.optString("payId").equals(purchase.optString("productId"))
                && signed(in.optString("purchaseData"), in.optString("dataSignature"));
        return new JSONObject().put("ret", named ? 0 : 1);
    }

    private static JSONObject user(JSONObject in) throws JSONException {
        String name = in.optString("uName"), password = in.optString("password");
        Account account = tokens.get(in.optString("token"));
        boolean signedIn = account != null && account.uid.equals(in.optString("uid"));
        switch (in.optInt("flag", -1)) {
            case 0: // register
                if (!name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a correct e-mail");
                if (emails.containsKey(name)) return fail("This e-mail is already registered");
                if (password.isEmpty()) return fail("Please enter a password");
                newAccount(name, password, 1, emails, name);
                return ok();
            case 1: // login
                account = emails.get(name);
                if (account == null || !account.password.equals(password)) return fail("Wrong e-mail or password");
                return signIn(account);
            case 6: // logout
                if (!signedIn) return fail("Not signed in");
                tokens.remove(in.optString("token"));
                return ok();
            case 16: // guest play: one guest per device
                String imei = in.optString("imei");
                if (imei.isEmpty()) return fail("No device id");
                account = guests.get(imei);
                if (account == null) account = newAccount(null, "", 0, guests, imei);
                return signIn(account).put("uName", account.name);
            case 18: // find password
                if (!emails.containsKey(name)) return fail("No account has this e-mail");
                return ok();
            case 21: // bind an e-mail to the guest; its password kept as login sends it
                if (!signedIn || account.thirdType != 0) return fail("Please play as a guest first");
                if (!name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a correct e-mail");
                if (emails.containsKey(name)) return fail("This e-mail is already registered");
                account.name = name;
                account.password = des(password);
                account.thirdType = 1;
                emails.put(name, account);
                return ok();
            case 23: // third-party login: one account per thirdType and thirdUid
                String key = in.optInt("thirdType") + ":" + in.optString("thirdUid");
                if (in.optString("thirdUid").isEmpty()) return fail("Sign-in failed");
                account = thirdParty.get(key);
                if (account == null) account = newAccount(null, "", in.optInt("thirdType"), thirdParty, key);
                return signIn(account);
            case 24: // init config
                return ok().put("pubKey", PUB_KEY);
            default:
                return fail("Unknown request");
        }
    }

    private static Account newAccount(String name, String password, int thirdType, Map<String, Account> index, String key) {
        Account account = new Account();
        account.uid = String.valueOf(++lastUid);
        account.name = name == null ? "guest" + account.uid : name;
        account.password = password;
        account.thirdType = thirdType;
        index.put(key, account);
        return account;
    }

    private static JSONObject signIn(Account account) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return ok().put("uid", account.uid).put("token", token);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 100);
    }

    private static JSONObject fail(String desc) throws JSONException {
        return new JSONObject().put("code", 101).put("desc", desc);
    }

    /** The cipher the SDK sends passwords in: DES with its 8-byte key, as Base64. */
    private static String des(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes("UTF-8"), "DES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store's signature of purchase data, as Play signs: SHA1withRSA, Base64. */
    public static String sign(String data) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(KEYS.getPrivate());
            signer.update(data.getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean signed(String data, String signature) {
        try {
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(KEYS.getPublic());
            check.update(data.getBytes("UTF-8"));
            return check.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }
}
