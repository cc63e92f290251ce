/*
 * Lists the documents of the section whose id came in the intent, or every document when no id
 * came, paged and searchable, and opens a document's details on a tap. Pages and search results
 * both come back through the one onSuccess, so the isSearch flag chooses between appending and
 * replacing. Once a search is sent, nextPage stays 0 because a search result never sets it, so no
 * further page is asked for while the screen is open. A null UI config keeps the top bar's own
 * look and sends the top-right button to the chat.
 */
package com.valvavia.cyvelix;

import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.HelpCenterTypeChildActivityUIConfig;
import com.cyvelix.internet.presenter.contact.HelpCenterTypeChildContact;
import com.cyvelix.internet.presenter.response.HelpCenterTypeChildResponseAPI;
import com.cyvelix.internet.request.HelpCenterTypeChildPresenter;
import com.cyvelix.model.HelpCenterItem;

import java.util.List;

/**
 * 帮助中心子分类：一个栏目的文档，没有栏目时为所有文档
 */
public class HelpCenterTypeChildActivity extends HelpCenterBaseActivity implements HelpCenterTypeChildResponseAPI {

    private HelpCenterTypeChildPresenter presenter = new HelpCenterTypeChildContact(this, this);
    private HelpCenterTypeChildActivityUIConfig uiConfig;

    @Override
    protected void getDataIntent() {
        super.getDataIntent();
        uiConfig = CYVELIXActivityUIManager.getHelpCenterTypeChildActivityUIConfig();
    }

    @Override
    protected void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        if (uiConfig == null) {
            // A null title here shows the default help centre title.
            setTopBar(true, title, 0, 0, true, null, 0, 0);
        } else {
            setTopBar(uiConfig.isTvTitleVisible(), title, uiConfig.getTvTitleTextSize(), uiConfig.getTvTitleTextColor(),
                    uiConfig.isTvConnectUsVisible(), uiConfig.getTvConnectUsText(), uiConfig.getTvConnectUsTextSize(), uiConfig.getTvConnectUsTextColor());
        }
    }

    @Override
    protected void loadPage(boolean needWaitDialog, int page) {
        if (id == null) {
            presenter.getTicketPostList(needWaitDialog, "", page, PAGE_SIZE);
        } else {
            presenter.getTicketPostByID(needWaitDialog, "", id, page, PAGE_SIZE);
        }
    }

    @Override
    protected void search(String key) {
        presenter.searchDocument(true, "", key);
    }

    @Override
    protected Class<?> getItemActivity() {
        // After a search the base class opens this same details screen, so every tap on this list
        // leads to details.
        return HelpCenterTypeDetailsActivity.class;
    }

    @Override
    protected boolean onTopRightBtnClick() {
        if (uiConfig == null || uiConfig.getHelpCenterTypeChildTopRightBtnCallBack() == null) {
            return false;
        }
        uiConfig.getHelpCenterTypeChildTopRightBtnCallBack().onTopRightBtnClick(activity);
        return true;
    }

    /**
     * Pages and search results both come here: the flag tells them apart.
     */
    @Override
    public void onSuccess(int code, String message, int nextPage, List<HelpCenterItem> items) {
        onLoadResult(code, message, nextPage, items, isSearch);
    }
}
