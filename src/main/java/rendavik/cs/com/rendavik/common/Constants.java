package rendavik.cs.com.rendavik.common;

/**
 * Global settings and the platform's API addresses. The base address is the system property
 * "h5game.api", by default the API stand-in on this machine.
 */
public class Constants {

    public static final String BASE_URL = System.getProperty("h5game.api", "http://127.0.0.1:18080/");

    // 渠道id
    public static String CHANNID = "";
    // 为 true 时返回键按两次退出，否则弹出退出框
    public static boolean ISH5PAGESDK = false;
    public static int LOGIN_TYPE = 0;

    public static final String URL_GET_GAMEURL = BASE_URL + "h5/link";
    public static final String SWITCH_SETTING = BASE_URL + "sdk/init";
    public static final String URL_ACTIVE = BASE_URL + "sdk/active";
    public static final String SDK_ORDER_SEARCH = BASE_URL + "sdk/orders";
    public static final String SDK_ORDER_REPORT = BASE_URL + "sdk/report";
    public static final String OLD_SDK_ORDER_SEARCH = BASE_URL + "wap/orders";
    public static final String OLD_SDK_ORDER_REPORT = BASE_URL + "wap/report";
}
