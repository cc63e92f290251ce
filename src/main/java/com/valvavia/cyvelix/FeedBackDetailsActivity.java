/*
 * Shows one ticket, named by the "ticket_id" intent extra: its status, its replies loaded page by
 * page as the list is scrolled to the end, and a box to send a new reply with attachments. list is
 * shared with the adapter, so every change to it is followed by notifyDataSetChanged. nextPage
 * lets only one page request be out at a time, and reply holds the sent comment until the server
 * answers. Every presenter callback moves to the UI thread first.
 */
package com.valvavia.cyvelix;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.adapter.FeedBackDetailsAdapter;
import com.cyvelix.adapter.LookFeedBackAdapter;
import com.cyvelix.init.UserInfo;
import com.cyvelix.internet.presenter.contact.FeedBackDetailsContact;
import com.cyvelix.internet.presenter.response.FeedBackDetailsResponseAPI;
import com.cyvelix.internet.request.FeedBackDetailsPresenter;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.view.widget.AttachmentLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单详情：工单状态、分页的回复列表，回复（内容与附件）；顶部条右侧打开工单属性
 */
public class FeedBackDetailsActivity extends BaseActivity implements FeedBackDetailsResponseAPI,
        AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Replies asked for per page request.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Sent with every request; null when the intent carries no such extra.
     */
    private String ticket_id;
    private TextView tvStatus;
    private ListView listView;
    private EditText etContent;
    private AttachmentLayout attachmentLayout;
    private List<Comment> list = new ArrayList<Comment>();
    private FeedBackDetailsAdapter adapter;
    private FeedBackDetailsPresenter presenter;
    /**
     * The page that the list's end asks for; 0 once none is left, -1 while a request is on its way.
     */
    private int nextPage = 1;
    /**
     * The reply on its way to the server.
     */
    private Comment reply;

    @Override
    protected void getDataIntent() {
        super.getDataIntent();
        ticket_id = getIntent().getStringExtra("ticket_id");
    }

    @Override
    protected String getViewName() {
        return "kf5_activity_feed_back_details";
    }

    @Override
    protected void initView() {
        tvStatus = (TextView) getWidgetByName("kf5_feed_back_details_status");
        listView = (ListView) getWidgetByName("kf5_feed_back_details_list");
        etContent = (EditText) getWidgetByName("kf5_feed_back_details_content");
        attachmentLayout = (AttachmentLayout) getWidgetByName("kf5_feed_back_details_attachment");
        // The adapter shows this same list object, so it is changed in place, never replaced.
        adapter = new FeedBackDetailsAdapter(activity, list);
        listView.setAdapter(adapter);
        getWidgetByName("kf5_feed_back_details_send").setOnClickListener(this);
        TextView tvAttribute = (TextView) getWidgetByName("kf5_right_text_view");
        tvAttribute.setText(ResourceIDFinder.getResStringID("kf5_ticket_attribute"));
        tvAttribute.setVisibility(View.VISIBLE);
        tvAttribute.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        presenter = new FeedBackDetailsContact(this, this);
        // Setting the listener calls onScroll at once, which asks for the first page.
        listView.setOnScrollListener(this);
    }

    /**
     * The top bar's right view opens the attributes; the send button sends the reply.
     */
    @Override
    public void onClick(View v) {
        // Only the send button and the top bar's right view use this listener, so any other id
        // means the attributes view.
        if (v.getId() != ResourceIDFinder.getResIdID("kf5_feed_back_details_send")) {
            startActivity(new Intent(activity, OrderAttributeActivity.class).putExtra("ticket_id", ticket_id));
            return;
        }
        UserInfo userInfo = SDKPreference.getUserInfo(activity);
        Comment comment = new Comment();
        comment.setContent(etContent.getText().toString());
        comment.setAttachments(attachmentLayout.getAttachments());
        // Seconds, not milliseconds.
        comment.setCreated(System.currentTimeMillis() / 1000);
        // Shown as author: the name, or the e-mail when there is no name.
        comment.setAuthorName(userInfo.getName() != null ? userInfo.getName() : userInfo.getEmail());
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket_id", ticket_id);
        params.put("content", comment.getContent());
        params.put("uploads", attachmentLayout.getTokens());
        // Kept for loadReplyTicketData; a second send before the answer replaces it.
        reply = comment;
        // Passes the current count of replies in the list.
        presenter.replyTicket(true, "", list.size(), params);
        // The box and attachments are cleared at once, not after the server answers.
        etContent.setText("");
        attachmentLayout.clear();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last item: e.g. first 4 plus 6 visible reaches 10
        // loaded; with an empty list 0 + 0 >= 0 holds, so the first page is asked for.
        if (nextPage > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The first argument is true only for page 1.
            presenter.getTicketReplyDetail(nextPage == 1, "", ticket_id, nextPage, PAGE_SIZE);
            // Blocks further requests until loadTicketReplyDetailData sets the next page.
            nextPage = -1;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same upload path as in FeedBackActivity: only a chosen file is uploaded.
        File file = attachmentLayout.getChosenFile(requestCode, resultCode, data);
        if (file != null) {
            presenter.uploadAttachment(true, "", file);
        }
    }

    private void setStatus(Requester requester) {
        // Uses LookFeedBackAdapter's static text for the requester's status.
        tvStatus.setText(LookFeedBackAdapter.getStatusText(activity, requester.getStatus()));
    }

    @Override
    public void loadTicketReplyDetailData(final int code, final String message, final int next, final List<Comment> comments, final Requester requester) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    // next becomes the page to ask for on the next scroll to the end; 0 ends
                    // paging.
                    nextPage = next;
                    // Pages are appended in arrival order.
                    list.addAll(comments);
                    adapter.notifyDataSetChanged();
                    setStatus(requester);
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    /**
     * A reply the server took ends the list once every page is in; else a page still to come holds it.
     */
    @Override
    public void loadReplyTicketData(final int code, final String message, final int commentPosition, final Requester requester) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    if (nextPage == 0) {
                        list.add(reply);
                        adapter.notifyDataSetChanged();
                    }
                    // The status is refreshed whether or not the reply was shown.
                    setStatus(requester);
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    @Override
    public void loadUploadAttachmentData(final int code, final String message, final List<Attachment> attachments) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    // Successful uploads join the attachment layout, which the next send reads for
                    // attachments and tokens.
                    attachmentLayout.addAttachments(attachments);
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    @Override
    public void onError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInternetErrorToast();
            }
        });
    }
}
