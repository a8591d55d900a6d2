/*
 * Holds the server and payment settings for one deployment environment as static fields. A caller
 * assigns lingType and then calls initLinkType, which picks the domain and per-environment keys
 * and builds every API_ URL from that domain. Until initLinkType has run, the non-final fields are
 * null. They are overwritten when it is called again with another lingType. Each API URL is DOMAIN
 * followed by "api/" and a fixed path ending in .do.
 */
package com.elleto.maplefashion;

public class ApiConstants {
    public static final String AUTHENTICATION_PASSWORD = "";
    public static final String AUTHENTICATION_USERNAME = "";
    public static String URL_PRIFEX;
    public static String DOMAIN;
    /**
     * Each API_ field below is a full endpoint URL written only by initLinkType; reading one
     * before that call gives null.
     */
    public static String API_PROMOTION_LIST;
    public static String API_VIDEO_LIST;
    public static String API_COUNTRY_LIST;
    public static String API_PROVINCE_LIST;
    public static String API_SHIP_FEE_LIST;
    public static String API_PRODUCT_SIZE_CHART;
    public static String API_ABOUT_PRODUCT;
    public static String API_SPECIAL_PRODUCT_LIST;
    public static String API_PRODUCT_DETAIL;
    public static String API_CATALOGUE_PRODUCT_LIST;
    public static String API_LOGIN;
    public static String API_REGISTRATION;
    public static String API_APP_DOWNLOAD;
    public static String API_GET_SHIPPING;
    public static String API_GET_ORDER;
    public static String API_ORDER_PAYMENT;
    public static String API_ORDER_CONFIRM;
    public static String API_LOGOUT;
    public static String API_FORGET_PASSWORD;
    public static String API_CHANGE_PASSWORD;
    public static String API_EDIT_ACCOUNT;
    public static String API_WISH_LIST;
    public static String API_DELETE_WISH_LIST;
    public static String API_REGISTRATION_WISH_LIST;
    public static String API_STORE_LIST;
    public static String API_SETTING;
    public static String API_CATALOGUE_LIST;
    public static String API_BRAND_LIST;
    public static String API_PUSH;
    public static String API_VERSION;
    public static String API_SPECIAL_LIST;
    public static String API_DISCOUNT_LIST;
    public static String API_COLOR_LIST;
    public static String API_BANNER_LIST;
    public static String API_ORDER_SUBMIT;
    public static String API_SEARCH_PRODUCT;
    public static String API_SHOP_CAR;
    public static String API_ADD_SHOP_CAR;
    public static String API_EDIT_SHOP_CAR;
    public static String API_DELETE_SHOP_CAR;
    public static String API_MAPLE_WEB_PAGE_HYPERLINK;
    public static String API_SHOP_CAR_COUNT;
    public static String API_COMPUTING_ORDER;
    public static String API_GET_SHIP_FEE_BY_COUNTRY;
    /**
     * Default staging domain, used when the maple.server.link system property is absent.
     */
    public static final String LOCAL_SERVER_LINK = "http://192.168.1.14:8059/Maple_CMS/";
    public static String GOOGLE_ANALYTICS_KEY;
    /**
     * The three ASIA_PAY_ fields are set only for UAT and PROD; under STAGING or SIT they keep
     * their earlier value, which is null if no UAT or PROD initialization ran before.
     */
    public static String ASIA_PAY_MERCHANT_ID;
    public static String ASIA_PAY_DOMAIN;
    public static String ASIA_PAY_CURRCODE;
    /**
     * Chooses the environment that initLinkType builds URLs for; it must be assigned before that
     * call, since a switch on a null enum throws NullPointerException.
     */
    public static LINK_TYPE lingType;

    /**
     * Deployment targets, each with its own case in initLinkType that sets its own domain and
     * analytics key.
     */
    public enum LINK_TYPE {
        STAGING,
        UAT,
        SIT,
        PROD
    }

    /**
     * Recomputes the domain, analytics key, payment settings and every API_ URL for the current
     * lingType, and may be called again after lingType changes because nothing from the previous
     * run is reused.
     */
    public static void initLinkType() {
        switch (lingType) {
            case STAGING:
                // The staging server is a setting, so runs and tests can point it at this machine.
                DOMAIN = System.getProperty("maple.server.link", LOCAL_SERVER_LINK);
                URL_PRIFEX = "api/";
                GOOGLE_ANALYTICS_KEY = "UA-XXXXXXXX-2";
                break;
            case UAT:
                DOMAIN = "http://uat.vendor.example/Maple_CMS/";
                ASIA_PAY_DOMAIN = "https://www.paydollar.com/b2c2/eng/payment/payForm.jsp?";
                ASIA_PAY_MERCHANT_ID = "YOUR_MERCHANT_ID";
                ASIA_PAY_CURRCODE = "344";
                URL_PRIFEX = "api/";
                GOOGLE_ANALYTICS_KEY = "UA-XXXXXXXX-2";
                break;
            case SIT:
                DOMAIN = "http://sit.vendor.example:10080/Maple_CMS/";
                URL_PRIFEX = "api/";
                GOOGLE_ANALYTICS_KEY = "UA-XXXXXXXX-2";
                break;
            case PROD:
                DOMAIN = "https://www.store.example/Maple_CMS/";
                ASIA_PAY_DOMAIN = "https://www.paydollar.com/b2c2/eng/payment/payForm.jsp?";
                ASIA_PAY_MERCHANT_ID = "YOUR_MERCHANT_ID";
                ASIA_PAY_CURRCODE = "344";
                URL_PRIFEX = "api/";
                GOOGLE_ANALYTICS_KEY = "UA-XXXXXXXX-3";
                break;
        }
        // This prefixing relies on the case above having just reset URL_PRIFEX to "api/"; without
        // that reset a second call would put DOMAIN in front twice. DOMAIN is never null here, as
        // every case assigns it and System.getProperty falls back to LOCAL_SERVER_LINK.
        URL_PRIFEX = String.valueOf(DOMAIN) + URL_PRIFEX;
        API_PROMOTION_LIST = String.valueOf(URL_PRIFEX) + "promotion_list.do";
        API_VIDEO_LIST = String.valueOf(URL_PRIFEX) + "video_list.do";
        API_COUNTRY_LIST = String.valueOf(URL_PRIFEX) + "country_list.do";
        API_PROVINCE_LIST = String.valueOf(URL_PRIFEX) + "province_list.do";
        API_SHIP_FEE_LIST = String.valueOf(URL_PRIFEX) + "ship_fee_list.do";
        API_SPECIAL_PRODUCT_LIST = String.valueOf(URL_PRIFEX) + "special_product_list.do";
        API_CATALOGUE_PRODUCT_LIST = String.valueOf(URL_PRIFEX) + "catalogue_product_list.do";
        API_PRODUCT_DETAIL = String.valueOf(URL_PRIFEX) + "product_detail.do";
        API_LOGIN = String.valueOf(URL_PRIFEX) + "login.do";
        API_REGISTRATION = String.valueOf(URL_PRIFEX) + "registration.do";
        API_LOGOUT = String.valueOf(URL_PRIFEX) + "logout.do";
        API_FORGET_PASSWORD = String.valueOf(URL_PRIFEX) + "forget_passowrd.do";
        API_CHANGE_PASSWORD = String.valueOf(URL_PRIFEX) + "change_passowrd.do";
        API_EDIT_ACCOUNT = String.valueOf(URL_PRIFEX) + "edit_account.do";
        API_WISH_LIST = String.valueOf(URL_PRIFEX) + "wish_list.do";
        API_DELETE_WISH_LIST = String.valueOf(URL_PRIFEX) + "wish_delete.do";
        API_REGISTRATION_WISH_LIST = String.valueOf(URL_PRIFEX) + "registration_wish_list.do";
        API_STORE_LIST = String.valueOf(URL_PRIFEX) + "store_list.do";
        API_SETTING = String.valueOf(URL_PRIFEX) + "setting.do";
        API_CATALOGUE_LIST = String.valueOf(URL_PRIFEX) + "catalogue_list.do";
        API_BRAND_LIST = String.valueOf(URL_PRIFEX) + "brand_list.do";
        API_PUSH = String.valueOf(URL_PRIFEX) + "push.do";
        API_SPECIAL_LIST = String.valueOf(URL_PRIFEX) + "special_list.do";
        API_DISCOUNT_LIST = String.valueOf(URL_PRIFEX) + "discount_list.do";
        API_COLOR_LIST = String.valueOf(URL_PRIFEX) + "color_list.do";
        API_BANNER_LIST = String.valueOf(URL_PRIFEX) + "banner_list.do";
        API_VERSION = String.valueOf(URL_PRIFEX) + "version.do";
        API_ORDER_SUBMIT = String.valueOf(URL_PRIFEX) + "order_submit.do";
        // Field names and paths do not always match: the order list, payment and confirm endpoints
        // use order_list.do, payment.do and confirm_order.do.
        API_GET_ORDER = String.valueOf(URL_PRIFEX) + "order_list.do";
        API_ORDER_PAYMENT = String.valueOf(URL_PRIFEX) + "payment.do";
        API_ORDER_CONFIRM = String.valueOf(URL_PRIFEX) + "confirm_order.do";
        API_SEARCH_PRODUCT = String.valueOf(URL_PRIFEX) + "search.do";
        API_SHOP_CAR = String.valueOf(URL_PRIFEX) + "shop_car_list.do";
        API_ADD_SHOP_CAR = String.valueOf(URL_PRIFEX) + "add_shop_car.do";
        API_EDIT_SHOP_CAR = String.valueOf(URL_PRIFEX) + "edit_shop_car.do";
        API_DELETE_SHOP_CAR = String.valueOf(URL_PRIFEX) + "delete_shop_car.do";
        API_PRODUCT_SIZE_CHART = String.valueOf(URL_PRIFEX) + "product_size_chart.do";
        API_ABOUT_PRODUCT = String.valueOf(URL_PRIFEX) + "product_about.do";
        API_SHOP_CAR_COUNT = String.valueOf(URL_PRIFEX) + "shop_car_count.do";
        API_COMPUTING_ORDER = String.valueOf(URL_PRIFEX) + "computing_order.do";
        API_GET_SHIP_FEE_BY_COUNTRY = String.valueOf(URL_PRIFEX) + "ship_fee_list_by_country.do";
        API_APP_DOWNLOAD = String.valueOf(URL_PRIFEX) + "app_download.do";
        API_GET_SHIPPING = String.valueOf(URL_PRIFEX) + "shipping.do";
        // Unlike the other links, this is a fixed site address that depends on neither lingType
        // nor DOMAIN.
        API_MAPLE_WEB_PAGE_HYPERLINK = "http://www.store-web.example/main/";
    }
}
