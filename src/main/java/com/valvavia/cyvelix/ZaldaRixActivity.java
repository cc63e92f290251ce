package com.valvavia.cyvelix;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvelix.db.IMSQLManager;
import com.cyvelix.internet.HttpRequestCallBack;
import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.NewSDKInterface;
import com.cyvelix.model.IMUser;
import com.cyvelix.utils.SDKPreference;
import com.zaldarix.adapter.MessageAdapter;
import com.zaldarix.model.IMMessage;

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

/**
 * The chat with an agent. On open it initialises the IM visitor, shows the stored messages and
 * connects to the chat, which sends the messages the device lacks and then each new one. Each frame
 * either way is a message as JSON: the visitor sends "message" and "mark"; the server answers with
 * the message as stored ("id", "created" in seconds, "is_com" 1 for the agent's, and the mark).
 */
public class ZaldaRixActivity extends BaseActivity {
    private static final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private static final long ANSWER_TIMEOUT = 15000;
    private final List<IMMessage> messages = new ArrayList<IMMessage>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText editText;
    private WebSocket webSocket;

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
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        setTvTitleText("在线客服");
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
        if (webSocket != null) {
            return;
        }
        if (imUser == null) {
            failSending();
            return;
        }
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
                socket.close(code, null);
                onClosed(socket, code, reason);
            }

            @Override
            public void onClosed(final WebSocket socket, int code, String reason) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webSocket == socket) {
                            webSocket = null;
                            failSending();
                        }
                    }
                });
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                onClosed(socket, 0, null);
            }
        });
    }

    private void onReceive(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String mark = json.optString("mark");
            IMMessage message = null;
            for (IMMessage m : messages) {
                if (!TextUtils.isEmpty(mark) && mark.equals(m.getMark())) {
                    message = m;
                }
            }
            if (message == null) {
                message = new IMMessage();
                message.setMessage(json.getString("message"));
                message.setCom(json.optInt("is_com") == 1);
                message.setMark(mark);
                messages.add(message);
            }
            message.setMessageId(json.getInt("id"));
            message.setCreated(json.getLong("created"));
            message.setStatus(0);
            IMSQLManager.saveMessage(this, message);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendTextMessage() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        editText.setText("");
        IMMessage message = new IMMessage();
        message.setMessage(text);
        message.setMark(UUID.randomUUID().toString());
        message.setCreated(System.currentTimeMillis() / 1000);
        messages.add(message);
        send(message);
    }

    /**
     * Stores the message as sending and sends it; the server's answer marks it sent. Without an
     * answer in time the connection counts as lost, which fails the messages being sent.
     */
    protected void send(final IMMessage message) {
        message.setStatus(1);
        IMSQLManager.saveMessage(this, message);
        adapter.notifyDataSetChanged();
        connect();
        if (webSocket != null) {
            try {
                webSocket.send(new JSONObject().put("message", message.getMessage()).put("mark", message.getMark()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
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
        if (messages.get(position).getStatus() == -1) {
            send(messages.get(position));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
    }
}
