/*
 * Keeps one message list as the chat's state: setUpData fills it from storage, the adapter shows
 * it, and sends, answers and failures update it, storing each change. A message's status is 1
 * while it is sent and unanswered, 0 once the server's copy with its mark arrives, and -1 when the
 * connection closes, fails or times out first. resendMessage sends only -1 messages again. The
 * webSocket field holds the one connection or null, so the visitor init and every send can call
 * connect, which opens at most one. Socket and upload callbacks are moved to the UI thread before
 * they touch the list.
 */
package com.valvavia.cyvelix;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvelix.api.EmojiFragmentClickCallBack;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.fragment.ChatByOtherFragment;
import com.cyvelix.fragment.EmojiFragment;
import com.cyvelix.internet.HttpRequestCallBack;
import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.NewSDKInterface;
import com.cyvelix.model.IMUser;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.utils.Utils;
import com.zaldarix.adapter.MessageAdapter;
import com.zaldarix.emojicon.emoji.Emojicon;
import com.zaldarix.model.FilePath;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.SocketConnectMessage;
import com.zaldarix.model.Upload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.nortatec.event.EventBus;

/**
 * The chat with an agent. On open it initialises the IM visitor, shows the stored messages and
 * connects to the chat, which sends the messages the device lacks and then each new one. Each frame
 * either way is a message as JSON: the visitor sends "message" and "mark"; the server answers with
 * the message as stored ("id", "created" in seconds, "is_com" 1 for the agent's, and the mark).
 * A file message has its "url", "name" and "type" too. The emoji button shows and hides the emoji
 * panel, the "more" button the choice of a picture from the camera or the gallery, which is uploaded
 * and then sent as a file message.
 */
public class ZaldaRixActivity extends BaseActivity implements EmojiFragmentClickCallBack, ChatByOtherFragment.onChoiceListener {
    /**
     * One client serves every instance. Its 30 s ping makes a silently dead connection end in
     * onFailure, which fails the messages being sent.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    /**
     * 15000 ms, that is 15 s, for the server's copy of a sent message to arrive.
     */
    private static final long ANSWER_TIMEOUT = 15000;
    /**
     * The adapter shows this same list, so positions given to getMessage and resendMessage index
     * it.
     */
    private final List<IMMessage> messages = new ArrayList<IMMessage>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText editText;
    /**
     * Null whenever no connection is open or being opened. Only connect sets it, and only
     * onClosed, for this same socket, clears it.
     */
    private WebSocket webSocket;
    private EmojiFragment emojiFragment;
    private ChatByOtherFragment chatByOtherFragment;
    /**
     * Kept between the camera's launch and its result, which uploads this file.
     */
    private File cameraFile;

    @Override
    protected String getViewName() {
        return "kf5_activity_zaldarix";
    }

    @Override
    protected void initView() {
        listView = (ListView) getWidgetByName("kf5_chat_list_view");
        editText = (EditText) getWidgetByName("kf5_chat_edit_text");
        getWidgetByName("kf5_chat_send").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage();
            }
        });
        final View emojiButton = getWidgetByName("kf5_chat_emoji");
        View.OnClickListener panelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons: the pressed button's panel toggles and the
                // other one is always hidden, so at most one shows. For example, with emoji shown,
                // a tap on more hides emoji and shows the choice panel.
                Fragment show = v == emojiButton ? emojiFragment : chatByOtherFragment;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(v == emojiButton ? chatByOtherFragment : emojiFragment);
                (show.isHidden() ? transaction.show(show) : transaction.hide(show)).commit();
            }
        };
        emojiButton.setOnClickListener(panelListener);
        getWidgetByName("kf5_chat_more").setOnClickListener(panelListener);
        emojiFragment = EmojiFragment.newInstance(false);
        chatByOtherFragment = ChatByOtherFragment.getInstance();
        int panel = getWidgetByName("kf5_chat_panel").getId();
        // Both panels are added once into the same container and hidden, so the buttons only
        // switch their visibility.
        getSupportFragmentManager().beginTransaction().add(panel, emojiFragment).add(panel, chatByOtherFragment)
                .hide(emojiFragment).hide(chatByOtherFragment).commit();
        // Upload results arrive as events, and the registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        setTvTitleText("在线客服");
        // Stored messages show before any network answer comes.
        messages.addAll(IMSQLManager.getMessages(this));
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);
        HttpRequestManager.getInstance(this).sendInitIMUserRequest(this, null, new HttpRequestCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only an error of 0 stores the visitor id that connect puts in the
                            // chat URL.
                            if (object.getInt("error") == 0) {
                                IMUser imUser = new IMUser();
                                imUser.setId(object.getJSONObject("visitor").getInt("id"));
                                SDKPreference.saveIMUserInfo(imUser, activity);
                            } else {
                                showInternetRequestNotOkDialog(object.optString("message"));
                            }
                        } catch (JSONException e) {
                            showInternetErrorToast();
                        }
                        // Connect runs whatever the outcome. It uses any visitor already stored,
                        // perhaps one from an earlier open, and with none it fails the pending
                        // messages.
                        connect();
                    }
                });
            }

            @Override
            public void onFailure(String strMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInternetErrorToast();
                        connect();
                    }
                });
            }
        });
    }

    /**
     * Connects the kept IM visitor to the chat, unless it is connected; without a visitor the
     * messages being sent fail.
     */
    private void connect() {
        IMUser imUser = SDKPreference.getIMUserInfo(this);
        // Checked first so the repeated calls from send never open a second connection.
        if (webSocket != null) {
            return;
        }
        if (imUser == null) {
            failSending();
            return;
        }
        // The last stored message id is read at each connect, so a reconnect starts after the
        // newest message saved so far.
        Request request = new Request.Builder().url(NewSDKInterface.CHAT_API + "/chat?visitor_id=" + imUser.getId()
                + "&message_id=" + IMSQLManager.getLastMessageId(this)).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onReceive(text);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answering the close finishes the handshake, and the socket is treated as closed
                // at once rather than when onClosed later fires.
                socket.close(code, null);
                onClosed(socket, code, reason);
            }

            @Override
            public void onClosed(final WebSocket socket, int code, String reason) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the current socket clears the field. The second call for one
                        // socket, from onClosing and then onClosed, or a call from a replaced
                        // socket leaves a newer connection alone.
                        if (webSocket == socket) {
                            webSocket = null;
                            failSending();
                        }
                    }
                });
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                // A failure counts as a close, and the code 0 is not read.
                onClosed(socket, 0, null);
            }
        });
    }

    private void onReceive(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String mark = json.optString("mark");
            IMMessage message = null;
            // An empty mark never matches, so such a frame always adds a new message; with several
            // matches the last one wins.
            for (IMMessage m : messages) {
                if (!TextUtils.isEmpty(mark) && mark.equals(m.getMark())) {
                    message = m;
                }
            }
            // With no local copy, as with the agent's messages, one is built from the frame and
            // appended.
            if (message == null) {
                message = new IMMessage();
                message.setMessage(json.getString("message"));
                message.setCom(json.optInt("is_com") == 1);
                message.setMark(mark);
                if (json.has("url")) {
                    message.setUpload(newUpload(json.getString("name"), json.getString("url"), json.getString("type")));
                }
                messages.add(message);
            }
            message.setMessageId(json.getInt("id"));
            message.setCreated(json.getLong("created"));
            // Status 0 marks the message as sent, which also stops the answer timeout in send from
            // cancelling the socket.
            message.setStatus(0);
            IMSQLManager.saveMessage(this, message);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A malformed frame changes nothing, and a message waiting for it stays at status 1
            // until the timeout.
            e.printStackTrace();
        }
    }

    private void sendTextMessage() {
        String text = editText.getText().toString();
        // Whitespace-only input is dropped, but other text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        editText.setText("");
        IMMessage message = new IMMessage();
        message.setMessage(text);
        addMessage(message);
    }

    private void addMessage(IMMessage message) {
        // The random mark is how onReceive finds this message in the server's answer.
        message.setMark(UUID.randomUUID().toString());
        // Seconds, as the server's "created" is: 12345 ms gives 12.
        message.setCreated(System.currentTimeMillis() / 1000);
        messages.add(message);
        send(message);
    }

    /**
     * Sends an upload's result (1600 for an image, 2100 for a voice) as a file message named by its
     * upload tag; a failed upload is told with a toast.
     */
    public void onEventBackgroundThread(SocketConnectMessage socketConnectMessage) {
        try {
            JSONObject object = new JSONObject((String) socketConnectMessage.getObject());
            JSONObject data = object.getJSONObject("data");
            final IMMessage message = new IMMessage();
            // The text stays unset, and org.json drops a null value, so this message's frame
            // carries no "message" key.
            message.setUpload(newUpload(object.getString("upload_tag"), data.getString("url"), data.getString("type")));
            // The list is shared with the adapter, so the message is added on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addMessage(message);
                }
            });
        } catch (JSONException e) {
            // the upload failed (no "data"): nothing to send, and the user is told
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInternetErrorToast();
                }
            });
        }
    }

    private static Upload newUpload(String name, String url, String type) {
        Upload upload = new Upload();
        upload.setName(name);
        upload.setUrl(url);
        upload.setType(type);
        return upload;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // A missing cursor gives -1, which is raised to 0. min and max order a backwards
        // selection, so a selection from 5 back to 2 replaces 2 to 5.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        // A delete key press removes a character just as the keyboard's backspace does.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * 1 asks the camera for a picture into a file, 2 the gallery for one.
     */
    @Override
    public void onChoice(int action) {
        Intent intent;
        if (action == 1) {
            // Named by the current time in ms, and mkdirs creates the folder on first use.
            cameraFile = new File(FilePath.IMAGES_PATH, System.currentTimeMillis() + ".jpg");
            cameraFile.getParentFile().mkdirs();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // The action doubles as the request code, so onActivityResult tells 1 (camera) from 2
        // (gallery).
        startActivityForResult(intent, action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick uploads nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file = cameraFile;
        if (requestCode == 2) {
            file = Utils.getImageFile(this, data.getData());
        }
        // Nothing is sent from here; a file message is built only when a SocketConnectMessage
        // arrives.
        HttpRequestManager.getInstance(this).IMImageUploadAttachment(this, file, null, file.getName());
    }

    /**
     * Stores the message as sending and sends it; the server's answer marks it sent. Without an
     * answer in time the connection counts as lost, which fails the messages being sent.
     */
    protected void send(final IMMessage message) {
        // Status 1 is set and stored before connecting, so a connect that fails at once turns this
        // message to -1 through failSending.
        message.setStatus(1);
        IMSQLManager.saveMessage(this, message);
        adapter.notifyDataSetChanged();
        connect();
        // Non-null even before the connection opens, since OkHttp queues the frame until then.
        if (webSocket != null) {
            try {
                JSONObject frame = new JSONObject().put("message", message.getMessage()).put("mark", message.getMark());
                if (message.getUpload() != null) {
                    frame.put("url", message.getUpload().getUrl()).put("name", message.getUpload().getName())
                            .put("type", message.getUpload().getType());
                }
                webSocket.send(frame.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 15 s, a message still at 1 cancels the socket. The socket's failure
                    // then fails every message being sent, not just this one.
                    if (message.getStatus() == 1 && webSocket != null) {
                        webSocket.cancel();
                    }
                }
            }, ANSWER_TIMEOUT);
        }
    }

    /**
     * Marks every message still being sent as failed.
     */
    private void failSending() {
        for (IMMessage message : messages) {
            // Only status 1 changes; sent (0) and already failed (-1) messages stay as they are.
            if (message.getStatus() == 1) {
                message.setStatus(-1);
                IMSQLManager.saveMessage(this, message);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public IMMessage getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Sends the message at the position again, if it failed.
     */
    public void resendMessage(int position) {
        // Only failed messages go again, so a tap on one that is being sent or already sent does
        // not duplicate it.
        if (messages.get(position).getStatus() == -1) {
            send(messages.get(position));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webSocket != null) {
            // 1000 is the normal closure code.
            webSocket.close(1000, null);
        }
    }
}
