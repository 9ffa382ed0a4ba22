/*
 * Holds the server base URLs and the endpoint URLs built from them. The static block picks the
 * three base hosts once, at class initialisation. Debuggable builds use the values saved under
 * CoolLifeURL, ShareURL and AppVersionURL when all three are set, and the QA hosts otherwise;
 * other builds use the production hosts. The endpoint fields are then concatenated from those
 * hosts.
 */
package io.dcloud.yphc.utils;

import android.text.TextUtils;

/**
 * Web Api
 *
 */
public class WebApi {

    /**
     * Base for most endpoints; hostname2 serves the version, crash and device-info endpoints, and
     * mhostname is the share host.
     */
    public static String hostname = "";
    //分享URL
    public static String mhostname = "";
    public static String hostname2 = "";
    static {
        if (DebugLog.isDebuggable()) {
            // The saved overrides apply only as a set: if any one of the three is empty, all three
            // fall back to the QA defaults.
            if (!TextUtils.isEmpty(SPUtil.getInstance().get("CoolLifeURL","")) &&
                    !TextUtils.isEmpty(SPUtil.getInstance().get("ShareURL","")) &&
                    !TextUtils.isEmpty(SPUtil.getInstance().get("AppVersionURL",""))){
                hostname = SPUtil.getInstance().get("CoolLifeURL","");
                mhostname = SPUtil.getInstance().get("ShareURL","");
                hostname2 = SPUtil.getInstance().get("AppVersionURL","");
            } else {
                hostname = "http://odapi.qa.carapp.example";
                mhostname = "http://m.qa.carapp.example";
                hostname2 = "http://base.qa.carapp.example";
            }
        } else {
            hostname = "https://odapi2.carapp.example";
            mhostname = "http://m.carapp.example";
            hostname2 = "http://base.appbase.example";
        }
    }

	/**
	 * The static block sits above these initialisers, so it runs first; moved below them, every
	 * endpoint would be built from the empty strings. Because the base fields are not final, these
	 * values are computed once at class load, and later changes to the hosts or saved overrides
	 * don't reach them until the process restarts.
	 */
	public final static String update = hostname2 + "/version";
	//crash 信息上传
	public final static String upload_crash_info = hostname2 + "/exception";
	//采集设备信息
	public final static String collect_info = hostname2 + "/app/equipmentInfo";
	public final static String recommendcartypes = hostname + "/yphc/recommend-cartypes";
	public final static String actives = hostname + "/yphc/actives";
	public final static String carbrands = hostname + "/yphc/car-brands";
	/**
	 * search and cartypes resolve to the same URL.
	 */
	public final static String search = hostname + "/yphc/cartypes";
	public final static String solution = hostname + "/yphc/financingPlans";
	public final static String plan = hostname + "/yphc/monthly-payment-plan";
	public final static String cartypes = hostname + "/yphc/cartypes";
	public final static String shops = hostname + "/yphc/shops";
	public final static String reservations = hostname + "/yphc/reservations";
	public final static String addfavorite = hostname + "/yphc/add-favorite";
	public final static String removefavorite = hostname + "/yphc/remove-favorite";
	public final static String favorites = hostname + "/yphc/favorites";
	public final static String feedback = hostname + "/yphc/feedback";
	public final static String sms = hostname + "/user/sms";
	public final static String login = hostname + "/user/login";
	public final static String person = hostname + "/user/person";
	public final static String cityarea = hostname + "/area/cityArea";
	public final static String messages = hostname + "/yphc/push-messages";
	public static final String faqs = hostname + "/yphc/faqs";
	public static final String price_cartypes = hostname + "/yphc/price-cartypes";
	// 爱车故事
	public static final String carStory = hostname + "/yphc/carStory";
	// 消息列表
	public static final String type_messages = hostname + "/yphc/messages";
	// 消息列表
	public static final String messages_list = hostname + "/yphc/messages-list";
	// 用户徵审状态
	public static final String authinfo = hostname + "/api/user/auth/info";
	// 通讯录
	public static final String contract = hostname + "/api/user/auth/addressBook";
	// 绑卡
	public static final String bankauth = hostname + "/api/user/auth/bankAuth";
	// 运营商
	public static final String operator = hostname + "/api/user/auth/operator";
	// 绑卡之后授信结果
	public static final String approve = hostname + "/api/user/auth/approve";
	// idcardOcr
	public static final String idcardOcr = hostname + "/api/user/auth/idcardOcr";
	// creditAgreement 授信协议条款，h5页面
	public static final String creditAgreement = hostname + "/h5/index.html";
	//订单列表
	public static final String order_list = hostname + "/yphc/order/list";
	//订单详情
	public static final String order_detail = hostname + "/yphc/order/detail";
	//更新用户授权
	public static final String Authorization = hostname + "/user/updateAuthorization";
	/**
	 * Built from hostname like the endpoints above, so it follows the same debug override.
	 */
	public final static String getTLUrl = hostname + "/yphc/order/getTLUrl";
	public final static String secretkey = hostname + "/yphc/base/deploy";

}
