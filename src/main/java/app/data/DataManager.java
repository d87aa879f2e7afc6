/*
 * Keeps the signed-in session in one SharedPreferences file and exposes the network API through a
 * Retrofit service that is built lazily. Session getters read keys with fallback values: mostly -1
 * for ids, null for strings and false for flags. Setters write each value in its own apply() edit,
 * so the value is visible in memory at once and reaches disk later. The API service is cached in
 * api and rebuilt on the next getApi after setApiBaseUrl clears it. Each API wrapper calls getApi
 * when it is invoked, so it always uses the current URL. A set of blocked package names is filled
 * from a server reply and read by isPackageAllowed under the set's own lock.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.data.network.ApiService;
import app.data.network.BlockedPackages;
import app.data.network.DataResponse;
import app.data.network.RxErrorHandlingCallAdapterFactory;
import app.deeplink.Analytics;
import co.alicia.rnbfj.R;
import co.classplus.app.data.model.base.AuthTokenModel;
import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.jwplayer.HelpVideoData;
import co.classplus.app.data.model.login_signup_otp.OrgDetailsResponse;
import co.classplus.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.classplus.app.data.model.payments.settings.FeeSettingsModel;
import co.classplus.app.data.model.testresults.BatchTestStatsModel;
import co.classplus.app.data.model.testresults.StudentTestStatsModel;
import co.classplus.app.data.model.testresults.TestLinkModel;
import co.classplus.app.data.model.timetable.TimetableListModel;
import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's session (SharedPreferences, the same file DeeplinkRouter reads) and its API. The API base
 * URL is a setting: the default comes from resources and setApiBaseUrl changes it at run time.
 */
public class DataManager {
    /**
     * Public so other code can open the same preferences file; changing the name would leave every
     * value saved under the old name unread.
     */
    public static final String PREF_NAME = "classplus_pref";
    private static final String KEY_USER_TYPE = "PREF_KEY_CURRENT_USER_TYPE";
    private static final String KEY_PREMIUM_TYPE = "PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE";
    private static final String KEY_PREMIUM_STATUS = "PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS";
    /**
     * The one key that clearPrefs carries across a wipe.
     */
    private static final String KEY_API_BASE_URL = "PREF_KEY_API_BASE_URL";
    private static final String KEY_LOGIN_MOBILE = "PREF_KEY_LOGIN_MOBILE";

    /**
     * Stored as the application context, so holding it does not keep a passed-in Activity alive.
     */
    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    /**
     * A HashSet is not thread-safe, so every read and write synchronizes on the set itself rather
     * than on the DataManager.
     */
    private final Set<String> blockedPackages = new HashSet<>();
    /**
     * Null until the first getApi and again after each setApiBaseUrl; guarded by the instance lock
     * that both synchronized methods share.
     */
    private ApiService api;

    public DataManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // ---- API

    public synchronized ApiService getApi() {
        // Built once per base URL. The endpoint paths are relative, so a base whose path ends in
        // /api/ plus v2/orgs/details resolves to /api/v2/orgs/details. Retrofit rejects a base URL
        // whose path does not end in "/", so such a setting makes build() throw here.
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(getApiBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new RxErrorHandlingCallAdapterFactory())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }

    public String getApiBaseUrl() {
        // The resource default is read on every call but used only while no override is saved.
        return prefs.getString(KEY_API_BASE_URL, context.getString(R.string.api_base_url));
    }

    public synchronized void setApiBaseUrl(String url) {
        prefs.edit().putString(KEY_API_BASE_URL, url).apply();
        // Dropping the cached service after saving makes the next getApi build against the new
        // URL; Observables created earlier still run through the old service.
        api = null;
    }

    public Observable<DataResponse<BlockedPackages>> getBlockedPackages(String token) {
        // Each reply replaces the set wholesale. Clear and addAll run under one lock, so
        // isPackageAllowed never sees a half-filled set.
        return getApi().getBlockedPackages(token).doOnNext(it -> {
            synchronized (blockedPackages) {
                blockedPackages.clear();
                blockedPackages.addAll(it.getData().getBlockedPackages());
            }
        });
    }

    /**
     * A pass-through, like the wrappers below it. A null caretakerTutorId is left out of the query
     * by Retrofit, and a null token leaves off the header.
     */
    public Observable<FeeSettingsModel> getFeeSettings(String token, Integer caretakerTutorId) {
        return getApi().getFeeSettings(token, caretakerTutorId);
    }

    public Observable<BaseResponseModel> sendDeviceToken(String token, JsonObject params) {
        return getApi().sendDeviceToken(token, params);
    }

    public Observable<CreateLeadResponse> createLead(String token, JsonObject body) {
        return getApi().createLead(token, body);
    }

    public Observable<OrgDetailsResponse> getOrgDetails(String token) {
        return getApi().getOrgDetails(token);
    }

    /**
     * Sends no token header; the new tokens come back in AuthTokenModel for the caller to save.
     */
    public Observable<AuthTokenModel> refreshAccessToken(JsonObject body) {
        return getApi().refreshAccessToken(body);
    }

    public Observable<TimetableListModel> getTimetableEvents(String token, String batchCode, Integer studentId, int limit,
                                                             int offset, String date, String eventType, int eventFilter) {
        // batchCode fills a path segment, so Retrofit fails the request rather than sending it
        // when it is null; a null studentId is simply omitted.
        return getApi().getTimetableEvents(token, batchCode, studentId, limit, offset, date, eventType, eventFilter);
    }

    public Observable<BaseResponseModel> deleteTimetableEvent(String token, int eventId) {
        return getApi().deleteTimetableEvent(token, eventId);
    }

    public Observable<TestLinkModel> getTestLink(String token, int batchTestId) {
        return getApi().getTestLink(token, batchTestId);
    }

    public Observable<StudentTestStatsModel> getStudentTestStats(String token, String batchCode, int batchTestId, Integer studentId) {
        return getApi().getStudentTestStats(token, batchCode, batchTestId, studentId);
    }

    public Observable<BatchTestStatsModel> getBatchTestStats(String token, int batchTestId, int limit, int offset) {
        return getApi().getBatchTestStats(token, batchTestId, limit, offset);
    }

    // ---- session

    private String getString(String key) {
        // Null means the key was never saved or has been cleared.
        return prefs.getString(key, null);
    }

    /**
     * Each put opens and applies its own editor, so a group of setters is saved as separate edits
     * rather than as one atomic change.
     */
    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The public way to store the string flags that isCapabilityAvailable and isFeatureEnabled
     * read.
     */
    public void putValue(String key, String value) {
        put(key, value);
    }

    public String getAccessToken() { return getString("PREF_KEY_ACCESS_TOKEN"); }
    public void setAccessToken(String token) { put("PREF_KEY_ACCESS_TOKEN", token); }
    public String getRefreshToken() { return getString("PREF_KEY_REFRESH_TOKEN"); }
    public void setRefreshToken(String token) { put("PREF_KEY_REFRESH_TOKEN", token); }
    public void setTokenExpiryTime(long time) { put("PREF_KEY_TOKEN_EXPIRY", time); }

    /**
     * Falls back to the logged-out type, so a fresh install reads as logged out.
     */
    public int getLoginMode() { return prefs.getInt("PREF_KEY_LOGIN_MODE", Analytics.LoginState.MODE_LOGGED_OUT.getType()); }
    public void setLoginMode(Analytics.LoginState state) { put("PREF_KEY_LOGIN_MODE", state.getType()); }

    /** A session is valid once a login (or a guest login) has been saved and not logged out. */
    public boolean isLoggedIn() {
        // Both conditions must hold. After clearSession, for example, the saved mode can still be
        // logged-in, but the token is null, so this returns false.
        return getLoginMode() == Analytics.LoginState.MODE_LOGGED_IN.getType() && getAccessToken() != null;
    }

    public int getUserRole() { return prefs.getInt(KEY_USER_TYPE, -1); }
    /**
     * Reads the same key as getUserRole.
     */
    public int getUserType() { return getUserRole(); }
    public void setUserRole(int role) { put(KEY_USER_TYPE, role); }

    /** YES once a student id is saved, NO before; INVALID for sessions that are not students. */
    public Integer getIsSuccessfullyRegistered() {
        // For example, a student role with student id 42 gives YES, a student role with the id
        // still at -1 gives NO, and any other role gives INVALID.
        if (getUserRole() != Analytics.UserRole.STUDENT.getValue()) return Analytics.LoginType.INVALID.getValue();
        return getStudentId() != -1 ? Analytics.LoginType.YES.getValue() : Analytics.LoginType.NO.getValue();
    }

    public int getUserId() { return prefs.getInt("PREF_KEY_USER_ID", -1); }
    public void setUserId(int id) { put("PREF_KEY_USER_ID", id); }
    public String getUserName() { return getString("PREF_KEY_USER_NAME"); }
    public void setUserName(String name) { put("PREF_KEY_USER_NAME", name); }
    public String getEmail() { return getString("PREF_KEY_EMAIL"); }
    public void setEmail(String email) { put("PREF_KEY_EMAIL", email); }
    public String getMobile() { return getString("PREF_KEY_MOBILE"); }
    public void setMobile(String mobile) { put("PREF_KEY_MOBILE", mobile); }
    public String getLoginMobile() { return getString(KEY_LOGIN_MOBILE); }
    public void setLoginMobile(String mobile) { put(KEY_LOGIN_MOBILE, mobile); }
    public void setImageUrl(String url) { put("PREF_KEY_IMAGE_URL", url); }
    public void setDob(String dob) { put("PREF_KEY_DOB", dob); }
    public void setBio(String bio) { put("PREF_KEY_BIO", bio); }
    public void setSmsSetting(int value) { put("PREF_KEY_SMS_SETTING", value); }
    public void setEmailSetting(int value) { put("PREF_KEY_EMAIL_SETTING", value); }
    public void setNotificationSetting(int value) { put("PREF_KEY_NOTIFICATION_SETTING", value); }

    /**
     * The resource default is parsed on every call, even when an id is saved, so a non-numeric
     * resource value throws NumberFormatException here.
     */
    public int getOrgId() { return prefs.getInt("PREF_KEY_ORG_ID", Integer.parseInt(context.getString(R.string.classplus_org_id))); }
    public String getOrgDetailsJson() { return getString("PREF_KEY_ORG_DETAILS"); }
    public void setOrgDetailsJson(String json) { put("PREF_KEY_ORG_DETAILS", json); }
    public void setContentStoreFeature(int value) { put("PREF_KEY_CONTENT_STORE", value); }
    public void setStoreEnabled(int value) { put("PREF_KEY_STORE_ENABLED", value); }
    public void setGroupStudyEnabled(int value) { put("PREF_KEY_GROUP_STUDY", value); }
    public void setYoutubeKey(String key) { put("PREF_KEY_YOUTUBE_KEY", key); }
    public void setWatermarkActive(int value) { put("PREF_KEY_WATERMARK", value); }

    public ArrayList<HelpVideoData> getHelpVideos() {
        // Gson returns null for a missing value and for the text "null", so both cases come back
        // as an empty list.
        ArrayList<HelpVideoData> videos = gson.fromJson(getString("PREF_KEY_HELP_VIDEOS"), new TypeToken<ArrayList<HelpVideoData>>() {}.getType());
        return videos != null ? videos : new ArrayList<>();
    }

    /**
     * Round-trips with getHelpVideos; a null list is saved as "null", which reads back as empty.
     */
    public void setHelpVideos(ArrayList<HelpVideoData> videos) { put("PREF_KEY_HELP_VIDEOS", gson.toJson(videos)); }

    public int getTutorId() { return prefs.getInt("PREF_KEY_TUTOR_ID", -1); }
    public void setTutorId(int id) { put("PREF_KEY_TUTOR_ID", id); }
    public void setPremiumExpiry(long expiry) { put("PREF_KEY_PREMIUM_EXPIRY", expiry); }
    public int getPremiumStatus() { return prefs.getInt(KEY_PREMIUM_STATUS, -1); }
    public void setPremiumStatus(int status) { put(KEY_PREMIUM_STATUS, status); }
    public String getPremiumType() { return getString(KEY_PREMIUM_TYPE); }
    public void setPremiumType(String type) { put(KEY_PREMIUM_TYPE, type); }
    public void setUpgradeToProJson(String json) { put("PREF_KEY_UPGRADE_TO_PRO", json); }

    public int getStudentId() { return prefs.getInt("PREF_KEY_STUDENT_ID", -1); }
    public void setStudentId(int id) { put("PREF_KEY_STUDENT_ID", id); }
    /**
     * A parent session reads the chosen child's id, any other role reads its own student id;
     * either gives -1 while unset.
     */
    public int getSelectedStudentId() { return getUserRole() == Analytics.UserRole.PARENT.getValue() ? getSelectedChildId() : getStudentId(); }
    public void setParentsJson(String json) { put("PREF_KEY_PARENTS", json); }
    public void setParentId(int id) { put("PREF_KEY_PARENT_ID", id); }
    /**
     * Defaults to an empty JSON array, so a parser yields an empty list before any save.
     */
    public String getChildrenJson() { return prefs.getString("PREF_KEY_CHILDREN", "[]"); }
    public void setChildrenJson(String json) { put("PREF_KEY_CHILDREN", json); }
    public int getSelectedChildId() { return prefs.getInt("PREF_KEY_SELECTED_CHILD", -1); }
    public void setSelectedChildId(int id) { put("PREF_KEY_SELECTED_CHILD", id); }
    public void setGuestId(int id) { put("PREF_KEY_GUEST_ID", id); }

    public float getTaxRate() { return prefs.getFloat("PREF_KEY_TAX_RATE", -1F); }
    /**
     * Edits directly because no float overload of put exists; -1 from the getter means no rate is
     * saved.
     */
    public void setTaxRate(float rate) { prefs.edit().putFloat("PREF_KEY_TAX_RATE", rate).apply(); }
    public int getCaretakerTutorId() { return prefs.getInt("PREF_KEY_CARETAKER_TUTOR_ID", -1); }
    public void setCaretakerTutorId(int id) { put("PREF_KEY_CARETAKER_TUTOR_ID", id); }

    public boolean isDeviceTokenReset() { return prefs.getBoolean("PREF_KEY_DEVICE_TOKEN_RESET", false); }
    public void setDeviceTokenReset(boolean reset) { put("PREF_KEY_DEVICE_TOKEN_RESET", reset); }
    public boolean isDeviceTokenRegistered() { return prefs.getBoolean("PREF_KEY_DEVICE_TOKEN_REGISTERED", false); }
    public void setDeviceTokenRegistered(boolean registered) { put("PREF_KEY_DEVICE_TOKEN_REGISTERED", registered); }
    public String getDeviceToken() { return getString("PREF_KEY_DEVICE_TOKEN"); }
    public void setDeviceToken(String token) { put("PREF_KEY_DEVICE_TOKEN", token); }

    /** Flags and features are session values saved with putValue ("1" = on). */
    public boolean isCapabilityAvailable(String flag) { return "1".equals(getString(flag)); }
    /**
     * Only the exact string "1" counts as on, so a missing key or "true" reads as off. A key
     * stored with a non-string type makes getString throw ClassCastException.
     */
    public boolean isFeatureEnabled(String feature) { return "1".equals(getString(feature)); }
    public void setFeatureAvailable(boolean available) { put("PREF_KEY_FEATURE_AVAILABLE", available); }

    public int getUnreadCount() { return prefs.getInt("PREF_KEY_UNREAD_COUNT", 0); }

    public int getCoachMarkStep() { return prefs.getInt("PREF_KEY_COACH_MARK_STEP", 0); }
    public void setCoachMarkStep(int step) { put("PREF_KEY_COACH_MARK_STEP", step); }

    public boolean isPackageAllowed(String packageName) {
        synchronized (blockedPackages) {
            // An empty set allows every package, as happens before the first fetch and after
            // clearData.
            return !blockedPackages.contains(packageName);
        }
    }

    /** Drops the signed-in user's tokens. */
    public void clearSession() {
        // Leaves the login mode and user ids in place; isLoggedIn turns false only because the
        // access token is gone.
        prefs.edit().remove("PREF_KEY_ACCESS_TOKEN").remove("PREF_KEY_REFRESH_TOKEN").remove("PREF_KEY_TOKEN_EXPIRY").apply();
    }

    /** Drops every saved value but the API base URL setting. */
    public void clearPrefs() {
        // Read before the wipe, because clear() removes this key with the rest.
        String baseUrl = prefs.getString(KEY_API_BASE_URL, null);
        prefs.edit().clear().apply();
        // apply updates the in-memory map at once, so this put lands after the clear. When no
        // override was saved nothing is written back and the resource default applies. The cached
        // api is kept, since its URL has not changed.
        if (baseUrl != null) put(KEY_API_BASE_URL, baseUrl);
    }

    /** Drops what is cached in memory. */
    public void clearData() {
        synchronized (blockedPackages) {
            // Touches only the in-memory set; saved preferences stay as they are.
            blockedPackages.clear();
        }
    }
}
