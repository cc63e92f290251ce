package com.aykj.wow.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the help desk's help center (/sdkmobile/categories, forums and posts): the articles of
 * stubs/server/articles.json, paged by page and per_page with next_page (0 when the page is the last).
 */
public final class HelpCenterServer {
    public static final JSONObject articles = HelpDeskServer.read("stubs/server/articles.json");

    /** The answer to a help center endpoint, or null when the endpoint is not one of them. */
    static JSONObject answer(String endpoint, Map<String, String> params) throws Exception {
        switch (endpoint) {
            case "categories/list":
                return page("categories", items("categories", null, null), params);
            case "categories/forums":
                return children("forums", "category_id", "categories", params);
            case "forums/posts":
                return children("posts", "forum_id", "forums", params);
            case "posts/list":
                return page("posts", items("posts", null, null), params);
            case "posts/search":
                String query = params.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject post : items("posts", null, null)) {
                    if ((post.getString("title") + " " + post.getString("content")).toLowerCase(Locale.ROOT).contains(query)) {
                        found.add(post);
                    }
                }
                return page("posts", found, params);
            case "posts/view":
                List<JSONObject> post = items("posts", "id", params.get("post_id"));
                return post.isEmpty() ? HelpDeskServer.error("Post " + params.get("post_id") + " does not exist")
                        : new JSONObject().put("post", post.get(0));
            default:
                return null;
        }
    }

    /** The items of a kind, every one or those under the parent named by the parent key's parameter. */
    private static JSONObject children(String kind, String parentKey, String parentKind, Map<String, String> params) throws Exception {
        String parent = params.get(parentKey);
        if (parent != null && items(parentKind, "id", parent).isEmpty()) {
            return HelpDeskServer.error(parentKey + " " + parent + " does not exist");
        }
        return page(kind, items(kind, parent == null ? null : parentKey, parent), params);
    }

    private static List<JSONObject> items(String kind, String key, String value) throws Exception {
        JSONArray all = articles.getJSONArray(kind);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (key == null || all.getJSONObject(i).optString(key).equals(value)) items.add(all.getJSONObject(i));
        }
        return items;
    }

    private static JSONObject page(String kind, List<JSONObject> items, Map<String, String> params) throws Exception {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int perPage = Math.max(1, Integer.parseInt(params.getOrDefault("per_page", String.valueOf(Math.max(1, items.size())))));
        int from = Math.min(items.size(), (page - 1) * perPage), to = Math.min(items.size(), from + perPage);
        return new JSONObject().put(kind, new JSONArray(items.subList(from, to))).put("next_page", to < items.size() ? page + 1 : 0);
    }
}
