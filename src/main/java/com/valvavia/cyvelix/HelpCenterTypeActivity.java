/*
 * Lists the sections of the category whose id came in the intent, or every section when no id
 * came, paged and searchable. Its UI config may stay null: the top bar then keeps its own look
 * with the default contact text, and the top-right button opens the chat. The title always comes
 * from the intent's "title", which the list that opens this screen puts there; when it is missing,
 * a visible title shows the default help centre text. Pages return in onLoadTicketForum and are
 * appended. Search results replace the list, and its items then open document details instead of
 * the child screen.
 */
package com.valvavia.cyvelix;

import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.HelpCenterTypeActivityUIConfig;
import com.cyvelix.internet.presenter.contact.HelpCenterTypeContact;
import com.cyvelix.internet.presenter.response.HelpCenterTypeResponseAPI;
import com.cyvelix.internet.request.HelpCenterTypePresenter;
import com.cyvelix.model.HelpCenterItem;

import java.util.List;

/**
 * 帮助中心分类：一个分类的栏目，没有分类时为所有栏目
 */
public class HelpCenterTypeActivity extends HelpCenterBaseActivity implements HelpCenterTypeResponseAPI {

    private HelpCenterTypePresenter presenter = new HelpCenterTypeContact(this, this);
    private HelpCenterTypeActivityUIConfig uiConfig;

    @Override
    protected void getDataIntent() {
        super.getDataIntent();
        uiConfig = CYVELIXActivityUIManager.getHelpCenterTypeActivityUIConfig();
    }

    @Override
    protected void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        if (uiConfig == null) {
            setTopBar(true, title, 0, 0, true, null, 0, 0);
        } else {
            // A title size of 0 from the config leaves the size and colour of both the title and
            // the contact entry untouched.
            setTopBar(uiConfig.isTvTitleVisible(), title, uiConfig.getTvTitleTextSize(), uiConfig.getTvTitleTextColor(),
                    uiConfig.isTvConnectUsVisible(), uiConfig.getTvConnectUsText(), uiConfig.getTvConnectUsTextSize(), uiConfig.getTvConnectUsTextColor());
        }
    }

    @Override
    protected void loadPage(boolean needWaitDialog, int page) {
        if (id == null) {
            presenter.getTicketForumList(needWaitDialog, "", page, PAGE_SIZE);
        } else {
            presenter.getTicketForumByID(needWaitDialog, "", id, page, PAGE_SIZE);
        }
    }

    @Override
    protected void search(String key) {
        presenter.searchDocument(true, "", key);
    }

    @Override
    protected Class<?> getItemActivity() {
        return HelpCenterTypeChildActivity.class;
    }

    @Override
    protected boolean onTopRightBtnClick() {
        if (uiConfig == null || uiConfig.getHelpCenterTypeTopRightBtnCallBack() == null) {
            return false;
        }
        uiConfig.getHelpCenterTypeTopRightBtnCallBack().onTopRightBtnClick(activity);
        return true;
    }

    @Override
    public void onLoadTicketForum(int code, String message, int nextPage, List<HelpCenterItem> items) {
        onLoadResult(code, message, nextPage, items, false);
    }

    @Override
    public void onSearchSuccess(int code, String message, int nextPage, List<HelpCenterItem> items) {
        onLoadResult(code, message, nextPage, items, true);
    }
}
