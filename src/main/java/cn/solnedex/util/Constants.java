package cn.solnedex.util;

/**
 * The app's settings, in one place. The backend address is the system property "gateway.url"
 * (ending with "/"), read once when this class loads; the H5 pages (base_url, server_ms_host) are
 * served from the same address. The ids are the ones the backend's data knows this app by.
 */
public class Constants {

    public static final String base_url_gateway = System.getProperty("gateway.url", "");
    public static final String base_url = base_url_gateway;
    public static final String server_ms_host = base_url_gateway;
    /** The map service's web API (geocoding, "v3/geocode/geo"), a setting like the backend. */
    public static final String amap_rest_url = base_url_gateway;

    public static final String PROVIDER_ID = "1";
    public static final int APP_ID = 1;
    public static final int SHOP_APP_ID = 1;
    /** This build's version, as SplashActivity stores the backend's androidVersion: "1.0" → 10. */
    public static final int VERSION_ID = 10;

    public static final String PLATFORM = "ANDROID";
    public static final String PAYSOURCE = "APP";
    public static final String PAYSOURCE_PRODUCT = "PRODUCT";

    /** true sends WeChat payments through the mini program. */
    public static final boolean IS_MINI = false;
    public static final boolean IS_OEM = false;
    /** Set from the provider's configuration at start. */
    public static String IS_PENSION = "N";

    /** AppCode of the third-party (market) services; none is configured. */
    public static final String AUTHORIZATION_APPCODE = "";

    /** Kept by the http layer: the session cookie and the old login token. */
    public static String session = "";
    public static String cookie = "";
    public static String token = "";

    // Endpoints of the older OkHttpManager calls.
    public static final String server_select_winning_info_all = base_url_gateway + "winning/selectWinningInfoAll";
    public static final String server_select_prize_all = base_url_gateway + "winning/selectPrizeAll";
    public static final String server_goods_platform_type_list = base_url_gateway + "goodsPlatformType/list";
    public static final String server_goods_spec = base_url_gateway + "goodsSpec/listByGoodsNo";
    public static final String server_goods_spec_details = base_url_gateway + "goodsSpec/infoById";
    public static final String server_shop_info = base_url_gateway + "shop/info";
    public static final String server_shipping_fee = base_url_gateway + "order/shippingFee";
    public static final String server_tim_add = base_url_gateway + "tim/add";
}
