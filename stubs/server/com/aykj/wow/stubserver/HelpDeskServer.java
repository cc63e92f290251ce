package com.aykj.wow.stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the help desk's customer-service API (/sdkmobile/...): user verification and push tokens,
 * custom ticket fields, chat uploads and their downloads, the unread chat count; tickets through TicketServer. The app ids it knows and
 * the ticket fields come from stubs/server/helpdesk.json.
 */
public final class HelpDeskServer {
    /** An end user of an app, found by its e-mail or phone. */
    public static final class User {
        public int id;
        public String email, phone, name, deviceToken;
    }

    public static final JSONObject data = read("stubs/server/helpdesk.json");
    /** Users by app id and e-mail or phone. */
    public static final Map<String, User> users = new ConcurrentHashMap<>();
    /** Uploaded files by "<n>/<name>", the end of their url. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The ids of the agent messages of each chat visitor, in order. */
    public static final Map<Integer, List<Integer>> agentMessages = new ConcurrentHashMap<>();

    static JSONObject read(String path) {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized MockResponse dispatch(RecordedRequest request) {
        try {
            return handle(request);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    static MockResponse handle(RecordedRequest request) throws Exception {
        String path = request.getPath();
        String endpoint = path.substring("/sdkmobile/".length()).split("\\?")[0];
        if (endpoint.startsWith("kchat/files/")) {
            byte[] file = files.get(endpoint.substring("kchat/files/".length()));
            return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(file));
        }
        Map<String, String> params = params(request);
        JSONArray appIds = data.getJSONArray("app_ids");
        boolean known = false;
        for (int i = 0; i < appIds.length(); i++) {
            known |= appIds.getString(i).equals(params.get("appid"));
        }
        if (!known) return answer(error("Unknown appid"));
        User user = users.get(userKey(params));
        JSONObject ticket = TicketServer.answer(endpoint, params, user, host(request));
        if (ticket != null) return answer(ticket);
        switch (endpoint) {
            case "init/verify":
                if (userKey(params) == null) return answer(error("email or phone is required"));
                if (user == null) {
                    user = new User();
                    user.id = users.size() + 1;
                    users.put(userKey(params), user);
                }
                user.email = params.getOrDefault("email", user.email);
                user.phone = params.getOrDefault("phone", user.phone);
                user.name = params.getOrDefault("name", user.name);
                return answer(new JSONObject().put("error", 0).put("user", new JSONObject().put("id", user.id)
                        .put("email", user.email).put("phone", user.phone == null ? "" : user.phone).put("name", user.name)));
            case "init/EndUserSaveToken":
            case "init/EndUserDelToken":
                if (user == null) return answer(error("Unknown user"));
                user.deviceToken = endpoint.endsWith("SaveToken") ? params.get("device_token") : null;
                return answer(new JSONObject().put("error", 0));
            case "ticketFields/active":
                return answer(new JSONObject().put("error", 0).put("ticket_fields", data.getJSONArray("ticket_fields")));
            case "kchat/upload":
                String name = params.get("filename");
                String key = (files.size() + 1) + "/" + name;
                files.put(key, params.get("filename:content").getBytes(StandardCharsets.ISO_8859_1));
                return answer(new JSONObject().put("error", 0).put("data", new JSONObject()
                        .put("url", "https://" + host(request) + "/sdkmobile/kchat/files/" + key)
                        .put("type", name.substring(name.lastIndexOf('.') + 1)).put("name", name)));
            case "init/ImUser":
                return ChatServer.imUser(userKey(params));
            case "kchat/getmessagecount":
                int after = Integer.parseInt(params.get("message_id"));
                int count = 0;
                for (int id : agentMessages.getOrDefault(Integer.parseInt(params.get("visitor_id")), new ArrayList<>())) {
                    if (id > after) count++;
                }
                return answer(new JSONObject().put("error", 0).put("count", count));
            default:
                JSONObject helpCenter = HelpCenterServer.answer(endpoint, params);
                return helpCenter == null ? new MockResponse().setResponseCode(404) : answer(helpCenter);
        }
    }

    /** The user's key: the app id with the phone when the phone goes first (priority_params 2) or there is no e-mail, else the e-mail. */
    static String userKey(Map<String, String> params) {
        String email = params.get("email"), phone = params.get("phone");
        String who = phone != null && ("2".equals(params.get("priority_params")) || email == null) ? phone : email;
        return who == null ? null : params.get("appid") + "/" + who;
    }

    /** The host that the client asked for (HTTP/2 names it :authority). */
    static String host(RecordedRequest request) {
        String host = request.getHeader("Host");
        return host != null ? host : request.getHeader(":authority");
    }

    static JSONObject error(String message) throws Exception {
        return new JSONObject().put("error", 1).put("message", message);
    }

    static MockResponse answer(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /** The query's, the form's and the multipart body's parameters; a file part gives its file name, and its bytes as "<name>:content". */
    static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        String type = String.valueOf(request.getHeader("Content-Type"));
        String path = request.getPath();
        String query = (path.contains("?") ? path.substring(path.indexOf('?') + 1) : "")
                + (type.startsWith("application/x-www-form-urlencoded") ? "&" + body : "");
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(boundary)) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String headers = part.substring(0, end), content = part.substring(end + 4, part.length() - 2);
                String name = headers.replaceAll("(?s).*?\\bname=\\s*\"?([^\";\r\n]+).*", "$1").trim();
                if (headers.contains("filename=\"")) {
                    params.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                    params.put(name + ":content", content);
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
