/*
 * Walks the help center screens against the stub help-desk server: categories, forums, posts, post
 * details, search and UI config. open() builds each screen with an optional id extra, and next()
 * builds whatever screen the last one started from that screen's own intent, so a test follows the
 * path a user's taps would. Lists fill asynchronously, so tests wait on their titles with
 * awaitTitles(). verified() saves a user before each test and reset() drops any UI config
 * afterwards.
 */
package com.cyvelix;

import static com.cyvelix.CustomerServiceCoreTest.APP;
import static com.cyvelix.CustomerServiceCoreTest.HOST;
import static com.cyvelix.CustomerServiceCoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aykj.wow.R;
import com.aykj.wow.stubserver.StubRunner;
import com.aykj.wow.stubserver.StubServers;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.HelpCenterActivityUIConfig;
import com.cyvelix.config.HelpCenterTypeActivityUIConfig;
import com.cyvelix.config.api.HelpCenterTypeTopRightBtnCallBack;
import com.cyvelix.init.CYVELIXInitializer;
import com.cyvelix.init.UserInfo;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.utils.SDKPreference;
import com.valvavia.cyvelix.HelpCenterActivity;
import com.valvavia.cyvelix.HelpCenterTypeActivity;
import com.valvavia.cyvelix.HelpCenterTypeChildActivity;
import com.valvavia.cyvelix.HelpCenterTypeDetailsActivity;
import com.valvavia.cyvelix.ZaldaRixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(StubRunner.class)
public class HelpCenterTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    @Before
    public void verified() {
        CYVELIXInitializer.initialize(RuntimeEnvironment.getApplication());
        verifiedUser(HOST);
    }

    /** A help address that no name server knows stands for no network. */
    static void verifiedUser(String helpAddress) {
        // Only the address varies, so a test can switch the network off partway through by calling
        // this again.
        UserInfo user = new UserInfo();
        user.setEmail("player@example.com");
        user.setAppId(APP);
        user.setHelpAddress(helpAddress);
        SDKPreference.saveUserInfo(user, RuntimeEnvironment.getApplication());
    }

    @After
    public void reset() {
        CYVELIXActivityUIManager.resetActivityUIConfig();
    }

    /**
     * A null id puts a null extra; the type screens then show every forum or post.
     */
    static Activity open(Class<? extends Activity> screen, String id) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get();
    }

    /** The screen that the last one started, opened with its intent. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Builds the started component's class with that same intent, so its id extra travels
        // along; if nothing was started the intent is null and this throws.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static ListView list(Activity screen) {
        return screen.findViewById(R.id.kf5_help_center_list);
    }

    static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(screen).getCount(); i++) {
            // Titles come from the adapter's HelpCenterItem objects, not from the views, so rows
            // off screen count too.
            titles.add(((HelpCenterItem) list(screen).getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    static void awaitTitles(Activity screen, String... expected) throws Exception {
        await(() -> titles(screen).equals(Arrays.asList(expected)));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryForumPostAndItsDetail() throws Exception {
        Activity home = open(HelpCenterActivity.class, null);
        // A click at position 1 picks Payment, which must open as the category screen carrying
        // that title.
        awaitTitles(home, "Account", "Payment", "Gameplay");
        shadowOf(list(home)).performItemClick(1);
        Activity category = next(home);
        assertEquals("Payment", text(category, R.id.kf5_title));
        awaitTitles(category, "Top-up", "Refunds");
        shadowOf(list(category)).performItemClick(1);
        Activity forum = next(category);
        awaitTitles(forum, "How to ask for a refund", "Charged twice");
        shadowOf(list(forum)).performItemClick(0);
        Activity post = next(forum);
        await(() -> text(post, R.id.kf5_post_title).equals("How to ask for a refund"));
        assertEquals("Send a ticket with your order number within 48 hours.", text(post, R.id.kf5_post_content).trim());
    }

    @Test
    public void withoutIdEveryForumAndEveryPostPageByPage() throws Exception {
        awaitTitles(open(HelpCenterTypeActivity.class, null), "Login", "Security", "Top-up", "Refunds", "Beginners");
        Activity posts = open(HelpCenterTypeChildActivity.class, null);
        // Posts arrive a page of ten at a time; selecting the last row loads the next page, here
        // the last two of twelve.
        await(() -> list(posts).getCount() == 10);
        list(posts).setSelection(9);
        await(() -> list(posts).getCount() == 12);
        assertEquals("Join a guild", titles(posts).get(11));
    }

    @Test
    public void searchGivesMatchingPostsOnly() throws Exception {
        Activity home = open(HelpCenterActivity.class, null);
        awaitTitles(home, "Account", "Payment", "Gameplay");
        EditText search = home.findViewById(R.id.kf5_help_center_search);
        // A blank query must not start a search, so no new dialog may appear.
        search.setText("  ");
        int dialogs = ShadowDialog.getShownDialogs().size();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        search.setText("refund");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTitles(home, "How to ask for a refund", "Charged twice");
        shadowOf(list(home)).performItemClick(1);
        // The second match must open its detail screen with the post's id as the extra.
        assertEquals("109", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
        search.setText("volcano");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match must leave the list empty.
        awaitTitles(home);
    }

    @Test
    public void unknownPostShowsServerMessageAndNoNetworkToasts() throws Exception {
        // An unknown id makes the server answer with an error message, which must appear in an
        // alert dialog.
        open(HelpCenterTypeDetailsActivity.class, "999");
        // the wait dialog is an alert dialog too: wait for the one with the server's message
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Post 999 does not exist".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // With an address no name server resolves, opening a post must show a toast.
        verifiedUser("offline.example");
        open(HelpCenterTypeDetailsActivity.class, "101");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void configTitleContactEntryAndTopRightCallBack() throws Exception {
        Activity home = open(HelpCenterActivity.class, null);
        // With no config set, the right text view opens the chat screen.
        home.findViewById(R.id.kf5_right_text_view).performClick();
        assertEquals(ZaldaRixActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Sets a title, hides the contact entry and colours the list item titles; the config only
        // applies to screens built after it is set.
        HelpCenterActivityUIConfig config = new HelpCenterActivityUIConfig();
        config.setTvTitleText("FAQ");
        config.setTvConnectUsVisible(false);
        config.setAdapterItemTitleTextColor(Color.RED);
        CYVELIXActivityUIManager.setHelpCenterActivityUIConfig(config);
        Activity styled = open(HelpCenterActivity.class, null);
        assertEquals("FAQ", text(styled, R.id.kf5_title));
        assertEquals(View.GONE, styled.findViewById(R.id.kf5_right_text_view).getVisibility());
        await(() -> list(styled).getChildCount() > 0);
        assertEquals(Color.RED, ((TextView) list(styled).getChildAt(0)).getCurrentTextColor());

        HelpCenterTypeActivityUIConfig typeConfig = new HelpCenterTypeActivityUIConfig();
        Context[] called = new Context[1];
        // With a callback set, the top-right button must call it with the screen as context and
        // start nothing itself.
        typeConfig.setHelpCenterTypeTopRightBtnCallBack(new HelpCenterTypeTopRightBtnCallBack() {
            @Override
            public void onTopRightBtnClick(Context context) {
                called[0] = context;
            }
        });
        CYVELIXActivityUIManager.setHelpCenterTypeActivityUIConfig(typeConfig);
        Activity type = open(HelpCenterTypeActivity.class, "1");
        type.findViewById(R.id.kf5_right_text_view).performClick();
        assertSame(type, called[0]);
        assertNull(shadowOf(type).getNextStartedActivity());
    }
}
