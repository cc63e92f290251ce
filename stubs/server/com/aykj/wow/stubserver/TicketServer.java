/*
 * Answers the help desk's ticket and attachment endpoints from static in-memory maps shared across
 * requests, returning null for any other endpoint. answer first requires a known user, then looks
 * up ticket_id and keeps the ticket only if it belongs to that user. attachments/create,
 * requests/create and requests/list need no ticket; comments, update and view answer an error
 * without one. New tickets take id size+1, and list walks ids downward, newest first. comment
 * checks the content and every upload token issued by attachments/create before appending, and
 * page slices results by page and per_page.
 */
package com.aykj.wow.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the help desk's tickets (/sdkmobile/requests/... and attachments/create): each ticket kept
 * for the user who made it, with its comments and custom field values. A success answers with no "error"
 * key, as the app reads it; pages are as the help center's.
 */
public final class TicketServer {
    /** Tickets by id: id, user_id, title, status (0 new, 1 open), created (seconds), comments, fields. */
    public static final Map<Integer, JSONObject> tickets = new ConcurrentHashMap<>();
    /** Uploaded attachments by token: name, url, token. */
    static final Map<String, JSONObject> attachments = new ConcurrentHashMap<>();
    private static int comments;

    /** The answer to a ticket endpoint, or null when the endpoint is not one of them. */
    static JSONObject answer(String endpoint, Map<String, String> params, HelpDeskServer.User user, String host) throws Exception {
        if (!endpoint.startsWith("requests/") && !endpoint.startsWith("attachments/")) return null;
        if (user == null) return HelpDeskServer.error("Unknown user");
        JSONObject ticket = tickets.get(Integer.parseInt(params.getOrDefault("ticket_id", "0")));
        if (ticket != null && ticket.getInt("user_id") != user.id) ticket = null;
        JSONArray fields = HelpDeskServer.data.getJSONArray("ticket_fields");
        switch (endpoint) {
            case "attachments/create":
                String name = params.get("upload"), key = (HelpDeskServer.files.size() + 1) + "/" + name;
                if (name == null) return HelpDeskServer.error("upload is required");
                HelpDeskServer.files.put(key, params.get("upload:content").getBytes(StandardCharsets.ISO_8859_1));
                JSONObject attachment = new JSONObject().put("name", name).put("token", UUID.randomUUID().toString())
                        .put("url", "https://" + host + "/sdkmobile/kchat/files/" + key);
                attachments.put(attachment.getString("token"), attachment);
                return new JSONObject().put("error", 0).put("datas", new JSONArray().put(attachment));
            case "requests/create":
                ticket = new JSONObject().put("id", tickets.size() + 1).put("user_id", user.id).put("status", 0)
                        .put("title", params.getOrDefault("content", "").trim().split("\n")[0])
                        .put("created", System.currentTimeMillis() / 1000).put("comments", new JSONArray()).put("fields", new JSONObject());
                for (int i = 0; i < fields.length(); i++) {
                    String field = fields.getJSONObject(i).getString("name");
                    ticket.getJSONObject("fields").put(field, params.getOrDefault(field, ""));
                }
                JSONObject error = comment(ticket, params, user);
                if (error != null) return error;
                tickets.put(ticket.getInt("id"), ticket);
                return new JSONObject().put("request", summary(ticket));
            case "requests/list":
                List<Object> mine = new ArrayList<>();
                for (int id = tickets.size(); id > 0; id--) {
                    if (tickets.get(id).getInt("user_id") == user.id) mine.add(summary(tickets.get(id)));
                }
                return page("requests", mine, params);
        }
        if (ticket == null) return HelpDeskServer.error("Ticket " + params.get("ticket_id") + " does not exist");
        switch (endpoint) {
            case "requests/comments":
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < ticket.getJSONArray("comments").length(); i++) list.add(ticket.getJSONArray("comments").get(i));
                return page("comments", list, params).put("request", summary(ticket));
            case "requests/update":
                JSONObject error = comment(ticket, params, user);
                return error != null ? error : new JSONObject().put("request", summary(ticket.put("status", 1)));
            case "requests/view":
                JSONArray userFields = new JSONArray().put(field("Ticket ID", ticket.get("id"))).put(field("Title", ticket.get("title")))
                        .put(field("Status", ticket.getInt("status") == 0 ? "New" : "Open"));
                for (int i = 0; i < fields.length(); i++) {
                    userFields.put(field(fields.getJSONObject(i).getString("title"), ticket.getJSONObject("fields").get(fields.getJSONObject(i).getString("name"))));
                }
                return new JSONObject().put("user_fields", userFields);
            default:
                return null;
        }
    }

    /** Adds the request's content with its uploads to the ticket; an error when the content is empty or a token unknown. */
    private static JSONObject comment(JSONObject ticket, Map<String, String> params, HelpDeskServer.User user) throws Exception {
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) return HelpDeskServer.error("content is required");
        JSONArray uploads = new JSONArray();
        for (String token : params.getOrDefault("uploads", "").split(",")) {
            if (token.isEmpty()) continue;
            if (!attachments.containsKey(token)) return HelpDeskServer.error("Unknown attachment " + token);
            uploads.put(attachments.get(token));
        }
        ticket.getJSONArray("comments").put(new JSONObject().put("id", ++comments).put("content", content).put("attachments", uploads)
                .put("created", System.currentTimeMillis() / 1000).put("author_name", user.name != null ? user.name : user.email));
        return null;
    }

    private static JSONObject summary(JSONObject ticket) throws Exception {
        return new JSONObject().put("id", ticket.get("id")).put("title", ticket.get("title"))
                .put("status", ticket.get("status")).put("created", ticket.get("created"));
    }

    private static JSONObject field(String name, Object value) throws Exception {
        return new JSONObject().put("name", name).put("value", String.valueOf(value));
    }

    /** The page asked for by page and per_page, with next_page (0 when it is the last). */
    private static JSONObject page(String kind, List<Object> items, Map<String, String> params) throws Exception {
        int page = Integer.parseInt(params.getOrDefault("page", "1")), perPage = Integer.parseInt(params.getOrDefault("per_page", "10"));
        int from = Math.min(items.size(), (page - 1) * perPage), to = Math.min(items.size(), page * perPage);
        return new JSONObject().put(kind, new JSONArray(items.subList(from, to))).put("next_page", to < items.size() ? page + 1 : 0);
    }
}
