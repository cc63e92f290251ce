package com.valvavia.cyvelix;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.adapter.HelpCenterAdapter;
import com.cyvelix.config.HelpCenterActivityUIConfig;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.utils.ResourceIDFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心列表界面的基类：分页列表、搜索、条目点击与顶部条的在线客服入口
 */
abstract class HelpCenterBaseActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, View.OnClickListener {

    static final int PAGE_SIZE = 10;
    /**
     * The category's or forum's id from the intent; null lists every one.
     */
    protected String id;
    protected EditText etSearch;
    private ListView listView;
    private List<HelpCenterItem> list = new ArrayList<HelpCenterItem>();
    private HelpCenterAdapter adapter;
    /**
     * The page that the list's end asks for; 0 while none is left or a request is on its way.
     */
    private int nextPage = 1;
    /**
     * True once a search is sent: the list then holds posts.
     */
    protected boolean isSearch;

    protected abstract void loadPage(boolean needWaitDialog, int page);

    protected abstract void search(String key);

    /**
     * @return the screen that an item opens while the list is not a search's
     */
    protected abstract Class<?> getItemActivity();

    /**
     * @return false when no callback is set, and the chat opens
     */
    protected abstract boolean onTopRightBtnClick();

    protected HelpCenterActivityUIConfig getItemUIConfig() {
        return null;
    }

    @Override
    protected String getViewName() {
        return "kf5_activity_help_center";
    }

    @Override
    protected void getDataIntent() {
        super.getDataIntent();
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        listView = (ListView) getWidgetByName("kf5_help_center_list");
        etSearch = (EditText) getWidgetByName("kf5_help_center_search");
        adapter = new HelpCenterAdapter(activity, list, getItemUIConfig());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        etSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Setting the listener calls onScroll at once, which asks for the first page.
        listView.setOnScrollListener(this);
    }

    /**
     * Shows the title (the default one when null) and the contact entry; a size or colour of 0 keeps the top bar's.
     */
    protected void setTopBar(boolean titleVisible, String title, int titleSize, int titleColor,
                             boolean contactVisible, String contactText, int contactSize, int contactColor) {
        TextView tvTitle = (TextView) getWidgetByName("kf5_title");
        TextView tvContact = (TextView) getWidgetByName("kf5_right_text_view");
        if (titleVisible) {
            setTvTitleText(TextUtils.isEmpty(title) ? getString(ResourceIDFinder.getResStringID("kf5_help_center")) : title);
        } else {
            setTvTitleInvisible();
        }
        tvContact.setText(TextUtils.isEmpty(contactText) ? getString(ResourceIDFinder.getResStringID("kf5_help_contact_us")) : contactText);
        tvContact.setVisibility(contactVisible ? View.VISIBLE : View.GONE);
        tvContact.setOnClickListener(this);
        if (titleSize > 0) {
            tvTitle.setTextSize(titleSize);
            tvTitle.setTextColor(titleColor);
            tvContact.setTextSize(contactSize);
            tvContact.setTextColor(contactColor);
        }
    }

    @Override
    public void onClick(View v) {
        if (!onTopRightBtnClick()) {
            startActivity(new Intent(activity, ZaldaRixActivity.class));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String key = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            isSearch = true;
            nextPage = 0;
            search(key);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HelpCenterItem item = list.get(position);
        Intent intent = new Intent(activity, isSearch ? HelpCenterTypeDetailsActivity.class : getItemActivity());
        startActivity(intent.putExtra("id", String.valueOf(item.getId())).putExtra("title", item.getTitle()));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (nextPage > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(nextPage == 1, nextPage);
            nextPage = 0;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * A page is added to the list; a search's result replaces it.
     */
    protected void onLoadResult(final int code, final String message, final int next, final List<HelpCenterItem> items, final boolean search) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    if (search) {
                        list.clear();
                    } else {
                        nextPage = next;
                    }
                    list.addAll(items);
                    adapter.notifyDataSetChanged();
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    public void onError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInternetErrorToast();
            }
        });
    }
}
