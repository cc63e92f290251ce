/*
 * Exercises the SDK's network layer and setup against the stub help-desk server: user
 * verification, push tokens, custom fields, unread counts, resource lookup and image loading.
 * verify() repeats the SDK's start-up steps, clearing preferences and the IM store before each
 * call so results never carry over, and hands back a Result that the callbacks fill in. Calls
 * return before their answer arrives, so tests poll with await(). The other test classes in the
 * package use await() too, along with APP and HOST.
 */
package com.cyvelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.aykj.wow.R;
import com.aykj.wow.stubserver.HelpDeskServer;
import com.aykj.wow.stubserver.StubRunner;
import com.aykj.wow.stubserver.StubServers;
import com.cyvelix.api.CallBack;
import com.cyvelix.api.FieldCallBack;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.init.CYVELIXInitializer;
import com.cyvelix.init.UserInfo;
import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.NetCloud;
import com.cyvelix.model.IMUser;
import com.cyvelix.model.TicketField;
import com.cyvelix.utils.ImageLoaderManager;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.SDKPreference;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(StubRunner.class)
public class CustomerServiceCoreTest {
    /**
     * The app id the stub server knows and the help address it answers for; the other tests share
     * both.
     */
    static final String APP = "kf5-app-0001", HOST = "help-desk.example";
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    /**
     * Runs queued main-looper work between checks, since many callbacks are posted there. It tries
     * at most 500 rounds of 20 ms, about ten seconds of sleep, then fails if the condition still
     * does not hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * One object serves both callback kinds, so a test can wait on whichever field a call fills;
     * the fields are volatile because callbacks may arrive on other threads while await reads
     * them.
     */
    static class Result implements CallBack, FieldCallBack {
        volatile String success, failure;
        volatile List<TicketField> fields;

        public void onSuccess(String result) { success = result; }
        public void onFailure(String result) { failure = result; }
        public void success(List<TicketField> fields) { this.fields = fields; }
        public void failure(String message) { failure = message; }
    }

    /** As CYVELIXConfig.init does it. */
    Result verify(String email, String phone, String appId, String helpAddress, String deviceToken) {
        UserInfo user = new UserInfo();
        user.setEmail(email);
        user.setPhone(phone);
        user.setAppId(appId);
        user.setHelpAddress(helpAddress);
        user.setDeviceToken(deviceToken);
        // Clearing before saving means an earlier call's login state or failure cannot carry into
        // this one.
        SDKPreference.clear(app);
        SDKPreference.saveUserInfo(user, app);
        IMSQLManager.reset(app);
        Result result = new Result();
        NetCloud.initUserInfo(app, result, email, phone, appId, helpAddress);
        return result;
    }

    @Test
    public void initializeFindsIdsByNameAndShowsDrawableImages() throws Exception {
        CYVELIXInitializer.initialize(app);
        // ResourceIDFinder maps names to ids through the app's resources and gives 0 for a name
        // that has none.
        assertEquals(R.drawable.kf5_image_loading_failed, ResourceIDFinder.getResDrawableID("kf5_image_loading_failed"));
        assertEquals(0, ResourceIDFinder.getResDrawableID("kf5_none"));
        ImageView view = new ImageView(app);
        ImageLoaderManager.getInstance().displayImageWithUrl("drawable://" + R.drawable.icon, view);
        await(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 48);
    }

    @Test
    public void verificationRejectsBadInputWithoutSending() throws Exception {
        // Each row breaks one rule: an email without @, a phone with letters, an empty app id, an
        // empty help address, and a help address that includes a scheme.
        String[][] bad = {{"mail", "", APP, HOST}, {"", "12ab", APP, HOST}, {"c@example.com", "", "", HOST},
                {"c@example.com", "", APP, ""}, {"c@example.com", "", APP, "https://" + HOST}};
        for (String[] input : bad) {
            Result result = verify(input[0], input[1], input[2], input[3], null);
            // There is no wait here, so the failure must already be set when verify returns,
            // before any request could answer.
            assertTrue(new JSONObject(result.failure).getString("error").length() > 0);
        }
        // Gives any request that did slip out time to reach the server before checking that no
        // user was created.
        Thread.sleep(200);
        assertFalse(HelpDeskServer.users.containsKey(APP + "/c@example.com"));
        assertFalse(SDKPreference.isLoginSuccess(app));
    }

    @Test
    public void verificationWithKnownAndUnknownAppIds() throws Exception {
        Result known = verify("a@example.com", "5551234567", APP, HOST, null);
        await(() -> known.success != null);
        assertTrue(SDKPreference.isLoginSuccess(app));
        // the server keeps the user's phone and gives it back when the game sends none
        Result again = verify("a@example.com", null, APP, HOST, null);
        // The wait is on the saved phone rather than on the callback, since the phone only comes
        // back in the server's reply.
        await(() -> "5551234567".equals(SDKPreference.getUserInfo(app).getPhone()));
        assertTrue(again.success != null);

        // An app id the server does not know ends in failure, clears the login flag and saves the
        // server's message.
        Result unknown = verify("a@example.com", null, "kf5-app-9999", HOST, null);
        await(() -> unknown.failure != null);
        assertFalse(SDKPreference.isLoginSuccess(app));
        assertEquals("Unknown appid", SDKPreference.getFailureInfo(app));
    }

    @Test
    public void pushTokenIsSavedAndDeleted() throws Exception {
        // The device token given at verification is the one savePushToken later sends.
        Result verified = verify("b@example.com", null, APP, HOST, "device-1");
        await(() -> verified.success != null);
        Result saved = new Result(), deleted = new Result();
        NetCloud.savePushToken(app, saved);
        await(() -> saved.success != null);
        assertEquals("device-1", HelpDeskServer.users.get(APP + "/b@example.com").deviceToken);
        NetCloud.deletePushToken(app, deleted);
        await(() -> deleted.success != null);
        assertNull(HelpDeskServer.users.get(APP + "/b@example.com").deviceToken);
    }

    @Test
    public void customFieldsComeFromTheServer() throws Exception {
        verify("a@example.com", null, APP, HOST, null);
        Result result = new Result();
        NetCloud.getCustomField(app, result);
        await(() -> result.fields != null);
        // The stub server answers with three fields, and the list keeps the order of its reply.
        assertEquals(3, result.fields.size());
        assertEquals("Order number", result.fields.get(0).getTitle());
        assertEquals("field_2", result.fields.get(1).getName());
    }

    @Test
    public void unreadCountAsksOnlyForAVisitor() throws Exception {
        verify("a@example.com", null, APP, HOST, null);
        Result none = new Result(), zero = new Result(), visitor = new Result();
        // verify cleared the stored visitor, so this request has no one to ask about; the late
        // check on none shows its callback never ran.
        NetCloud.getIMUnReadMessageCount(app, none);
        IMUser imUser = new IMUser();
        SDKPreference.saveIMUserInfo(imUser, app);
        // The zero count is asserted with no wait, so for a visitor saved without an id it must be
        // delivered before this call returns.
        NetCloud.getIMUnReadMessageCount(app, zero);
        assertEquals(0, new JSONObject(zero.success).getInt("count"));
        // Visitor 7 has two agent messages on the server, so the count must be 2.
        HelpDeskServer.agentMessages.put(7, Arrays.asList(3, 5));
        imUser.setId(7);
        SDKPreference.saveIMUserInfo(imUser, app);
        NetCloud.getIMUnReadMessageCount(app, visitor);
        await(() -> visitor.success != null);
        assertEquals(2, new JSONObject(visitor.success).getInt("count"));
        assertNull(none.success);
        Result offline = new Result();
        // Switching to an address no name server resolves makes the request fail.
        HelpCenterTest.verifiedUser("offline.example");
        NetCloud.getIMUnReadMessageCount(app, offline);
        await(() -> offline.failure != null);
        assertNull(offline.success);
    }

    @Test
    public void releasedResourcesAreBuiltAgainForTheNextRequest() throws Exception {
        verify("a@example.com", null, APP, HOST, null);
        // releaseResource must drop the shared manager, and the next request must build a new one
        // and still complete.
        HttpRequestManager before = HttpRequestManager.getInstance(app);
        HttpRequestManager.releaseResource();
        Result result = new Result();
        NetCloud.getCustomField(app, result);
        await(() -> result.fields != null);
        assertNotEquals(before, HttpRequestManager.getInstance(app));
    }
}
