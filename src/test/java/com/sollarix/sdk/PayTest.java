/*
 * Runs the SDK's pay flow inside Robolectric against the servers that StubServers starts once for
 * the class. Before each test, startGame calls onDestroy on the SDK instance and calls
 * DatabaseHelper.destory(), fills a fresh PaymentInfo, builds AppActivity, and waits until the log
 * shows onInitResult 0. A test then saves a user with signIn and calls pay() to get the store
 * screen the SDK starts for a result. It feeds that screen an answer through answer or paid. The
 * outcome is read from the log, toasts, the local purchase table and a count of A8PayCenter
 * threads; waitForLog, waitUntil, idle, log and the screen helpers come from AccountScreensTest.
 */
package com.sollarix.sdk;

import static com.sollarix.sdk.AccountScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.aykj.wow.stubserver.AccountServer;
import com.aykj.wow.stubserver.StubRunner;
import com.aykj.wow.stubserver.StubServers;
import com.sollarix.sdk.activity.RegisterActivity;
import com.sollarix.sdk.model.PaymentInfo;
import com.sollarix.sdk.model.UserTO;
import com.sollarix.sdk.util.Util;
import com.solbebex.pay.DatabaseHelper;
import com.solbebex.pay.GPLocalPurchase;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(StubRunner.class)
public class PayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PaymentInfo info = new PaymentInfo();
    /**
     * Replaced by the relaunch test, so endGame destroys whichever activity is current at the end.
     */
    private ActivityController<AppActivity> game;

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    @Before
    public void startGame() throws Exception {
        // Releases whatever an earlier test left running before AppActivity is built; a throwaway
        // Activity is enough to reach the SDK instance.
        A8SDK.getInstance(Robolectric.buildActivity(Activity.class).get()).onDestroy();
        DatabaseHelper.destory();
        info.goodsId = "gems100";
        info.price = "0.99";
        info.accounts = info.roleId = "10001";
        // nanoTime keeps each test's game order id distinct from earlier ones sent to the same
        // servers.
        info.gameOrderId = "g" + System.nanoTime();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        // A8Pay is called only after this log line, so every test starts from an initialised SDK.
        waitForLog("onInitResult 0");
    }

    @After
    public void endGame() {
        // Skipped when the test has already destroyed the activity itself, as the cancel and
        // relaunch tests do.
        if (!game.get().isDestroyed()) game.destroy();
    }

    /**
     * Signs in by writing the user straight to storage, with no server call; thirdType is 1 for an
     * email name and 0 otherwise, the value a bound account is expected to reach in
     * aGuestBindsAnEmailThenPays.
     */
    private void signIn(String uid, String token, String name) {
        UserTO user = new UserTO();
        user.setUid(uid);
        user.setToken(token);
        user.setUserName(name);
        user.setThirdType(Util.isEmail(name) ? 1 : 0);
        Util.saveUser(app, user);
    }

    /** A8Pay as the game calls it; returns the store's screen that it opens. */
    private Intent pay() throws Exception {
        while (shadowOf(game.get()).getNextStartedActivityForResult() != null) ;
        // The loop above drains intents already started for a result, so the one returned is the
        // screen this A8Pay call opens.
        A8SDK.getInstance(game.get()).A8Pay(info);
        // The store screen does not start at once (the relaunch test shows the order being saved
        // first), so this polls until it appears.
        waitUntil(() -> shadowOf(game.get()).peekNextStartedActivityForResult() != null);
        return shadowOf(game.get()).getNextStartedActivityForResult().intent;
    }

    private static String data(String payload, String product) throws Exception {
        // purchaseToken is fixed; payload is what the SDK checks against its own trade number, so
        // a mismatch such as T0 fails verification.
        return new JSONObject().put("productId", product).put("developerPayload", payload).put("purchaseToken", "token1").toString();
    }

    /** The store's answer for a paid purchase, as the store's screen gives it: the data and its signature. */
    private void answer(Intent store, String data, String signature) {
        // RESULT_OK with RESPONSE_CODE 0 plus the data and signature extras is the shape of a paid
        // answer; the SDK's own checks decide whether it is accepted.
        shadowOf(game.get()).receiveResult(store, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature));
    }

    /** Signed with the store's key, which only the server replacement holds. */
    private void paid(Intent store, String payload, String product) throws Exception {
        // data() is called twice but builds the same string, so the signature matches exactly what
        // is sent.
        answer(store, data(payload, product), AccountServer.sign(data(payload, product)));
    }

    /** The verification thread posts once every 10 s at most: waits up to 30 s. */
    private static void waitLong(BooleanSupplier done) throws Exception {
        // Three back-to-back waitUntil calls rather than one, to cover a full verification period.
        for (int i = 0; i < 3; i++) waitUntil(done);
    }

    /** Threads running A8PayCenter's code (in any sandbox). */
    private static long postThreads() {
        // Counts across the whole JVM, not just this sandbox, so tests compare counts before and
        // after rather than expecting a fixed number.
        return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.toString(s).contains("A8PayCenter")).count();
    }

    private List<GPLocalPurchase> stored() {
        // Every row of the local purchase table; tests index into the list, so they depend on its
        // row order.
        return DatabaseHelper.getInstanse(app).getAllPurchase();
    }

    /**
     * With no user saved, A8Pay only shows the not-signed toast and starts no screen.
     */
    @Test
    public void notSignedInOnlyToasts() throws Exception {
        A8SDK.getInstance(game.get()).A8Pay(info);
        assertEquals(Util.getString(app, "a8_not_signed"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aGuestBindsAnEmailThenPays() throws Exception {
        // The guest comes from a tryPlay request; its user name is not an email, so signIn stores
        // thirdType 0.
        JSONObject guest = call((events, l) -> events.tryPlay(l));
        signIn(guest.getString("uid"), guest.getString("token"), guest.getString("uName"));
        // A guest is not sent to the store: A8Pay shows the bind tip and opens RegisterActivity
        // for binding.
        A8SDK.getInstance(game.get()).A8Pay(info);
        assertEquals(Util.getString(app, "a8_bind_email_tips"), ShadowToast.getTextOfLatestToast());
        RegisterActivity bind = next(RegisterActivity.class);
        find(bind, "a8_bind_email_title");
        find(bind, "a8_back_game");
        // guest is not an email, so the bind button gives the correct-email toast and nothing is
        // sent.
        type(bind, "guest", "secret1");
        tap(bind, "a8_bind_email_btn");
        assertEquals(Util.getString(app, "a8_register_tips_please_enter_correct_email"), ShadowToast.getTextOfLatestToast());
        String email = "b" + System.nanoTime() + "@mail.example";
        type(bind, email, "secret1");
        tap(bind, "a8_bind_email_btn");
        // Binding keeps the guest's uid and reports the new email as the user name.
        assertTrue(waitForLog("onLoginSuccess").startsWith("onLoginSuccess " + guest.getString("uid") + " " + email + " "));
        assertEquals(1, Util.getUserTO(app).getThirdType());
        // After the bind, the same info goes through to the store, whose ITEM_ID is info.goodsId.
        assertEquals("gems100", pay().getStringExtra("ITEM_ID"));
    }

    @Test
    public void unpaidUntilTheStoreAnswersThenACancelFails() throws Exception {
        // 10001 matches info.accounts and info.roleId.
        signIn("10001", "token", "p@mail.example");
        Intent store = pay();
        // 300 ms with no store answer gives no pay result: the order stays open until the screen
        // returns.
        idle(300);
        assertNull(log("onPayResult"));
        // A cancel with no data fails with code 2, and nothing is saved.
        shadowOf(game.get()).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertEquals("onPayResult 2 Get purchase from google server fail!", waitForLog("onPayResult"));
        assertEquals(0, stored().size());

        // onDestroy disposes billing and stops the verification thread
        ShadowLog.clear();
        store = pay();
        // Counted while the second order waits, so the drop after destroy is measured against it.
        long threads = postThreads();
        game.destroy();
        // A valid, matching answer arriving after destroy must produce no pay result.
        paid(store, store.getStringExtra("DEVELOPER_PAYLOAD"), "gems100");
        idle(300);
        assertNull(log("onPayResult"));
        // Exactly one A8PayCenter thread ended with the activity.
        assertEquals(threads - 1, postThreads());
    }

    @Test
    public void aRelaunchAfterOnDestroyPaysAndConsumesWhatWasLeftOwned() throws Exception {
        signIn("10001", "token", "p@mail.example");
        // T0 differs from the trade number the SDK gave the store, so verification fails and the
        // purchase stays owned.
        paid(pay(), "T0", "gems100");
        assertEquals("onPayResult 2 Purchase verify payload fail", waitForLog("onPayResult"));
        // Thread count with a running game, compared again after the relaunch.
        long threads = postThreads();

        // closed while the order is being saved: its answers come after onDestroy
        ShadowLog.clear();
        A8SDK.getInstance(game.get()).A8Pay(info);
        game.destroy();
        // A log under tag A8 containing tradeNo marks the server's order answer; the test waits
        // for it although the activity is gone.
        BooleanSupplier saved = () -> ShadowLog.getLogsForTag("A8").stream().anyMatch(l -> l.msg.contains("tradeNo"));
        waitUntil(saved);
        assertTrue(saved.getAsBoolean());
        // Even with the order saved, no store screen is started for the destroyed activity.
        assertNull(shadowOf(game.get()).getNextStartedActivityForResult());

        game = Robolectric.buildActivity(AppActivity.class).setup();
        waitForLog("onInitResult 0");
        // The relaunch brings the A8PayCenter thread back, so the count matches the one before
        // destroy.
        assertEquals(threads, postThreads());
        assertEquals("Wait a minute ......", ShadowToast.getTextOfLatestToast());
        // On init the new activity's SDK finds the T0 purchase still owned and consumes it with
        // response 0.
        assertTrue(ShadowLog.getLogsForTag("A8_pay").stream().anyMatch(l -> l.msg.startsWith("Consumption finished")
                && l.msg.contains("\"T0\"") && l.msg.endsWith("Successful consume (response: 0)")));
        Intent store = pay();
        // A new purchase echoing the right payload then succeeds normally.
        paid(store, store.getStringExtra("DEVELOPER_PAYLOAD"), "gems100");
        // info.toString() now includes the trade number the SDK wrote into info, as the next test
        // checks.
        assertEquals("onPayResult 0 " + info, waitForLog("onPayResult 0"));
    }

    @Test
    public void paidIsStoredReportedThenVerifiedAndDeleted() throws Exception {
        signIn("10001", "token", "p@mail.example");
        Intent store = pay();
        // The SDK's trade number reaches the store as DEVELOPER_PAYLOAD; echoing it back makes the
        // answer valid.
        String tradeNo = store.getStringExtra("DEVELOPER_PAYLOAD");
        paid(store, tradeNo, "gems100");
        assertEquals("onPayResult 0 " + info, waitForLog("onPayResult 0"));
        assertTrue(info.toString().contains(tradeNo));
        assertEquals(tradeNo, stored().get(0).getSdkOrderId());
        // postFlag 1 marks the row as reported; deletion after verification can take one or more
        // further periods, hence the second long wait.
        waitLong(() -> stored().get(0).getPostFlag() == 1);
        waitLong(() -> stored().isEmpty());
        assertEquals(0, stored().size());
    }

    @Test
    public void aPurchaseThatCannotBeStoredFailsAndStaysUnconsumed() throws Exception {
        signIn("10001", "token", "p@mail.example");
        Intent store = pay();
        assertEquals(0, stored().size());
        // The table is dropped only after the store screen opens, so the earlier steps still work
        // and only saving the paid answer fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(".a8").getPath(), null, 0);
        db.execSQL("drop table a8_local_purchase");
        db.close();
        ShadowLog.clear();
        paid(store, store.getStringExtra("DEVELOPER_PAYLOAD"), "gems100");
        // An unsaved purchase is reported as failed, and the check below shows it is not consumed.
        assertEquals("onPayResult 2 Save the purchase fail!", waitForLog("onPayResult"));
        idle(300);
        assertTrue(ShadowLog.getLogsForTag("A8_pay").stream().noneMatch(l -> l.msg.startsWith("Consumption finished")));
    }

    @Test
    public void aForgedAnswerIsRefusedAndARefusedVerificationIsTriedAgainLaterWithTimesPlusOne() throws Exception {
        signIn("10001", "token", "p@mail.example");
        Intent store = pay();
        GPLocalPurchase forged = new GPLocalPurchase();
        // The forged answer echoes the right payload and product, so only the signature is wrong.
        forged.setSdkOrderId(store.getStringExtra("DEVELOPER_PAYLOAD"));
        forged.setPurchaseData(data(forged.getSdkOrderId(), "gems100"));
        forged.setDataSignature("not-a-signature");
        answer(store, forged.getPurchaseData(), forged.getDataSignature());
        // A bad signature gets the same code 2 message as a cancel, and nothing is saved.
        assertEquals("onPayResult 2 Get purchase from google server fail!", waitForLog("onPayResult"));
        assertEquals(0, stored().size());
        // stored as if the helper had let it through: notify.do refuses it too
        DatabaseHelper.getInstanse(app).insertPurchase(forged);

        store = pay();
        // A second, real purchase of another product succeeds and gives the verification thread a
        // real row beside the forged one.
        paid(store, store.getStringExtra("DEVELOPER_PAYLOAD"), "gems500");
        waitForLog("onPayResult 0");
        // Row 0 is the forged row, inserted first. The waits expect the real row to be seen with
        // times 1. The forged row's times counter should reach 2 through refused passes while its
        // postFlag stays 0.
        waitLong(() -> stored().size() == 2 && stored().get(1).getTimes() == 1);
        waitLong(() -> stored().get(0).getTimes() == 2);
        assertEquals(2, stored().size());
        assertEquals(2, stored().get(0).getTimes());
        assertEquals(0, stored().get(0).getPostFlag());
    }

    @Test
    public void databaseHelperUpdatesAndDeletesEveryRowOfAnOrder() {
        DatabaseHelper db = DatabaseHelper.getInstanse(app);
        // Expects an empty table at the start, as left by startGame.
        assertEquals(0, db.getAllPurchase().size());
        GPLocalPurchase a = new GPLocalPurchase(), b = new GPLocalPurchase();
        a.setSdkOrderId("T1");
        b.setSdkOrderId("T2");
        // Inserting the same object twice gives two T1 rows: insertPurchase does not merge by
        // order id.
        assertTrue(db.insertPurchase(a) && db.insertPurchase(a) && db.insertPurchase(b));
        a.setTimes(3);
        a.setPostFlag(1);
        // updatePurchase returns the number of rows changed and changes every row whose sdkOrderId
        // is T1, leaving T2 at times 0.
        assertEquals(2, db.updatePurchase(a));
        for (GPLocalPurchase p : db.getAllPurchase()) assertEquals(p.getSdkOrderId().equals("T1") ? 3 : 0, p.getTimes());
        // deleteOrder likewise removes both T1 rows, leaving only T2.
        assertEquals(2, db.deleteOrder(a));
        List<GPLocalPurchase> left = db.getAllPurchase();
        assertEquals("T2", left.get(0).getSdkOrderId());
        assertEquals(1, left.size());
    }
}
