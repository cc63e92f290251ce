/*
 * Exercises the account SDK's init, login, auto-login, guest, register, password-recovery,
 * third-party and logout flows inside a cocos game activity under Robolectric, against stub
 * servers. Screens are located by the text or hint of their string resources and driven by clicks.
 * Results are read from what the game's callback logs under the AppActivity tag, from toasts and
 * dialogs, and from the saved user. Asynchronous work is awaited by repeatedly idling the main
 * looper. Screens started by the SDK are followed with next. After each test the game is destroyed
 * and StubServers.down is cleared, and before each test any SDK instance left over from an earlier
 * test is destroyed.
 */
package com.sollarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aykj.wow.stubserver.StubRunner;
import com.aykj.wow.stubserver.StubServers;
import com.sollarix.sdk.activity.FindPwdActivity;
import com.sollarix.sdk.activity.LoginDialogActivity;
import com.sollarix.sdk.activity.RegisterActivity;
import com.sollarix.sdk.db.DatabaseUtil;
import com.sollarix.sdk.http.A8HttpEvents;
import com.sollarix.sdk.http.HttpReqListener;
import com.sollarix.sdk.model.UserTO;
import com.sollarix.sdk.util.Util;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

@RunWith(StubRunner.class)
public class AccountScreensTest {
    /**
     * The application the SDK runs in; string resources and the connectivity service are taken
     * from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so that endGame can destroy the game after the test.
     */
    private ActivityController<AppActivity> game;

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    /**
     * The throwaway activity only serves to reach the SDK instance so that onDestroy can be called
     * on it.
     */
    @Before
    public void forgetEarlierGames() {
        // a game left running by an earlier test still holds the SDK
        A8SDK.getInstance(Robolectric.buildActivity(Activity.class).get()).onDestroy();
    }

    @After
    public void endGame() {
        // The down flag is static, so a test that takes the server down would otherwise leave it
        // down for the tests that follow.
        StubServers.down = false;
        if (game != null) game.destroy();
    }

    private String startGame() throws Exception {
        // Setup runs the game through create, start and resume, which starts SDK init; the result
        // is the logged callback, for example "onInitResult 0 ".
        game = Robolectric.buildActivity(AppActivity.class).setup();
        String result = waitForLog("onInitResult");
        // Dialogs are cleared after init, so that shown() counts only the dialogs raised by the
        // test's own steps.
        ShadowDialog.reset();
        return result;
    }

    static void idle(long millis) throws InterruptedException {
        // Runs queued main-thread tasks, sleeps so background requests can post their answers,
        // then runs those answers. idle(0) simply flushes twice.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Stops as soon as done is true, or else after 500 rounds of at least 20 ms each, about
        // ten seconds. It never fails on its own; callers assert afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) idle(20);
    }

    /** What the game's SDKCallback logged, starting with prefix. */
    static String log(String prefix) {
        // Only the first matching message is returned, so tests clear ShadowLog before waiting for
        // a second onLoginSuccess; otherwise the old entry would be found at once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppActivity")) if (item.msg.startsWith(prefix)) return item.msg;
        return null;
    }

    static String waitForLog(String prefix) throws Exception {
        waitUntil(() -> log(prefix) != null);
        // When the wait runs out, this fails with a message such as "no onLoginSuccess".
        assertNotNull("no " + prefix, log(prefix));
        return log(prefix);
    }

    private static void waitForToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private String s(String name) {
        // Looks up a string resource by name, the same way the SDK's screens look up their texts.
        return Util.getString(app, name);
    }

    /** The view showing the text that the string resource names (for a field, its hint). */
    static TextView find(Activity screen, String name) {
        return findText(screen, Util.getString(screen, name));
    }

    private static TextView findText(Activity screen, String text) {
        // Breadth-first walk from the decor view. An EditText is matched by its hint and any other
        // TextView by its text, and the first match wins.
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(screen.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView && text.contentEquals(v instanceof EditText ? ((EditText) v).getHint() : ((TextView) v).getText())) return (TextView) v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        // Because a missing view throws, find also serves as an assertion that a screen shows
        // something, as the auto-login and password-recovery tests use it.
        throw new AssertionError("no view shows " + text);
    }

    static void tap(Activity screen, String name) throws Exception {
        find(screen, name).performClick();
        // Flushes once, so that immediate reactions such as toasts and started screens are visible
        // to the next check.
        idle(0);
    }

    static void type(Activity screen, String email, String password) {
        find(screen, "a8_login_email_hint").setText(email);
        // A null password leaves the password field alone, as the password-recovery steps need.
        if (password != null) find(screen, "a8_pwd_hint").setText(password);
    }

    static <T extends Activity> T next(Class<T> screen) {
        // Takes the next intent started anywhere in the app and checks that it targets the
        // expected class. The screen is built from that intent so its extras reach it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private LoginDialogActivity openLogin() {
        // The SDK instance bound to the game starts the login screen, which next then builds.
        A8SDK.getInstance(game.get()).A8Login();
        return next(LoginDialogActivity.class);
    }

    /** A new account at the server, password "secret1". */
    private String account() throws Exception {
        // nanoTime makes each address new, so every call registers a fresh account; the
        // registration must answer code 100.
        String email = "u" + System.nanoTime() + "@mail.example";
        assertEquals(100, call((events, l) -> events.regist(email, "secret1", l)).getInt("code"));
        return email;
    }

    static JSONObject call(BiConsumer<A8HttpEvents, HttpReqListener> request) throws Exception {
        // A one-element array lets the anonymous listener hand back the answer. A failure becomes
        // "{}", so a following getInt("code") throws rather than hanging.
        String[] answer = new String[1];
        request.accept(new A8HttpEvents(RuntimeEnvironment.getApplication()), new HttpReqListener() {
            public void onSuccess(String result) {
                answer[0] = result;
            }

            public void onFailure() {
                answer[0] = "{}";
            }
        });
        waitUntil(() -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    private LoginDialogActivity logIn(String email) throws Exception {
        LoginDialogActivity login = openLogin();
        // Uses the password that account() registers.
        type(login, email, "secret1");
        tap(login, "a8_login_btn");
        waitForLog("onLoginSuccess");
        return login;
    }

    /** How many dialogs were shown: the loading dialogs of requests, or the others. */
    private static int shown(boolean loading) {
        int n = 0;
        // Counts progress dialogs when loading is true and all other dialogs when it is false,
        // over the dialogs shown since startGame reset them.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog == loading) n++;
        return n;
    }

    @Test
    public void initGetsThePayConfigAndSetsBillingUp() throws Exception {
        // The trailing space is part of the logged format.
        assertEquals("onInitResult 0 ", startGame());
        assertTrue(PayConfig.INISDK);
    }

    @Test
    public void initWithoutNetworkSendsNothingAndWithTheServerDownFails() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, creating the game shows the network error toast. After 300 ms
        // there is still no init callback and no loading dialog, so no request was sent.
        shadowOf(network).setActiveNetworkInfo(null);
        game = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(s("a8_net_error"), ShadowToast.getTextOfLatestToast());
        idle(300);
        assertNull(log("onInitResult"));
        assertEquals(0, shown(true));
        // The first game is destroyed before a second one is started.
        game.destroy();

        // With the network back but the server down, init reports "onInitResult 1 " and
        // PayConfig.INISDK stays false.
        shadowOf(network).setActiveNetworkInfo(connected);
        StubServers.down = true;
        assertEquals("onInitResult 1 ", startGame());
        assertFalse(PayConfig.INISDK);
    }

    @Test
    public void loginSavesTheUserWelcomesAndTellsTheGame() throws Exception {
        String email = account();
        startGame();
        LoginDialogActivity login = logIn(email);
        UserTO user = Util.getUserTO(app);
        // The log format is "onLoginSuccess", then the saved uid, the email and the token,
        // separated by spaces.
        assertEquals("onLoginSuccess " + user.getUid() + " " + email + " " + user.getToken(), waitForLog("onLoginSuccess"));
        // The most recent login is the first stored user, kept together with its password.
        UserTO saved = DatabaseUtil.getInstance(app).getAllUser(10)[0];
        assertEquals(email + "/secret1", saved.getUserName() + "/" + saved.getPassword());
        // This toast uses a custom view, so its text is read from the view rather than with
        // getTextOfLatestToast.
        assertEquals(email + s("a8_login_tips_loginsuccess"), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksEachFieldBeforeSendingAndShowsTheServersDesc() throws Exception {
        startGame();
        LoginDialogActivity login = openLogin();
        // Each case breaks one rule and expects its own toast. A 5-character password fails here,
        // while the 7-character secret1 passes.
        String[][] cases = {{"", "secret1", "a8_login_tips_please_enter_email"}, {"not-an-email", "secret1", "a8_register_tips_please_enter_correct_email"},
                {"a@b.example", "", "a8_register_tips_please_enter_pwd"}, {"a@b.example", "12345", "a8_register_tips_please_enter_correct_pwd"}};
        for (String[] c : cases) {
            type(login, c[0], c[1]);
            tap(login, "a8_login_btn");
            assertEquals(s(c[2]), ShadowToast.getTextOfLatestToast());
        }
        // No loading dialog appeared, which proves that each of these invalid inputs was caught
        // before anything was sent.
        assertEquals(0, shown(true));
        type(login, account(), "secret2");
        tap(login, "a8_login_btn");
        // A valid format with the wrong password reaches the server, whose message is shown as a
        // toast, and the login screen stays open.
        waitForToast("Wrong e-mail or password");
        assertFalse(login.isFinishing());
    }

    @Test
    public void autoLoginLogsTheLastUserInAfterThreeSecondsUnlessSwitchedOrBackedOut() throws Exception {
        String email = account();
        startGame();
        logIn(email);
        ShadowLog.clear();
        LoginDialogActivity auto = openLogin();
        // Asserts that the reopened login screen shows the last user's email.
        findText(auto, email);
        // After 2.3 s no login has happened yet; waitForLog then waits for the automatic one.
        idle(2300);
        assertNull(log("onLoginSuccess"));
        assertTrue(waitForLog("onLoginSuccess").contains(" " + email + " "));
        assertTrue(auto.isFinishing());

        ShadowLog.clear();
        LoginDialogActivity backed = openLogin();
        // A full back key press, down then up, makes the callback log onCancel and closes the
        // screen.
        backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
        assertEquals("onCancel", log("onCancel"));
        assertTrue(backed.isFinishing());
        LoginDialogActivity switched = openLogin();
        // Switching account brings back the login form, found by its login button, and even after
        // 3.8 s no automatic login happens.
        tap(switched, "a8_switch_account");
        find(switched, "a8_login_btn");
        idle(3800);
        assertNull(log("onLoginSuccess"));
        assertFalse(switched.isFinishing());
    }

    @Test
    public void guestPlayWarnsTheFirstTimeOnly() throws Exception {
        // A new device id on every run makes this a first guest play, which should show the
        // warning.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device" + System.nanoTime());
        startGame();
        LoginDialogActivity login = openLogin();
        tap(login, "a8_try_play_btn");
        // The first tap shows only the warning; no request is sent until the positive button
        // confirms it.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s("a8_fast_login_warn"), shadowOf(warning).getMessage().toString());
        assertEquals(0, shown(true));
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String first = waitForLog("onLoginSuccess"), guest = Util.getUserTO(app).getUid();
        assertTrue(first.startsWith("onLoginSuccess " + guest + " "));
        // A guest login is saved with third type 0.
        assertEquals(0, Util.getUserTO(app).getThirdType());

        ShadowLog.clear();
        tap(openLogin(), "a8_try_play_btn");
        // The second guest play logs in the same uid. A single non-loading dialog in total means
        // the warning was not shown again.
        assertTrue(waitForLog("onLoginSuccess").startsWith("onLoginSuccess " + guest + " "));
        assertEquals(1, shown(false));
    }

    @Test
    public void registerFromTheLinkChecksThenRegistersAndLogsIn() throws Exception {
        startGame();
        LoginDialogActivity login = openLogin();
        // The register link closes the login screen and starts RegisterActivity.
        tap(login, "a8_register_link");
        assertTrue(login.isFinishing());
        RegisterActivity register = next(RegisterActivity.class);
        String email = "r" + System.nanoTime() + "@mail.example";
        // A 21-character password is rejected here, alongside the empty and malformed inputs.
        String[][] cases = {{"", "secret1", "a8_register_tips_please_enter_email"}, {"r@x", "secret1", "a8_register_tips_please_enter_correct_email"},
                {email, "", "a8_register_tips_please_enter_pwd"}, {email, "123456789012345678901", "a8_register_tips_please_enter_correct_pwd"}};
        for (String[] c : cases) {
            type(register, c[0], c[1]);
            tap(register, "a8_register_btn");
            assertEquals(s(c[2]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, shown(true));
        type(register, email, "secret1");
        tap(register, "a8_register_btn");
        // A successful registration logs the new user in directly and saves it as the first stored
        // user.
        assertTrue(waitForLog("onLoginSuccess").contains(" " + email + " "));
        assertEquals(email, DatabaseUtil.getInstance(app).getAllUser(10)[0].getUserName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void findPasswordFromTheIconClearsThatUsersSavedPassword() throws Exception {
        String email = account();
        startGame();
        // Logging in first saves the user, whose password the recovery should then clear.
        logIn(email);
        LoginDialogActivity login = openLogin();
        tap(login, "a8_switch_account");
        tap(login, "a8_login_forget_pwd");
        FindPwdActivity find = next(FindPwdActivity.class);
        // The current number of loading dialogs is recorded so the invalid inputs below can be
        // shown to send nothing.
        int sent = shown(true);
        String[][] cases = {{"", "a8_login_email_hint"}, {"nobody", "a8_register_tips_please_enter_correct_email"}};
        for (String[] c : cases) {
            type(find, c[0], null);
            tap(find, "a8_findpwd_next");
            assertEquals(s(c[1]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(sent, shown(true));
        // Prefixing the email with "x" gives an address with no account, so the server's message
        // appears as a toast.
        type(find, "x" + email, null);
        tap(find, "a8_findpwd_next");
        waitForToast("No account has this e-mail");
        type(find, email, null);
        tap(find, "a8_findpwd_next");
        waitForToast(s("a8_findpwd_tips_auth_success"));
        // Recovery clears the stored password of that user and closes the screen, and the login
        // form opens again.
        assertEquals("", DatabaseUtil.getInstance(app).getAllUser(10)[0].getPassword());
        assertTrue(find.isFinishing());
        find(next(LoginDialogActivity.class), "a8_login_btn");
    }

    @Test
    public void facebookAndGoogleLogInOnlyWithTheAnswerOfTheirSignInScreen() throws Exception {
        startGame();
        LoginDialogActivity login = openLogin();
        // Each button starts a sign-in screen for a result; cancelling it must lead to no login
        // and no request.
        for (String button : new String[] {"a8_fb_login_btn", "a8_gp_login_btn"}) {
            tap(login, button);
            shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        }
        idle(300);
        assertNull(log("onLoginSuccess"));
        assertEquals(0, shown(true));

        tap(login, "a8_fb_login_btn");
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "fb" + System.nanoTime()).putExtra("name", "Fb"));
        // The name extra appears in the login log, and the third type becomes 2 for this button
        // and 3 for the other.
        assertTrue(waitForLog("onLoginSuccess").contains(" Fb "));
        assertEquals(2, Util.getUserTO(app).getThirdType());

        ShadowLog.clear();
        login = openLogin();
        tap(login, "a8_gp_login_btn");
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "gp" + System.nanoTime()).putExtra("displayName", "Gp").putExtra("idToken", "gp-token"));
        assertTrue(waitForLog("onLoginSuccess").contains(" Gp "));
        assertEquals(3, Util.getUserTO(app).getThirdType());
    }

    @Test
    public void logoutEndsTheSessionOrSaysNotSigned() throws Exception {
        startGame();
        A8SDK.getInstance(game.get()).A8Logout();
        // Logging out without a signed-in user only shows the not-signed toast.
        assertEquals(s("a8_not_signed"), ShadowToast.getTextOfLatestToast());
        logIn(account());
        UserTO user = Util.getUserTO(app);
        A8SDK.getInstance(game.get()).A8Logout();
        waitForLog("onLogoutSuccess");
        assertEquals(s("a8_logout_succ"), ShadowToast.getTextOfLatestToast());
        assertEquals("", Util.getUserTO(app).getUid());
        // After logout the server no longer answers code 100 for the old uid and token.
        assertNotEquals(100, call((events, l) -> events.logout(user.getUid(), user.getToken(), l)).getInt("code"));

        // the server can't be reached: signed out here all the same, and the game is told
        Util.saveUser(app, user);
        // The log is cleared so that the wait below sees the new onLogoutSuccess and not the
        // earlier one.
        ShadowLog.clear();
        StubServers.down = true;
        A8SDK.getInstance(game.get()).A8Logout();
        waitForLog("onLogoutSuccess");
        assertEquals("", Util.getUserTO(app).getUid());
    }
}
