/*
 * Holds the server root and the query string for each server action. A request URL is baseUrl
 * followed by one of these strings. Strings with %s or %d placeholders are templates to fill with
 * String.format before they are appended; the others are used as they are. The server root comes
 * from the system property searchmaster.server, with a fixed local default.
 */
package com.melnelix.searchmaster;

/**
 * 功能描述：服务器地址与接口（服务器地址取自系统属性 searchmaster.server）
 */
public class Config {

    /**
     * Read once when the class is initialised. baseUrl and imagesBaseUrl are built from it at the
     * same moment, so setting the property later changes none of the three.
     */
    public static final String server = System.getProperty("searchmaster.server", "http://localhost:8080");
    /**
     * Ends in "?" so an action string appends directly: baseUrl + url_login gives server +
     * "/index.php?c=user&a=login".
     */
    public static final String baseUrl = server + "/index.php?";
    /**
     * Adapters put this in front of relative image names from the server, so "a.jpg" becomes
     * server + "/images/a.jpg".
     */
    public static final String imagesBaseUrl = server + "/images/";
    //星座运势（第三方接口）：key, consName, type(today/tomorrow/week)
    public static final String url_Constellation = server + "/constellation/getAll?key=%s&consName=%s&type=%s";

    /*------------------用户------------------*/
    public static final String url_sms = "c=user&a=send_sms";
    public static final String url_check_sms = "c=user&a=check_sms";
    public static final String url_user_oauth = "c=user&a=user_oauth";
    public static final String url_oauth_check_sms = "c=user&a=oauth_check_sms";
    public static final String url_login = "c=user&a=login";
    public static final String url_register = "c=user&a=register";
    public static final String url_reset_password = "c=user&a=reset_password";
    public static final String url_logout = "c=user&a=logout";
    public static final String url_user_profile = "c=user&a=profile";
    public static final String url_userface = "c=user&a=user_face";
    public static final String url_usergender = "c=user&a=user_gender";
    public static final String url_userbirthtime = "c=user&a=user_birth_time";
    public static final String url_nickname = "c=user&a=nick_name";
    /**
     * AreaDialogActivity parses a response of the shape {errNum, retData:[provinces]}, each
     * province holding a city list.
     */
    public static final String url_area = "c=area&a=area_list";

    /*------------------大师------------------*/
    public static final String url_master_login = "c=master&a=login";
    public static final String url_master_register = "c=master&a=register";
    public static final String url_master_reset_password = "c=master&a=reset_password";
    public static final String url_master_logout = "c=master&a=logout";
    public static final String url_master_profile = "c=master&a=profile";
    public static final String url_list = "c=master&a=filter_list";
    /**
     * Argument order is area code (%d), tag id (%s), search key (%s), page (%d). %d needs an
     * integer argument; String.format throws IllegalFormatConversionException for a String.
     * Example: String.format(url_table, 0, "3", "", 1) gives
     * "c=master&a=master_table&area_code=0&tag_id=3&key=&p=1". format inserts values exactly as
     * given, so the caller must pass the key already URL-encoded.
     */
    public static final String url_table = "c=master&a=master_table&area_code=%d&tag_id=%s&key=%s&p=%d";
    public static final String url_master_content = "c=master&a=master_content&master_id=%s";
    public static final String url_show = "c=master&a=show&master_id=%s&service_id=%s";
    public static final String url_check_online = "c=master&a=check_online&master_id=%s";
    /**
     * p is the page number and takes an integer, as in the other paged templates here.
     */
    public static final String url_master_comments = "c=master&a=master_comments&master_id=%s&p=%d";
    public static final String url_master_blogs = "c=blog&a=master_blogs&master_id=%s&p=%d";
    public static final String url_blog_show = "c=blog&a=blog_show&blog_id=%s";
    public static final String url_astro_master_index = "c=astro&a=master_index";
    public static final String url_astro_master_articles = "c=astro&a=master_articles&mid=%s&p=%d";

    /*------------------关注、收藏、评论------------------*/
    public static final String url_follow_default = "c=follow&a=follow_list&p=%d";
    /**
     * Same action as url_follow_default with sort=time added. Both take only the page number.
     */
    public static final String url_follow_sort = "c=follow&a=follow_list&sort=time&p=%d";
    public static final String url_master_focus = "c=follow&a=focus&mid=%s";
    public static final String url_master_unfocus = "c=follow&a=unfocus&mid=%s";
    /**
     * No placeholders, so it is appended as it is. The same holds for remove_fav, fav_list and the
     * add_*_comment actions.
     */
    public static final String url_add_fav = "c=fav&a=add_fav";
    public static final String url_remove_fav = "c=fav&a=remove_fav";
    public static final String url_my_fav = "c=fav&a=fav_list";
    public static final String url_blog_comment = "c=comment&a=blog_comment&blog_id=%s&p=%d";
    public static final String url_add_blog_comment = "c=comment&a=add_blog_comment";
    /**
     * The article comment action also names its id parameter blog_id, matching the blog comment
     * template above.
     */
    public static final String url_article_comment = "c=comment&a=article_comment&blog_id=%s&p=%d";
    public static final String url_add_article_comment = "c=comment&a=add_article_comment";

    /*------------------首页、词典------------------*/
    public static final String url_index_slide = "c=index&a=slide";
    public static final String url_top_news = "c=index&a=top_news";
    public static final String url_advert_article = "c=index&a=advert_article&article_id=%s";
    public static final String url_master_tag = "c=index&a=master_tag";
    public static final String listViewUrl = "c=index&a=commend_master";
    /**
     * service_id uses %d, so it needs an int or long, not a String.
     */
    public static final String url_service_index = "c=service&a=service_index&service_id=%d";
    public static final String url_article_cate = "c=article&a=article_cate&cate_type=%s";
    public static final String url_astro_dictionary_article = "c=article&a=article_list&cate_id=%s";
    public static final String url_get_article_content = "c=article&a=article_show&blog_id=%s";

    /*------------------运势、天气------------------*/
    public static final String url_lucky_index = "c=luck&a=lucky_index";
    public static final String url_weather = "c=luck&a=weather";

    /*------------------订单------------------*/
    public static final String url_order_show = "c=order&a=order_show&master_id=%s&service_id=%s";
    /**
     * Takes the same master id and service id, in the same order, as url_order_show.
     */
    public static final String url_create_order = "c=order&a=create_order&master_id=%s&service_id=%s";
}
