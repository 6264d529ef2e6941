/*
 * Holds the backend endpoint addresses as mutable static strings, each built by appending a path
 * to baseUrl. The field initializers use a built-in base. loadEndpoints replaces baseUrl with the
 * value saved under "apiendpoint" in the "prefconfigVersion" preferences and rebuilds every
 * address. Any caller that reads a field before loadEndpoints runs gets the built-in base.
 */
package com.ellaro.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class ApiEndpoints {
    public static String baseUrl = "http://backend.example/api/";

    public static String createUserUrl = baseUrl + "create-user/";

    public static String updateUserUrl = baseUrl + "update-user/";

    public static String verifyDeviceUrl = baseUrl + "verify-device/";

    public static String verifyMobileUrl = baseUrl + "verify-mobile/";

    public static String serviceLogUrl = baseUrl + "user/service-log/";

    public static String appVersionUrl = baseUrl + "get-app-version/";

    public static String appSettingsUrl = baseUrl + "get-app-settings/";

    public static String appSettingsNpUrl = baseUrl + "get-app-settings-np/";

    public static String bannerUrl = baseUrl + "get-banner/";

    public static String adsUrl = baseUrl + "get-ads/";

    public static String sendMailUrl = baseUrl + "send-mail/";



    public static String verifyMobileIncomingUrl = baseUrl + "verify-mobile-incoming/";

    public static String verifyCodeUrl = baseUrl + "verify-code/";

    public static String allowedCountriesUrl = baseUrl + "get-allowed-countries/";

    public static String newsUrl = baseUrl + "get-news/";


    public static void loadEndpoints(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefconfigVersion", Context.MODE_PRIVATE);
        // With no saved value, getString returns null and concatenation yields addresses such as
        // "nullget-news/". The saved value must end with a slash, because the paths are appended
        // without one.
        baseUrl = prefs.getString("apiendpoint", null);

        // This list must mirror the field initializers. An endpoint added only as a field would
        // keep the built-in base after loading.
        createUserUrl = baseUrl + "create-user/";
        updateUserUrl = baseUrl + "update-user/";
        verifyDeviceUrl = baseUrl + "verify-device/";
        verifyMobileUrl = baseUrl + "verify-mobile/";
        serviceLogUrl = baseUrl + "user/service-log/";
        appVersionUrl = baseUrl + "get-app-version/";
        appSettingsUrl = baseUrl + "get-app-settings/";
        appSettingsNpUrl = baseUrl + "get-app-settings-np/";
        bannerUrl = baseUrl + "get-banner/";
        adsUrl = baseUrl + "get-ads/";
        sendMailUrl = baseUrl + "send-mail/";
        verifyMobileIncomingUrl = baseUrl + "verify-mobile-incoming/";
        verifyCodeUrl = baseUrl + "verify-code/";
        allowedCountriesUrl = baseUrl + "get-allowed-countries/";
        newsUrl = baseUrl + "get-news/";

    }
}
