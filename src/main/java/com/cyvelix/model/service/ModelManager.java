/*
 * Parses the help desk's response strings into model objects, one method per shape: help center
 * entries, a post, a ticket as Requester, attachments, and a ticket's comments. Each field goes
 * through the inherited safe readers, so absent fields give 0 or an empty string. Text that is not
 * JSON, or an array element that is not an object, throws JSONException to the caller. The one
 * shared instance holds no state, so the methods can be called in any order.
 */
package com.cyvelix.model.service;

import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.Post;
import com.cyvelix.model.Requester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the entities from the help desk's JSON.
 */
public class ModelManager extends EntityBuilder {
	/**
	 * Created when the class loads; getInstance returns this same object to every caller.
	 */
	private static final ModelManager instance = new ModelManager();

	public static ModelManager getInstance() {
		return instance;
	}

	public List<HelpCenterItem> getHelpCenterItemList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<HelpCenterItem> items = new ArrayList<HelpCenterItem>();
		for (int i = 0; i < array.length(); i++) {
			HelpCenterItem item = new HelpCenterItem();
			item.setId(safeInt(array.getJSONObject(i), "id"));
			item.setTitle(safeGet(array.getJSONObject(i), "title"));
			items.add(item);
		}
		return items;
	}

	public Post buildPost(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		Post post = new Post();
		post.setId(safeInt(object, "id"));
		post.setTitle(safeGet(object, "title"));
		post.setContent(safeGet(object, "content"));
		post.setCreated(object.optLong("created"));
		return post;
	}

	public List<Attachment> buildAttachmentList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<Attachment> attachments = new ArrayList<Attachment>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Attachment attachment = new Attachment();
			attachment.setName(safeGet(object, "name"));
			attachment.setUrl(safeGet(object, "url"));
			attachment.setToken(safeGet(object, "token"));
			attachments.add(attachment);
		}
		return attachments;
	}

	public Requester buildRequester(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		Requester requester = new Requester();
		requester.setId(safeInt(object, "id"));
		requester.setTitle(safeGet(object, "title"));
		requester.setStatus(safeInt(object, "status"));
		requester.setCreated(object.optLong("created"));
		return requester;
	}

	/**
	 * Takes an already parsed array, unlike the other builders here, which take a JSON string.
	 */
	public List<Comment> getCommentList(JSONArray array) throws JSONException {
		List<Comment> comments = new ArrayList<Comment>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Comment comment = new Comment();
			comment.setId(safeInt(object, "id"));
			comment.setContent(safeGet(object, "content"));
			comment.setCreated(object.optLong("created"));
			comment.setAuthorName(safeGet(object, "author_name"));
			// The array is turned back into text only because buildAttachmentList parses a string.
			// A missing attachments key becomes "[]" and so an empty list.
			comment.setAttachments(buildAttachmentList(safeArray(object, "attachments").toString()));
			comments.add(comment);
		}
		return comments;
	}
}
