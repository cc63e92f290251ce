/*
 * Shows the help centre's categories as a paged list with document search, building on the shared
 * list screen in HelpCenterBaseActivity. getDataIntent fetches the UI config or makes a default
 * one, so initView, getItemUIConfig and onTopRightBtnClick use it without null checks. The
 * presenter answers through onSuccess for pages and onSearchSuccess for search results. Both pass
 * to onLoadResult, where a page is appended to the list and a search result replaces it.
 */
package com.valvavia.cyvelix;

import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.HelpCenterActivityUIConfig;
import com.cyvelix.internet.presenter.contact.HelpCenterContact;
import com.cyvelix.internet.presenter.response.HelpCenterResponseAPI;
import com.cyvelix.internet.request.HelpCenterPresenter;
import com.cyvelix.model.HelpCenterItem;

import java.util.List;

/**
 * 帮助中心首页：分类列表与文档搜索
 */
public class HelpCenterActivity extends HelpCenterBaseActivity implements HelpCenterResponseAPI {

    private HelpCenterPresenter presenter = new HelpCenterContact(this, this);
    private HelpCenterActivityUIConfig uiConfig;

    @Override
    protected void getDataIntent() {
        super.getDataIntent();
        uiConfig = CYVELIXActivityUIManager.getHelpCenterActivityUIConfig();
        if (uiConfig == null) {
            uiConfig = new HelpCenterActivityUIConfig();
        }
    }

    @Override
    protected HelpCenterActivityUIConfig getItemUIConfig() {
        return uiConfig;
    }

    @Override
    protected void initView() {
        super.initView();
        if (uiConfig.getHelpCenterAddSearchViewCallBack() != null) {
            uiConfig.getHelpCenterAddSearchViewCallBack().onAddSearchView(etSearch);
        }
        // Sizes and colours of 0 leave the top bar's own, since setTopBar only applies them when
        // the title size is above 0.
        setTopBar(uiConfig.isTvTitleVisible(), uiConfig.getTvTitleText(), 0, 0, uiConfig.isTvConnectUsVisible(), uiConfig.getTvConnectUsText(), 0, 0);
    }

    @Override
    protected void loadPage(boolean needWaitDialog, int page) {
        // The wait dialog is asked for only for page 1, because onScroll passes nextPage == 1 as
        // the flag.
        presenter.getTicketCategoriesList(needWaitDialog, "", page, PAGE_SIZE);
    }

    @Override
    protected void search(String key) {
        presenter.searchDocument(true, "", key);
    }

    @Override
    protected Class<?> getItemActivity() {
        return HelpCenterTypeActivity.class;
    }

    @Override
    protected boolean onTopRightBtnClick() {
        // Returning false makes the base class open the chat instead.
        if (uiConfig.getHelpCenterTopRightBtnCallBack() == null) {
            return false;
        }
        uiConfig.getHelpCenterTopRightBtnCallBack().onTopRightBtnClick(activity);
        return true;
    }

    @Override
    public void onSuccess(int code, String message, int nextPage, List<HelpCenterItem> items) {
        onLoadResult(code, message, nextPage, items, false);
    }

    @Override
    public void onSearchSuccess(int code, String message, int nextPage, List<HelpCenterItem> items) {
        onLoadResult(code, message, nextPage, items, true);
    }
}
