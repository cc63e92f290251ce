// Stand-in for the chat server (NewSDKInterface.CHAT_API) and the help desk's chat visitors: the message store, the agent.
package com.aykj.wow.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /chat?visitor_id=V&message_id=M upgrades to a WebSocket: the server first sends the visitor's messages after id M,
 * then each new one. A frame from the visitor ({"message": .., "mark": .., and a file's url, name, type}) is stored with an id, the server time
 * (seconds) and is_com 0, and sent back to the visitor's sockets, which is its answer.
 * POST /agent?visitor_id=V with the text as body: the agent speaks (stored with is_com 1 and sent the same way);
 * with url, name and type in the query too, it sends a file.
 */
public final class ChatServer {
    /** Every stored message, in id order; each holds visitor_id, id, created, is_com and what the sender gave. */
    public static final List<JSONObject> messages = new ArrayList<>();
    /** The visitor id of each help-desk user (HelpDeskServer.userKey). */
    static final Map<String, Integer> visitors = new HashMap<>();
    private static final Map<WebSocket, Integer> sockets = new HashMap<>();

    static MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String visitor = url.queryParameter("visitor_id");
        if (visitor == null) return new MockResponse().setResponseCode(404);
        final int visitorId = Integer.parseInt(visitor);
        if (url.encodedPath().equals("/agent") && request.getMethod().equals("POST")) {
            Map<String, String> fields = new HashMap<>();
            for (String name : url.queryParameterNames()) fields.put(name, url.queryParameter(name));
            return new MockResponse().setBody(store(visitorId, new JSONObject(fields), request.getBody().readUtf8(), 1).toString());
        }
        if (!url.encodedPath().equals("/chat")) return new MockResponse().setResponseCode(404);
        final int after = Integer.parseInt(url.queryParameter("message_id"));
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (ChatServer.class) {
                    sockets.put(webSocket, visitorId);
                    for (JSONObject message : messages) {
                        if (message.optInt("visitor_id") == visitorId && message.optInt("id") > after) {
                            webSocket.send(message.toString());
                        }
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    JSONObject frame = new JSONObject(text);
                    store(visitorId, frame, frame.optString("message"), 0);
                } catch (JSONException e) {
                    webSocket.close(1003, "not JSON");
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
                forget(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                forget(webSocket);
            }
        });
    }

    /** The help desk's init/ImUser: the user's visitor, made on its first call. */
    static synchronized MockResponse imUser(String user) throws Exception {
        if (user == null) return HelpDeskServer.answer(HelpDeskServer.error("email or phone is required"));
        if (!visitors.containsKey(user)) visitors.put(user, visitors.size() + 1);
        return HelpDeskServer.answer(new JSONObject().put("error", 0).put("visitor", new JSONObject().put("id", visitors.get(user))));
    }

    private static synchronized JSONObject store(int visitorId, JSONObject message, String text, int isCom) {
        try {
            message.put("visitor_id", visitorId).put("id", messages.size() + 1)
                    .put("created", System.currentTimeMillis() / 1000).put("is_com", isCom).put("message", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        messages.add(message);
        if (isCom == 1) {
            HelpDeskServer.agentMessages.computeIfAbsent(visitorId, v -> new ArrayList<>()).add(message.optInt("id"));
        }
        for (Map.Entry<WebSocket, Integer> socket : sockets.entrySet()) {
            if (socket.getValue() == visitorId) socket.getKey().send(message.toString());
        }
        return message;
    }

    private static synchronized void forget(WebSocket webSocket) {
        sockets.remove(webSocket);
    }
}
