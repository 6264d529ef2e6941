/*
 * Sets up crash reporting, Google Analytics and multidex when the process starts, and holds the
 * app's process-wide session state in public static fields with static getters and setters.
 * Activities and helpers share data by writing these statics. For instance, SplashScreenActivity
 * stores itself in appContext and copies the registration id here, and the alert listeners reset
 * the notice fields. createApiService builds Retrofit clients for NewsService. showAlertDialog
 * posts an AlertRunnable to the main thread, so callers on any thread can raise a dialog. Because
 * everything is static, values last only as long as the process does.
 */
package com.ellaro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellaro.android.api.NewsService;
import com.ellaro.android.cachemanipulator.GoldSilverManipulator;
import com.ellaro.android.categories.Category;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ACRA Custom Bugreporting MyApplication
 */
@ReportsCrashes(
      formUri = "https://reports.example/internals/abracadabra/api/report/",
      customReportContent = {
              ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME,
              ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL,
              ReportField.CUSTOM_DATA, ReportField.STACK_TRACE,
              ReportField.INSTALLATION_ID, ReportField.PACKAGE_NAME,
              ReportField.CRASH_CONFIGURATION, ReportField.USER_CRASH_DATE,
              ReportField.BUILD_CONFIG, ReportField.DISPLAY, ReportField.AVAILABLE_MEM_SIZE,
              ReportField.USER_APP_START_DATE, ReportField.BRAND, ReportField.TOTAL_MEM_SIZE,
              ReportField.REPORT_ID, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE_HASH, ReportField.USER_IP
      },
        formUriBasicAuthLogin = "REPORT_LOGIN_PLACEHOLDER",
        formUriBasicAuthPassword = "REPORT_PASSWORD_PLACEHOLDER"
)
public class MyApplication extends Application {
    // Strings with no initializer start as null and stay null until set, except those onCreate
    // resets to ""; ints start at 0.
    public static String responseType;
    // This class has no setter for responseId, so getResponseId returns 0 unless the public field
    // is assigned directly.
    public static int responseId;
    public static String responseTitle;
    public static String responseColor;
    public static String launchCode;
    public static String noticeGcmTitle;
    public static String noticeBody;
    public static String noticeType;
    public static String noticeTitle;
    public static String sentSmsToken;
    public static String replyReceived;
    public static String waitingForReply;
    public static int sentSmsId;
    public static String groupTemp;
    // loggedIn and takingLonger are text flags that start as "false", so they are compared as
    // strings rather than booleans.
    public static String loggedIn = "false";
    // SplashScreenActivity copies the stored registration id here; an empty value there leads to a
    // "newreg" request.
    public static String registrationId = "";
    public static boolean splashFinished = false;
    public static int weatherZone;
    public static String densityBucket;
    public static boolean simVerified = false;
    public static String dialogAction = "cancel";
    public static String lastResult = "";
    public static Activity currentActivity;
    public static String countryName;
    public static String dialCode;
    public static String groupResponse = "";
    // Null until setCategoryList runs; getCategoryList hands back the same list object that was
    // stored.
    public static List<Category> categoryList;
    public static String takingLonger = "false";
    public static int counter;
    // activityVisible and inForeground are separate flags: setActivityVisible writes only the
    // first, while markForeground and markBackground write only the second.
    public static boolean activityVisible;
    // Null until setManipulatorFromJson parses one.
    public static GoldSilverManipulator manipulator;
    // Private, so it changes only through markForeground and markBackground, which
    // SplashScreenActivity calls from onResume and onPause.
    private static boolean inForeground;
    // Holds whichever Context was stored last; SplashScreenActivity assigns itself here in
    // onCreate, onResume and onPause, and AlertRunnable builds its dialogs on it.
    public static Context appContext;
    // Both are set in onCreate; tracker carries the exception, advertising-id and auto activity
    // tracking settings.
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public static void setActivityVisible(boolean visible) {
        activityVisible = visible;
    }
    public static boolean isActivityVisible() {
        return activityVisible;
    }
    // Each call builds a new OkHttp client and Retrofit service, and nothing is cached, so callers
    // should keep the returned service. Logging is off: the URLs and bodies carry the user's token
    // and number. Retrofit rejects an apiBase whose path does not end in "/".
    public static NewsService createApiService(String apiBase){
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        // create returns a NewsService implementation whose calls go through this client, with
        // JSON converted by a default Gson.
        return new Retrofit.Builder()
                .baseUrl(apiBase)

                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build()
                .create(NewsService.class);

    }
    public static void setCategoryList(List<Category> categoryList){
        MyApplication.categoryList=categoryList;
    }
    public static List<Category> getCategoryList(){
        return categoryList;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first after super, so crashes in the rest of startup, including the analytics
        // setup, are reported.
        ACRA.init(this);
        analytics = GoogleAnalytics.getInstance(this);

        // To dispatch every half an hour (1800 seconds)
        analytics.setLocalDispatchPeriod(1800);

        // The tracking id comes from the acrapropertyid string resource; the result is kept in the
        // static tracker field.
        tracker = analytics.newTracker(getString(R.string.acrapropertyid));


        // Enable uncaught exception reporting
        tracker.enableExceptionReporting(true);

        // Enable Remarketing, Demographics & Interests reports
        tracker.enableAdvertisingIdCollection(true);

        // Enable automatic activity tracking for your app
        tracker.enableAutoActivityTracking(true);




        // Session strings start as "" rather than null, so their getters can be compared without a
        // null check. sentSmsToken, replyReceived and waitingForReply are not reset here and stay
        // null until set.
        setResponseType("");
        setResponseTitle("");
        setResponseColor("");
        setLaunchCode("");
        setNoticeGcmTitle("");
        setNoticeBody("");
        setNoticeType("");
        setNoticeTitle("");
        setCounter(0);


    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can load during
        // startup.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    // Sends one event hit, category "activity" and action "open", through a new tracker built on
    // each call instead of the tracker field; the screen name set on that tracker goes with the
    // hit.
    public static void trackScreen(Activity activity,String ScreenName) {
        Tracker mTracker = GoogleAnalytics.getInstance(activity).newTracker("UA-XXXXXXXX-X");
        mTracker.setScreenName(ScreenName);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("activity")
                .setAction("open")
                .build());

    }

    public static String getResponseType() {
        return responseType;
    }

    public static void setResponseType(String responseType) {
        MyApplication.responseType = responseType;
    }

    public static int getResponseId() {
        return responseId;
    }

    public static String getResponseTitle() {
        return responseTitle;
    }

    public static void setResponseTitle(String responseTitle) {
        MyApplication.responseTitle = responseTitle;
    }

    public static String getResponseColor() {
        return responseColor;
    }

    public static void setResponseColor(String responseColor) {
        MyApplication.responseColor = responseColor;
    }

    // Can return null even though onCreate sets "", because SplashScreenActivity copies a launch
    // extra that may be absent.
    public static String getLaunchCode() {
        return launchCode;
    }

    public static void setLaunchCode(String value) {
        launchCode = value;
    }

    public static void setNoticeGcmTitle(String noticeGcmTitle) {
        MyApplication.noticeGcmTitle = noticeGcmTitle;
    }

    public static String getNoticeBody() {
        return noticeBody;
    }

    public static void setNoticeBody(String noticeBody) {
        MyApplication.noticeBody = noticeBody;
    }

    public static String getNoticeType() {
        return noticeType;
    }

    // Unlike the other setters, returns the value it just stored.
    public static String setNoticeType(String noticeType) {
        MyApplication.noticeType = noticeType;
        return noticeType;
    }

    public static String getNoticeTitle() {
        return noticeTitle;
    }

    public static void setNoticeTitle(String noticeTitle) {
        MyApplication.noticeTitle = noticeTitle;
    }

    public static String getSentSmsToken() {
        return sentSmsToken;
    }

    public static void setSentSmsToken(String sentSmsToken) {
        MyApplication.sentSmsToken = sentSmsToken;
    }

    public static String getReplyReceived() {
        return replyReceived;
    }

    public static void setReplyReceived(String value) {
        replyReceived = value;
    }

    public static String getWaitingForReply() {
        return waitingForReply;
    }

    public static void setWaitingForReply(String value) {
        waitingForReply = value;
    }

    public static int getSentSmsId() {
        return sentSmsId;
    }

    public static void setSentSmsId(int value) {
        sentSmsId = value;
    }

    public static String getGroupTemp() {
        return groupTemp;
    }

    public static void setGroupTemp(String value) {
        groupTemp = value;

    }

    public static String getLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(String value) {
        loggedIn = value;
    }

    public static String getRegistrationId() {
        return registrationId;
    }

    public static void setRegistrationId(String value) {
        registrationId = value;
    }

    public static void setSplashFinished(boolean value) {
        splashFinished = value;
    }

    public static int getWeatherZone() {
        return weatherZone;
    }

    public static void setWeatherZone(int value) {
        weatherZone = value;
    }

    public static String getDensityBucket() {
        return densityBucket;
    }

    public static void setDensityBucket(String value) {
        densityBucket = value;
    }

    public static boolean isSimVerified() {
        return simVerified;
    }

    public static void setSimVerified(boolean value) {
        simVerified = value;
    }

    public static String getDialogAction() {
        return dialogAction;
    }

    public static void setDialogAction(String value) {
        dialogAction = value;
    }

    public static void setLastResult(String value) {
        lastResult = value;
    }

    public static void setCountryName(String value) {
        countryName = value;
    }

    public static String getCountryName() {
        return countryName;
    }

    public static void setDialCode(String value) {
        dialCode = value;
    }

    public static String getDialCode() {
        return dialCode;
    }

    // Starts as "" but becomes null when SplashScreenActivity launches without its grptemp extra.
    public static String getGroupResponse() {
        return groupResponse;
    }

    public static void setGroupResponse(String value) {
        groupResponse = value;

    }


    public static String getTakingLonger() {
        return takingLonger;
    }

    public static void setTakingLonger(String value) {
        takingLonger = value;

    }

    public static void setCounter(int value) {
        counter = value;
    }
    public static int getCounter() {
        return counter;
    }
    public static boolean isInForeground() {
        return inForeground;
    }
    public static void markForeground() {
        inForeground = true;
    }
    public static void markBackground() {
        inForeground = false;
    }

    public static GoldSilverManipulator getManipulator() {
        return manipulator;
    }

    public static void setManipulatorFromJson(String content) {
        // Each call replaces the manipulator with a fresh parse; Gson yields null for null input,
        // leaving manipulator null, and throws JsonSyntaxException on malformed JSON.
        manipulator = new Gson().fromJson(content,GoldSilverManipulator.class);

    }

    // Safe to call from any thread, since the runnable is posted to appContext's main looper;
    // appContext must be set before the first call, and the dialog shows only after the current
    // main-thread work finishes.
    public static void showAlertDialog(String title,
                                       String message) {
        System.out.println("Check this MyApplication.isActivityVisible() " + MyApplication.isInForeground());
        Handler handler = new Handler(appContext.getMainLooper());
        handler.post(new AlertRunnable(title, message));
    }
}
