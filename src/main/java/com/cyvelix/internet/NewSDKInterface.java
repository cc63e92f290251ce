package com.cyvelix.internet;

import android.content.Context;

import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;

/**
 * This Class is a network interface
 */
public class NewSDKInterface {

    /**
     * A fixed address, unlike the templates below, which take their host from the stored
     * helpAddress.
     */
    public static final String CHAT_API = "https://sdk-chat.kf5.com";

    private static final String SERVER = "https://%1$s";

    /**
     * 创建工单地址
     */
    private static final String CREATE_ORDER = SERVER + "/sdkmobile/requests/create";

    /**
     * 回复工单的API
     */
    private static final String REPLY_ORDER = SERVER + "/sdkmobile/requests/update";

    /**
     * 文章详情
     */
    private static final String POST_DETAIL = SERVER + "/sdkmobile/posts/view?post_id=%2$s";

    /**
     * 获取文档列表
     */
    private static final String ORDER_FORUMS_LIST = SERVER + "/sdkmobile/categories/forums?page=%2$s&per_page=%3$s";

    /**
     * 根据分类id获取文档列表
     */
    private static final String ORDER_FORUMS_BY_ID = SERVER + "/sdkmobile/categories/forums?category_id=%2$s&page=%3$s&per_page=%4$s";

    /**
     * 获取所有的分类列表
     */
    private static final String ORDER_CATEGORIES_LIST = SERVER + "/sdkmobile/categories/list?page=%2$s&per_page=%3$s";

    /**
     * 根据版块id 获取 帖子列表
     */
    private static final String ORDER_POSTS_BY_ID = SERVER + "/sdkmobile/forums/posts?forum_id=%2$s&page=%3$s&per_page=%4$s";

    /**
     * 获取个人工单列表
     */
    private static final String ORDER_LIST = SERVER + "/sdkmobile/requests/list?page=%2$s&per_page=%3$s";

    /**
     * 获取回复详情的列表
     */
    private static final String REPLY_DETAIL_LIST = SERVER + "/sdkmobile/requests/comments?ticket_id=%2$s&page=%3$s&per_page=%4$s";

    /**
     * 获取所有帮助中心文章列表
     */
    private static final String POSTS_LIST = SERVER + "/sdkmobile/posts/list?page=%2$s&per_page=%3$s";

    /**
     * 搜索帮助中心文章
     */
    private static final String DOUCUMENT_SEARCH = SERVER + "/sdkmobile/posts/search?query=%2$s";
    /**
     * 搜索个人工单
     */
    private static final String SEARCH_ORDER = SERVER + "/sdkmobile/requests/search?query=%2$s";

    /**
     * 上传文件等附件的URL
     */
    private static final String UPLOAD_ATTACHMENT = SERVER + "/sdkmobile/attachments/create?version=2";

    /**
     * 初始化用户信息
     */
    private static final String INIT_TICKET_USER = SERVER + "/sdkmobile/init/verify";

    /**
     * 保存推送的Token
     */
    private static final String SAVE_TOKEN = SERVER + "/sdkmobile/init/EndUserSaveToken";

    /**
     * 删除推送的Token
     */
    private static final String DELETE_TOKEN = SERVER + "/sdkmobile/init/EndUserDelToken?";


    /**
     * 获取某个工单的详情
     */
    private static final String ORDER_ATTRIBUTE = SERVER + "/sdkmobile/requests/view?ticket_id=%2$s";


    /**
     * 用户自定义工单字段
     */
    private static final String USER_CUSTOMER_FIELD = SERVER + "/sdkmobile/ticketFields/active?";

    /**
     * 上传即时消息文件的API
     */
    private static final String CHAT_UPLOAD_ATTACHMENT = SERVER + "/sdkmobile/kchat/upload?version=3";


    /**
     * 初始化即时消息用户信息
     */
    private static final String INIT_IM_USER = SERVER + "/sdkmobile/init/ImUser";

    /**
     * 获取即时消息，未读消息数
     */
    private static final String GET_IM_MESSAGE_COUNT = SERVER + "/sdkmobile/kchat/getmessagecount?visitor_id=%2$s&message_id=%3$s&";


    /**
     * 初始化即时消息用户的信息的API
     *
     * @param context c
     * @return API
     */
    public static String getInitIMUserApi(Context context) {
        // Every builder reads the helpAddress again on each call, so a change to the stored user
        // info shows up in the next URL built.
        return String.format(INIT_IM_USER, SDKPreference.getUserInfo(context).getHelpAddress());
    }

    /**
     * 初始化工单用户信息的API
     *
     * @param context c
     * @return API
     */
    public static String getInitTicketUserApi(Context context) {
        return String.format(INIT_TICKET_USER, SDKPreference.getUserInfo(context).getHelpAddress());
    }

    /**
     * 获取文章列表的API
     *
     * @param context     context
     * @param currentPage currentPage
     * @param pageSize    pageSize
     * @return API
     */
    public static String getAllPostsList(Context context, int currentPage, int pageSize) {
        // The arguments fill %2$s and %3$s in order. Page 2 and pageSize 20 give
        // "/sdkmobile/posts/list?page=2&per_page=20".
        return String.format(POSTS_LIST, SDKPreference.getUserInfo(context).getHelpAddress(), currentPage, pageSize);
    }


    /**
     * 根据帖子的id获取帖子详情的API
     *
     * @param postId  postId
     * @param context context
     * @return API
     */
    public static String getPostDetail(String postId, Context context) {
        // postId goes into the query exactly as given. String.format does no URL encoding.
        return String.format(POST_DETAIL, SDKPreference.getUserInfo(context).getHelpAddress(), postId);
    }


    /**
     * 保存推送token 的API
     *
     * @return API
     */
    public static String saveToken(Context context) {
        return String.format(SAVE_TOKEN, SDKPreference.getUserInfo(context).getHelpAddress());
    }
    
    /**
     * 删除token API
     * @param context c
     * @return API
     */
    public static String deleteToken(Context context) {
        // DELETE_TOKEN ends in "?", so the communal parameters appended next become the query
        // string directly, as in "EndUserDelToken?appid=a&...&priority_params=1".
        StringBuilder sb = new StringBuilder(String.format(DELETE_TOKEN, SDKPreference.getUserInfo(context).getHelpAddress()));
        sb.append(HttpRequestParams.getCommunalParams(context));
        return sb.toString();
    }

    /**
     * 获取即时消息未读消息数的API
     *
     * @param context context
     * @return API
     */
    public static String getImMessageCount(Context context, int visitorId, int messageId) {
        // visitorId fills %2$s and messageId fills %3$s. The template's trailing "&" stays at the
        // end of the result.
        return String.format(GET_IM_MESSAGE_COUNT, SDKPreference.getUserInfo(context).getHelpAddress(), visitorId, messageId);
    }
    /**
     * 根据关键字 搜索帮助中心帖子的API
     *
     * @param query   ｑ
     * @param context context
     * @return API
     */
    public static String getSearchDocument(String query, Context context) {
        // The query is inserted as given. Spaces or "&" in it pass through unencoded and change
        // the URL's parameters.
        return String.format(DOUCUMENT_SEARCH, SDKPreference.getUserInfo(context).getHelpAddress(), query);
    }

    /**
     * 获取个人工单的API
     *
     * @param page     page
     * @param pageSize pageSize
     * @return API
     */
    public static String getOrderList(Context context, int page, int pageSize) {
        return String.format(ORDER_LIST, SDKPreference.getUserInfo(context).getHelpAddress(), page, pageSize);
    }

    /**
     * 发起工单的API
     *
     * @return API
     */
    public static String createOrder(Context context) {
        return String.format(CREATE_ORDER, SDKPreference.getUserInfo(context).getHelpAddress());
    }

    /**
     * 回复工单的API
     *
     * @return API
     */
    public static String replyOrder(Context context) {
        return String.format(REPLY_ORDER, SDKPreference.getUserInfo(context).getHelpAddress());
    }

    /**
     * 搜索个人工单
     *
     * @param query ｑ
     * @return API
     */
    public static String searchOrder(String query, Context context) {
        // As in getSearchDocument, the query is inserted without encoding.
        return String.format(SEARCH_ORDER, SDKPreference.getUserInfo(context).getHelpAddress(), query);
    }

    /**
     * 获取个人工单的某一条工单的回复详情
     *
     * @param ticketId ticketId
     * @param page     page
     * @param pageSize pageSize
     * @return API
     */
    public static String getOrderReplyDetail(String ticketId, int page, int pageSize, Context context) {
        // ticketId, page and pageSize fill %2$s to %4$s in that order. Ticket "7", page 1 and
        // pageSize 10 give "comments?ticket_id=7&page=1&per_page=10".
        return String.format(REPLY_DETAIL_LIST, SDKPreference.getUserInfo(context).getHelpAddress(), ticketId, page, pageSize);
    }


    /**
     * 获取用户自定义字段
     *
     * @return API
     */
    public static final String getCustomerField(Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // USER_CUSTOMER_FIELD ends in "?", so the communal parameters are appended straight after
        // it without a separator.
        StringBuilder stringBuilder = new StringBuilder(String.format(USER_CUSTOMER_FIELD, userInfo.getHelpAddress()));
        stringBuilder.append(HttpRequestParams.getCommunalParams(context));
        return stringBuilder.toString();

    }

    /**
     * 获取单条工单的详情
     *
     * @param context  c
     * @param ticketId ticketId
     * @return API
     */
    public static final String getOrderAttribute(Context context, String ticketId) {
        return String.format(ORDER_ATTRIBUTE, SDKPreference.getUserInfo(context).getHelpAddress(), ticketId);
    }

    /**
     * 上传附件的API
     *
     * @return API
     */
    public static String uploadAttachment(Context context) {
        // This template already carries version=2 in its query, and the chat upload template
        // carries version=3. Any parameter added to either must start with "&".
        return String.format(UPLOAD_ATTACHMENT, SDKPreference.getUserInfo(context).getHelpAddress());
    }

    /**
     * 添加附件的即时消息的API
     *
     * @param context c
     * @return API
     */
    public static String getUploadAttachmentAPI(Context context) {
        return String.format(CHAT_UPLOAD_ATTACHMENT, SDKPreference.getUserInfo(context).getHelpAddress());
    }

    /**
     * 获取所有的分类列表的API
     *
     * @param context  c
     * @param page     page
     * @param pageSize pageSize
     * @return API
     */
    public static String getOrderCategoriesList(Context context, int page, int pageSize) {
        return String.format(ORDER_CATEGORIES_LIST, SDKPreference.getUserInfo(context).getHelpAddress(), page, pageSize);
    }

    /**
     * 根据版块获取帖子列表
     *
     * @param forumId  forumId
     * @param page     page
     * @param pageSize perPage
     * @return API
     */
    public static String getOrderPostById(String forumId, int page, int pageSize, Context context) {
        // forumId, page and pageSize fill %2$s to %4$s in that order, after the host.
        return String.format(ORDER_POSTS_BY_ID, SDKPreference.getUserInfo(context).getHelpAddress(), forumId, page, pageSize);
    }

    /**
     * 获取文档列表
     *
     * @param context  c
     * @param page     page
     * @param pageSize pageSize
     * @return API
     */
    public static String getOrderForumsList(Context context, int page, int pageSize) {
        return String.format(ORDER_FORUMS_LIST, SDKPreference.getUserInfo(context).getHelpAddress(), page, pageSize);
    }

    /**
     * 根据分类的ID 获取文档列表
     *
     * @param categoryId categoryId
     * @param page       page
     * @param pageSize   pageSize
     * @param context    context
     * @return API
     */
    public static String getOrderForumsById(String categoryId, int page, int pageSize, Context context) {
        // categoryId fills %2$s, then page and pageSize fill %3$s and %4$s.
        return String.format(ORDER_FORUMS_BY_ID, SDKPreference.getUserInfo(context).getHelpAddress(), categoryId, page, pageSize);
    }
}
