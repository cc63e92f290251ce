/*
 * Lists the user's own requests page by page and opens a request's details on a tap. A top-right
 * entry runs a configured callback or else opens the chat. Paging works like the help centre
 * lists: attaching the scroll listener in setUpData calls onScroll, which asks for the page in
 * nextPage once the list's end is visible and sets nextPage to 0 until the answer comes. Each
 * answer is JSON read on the UI thread. Its "requests" are appended and its "next_page" becomes
 * the page asked for next, while an "error" shows the server's message and leaves nextPage at 0.
 */
package com.valvavia.cyvelix;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.adapter.LookFeedBackAdapter;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.LookFeedBackActivityUIConfig;
import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.Requester;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;
import com.cyvelix.utils.ResourceIDFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的工单：分页列表，点击查看工单详情；顶部条右侧为联系客服
 */
public class LookFeedBackActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    static final int PAGE_SIZE = 10;
    private ListView listView;
    private List<Requester> list = new ArrayList<Requester>();
    private LookFeedBackAdapter adapter;
    private LookFeedBackActivityUIConfig uiConfig;
    /**
     * The page that the list's end asks for; 0 while none is left or a request is on its way.
     */
    private int nextPage = 1;

    @Override
    protected void getDataIntent() {
        super.getDataIntent();
        uiConfig = CYVELIXActivityUIManager.getLookFeedBackActivityUIConfig();
        // A default config lets initView and onClick use uiConfig without null checks.
        if (uiConfig == null) {
            uiConfig = new LookFeedBackActivityUIConfig();
        }
    }

    @Override
    protected String getViewName() {
        return "kf5_activity_look_feed_back";
    }

    @Override
    protected void initView() {
        listView = (ListView) getWidgetByName("kf5_look_feed_back_list");
        adapter = new LookFeedBackAdapter(activity, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (!uiConfig.isTvTitleVisible()) {
            setTvTitleInvisible();
        } else if (!TextUtils.isEmpty(uiConfig.getTvTitleText())) {
            // An empty configured title keeps the title the base activity shows.
            setTvTitleText(uiConfig.getTvTitleText());
        }
        TextView tvConnectUs = (TextView) getWidgetByName("kf5_right_text_view");
        String connectUs = uiConfig.getTvConnectUsText();
        tvConnectUs.setText(TextUtils.isEmpty(connectUs) ? getString(ResourceIDFinder.getResStringID("kf5_ticket_contact_us")) : connectUs);
        tvConnectUs.setVisibility(uiConfig.isTvConnectUsVisible() ? View.VISIBLE : View.GONE);
        tvConnectUs.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Setting the listener calls onScroll at once, which asks for the first page.
        listView.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        // A configured callback replaces the chat entirely.
        if (uiConfig.getLookFeedBackActivityTopRightBtnCallBack() != null) {
            uiConfig.getLookFeedBackActivityTopRightBtnCallBack().onTopRightBtnClick(activity);
        } else {
            startActivity(new Intent(activity, ZaldaRixActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter shows, so the tapped row's id goes to the
        // details screen as a string.
        startActivity(new Intent(activity, FeedBackDetailsActivity.class).putExtra("ticket_id", String.valueOf(list.get(position).getId())));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads when the last row is on screen: with 10 rows, the first visible at 4 and 6
        // visible, 4 + 6 >= 10 asks for nextPage. An empty list gives 0 + 0 >= 0, so the first
        // call loads page 1.
        if (nextPage > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(nextPage);
            // Cleared at once so later scroll events don't send the same page again before its
            // answer arrives.
            nextPage = 0;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void loadPage(int page) {
        HttpRequestManager.getInstance(activity).sendGetTicketListRequest(activity, page, PAGE_SIZE, new HttpSubscriber(activity, page == 1, "", new HttpResultCallBack() {
            @Override
            public void onSuccess(String result) {
                onLoadResult(result);
            }

            @Override
            public void onError(String msg) {
                // nextPage is still 0 here, so after a failure no more pages load until the screen
                // opens again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInternetErrorToast();
                    }
                });
            }
        }));
    }

    /**
     * A page of "requests" is added to the list; an "error" shows the server's message.
     */
    private void onLoadResult(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("error")) {
                        // Returning here leaves nextPage at 0, so the list stops paging.
                        showInternetRequestNotOkDialog(KFSDKEntityBuilder.safeGet(jsonObject, "message"));
                        return;
                    }
                    JSONArray jsonArray = KFSDKEntityBuilder.safeArray(jsonObject, "requests");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(ModelManager.getInstance().buildRequester(jsonArray.getJSONObject(i).toString()));
                    }
                    // For example, a "next_page" of 3 makes the next reach of the list's end load
                    // page 3.
                    nextPage = KFSDKEntityBuilder.safeInt(jsonObject, "next_page");
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Rows added before a parse failure stay, and nextPage stays 0.
                    e.printStackTrace();
                }
            }
        });
    }
}
