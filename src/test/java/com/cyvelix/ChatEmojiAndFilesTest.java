/*
 * Drives ZaldaRixActivity in Robolectric as a user would. open saves a user for the stub help desk
 * and waits for the chat's login, while the helpers find views by resource name, click them and
 * idle the main looper, or read stored messages and list rows. Each test opens its own user
 * through a distinct email, and close tears the activity down afterwards.
 */
package com.cyvelix;

import static com.cyvelix.CustomerServiceCoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aykj.wow.stubserver.HelpDeskServer;
import com.aykj.wow.stubserver.StubRunner;
import com.aykj.wow.stubserver.StubServers;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.init.CYVELIXInitializer;
import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.MD5Utils;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.SDKPreference;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.zaldarix.model.FilePath;
import com.zaldarix.model.IMMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The chat's emoji panel, pictures and files, as a user taps, against the stub servers. */
@RunWith(StubRunner.class)
public class ChatEmojiAndFilesTest {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<ZaldaRixActivity> chat;

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    @After
    public void close() {
        // chat is set only by open, so every test must call open first.
        chat.pause().stop().destroy();
    }

    /**
     * setup takes the activity through create, start and resume; the wait ends once the IM user
     * info has been saved.
     */
    void open(String email) throws Exception {
        CYVELIXInitializer.initialize(app);
        UserInfo user = new UserInfo();
        user.setAppId(CustomerServiceCoreTest.APP);
        user.setEmail(email);
        user.setHelpAddress(CustomerServiceCoreTest.HOST);
        SDKPreference.saveUserInfo(user, app);
        chat = Robolectric.buildActivity(ZaldaRixActivity.class).setup();
        await(() -> SDKPreference.getIMUserInfo(app) != null);
    }

    <T extends View> T view(String id) {
        // The cast is unchecked, so a wrong type fails only where the caller uses the view.
        return (T) chat.get().findViewById(ResourceIDFinder.getResIdID(id));
    }

    void tap(String id) {
        this.<View>view(id).performClick();
        // Idling runs whatever the click posted to the main thread before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    IMMessage stored(int position) {
        return IMSQLManager.getMessages(app).get(position);
    }

    /**
     * getChildAt counts visible rows, which match list positions here because each test that uses
     * this has a single row.
     */
    TextView fileRow(int position) {
        ListView list = view("kf5_chat_list_view");
        return list.getChildAt(position).findViewById(ResourceIDFinder.getResIdID("kf5_message_item_with_text"));
    }

    /**
     * Returns the resource the indicator's drawable was created from, to compare with the selected
     * and unselected dot drawables.
     */
    int dot(String id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Cell 0 goes in at the cursor and cell 20 takes it back out; paging moves the selected dot,
     * and cell 1 is sent. The panel then toggles shut and still has five pages after its
     * fragment's view is rebuilt.
     */
    @Test
    public void emojiIsTypedDeletedAndSent() throws Exception {
        open("emoji@example.com");
        ViewPager pager = view("kf5_viewPager");
        assertFalse(pager.isShown());
        tap("kf5_chat_emoji");
        assertTrue(pager.isShown());
        GridView grid = view("kf5_gridview");
        EditText input = view("kf5_chat_edit_text");
        input.setText("ab");
        input.setSelection(1);
        // With the cursor after a, cell 0's emoji lands between a and b.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("a\uD83D\uDE00b", input.getText().toString());
        // Cell 20 must delete both chars of the surrogate pair before the cursor, not just one
        // half, to give back ab.
        grid.performItemClick(grid.getChildAt(20), 20, 20);
        assertEquals("ab", input.getText().toString());
        int selected = ResourceIDFinder.getResDrawableID("kf5_emoji_page_selected");
        assertEquals(selected, dot("kf5_pointImage1"));
        pager.setCurrentItem(2);
        assertEquals(selected, dot("kf5_pointImage3"));
        assertEquals(ResourceIDFinder.getResDrawableID("kf5_emoji_page_unselected"), dot("kf5_pointImage1"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        tap("kf5_chat_send");
        // Status 0 means the message was sent; after that, the last body the server got must hold
        // the same text.
        await(() -> stored(0).getStatus() == 0);
        assertEquals("a\uD83D\uDE01b", ChatTest.lastOnServer().getString("message"));
        tap("kf5_chat_emoji");
        assertFalse(pager.isShown());
        // the panel's view made anew keeps five pages
        FragmentManager fragments = chat.get().getSupportFragmentManager();
        Fragment emoji = fragments.getFragments().get(0);
        // Detach and attach rebuild the fragment's view without making a new fragment.
        fragments.beginTransaction().detach(emoji).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(emoji).commit();
        fragments.executePendingTransactions();
        assertEquals(5, ((ViewPager) view("kf5_viewPager")).getAdapter().getCount());
    }

    /**
     * Picking from the gallery starts ACTION_PICK on external images. The result is a cache file
     * whose bytes begin with the PNG signature, and the picture is uploaded, sent and stored as a
     * file message.
     */
    @Test
    public void pictureFromTheGalleryIsUploadedAndSent() throws Exception {
        open("picture@example.com");
        tap("kf5_chat_more");
        tap("kf5_textview_choice_from_image");
        ShadowActivity.IntentForResult pick = shadowOf(chat.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        File picture = new File(app.getCacheDir(), "pic.png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(chat.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> IMSQLManager.getMessages(app).size() == 1 && stored(0).getStatus() == 0);
        assertEquals("pic.png", fileRow(0).getText().toString());
        JSONObject sent = ChatTest.lastOnServer();
        assertEquals("pic.png", sent.getString("name"));
        assertEquals(stored(0).getUpload().getUrl(), sent.getString("url"));
        // The type is taken from the name's extension, and the url that was sent keeps the file's
        // name at its end.
        assertEquals("png", stored(0).getUpload().getType());
        assertTrue(sent.getString("url").endsWith("/pic.png"));
    }

    /**
     * An agent's file arrives, and the first tap downloads and opens it. The second tap opens the
     * kept copy even though the server no longer has the file. Once the copy is deleted, a tap
     * shows the failure toast and leaves no file behind.
     */
    @Test
    public void agentFileIsDownloadedOnceAndOpened() throws Exception {
        open("file@example.com");
        String url = "https://help-desk.example/sdkmobile/kchat/files/agent/report.txt";
        HelpDeskServer.files.put("agent/report.txt", "the report".getBytes());
        // This request has the stub chat server send this visitor a file message from the agent.
        new OkHttpClient().newCall(new Request.Builder().url("https://sdk-chat.kf5.com/agent?visitor_id="
                + SDKPreference.getIMUserInfo(app).getId() + "&name=report.txt&type=txt&url=" + url)
                .post(RequestBody.create(null, "")).build()).execute().close();
        // The same name the click listener uses: the MD5 of the url, a dot, then the type.
        File local = new File(FilePath.IMAGES_PATH, MD5Utils.GetMD5Code(url) + ".txt");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(local),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt"));
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        // Registering a viewer for exactly this intent makes it resolvable, so the tap starts the
        // viewer rather than showing the no-app toast.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        await(() -> ((ListView) view("kf5_chat_list_view")).getChildCount() == 1);
        assertEquals("report.txt", fileRow(0).getText().toString());
        assertTrue(stored(0).isCom());
        fileRow(0).performClick();
        // The download finishes later, so the start is awaited rather than checked at once.
        await(() -> shadowOf(chat.get()).peekNextStartedActivity() != null);
        // filterEquals compares action, data and type, so the file path and MIME type must match
        // too.
        assertTrue(view.filterEquals(shadowOf(chat.get()).getNextStartedActivity()));
        assertEquals("the report", new String(Files.readAllBytes(local.toPath())));
        HelpDeskServer.files.remove("agent/report.txt");
        fileRow(0).performClick();
        // No wait is needed here: the file exists, so open runs inside the click.
        assertTrue(view.filterEquals(shadowOf(chat.get()).getNextStartedActivity()));
        // gone from the server: the tap says so and keeps no file
        local.delete();
        fileRow(0).performClick();
        // The tap must download again, which fails, and the toast is posted to the main thread.
        await(() -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(local.exists());
    }
}
