/*
 * Calls each A8HttpEvents account request against the servers StubServers starts, through a
 * blocking helper that turns the callback into a JSONObject, or null on failure. call() hands the
 * request a listener, then sleeps and idles the main looper until onSuccess or onFailure has
 * written the answer, so callbacks posted to the main thread get to run. Tests chain requests
 * through the uid, token and email that earlier answers returned, expecting code 100 for success.
 * The last test switches the servers off, then uses an unknown host, then removes the network,
 * checking the toast for each failure.
 */
package com.sollarix.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.aykj.wow.stubserver.StubRunner;
import com.aykj.wow.stubserver.StubServers;
import com.sollarix.sdk.UserConfig;
import com.sollarix.sdk.util.Util;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

@RunWith(StubRunner.class)
public class AccountApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final A8HttpEvents events = new A8HttpEvents(context);

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    /** Makes one request and waits for its answer: the JSON, or null when onFailure was called. */
    private static JSONObject call(Consumer<HttpReqListener> request) throws Exception {
        // A one-element array lets the anonymous listener write the answer; null means no callback
        // yet.
        final String[] answer = new String[1];
        request.accept(new HttpReqListener() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailure() {
                // An empty string marks onFailure, kept apart from null, which means still
                // waiting.
                answer[0] = "";
            }
        });
        // Polls at most 500 times at 20 ms, about 10 s; each idle runs work the request posted to
        // the main looper, where the listener is called.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0].isEmpty() ? null : new JSONObject(answer[0]);
    }

    private static String email(String name) {
        // nanoTime makes each address new, so runs against the same servers do not reuse an
        // existing account.
        return name + System.nanoTime() + "@mail.example";
    }

    @Test
    public void registerThenLoginWithThatPasswordOnly() throws Exception {
        String email = email("reg");
        assertEquals(100, call(l -> events.regist(email, "secret1", l)).getInt("code"));
        JSONObject login = call(l -> events.login(email, "secret1", l));
        assertEquals(100, login.getInt("code"));
        assertFalse(login.getString("uid").isEmpty());
        assertFalse(login.getString("token").isEmpty());

        JSONObject wrong = call(l -> events.login(email, "secret2", l));
        assertEquals("Wrong e-mail or password", wrong.getString("desc"));
        // A second registration of the same address is refused.
        assertNotEquals(100, call(l -> events.regist(email, "secret3", l)).getInt("code"));
    }

    @Test
    public void guestIsOnePerDeviceAndBindsToAnEmailThatLogsIn() throws Exception {
        JSONObject guest = call(events::tryPlay);
        JSONObject again = call(events::tryPlay);
        // Two tryPlay calls on one device give the same guest.
        assertEquals(guest.getString("uid"), again.getString("uid"));
        assertEquals(guest.getString("uName"), again.getString("uName"));
        assertFalse(Util.isEmail(guest.getString("uName")));

        String email = email("bind"), uid = again.getString("uid"), token = again.getString("token");
        assertEquals(100, call(l -> events.bindUserAccount(uid, token, email, "secret4", l)).getInt("code"));
        JSONObject login = call(l -> events.login(email, "secret4", l));
        // The email login reaches the guest's uid, so binding keeps the account.
        assertEquals(guest.getString("uid"), login.getString("uid"));
    }

    @Test
    public void findPasswordThirdPartyLoginLogoutAndPayConfig() throws Exception {
        String email = email("find");
        // findPwd fails for an address that is not registered and succeeds after regist.
        assertNotEquals(100, call(l -> events.findPwd(email, UserConfig.FLAG_VERIFY_EMAIL, l)).getInt("code"));
        call(l -> events.regist(email, "secret5", l));
        assertEquals(100, call(l -> events.findPwd(email, UserConfig.FLAG_VERIFY_EMAIL, l)).getInt("code"));

        String fbUid = "fb" + System.nanoTime();
        JSONObject fb = call(l -> events.thirdLoginOauth(2, "fb-token", fbUid, l));
        String uid = fb.getString("uid"), token = fb.getString("token");
        // Type 2 with the same third-party id gives the same uid although the token changed; type
        // 3 with that id gives another account.
        assertEquals(uid, call(l -> events.thirdLoginOauth(2, "fb-token2", fbUid, l)).getString("uid"));
        assertNotEquals(uid, call(l -> events.thirdLoginOauth(3, "gp-token", fbUid, l)).getString("uid"));

        assertEquals(100, call(l -> events.logout(uid, token, l)).getInt("code"));
        // A second logout with the same token is refused.
        assertNotEquals(100, call(l -> events.logout(uid, token, l)).getInt("code"));

        assertTrue(call(events::getPayConfig).getString("pubKey").length() > 100);
    }

    @Test
    public void aRequestThatCannotBeMadeFailsWithItsToast() throws Exception {
        // down is static and shared by every test, so finally restores it whatever the assertion
        // does.
        StubServers.down = true;
        try {
            assertNull(call(l -> events.login("down@mail.example", "secret6", l)));
        } finally {
            StubServers.down = false;
        }
        assertEquals(Util.getString(context, "a8_nohttp_error3"), ShadowToast.getTextOfLatestToast());

        // An unknown host gives the a8_nohttp_error5 toast rather than error3.
        assertNull(call(l -> HttpReqTask.newInstance().doRequest(context, 31, "http://unknown.example/x", "{}", l)));
        assertEquals(Util.getString(context, "a8_nohttp_error5"), ShadowToast.getTextOfLatestToast());

        // A8Application handed NoHttp the application: without network, nothing is sent
        ShadowToast.reset();
        // With no active network, getPayConfig fails with error3; the toast was reset first, so
        // the one checked comes from this call.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(call(events::getPayConfig));
        assertEquals(Util.getString(context, "a8_nohttp_error3"), ShadowToast.getTextOfLatestToast());
        // it failed before its loading dialog showed: the dialog closes all the same
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
