/*
 * Drives the help-desk SDK's ticket screens end to end under Robolectric, against the stub help
 * desk. Each test first calls init, which sets up a user through CYVELIXConfig and waits for its
 * callback; screens are then opened from a plain host activity and picked up with next. The
 * helpers build on each other: form and newTicket create tickets, myTickets and firstTicket open
 * the list and a ticket's details, and attach and reply drive those screens. Asynchronous server
 * round trips are awaited by polling views or dialogs. Checks read both the views and what
 * TicketServer recorded.
 */
package com.cyvelix;

import static com.cyvelix.CustomerServiceCoreTest.APP;
import static com.cyvelix.CustomerServiceCoreTest.HOST;
import static com.cyvelix.CustomerServiceCoreTest.await;
import static com.cyvelix.HelpCenterTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aykj.wow.R;
import com.aykj.wow.stubserver.StubRunner;
import com.aykj.wow.stubserver.StubServers;
import com.aykj.wow.stubserver.TicketServer;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.OrderAttributeAdapterUIConfig;
import com.cyvelix.init.CYVELIXConfig;
import com.cyvelix.init.CYVELIXInitializer;
import com.cyvelix.init.UserInfo;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;
import com.cyvelix.model.UserField;
import com.valvavia.cyvelix.FeedBackActivity;
import com.valvavia.cyvelix.HelpCenterActivity;
import com.valvavia.cyvelix.HelpCenterTypeActivity;
import com.valvavia.cyvelix.HelpCenterTypeChildActivity;
import com.valvavia.cyvelix.LookFeedBackActivity;
import com.valvavia.cyvelix.ZaldaRixActivity;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Tickets and the SDK's start calls, from CYVELIXConfig as the game calls it, against the stub help desk. */
@RunWith(StubRunner.class)
public class TicketTest {
    /**
     * Supplies the running test's method name, which init puts into the user's email so that each
     * test works as its own help-desk user.
     */
    @Rule
    public final TestName test = new TestName();
    /**
     * Plain activity standing in for the game: every SDK start call is made from it, and
     * next(game) builds whatever screen it started.
     */
    Activity game;

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once, before any test of the class, so every test talks to the same stub
        // servers.
        StubServers.start();
    }

    @Before
    public void game() {
        // The SDK is initialised against the application before each test, and a fresh host
        // activity is then driven through setup to the resumed state.
        CYVELIXInitializer.initialize(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void reset() {
        // The UI config is global, so the attribute colours that one test sets would otherwise
        // carry into the next test.
        CYVELIXActivityUIManager.resetActivityUIConfig();
    }

    /** CYVELIXConfig.init for a user of this test, with the app id given. */
    void init(String appId) throws Exception {
        UserInfo user = new UserInfo();
        user.setEmail(test.getMethodName() + "+tag@example.com");
        user.setAppId(appId);
        // HOST points the SDK at the stub help desk rather than at a real server.
        user.setHelpAddress(HOST);
        CustomerServiceCoreTest.Result result = new CustomerServiceCoreTest.Result();
        CYVELIXConfig.INSTANCE.init(game, user, result);
        // The result arrives asynchronously, so this waits for either outcome. A rejected app id
        // therefore still returns, and later start calls run in that failed state.
        await(() -> result.success != null || result.failure != null);
    }

    /** The server's last ticket (its classes live outside the sandbox). */
    static JSONObject lastTicket() throws Exception {
        Map<?, ?> tickets = TicketServer.tickets;
        // Keys are looked up by size, so the newest ticket is taken to sit at the key equal to the
        // count: with three tickets, get(3). The value's string form is parsed as JSON.
        return new JSONObject(String.valueOf(tickets.get(tickets.size())));
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown yet; callers compare with equals, so null
        // never matches an expected message.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static ViewGroup attachments(Activity screen) {
        // Container holding one child per attached file, so its child count tells how many files
        // are attached.
        return screen.findViewById(R.id.kf5_attachment_list);
    }

    /** Taps "add attachment" and picks a new picture in the gallery. */
    static void attach(Activity screen, String name) throws Exception {
        File file = new File(screen.getCacheDir(), name);
        // A real file is written in the cache dir so that the picked URI points at readable
        // content.
        Files.write(file.toPath(), ("picture " + name).getBytes());
        // The count is taken before the click so the wait below knows when the new file has
        // arrived, for example going from 1 to 2 on the second picture.
        int count = attachments(screen).getChildCount();
        screen.findViewById(R.id.kf5_attachment_add).performClick();
        // The add button must start an ACTION_PICK for a result; the test answers it with
        // RESULT_OK and the file's URI, as a gallery would.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> attachments(screen).getChildCount() == count + 1);
    }

    /** Opens the new ticket form as the game does. */
    Activity form() throws Exception {
        CYVELIXConfig.INSTANCE.startFeedBackActivity(game);
        return next(game);
    }

    /** Makes a ticket through the form, which closes once the server has it. */
    void newTicket(String content) throws Exception {
        Activity form = form();
        ((EditText) form.findViewById(R.id.kf5_feed_back_content)).setText(content);
        // The right-hand title-bar text acts as the submit button.
        form.findViewById(R.id.kf5_right_text_view).performClick();
        // The form finishes only after the server has accepted the ticket, so waiting on
        // isFinishing waits for that round trip.
        await(form::isFinishing);
    }

    /** My tickets, opened as the game opens it, once the list shows the tickets. */
    Activity myTickets(int count) throws Exception {
        CYVELIXConfig.INSTANCE.startFeedBackListActivity(game);
        Activity mine = next(game);
        // The list fills asynchronously, so this polls until it holds exactly count tickets.
        await(() -> ((ListView) mine.findViewById(R.id.kf5_look_feed_back_list)).getCount() == count);
        return mine;
    }

    /** The screen that tapping the first of my tickets opens. */
    Activity firstTicket() throws Exception {
        Activity mine = myTickets(1);
        // Row 0 is the newest ticket, as the ordering test shows.
        shadowOf((ListView) mine.findViewById(R.id.kf5_look_feed_back_list)).performItemClick(0);
        return next(mine);
    }

    @Test
    public void eachStartShowsTheFailureBeforeVerificationAndItsScreenAfter() throws Exception {
        CYVELIXConfig c = CYVELIXConfig.INSTANCE;
        // There are seven start calls, paired by index with screens below. Help center modes 0 and
        // 1 both open HelpCenterActivity, mode 2 opens the type screen and mode 3 the type child
        // screen.
        List<Consumer<Context>> starts = Arrays.asList(c::startZaldaRixActivity, c::startFeedBackActivity, c::startFeedBackListActivity,
                x -> c.startHelpCenterActivity(x, 0), x -> c.startHelpCenterActivity(x, 1), x -> c.startHelpCenterActivity(x, 2),
                x -> c.startHelpCenterActivity(x, 3));
        Class<?>[] screens = {ZaldaRixActivity.class, FeedBackActivity.class, LookFeedBackActivity.class, HelpCenterActivity.class,
                HelpCenterActivity.class, HelpCenterTypeActivity.class, HelpCenterTypeChildActivity.class};
        // An app id the server doesn't know, so verification fails.
        init("kf5-app-9999");
        for (Consumer<Context> start : starts) {
            // The previous alert is kept so that assertNotSame proves this start call showed a new
            // dialog rather than leaving an old one in place.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            start.accept(game);
            assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Unknown appid", dialogMessage());
            // A failed verification shows only the dialog and starts no screen.
            assertNull(shadowOf(game).getNextStartedActivity());
        }
        // Initialising again with the valid APP id lets every start call through, and each must
        // open exactly its paired screen class.
        init(APP);
        for (int i = 0; i < screens.length; i++) {
            starts.get(i).accept(game);
            assertEquals(screens[i].getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newTicketWithTextAndAPictureComesFirstInMyTickets() throws Exception {
        init(APP);
        // An earlier ticket makes the list hold two, so the ordering check below means something.
        newTicket("An older ticket");
        Activity form = form();
        // Submitting the empty form must show the required-content dialog instead of sending
        // anything.
        form.findViewById(R.id.kf5_right_text_view).performClick();
        await(() -> "content is required".equals(dialogMessage()));
        ((EditText) form.findViewById(R.id.kf5_feed_back_content)).setText("Lost my sword\nafter the update");
        attach(form, "a.png");
        attach(form, "sword.png");
        // Deletes the first attachment, a.png, so only sword.png should reach the server.
        attachments(form).getChildAt(0).findViewById(R.id.kf5_attachment_delete).performClick();
        form.findViewById(R.id.kf5_right_text_view).performClick();
        await(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The first comment of the newest ticket carries the uploaded attachments.
        JSONArray uploads = lastTicket().getJSONArray("comments").getJSONObject(0).getJSONArray("attachments");
        assertEquals(1, uploads.length());
        assertEquals("sword.png", uploads.getJSONObject(0).getString("name"));
        Activity mine = myTickets(2);
        Requester first = (Requester) ((ListView) mine.findViewById(R.id.kf5_look_feed_back_list)).getItemAtPosition(0);
        // The title is the content's first line, cut at the newline.
        assertEquals("Lost my sword", first.getTitle());
        // The list's right-hand title button opens the same screen that startZaldaRixActivity
        // opens.
        mine.findViewById(R.id.kf5_right_text_view).performClick();
        assertEquals(ZaldaRixActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTicketsCommentsAndAReplyWithAPicture() throws Exception {
        init(APP);
        newTicket("My game crashes");
        Activity details = firstTicket();
        ListView comments = details.findViewById(R.id.kf5_feed_back_details_list);
        // Comments load asynchronously; the new ticket's own content is its single comment.
        await(() -> comments.getCount() == 1);
        assertEquals("My game crashes", ((Comment) comments.getItemAtPosition(0)).getContent());
        assertEquals("新建", ((TextView) details.findViewById(R.id.kf5_feed_back_details_status)).getText().toString());
        ((EditText) details.findViewById(R.id.kf5_feed_back_details_content)).setText("thanks");
        attach(details, "smile.png");
        details.findViewById(R.id.kf5_feed_back_details_send).performClick();
        // The status label changing text is the signal that the reply went through.
        await(() -> "受理中".equals(((TextView) details.findViewById(R.id.kf5_feed_back_details_status)).getText().toString()));
        assertEquals("thanks", ((Comment) comments.getItemAtPosition(1)).getContent());
        // The server stores the reply as the ticket's second comment, with the picture attached.
        JSONObject reply = lastTicket().getJSONArray("comments").getJSONObject(1);
        assertEquals("thanks", reply.getString("content"));
        assertEquals("smile.png", reply.getJSONArray("attachments").getJSONObject(0).getString("name"));
    }

    /** Sends a reply from the ticket's screen and waits for its answer. */
    static void reply(Activity details, String content) throws Exception {
        ((EditText) details.findViewById(R.id.kf5_feed_back_details_content)).setText(content);
        details.findViewById(R.id.kf5_feed_back_details_send).performClick();
        // This relies on the send showing a dialog, so that the latest dialog is the one belonging
        // to this request.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplyOnALongTicketShowsOnceInItsPlaceAndOneLostOnTheNetworkNot() throws Exception {
        init(APP);
        newTicket("Lagging");
        Activity first = firstTicket();
        List<String> expected = new ArrayList<>(Arrays.asList("Lagging"));
        // Eleven replies plus the opening content make twelve comments, more than the ten shown at
        // first.
        for (int i = 1; i <= 11; i++) {
            reply(first, "Ping log " + i);
            expected.add("Ping log " + i);
        }
        Activity details = firstTicket();
        ListView comments = details.findViewById(R.id.kf5_feed_back_details_list);
        // A freshly opened ticket shows only its first ten comments.
        await(() -> comments.getCount() == 10);
        reply(details, "Still lagging tonight");
        expected.add("Still lagging tonight");
        // Scrolling to the last loaded row makes the later comments load, so the list reaches the
        // thirteen expected entries.
        comments.setSelection(9);
        await(() -> comments.getCount() >= expected.size());
        // As the toast checked next shows, the reply sent after this call fails on the network.
        HelpCenterTest.verifiedUser("offline.example");
        reply(details, "Lost on the way");
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < comments.getCount(); i++) shown.add(((Comment) comments.getItemAtPosition(i)).getContent());
        // The exact match proves that each reply appears once, in order, and that the lost reply
        // was not added.
        assertEquals(expected, shown);
    }

    @Test
    public void ticketAttributesShowTheServersFieldsInTheConfigsColours() throws Exception {
        // The colours are set before any screen opens, so the attribute screen picks them up.
        OrderAttributeAdapterUIConfig config = new OrderAttributeAdapterUIConfig();
        config.setTvLabelTextColor(Color.RED);
        config.setTvValueTextColor(Color.BLUE);
        CYVELIXActivityUIManager.setOrderAttributeAdapterUIConfig(config);
        init(APP);
        newTicket("Where is my order");
        Activity details = firstTicket();
        details.findViewById(R.id.kf5_right_text_view).performClick();
        Activity attributes = next(details);
        assertEquals("工单属性", ((TextView) attributes.findViewById(R.id.kf5_title)).getText().toString());
        ListView fields = attributes.findViewById(R.id.kf5_activity_order_attr_list_view);
        // The rows come from the server, so this waits until more than one row exists.
        await(() -> fields.getChildCount() > 1);
        // Field order follows the server: position 1 holds the title and position 3 the order
        // number.
        UserField title = (UserField) fields.getItemAtPosition(1);
        assertEquals("Title: Where is my order", title.getName() + ": " + title.getValue());
        assertEquals("Order number", ((UserField) fields.getItemAtPosition(3)).getName());
        assertEquals(Color.RED, ((TextView) fields.getChildAt(1).findViewById(R.id.kf5_user_field_label)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((TextView) fields.getChildAt(1).findViewById(R.id.kf5_user_field_value)).getCurrentTextColor());
    }
}
