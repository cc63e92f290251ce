package com.aykj.wow.stubserver;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account API, http://api.game-sdk.example/sdk/user/user.do: the JSON body's "flag" picks the operation;
 * answers carry code 100, or another code with desc. All state is in memory.
 */
final class AccountServer {
    static final class Account {
        String uid, name, password;
        int thirdType;
    }

    private static final Map<String, Account> emails = new HashMap<>(), guests = new HashMap<>(),
            thirdParty = new HashMap<>(), tokens = new HashMap<>();
    private static final String PUB_KEY = newPublicKey();
    private static int lastUid = 10000;

    static synchronized MockResponse dispatch(RecordedRequest request) {
        if (!request.getPath().equals("/sdk/user/user.do")) return new MockResponse().setResponseCode(404);
        try {
            return new MockResponse().setBody(user(new JSONObject(request.getBody().readUtf8())).toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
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

    private static String newPublicKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
