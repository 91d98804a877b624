package com.dorrotix.repayment.util;

/**
 * The module's settings. PROVIDER_ID and APP_ID are set by BaseRepaymentApplication.init from the
 * host app. Both backend base URLs come from the system property "gateway.url" (ending with "/"),
 * read once when this class loads. cookie, session and token are kept by the http layer.
 */
public class Constants {
    public static String PROVIDER_ID = "";
    public static int APP_ID;

    public static final String base_url_speed = System.getProperty("gateway.url", "");
    public static final String base_url_app = System.getProperty("gateway.url", "");

    public static String cookie = "";
    public static String session = "";
    public static String token = "";
}
