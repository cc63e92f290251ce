/*
 * Shows a list of attributes fetched for one ID passed in the launching intent. getDataIntent
 * reads that ID and an optional UI config. initView binds an empty list to the list view through
 * an adapter. setUpData applies the title settings, creates the presenter with this activity as
 * its callback, and sends the request. The results arrive in onLoadResult or onError, which update
 * the screen on the UI thread.
 */
package com.valvavia.cyvelix;

import android.text.TextUtils;
import android.widget.ListView;

import com.cyvelix.adapter.UserFieldAdapter;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.OrderAttributeActivityUIConfig;
import com.cyvelix.internet.presenter.contact.OrderAttributeContact;
import com.cyvelix.internet.presenter.response.OrderAttributeResponseAPI;
import com.cyvelix.internet.request.OrderAttributePresenter;
import com.cyvelix.model.UserField;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单属性展示界面
 */
public class OrderAttributeActivity extends BaseActivity implements OrderAttributeResponseAPI {

    /**
     * ListView展示控件
     */
    private ListView listview;
    /**
     * 工单属性请求接口
     */
    private OrderAttributePresenter presenter;
    /**
     * 工单ID
     */
    private String ticket_id;
    /**
     * 界面配置类
     */
    private OrderAttributeActivityUIConfig uiConfig;
    /**
     * 工单属性的适配器
     */
    private UserFieldAdapter adapter;
    /**
     * 工单属性集合list
     */
    private List<UserField> list;

    @Override
    protected void initView() {
        initWidget();
    }

    private void initWidget() {
        // The list view is looked up by its name string, and the adapter wraps this same list
        // object, so later addAll calls show up after notifyDataSetChanged.
        listview = (ListView) getWidgetByName("kf5_activity_order_attr_list_view");
        list = new ArrayList<UserField>();
        adapter = new UserFieldAdapter(list, activity);
        listview.setAdapter(adapter);
    }

    private void sendRequest() {
        // ticket_id is read in getDataIntent; it is null if the intent had no "ticket_id" extra.
        presenter.getTicketAttribute(true, "", ticket_id);
    }

    @Override
    protected String getViewName() {
        return "kf5_activity_order_attribute";
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        setViewInitialData();
        // The presenter has to exist before sendRequest runs, so it is created here first.
        presenter = new OrderAttributeContact(this, this);
        /**
         * 向服务器发送请求，获取服务器接口数据
         */
        sendRequest();
    }

    @Override
    public void onLoadResult(final int code, final String message, final List<UserField> userFieldList) {
        // The work is posted to the UI thread because it changes the adapter's data and the views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    // Results are appended, not replaced, so a second successful load would show
                    // duplicate rows.
                    list.addAll(userFieldList);
                    adapter.notifyDataSetChanged();
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    /**
     * 网络请求失败调用的接口
     */
    @Override
    public void onError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInternetErrorToast();
            }
        });
    }

    /**
     * 设置界面初始化时候的数据
     */
    private void setViewInitialData() {
        try {
            // A null config, or a visible title with empty content, keeps the default title.
            if (null != uiConfig) {
                if (uiConfig.isTvTitleVisible()) {
                    if (!TextUtils.isEmpty(uiConfig.getTvTitleContent())) {
                        setTvTitleText(uiConfig.getTvTitleContent());
                    }
                } else {
                    setTvTitleInvisible();
                }

            }
        } catch (Exception e) {
            // Any exception from the config is only logged, and the title stays as it is.
            e.printStackTrace();
        }
    }

    @Override
    protected void getDataIntent() {
        super.getDataIntent();
        ticket_id = getIntent().getStringExtra("ticket_id");
        uiConfig = CYVELIXActivityUIManager.getOrderAttributeActivityUIConfig();
    }
}
