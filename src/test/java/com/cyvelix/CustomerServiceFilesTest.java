/*
 * Tests file downloads, attachment uploads and the events that uploads post, against the stub
 * help-desk server, which keeps files in memory under paths below FILES. user() saves a user
 * before each test so requests know their app and address. Download results come back through
 * callbacks and upload results through the EventBus, and every test waits on them with await().
 * Tests that switch the server off switch it on again in a finally block.
 */
package com.cyvelix;

import static com.cyvelix.CustomerServiceCoreTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import com.aykj.wow.stubserver.HelpDeskServer;
import com.aykj.wow.stubserver.StubRunner;
import com.aykj.wow.stubserver.StubServers;
import com.cyvelix.init.UserInfo;
import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.NetCloud;
import com.cyvelix.model.GlobalVariable;
import com.cyvelix.model.MessageResult;
import com.cyvelix.utils.MD5Utils;
import com.cyvelix.utils.SDKPreference;
import com.zaldarix.model.FilePath;
import com.zaldarix.model.SocketConnectMessage;
import com.zaldarix.model.Upload;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nortatec.event.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(StubRunner.class)
public class CustomerServiceFilesTest {
    /**
     * The base address of stored files; the part after it is the key in HelpDeskServer.files.
     */
    static final String FILES = "https://help-desk.example/sdkmobile/kchat/files/";
    final Application app = RuntimeEnvironment.getApplication();
    final byte[] bytes = "file content".getBytes();

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    @Before
    public void user() {
        UserInfo user = new UserInfo();
        user.setAppId(CustomerServiceCoreTest.APP);
        user.setHelpAddress(CustomerServiceCoreTest.HOST);
        user.setEmail("f@example.com");
        SDKPreference.saveUserInfo(user, app);
    }

    @Test
    public void fileRequestSavesUnderSaveFolder() throws Exception {
        HelpDeskServer.files.put("dl/a.txt", bytes);
        MessageResult[] results = new MessageResult[3];
        // Two requests run at once, one for a stored file and one for a missing file, and both
        // callbacks must arrive.
        NetCloud.sendGetFileRequest(app, FILES + "dl/a.txt", "a.txt", result -> results[0] = result);
        NetCloud.sendGetFileRequest(app, FILES + "dl/none.txt", "none.txt", result -> results[1] = result);
        await(() -> results[0] != null && results[1] != null);
        // The stored file gives error status 0 and is saved as GlobalVariable.SAVE plus the given
        // name; the missing file gives 1.
        assertEquals(0, results[0].getErrorStatus());
        assertArrayEquals(bytes, Files.readAllBytes(new File(GlobalVariable.SAVE + "a.txt").toPath()));
        assertEquals(1, results[1].getErrorStatus());
        // With the server down the request must still call back, with error status 1; finally
        // turns the server back on even if the wait fails.
        StubServers.down = true;
        try {
            NetCloud.sendGetFileRequest(app, FILES + "dl/a.txt", "a.txt", result -> results[2] = result);
            await(() -> results[2] != null);
        } finally {
            StubServers.down = false;
        }
        assertEquals(1, results[2].getErrorStatus());
    }

    @Test
    public void downloadFileStaysInsideItsFolder() throws Exception {
        HelpDeskServer.files.put("dl/b.txt", bytes);
        File folder = Files.createTempDirectory("chat").toFile();
        String[] done = new String[1];
        // The first request names a file outside the folder. Its outcome is not awaited directly;
        // only the second request's name is.
        HttpRequestManager.getInstance(app).downloadFile(FILES + "dl/b.txt", folder.getPath(), "../escaped.txt", name -> done[0] = name);
        HttpRequestManager.getInstance(app).downloadFile(FILES + "dl/b.txt", folder.getPath(), "b.txt", name -> done[0] = name);
        await(() -> "b.txt".equals(done[0]));
        assertArrayEquals(bytes, Files.readAllBytes(new File(folder, "b.txt").toPath()));
        // Gives the escaping request time to finish before checking that nothing was written
        // beside the folder.
        Thread.sleep(200);
        assertFalse(new File(folder.getParentFile(), "escaped.txt").exists());
        // A missing file still calls back, with a null name, and leaves no file behind.
        HttpRequestManager.getInstance(app).downloadFile(FILES + "dl/none.txt", folder.getPath(), "none.txt", name -> done[0] = "ended " + name);
        await(() -> "ended null".equals(done[0]));
        assertFalse(new File(folder, "none.txt").exists());
    }

    /** Subscribed both on the main thread and in the background; keeps each event by status and thread. */
    public static class Chat {
        /**
         * Keys join the method kind with the event status, so each event is kept once per method;
         * the maps are concurrent because the two methods run on different threads.
         */
        final Map<String, SocketConnectMessage> events = new ConcurrentHashMap<>();
        final Map<String, Thread> threads = new ConcurrentHashMap<>();

        public void onEventMainThread(SocketConnectMessage message) {
            events.put("main" + message.getStatus(), message);
            threads.put("main" + message.getStatus(), Thread.currentThread());
        }

        public void onEventBackgroundThread(SocketConnectMessage message) {
            events.put("background" + message.getStatus(), message);
            threads.put("background" + message.getStatus(), Thread.currentThread());
        }
    }

    @Test
    public void uploadsArePostedToSubscribers() throws Exception {
        Chat chat = new Chat();
        EventBus.getDefault().register(chat);
        try {
            File picture = new File(app.getCacheDir(), "picture.png"), voice = new File(app.getCacheDir(), "voice.amr");
            Files.write(picture.toPath(), bytes);
            Files.write(voice.toPath(), bytes);
            Upload upload = new Upload();
            // The Upload object receives the URL from the server's reply once the image is stored.
            HttpRequestManager.getInstance(app).IMImageUploadAttachment(app, picture, upload, "tag-1");
            HttpRequestManager.getInstance(app).IMVoiceUploadAttachment(app, voice, "tag-2");
            // Two uploads each reach both subscriber methods, giving four keys.
            await(() -> chat.events.size() == 4);

            // The event carries the server's JSON reply with the upload tag added.
            JSONObject image = new JSONObject((String) chat.events.get("main1600").getObject());
            String url = image.getJSONObject("data").getString("url");
            assertEquals("tag-1", image.getString("upload_tag"));
            assertEquals(url, upload.getUrl());
            assertArrayEquals(bytes, HelpDeskServer.files.get(url.substring(FILES.length())));
            // The uploaded image must also be kept locally under IMAGES_PATH, named by the MD5 of
            // its URL plus .png.
            assertArrayEquals(bytes, Files.readAllBytes(new File(FilePath.IMAGES_PATH + MD5Utils.GetMD5Code(url) + ".png").toPath()));
            assertEquals("tag-2", new JSONObject((String) chat.events.get("background2100").getObject()).getString("upload_tag"));
            // The main-thread method runs on the main looper's thread; the background method runs
            // off it and not on an OkHttp thread.
            assertSame(Looper.getMainLooper().getThread(), chat.threads.get("main2100"));
            assertNotEquals(Looper.getMainLooper().getThread(), chat.threads.get("background1600"));
            assertFalse(chat.threads.get("background1600").getName().startsWith("OkHttp"));

            // no network: each upload still ends, with an error and its tag
            chat.events.clear();
            // An unresolvable help address stands for no network.
            HelpCenterTest.verifiedUser("offline.example");
            HttpRequestManager.getInstance(app).IMImageUploadAttachment(app, picture, upload, "tag-3");
            HttpRequestManager.getInstance(app).IMVoiceUploadAttachment(app, voice, "tag-4");
            await(() -> chat.events.size() == 4);
            assertEquals("tag-3", new JSONObject((String) chat.events.get("main1600").getObject()).getString("upload_tag"));
            // Error 1 marks the failed voice upload.
            assertEquals(1, new JSONObject((String) chat.events.get("main2100").getObject()).getInt("error"));
        } finally {
            // Unregistering keeps this subscriber from catching events in later tests.
            EventBus.getDefault().unregister(chat);
        }
    }
}
