/*
 * Shows one help document, with its title, creation time and HTML body, fetched by the "id" that a
 * list put in the intent. getDataIntent makes sure a UI config exists, initView styles the title
 * and date views from it and sets the top bar, and setUpData sends the single request. The answer
 * arrives in onLoadResult and is moved to the UI thread before the views are filled. A code other
 * than 0 shows the server's message and leaves the views as they were.
 */
package com.valvavia.cyvelix;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.HelpCenterTypeDetailsActivityUIConfig;
import com.cyvelix.internet.presenter.contact.HelpCenterTypeDetailsContact;
import com.cyvelix.internet.presenter.response.HelpCenterTypeDetailsResponseAPI;
import com.cyvelix.model.Post;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.Utils;

/**
 * 帮助中心文档详情：标题、时间与HTML内容
 */
public class HelpCenterTypeDetailsActivity extends BaseActivity implements HelpCenterTypeDetailsResponseAPI {

    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvContent;
    private HelpCenterTypeDetailsActivityUIConfig uiConfig;

    @Override
    protected String getViewName() {
        return "kf5_activity_help_center_details";
    }

    @Override
    protected void getDataIntent() {
        super.getDataIntent();
        uiConfig = CYVELIXActivityUIManager.getHelpCenterTypeDetailsActivityUIConfig();
        if (uiConfig == null) {
            uiConfig = new HelpCenterTypeDetailsActivityUIConfig();
        }
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) getWidgetByName("kf5_post_title");
        tvDate = (TextView) getWidgetByName("kf5_post_date");
        tvContent = (TextView) getWidgetByName("kf5_post_content");
        // Lets links in the HTML body be tapped and followed.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitle.setTextColor(uiConfig.getTvContentTitleTextColor());
        tvTitle.setTextSize(uiConfig.getTvContentTitleTextSize());
        tvDate.setTextColor(uiConfig.getTvDateTextColor());
        tvDate.setTextSize(uiConfig.getTvDateTextSize());
        if (!uiConfig.isTvTitleVisible()) {
            setTvTitleInvisible();
        } else {
            // An empty configured title falls back to the string resource for post details.
            setTvTitleText(TextUtils.isEmpty(uiConfig.getTvTitleText()) ? getString(ResourceIDFinder.getResStringID("kf5_help_post_details")) : uiConfig.getTvTitleText());
        }
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        new HelpCenterTypeDetailsContact(this, this).sendGetPostDetailRequest(true, "", getIntent().getStringExtra("id"));
    }

    @Override
    public void onLoadResult(final int code, final String message, final Post post) {
        // Views may only be changed on the UI thread, so the result is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    tvTitle.setText(post.getTitle());
                    tvDate.setText(Utils.getDetailTime(post.getCreated()));
                    // Html.fromHtml turns the markup into styled text for the TextView.
                    tvContent.setText(Html.fromHtml(post.getContent()));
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
                // A failed request only shows a toast, and nothing is retried.
                showInternetErrorToast();
            }
        });
    }
}
