/*
 * Drives the chat screen under Robolectric against the stub servers, typing and tapping through
 * its views and then checking the list rows, the local message store and the messages the stub
 * chat server kept. Each test saves a user named after its method in user() and opens the screen
 * through open(), which waits until a visitor record is stored. close() tears the screen down and
 * restores the server switch and the UI config, so no test leaks state into the next. Agent
 * messages go in through agent(), which reads that visitor id, so it only works after a screen has
 * opened once.
 */
package com.cyvelix;

import static com.cyvelix.CustomerServiceCoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aykj.wow.stubserver.ChatServer;
import com.aykj.wow.stubserver.StubRunner;
import com.aykj.wow.stubserver.StubServers;
import com.cyvelix.api.CallBack;
import com.cyvelix.config.ActivityUIConfigParamData;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.KF5ActivityUiConfig;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.init.CYVELIXInitializer;
import com.cyvelix.init.UserInfo;
import com.cyvelix.internet.NetCloud;
import com.cyvelix.model.IMUser;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.utils.Utils;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.zaldarix.model.IMMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The chat screen, as a user taps and types, against the stub chat server. */
@RunWith(StubRunner.class)
public class ChatTest {
    /**
     * The method name gives each test its own email address, so visitors and messages on the stub
     * servers do not mix between tests.
     */
    @Rule
    public final TestName test = new TestName();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() or by a test that builds the screen itself; close() only tears it down when
     * one was built.
     */
    ActivityController<ZaldaRixActivity> chat;

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    @Before
    public void user() {
        CYVELIXInitializer.initialize(app);
        UserInfo user = new UserInfo();
        user.setAppId(CustomerServiceCoreTest.APP);
        user.setEmail(test.getMethodName() + "@example.com");
        user.setHelpAddress(CustomerServiceCoreTest.HOST);
        SDKPreference.saveUserInfo(user, app);
    }

    @After
    public void close() {
        // Resetting the switch here keeps a test that failed while the server was off from leaving
        // it off for the next test.
        StubServers.down = false;
        CYVELIXActivityUIManager.resetActivityUIConfig();
        if (chat != null) chat.pause().stop().destroy();
    }

    /**
     * setup() runs the screen through to resumed. The wait ends once the screen has got and saved
     * a visitor record, which agent() and the server checks read.
     */
    ZaldaRixActivity open() throws Exception {
        chat = Robolectric.buildActivity(ZaldaRixActivity.class).setup();
        await(() -> SDKPreference.getIMUserInfo(app) != null);
        return chat.get();
    }

    ListView list() {
        return (ListView) chat.get().findViewById(ResourceIDFinder.getResIdID("kf5_chat_list_view"));
    }

    /**
     * ListView children hold only the rows on screen, so the adapter position is shifted by the
     * first visible position: with position 2 and first visible 0, child 2 is used.
     */
    View row(int position, String id) {
        return list().getChildAt(position - list().getFirstVisiblePosition()).findViewById(ResourceIDFinder.getResIdID(id));
    }

    /**
     * With idle false the main looper is not run, so a test can look at the row before the send
     * finishes.
     */
    void type(String text, boolean idle) {
        ((EditText) chat.get().findViewById(ResourceIDFinder.getResIdID("kf5_chat_edit_text"))).setText(text);
        chat.get().findViewById(ResourceIDFinder.getResIdID("kf5_chat_send")).performClick();
        if (idle) shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message the chat server stored (the server's classes live outside the sandbox). */
    static JSONObject lastOnServer() throws Exception {
        // Takes the most recently added entry and parses its string form as JSON; an empty list
        // throws here.
        List<?> messages = ChatServer.messages;
        return new JSONObject(String.valueOf(messages.get(messages.size() - 1)));
    }

    /** The agent speaks, as a tester would: POST the text to the chat server. */
    static void agent(String text) throws Exception {
        // The stored visitor id makes the server route the text to this test's visitor.
        int visitor = SDKPreference.getIMUserInfo(RuntimeEnvironment.getApplication()).getId();
        new OkHttpClient().newCall(new Request.Builder().url("https://sdk-chat.kf5.com/agent?visitor_id=" + visitor)
                .post(RequestBody.create(null, text)).build()).execute().close();
    }

    List<IMMessage> stored() {
        return IMSQLManager.getMessages(app);
    }

    @Test
    public void sendsText() throws Exception {
        open();
        type("hello", false);
        // Builds the first row straight from the adapter, since the looper has not run and the
        // on-screen list may not show it yet; the progress bar must be visible while the send is
        // under way.
        View sending = list().getAdapter().getView(0, null, list());
        assertEquals(View.VISIBLE, sending.findViewById(ResourceIDFinder.getResIdID("kf5_progressbar")).getVisibility());
        // Waits until exactly one message is stored and its status is 0; only then must the
        // on-screen row have dropped its progress bar.
        await(() -> stored().size() == 1 && stored().get(0).getStatus() == 0);
        assertEquals(View.GONE, row(0, "kf5_progressbar").getVisibility());
        JSONObject last = lastOnServer();
        assertEquals("hello", last.getString("message"));
        assertEquals(SDKPreference.getIMUserInfo(app).getId(), last.getInt("visitor_id"));
        // Counting the server's messages before an empty send lets the test show that blank text
        // neither adds a row nor reaches the server.
        int onServer = ChatServer.messages.size();
        type("", true);
        assertEquals(1, list().getCount());
        assertEquals(onServer, ChatServer.messages.size());
    }

    @Test
    public void agentSpeaksWhileOpenAndWhileClosed() throws Exception {
        open();
        agent("hi");
        await(() -> list().getCount() == 1);
        assertEquals("hi", ((TextView) row(0, "kf5_message_item_with_text")).getText().toString());
        assertTrue(stored().get(0).isCom());
        // With the screen torn down, the next agent text arrives while no chat is open, so the
        // server must count it as unread.
        chat.pause().stop().destroy();
        agent("again");
        assertEquals("{\"error\":0,\"count\":1}", unread());
        // Reopening must load the missed text as the second row, after which the server's unread
        // count drops back to zero.
        open();
        await(() -> list().getCount() == 2);
        assertEquals("again", stored().get(1).getMessage());
        assertEquals("{\"error\":0,\"count\":0}", unread());
    }

    String unread() throws Exception {
        // The callback may run on another thread, so a one-element array carries the reply out of
        // it while await polls; a failure leaves it null and the wait fails.
        final String[] result = new String[1];
        NetCloud.getIMUnReadMessageCount(app, new CallBack() {
            public void onSuccess(String r) { result[0] = r; }
            public void onFailure(String r) { }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void failedTextIsSentByItsMark() throws Exception {
        // A visitor record saved ahead of time lets open() finish its wait even though the server
        // is down and could not hand one out.
        IMUser visitor = new IMUser();
        visitor.setId(900);
        SDKPreference.saveIMUserInfo(visitor, app);
        StubServers.down = true;
        open();
        type("lost", true);
        // With the server down the send fails and the stored status becomes -1; the row's progress
        // area then shows an image as its mark.
        await(() -> stored().get(0).getStatus() == -1);
        assertTrue(row(0, "kf5_progress_layout").getBackground() instanceof BitmapDrawable);
        StubServers.down = false;
        // Tapping the mark once the server is back sends the same text again, and the stored
        // status reaches 0.
        row(0, "kf5_progress_layout").performClick();
        await(() -> stored().get(0).getStatus() == 0);
        assertEquals("lost", lastOnServer().getString("message"));
    }

    @Test
    public void longPressCopies() throws Exception {
        open();
        // The agent text carries HTML bold tags; the copied text must hold the plain words without
        // them.
        agent("Found it. <b>Restored</b>");
        await(() -> list().getCount() == 1);
        row(0, "kf5_message_item_with_text").performLongClick();
        // The long press opens a popup; tapping its kf5_textview1 item puts the message on the
        // clipboard.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(ResourceIDFinder.getResIdID("kf5_textview1")).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Found it. Restored", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void historyWithDates() throws Exception {
        // Three messages are saved straight into the local store before the screen opens, the
        // middle one marked as from the agent, and the screen must load them as history.
        long[] times = {1000, 1100, 1300};
        for (long time : times) {
            IMMessage message = new IMMessage();
            message.setMessage("at " + time);
            message.setCreated(time);
            message.setCom(time == 1100);
            IMSQLManager.saveMessage(app, message);
        }
        open();
        assertEquals(3, list().getCount());
        // The test expects a date above the first row, none above the second (100 after the first)
        // and one above the third (200 after the second).
        assertEquals(Utils.getDetailTime(1000), ((TextView) row(0, "kf5_tvDate")).getText().toString());
        assertEquals(View.GONE, row(1, "kf5_tvDate").getVisibility());
        assertEquals(View.VISIBLE, row(2, "kf5_tvDate").getVisibility());
        assertEquals(Utils.getDetailTime(1300), ((TextView) row(2, "kf5_tvDate")).getText().toString());
    }

    @Test
    public void linksAskBeforeCallingAndOpenTheWeb() throws Exception {
        // Robolectric resolves no activity for an intent unless told to, so a browser entry is
        // registered for this exact web intent.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        open();
        agent("<a href=\"tel:10086\">call us</a> or <a href=\"https://example.com/\">see the site</a>");
        await(() -> list().getCount() == 1);
        TextView text = (TextView) row(0, "kf5_message_item_with_text");
        // A phone link must ask first in a dialog: nothing starts until the positive button is
        // pressed and the main looper runs.
        tap(text, "call us");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(null, shadowOf(chat.get()).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // The web link needs no dialog and at once starts a view intent for the same URI.
        tap(text, "see the site");
        Intent view = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(web.getData(), view.getData());
        // A mail link in a later message also asks first, then starts an intent with the mailto
        // data.
        agent("<a href=\"mailto:help@example.com\">mail us</a>");
        await(() -> list().getCount() == 2);
        tap((TextView) row(1, "kf5_message_item_with_text"), "mail us");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mailto:help@example.com", shadowOf(chat.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void topBarAndDialogFollowTheUiConfig() throws Exception {
        // The red title colour and the dialog callback both come from the config set before the
        // screen is built.
        KF5ActivityUiConfig config = new KF5ActivityUiConfig();
        config.setTvTitleTextColor(Color.RED);
        final String[] shown = new String[1];
        config.setUserDefinedDialogCallBack((context, message) -> shown[0] = message);
        CYVELIXActivityUIManager.setKf5ActivityUiConfig(config);
        // An app id the server does not know makes verification fail, and the failure text must
        // reach the user-defined dialog callback.
        UserInfo stranger = SDKPreference.getUserInfo(app);
        stranger.setAppId("unknown-app");
        SDKPreference.saveUserInfo(stranger, app);
        // Built here rather than through open(), whose wait for a visitor record this case does
        // not need.
        chat = Robolectric.buildActivity(ZaldaRixActivity.class).setup();
        await(() -> shown[0] != null);
        assertEquals("Unknown appid", shown[0]);
        TextView title = (TextView) chat.get().findViewById(ResourceIDFinder.getResIdID("kf5_title"));
        assertEquals(Color.RED, title.getCurrentTextColor());
        // The config sets no bar colour, so the top bar must keep the default from
        // ActivityUIConfigParamData.
        assertEquals(ActivityUIConfigParamData.TITLEBAR_BG, ((ColorDrawable) chat.get().findViewById(ResourceIDFinder.getResIdID("kf5_top_bar")).getBackground()).getColor());
    }

    /** A short tap on the link whose text is given. */
    static void tap(TextView view, String linkText) {
        // Moving one character into the link keeps the touch inside its span rather than on its
        // left edge: for "call us" at index 0 the offset is 1. Text that lacks linkText gives
        // index -1 and so offset 0.
        int offset = view.getText().toString().indexOf(linkText) + 1;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        // Adding one pixel below the line top, on top of the view's padding, puts the point inside
        // the line.
        float y = layout.getLineTop(line) + view.getTotalPaddingTop() + 1;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot and time make a short tap, not a long press; idling
        // then runs whatever the link click posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
