// Stand-in for the CleverTap SDK (not served): keeps the last profile and push token, sends nothing.
package com.clevertap.android.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CleverTapAPI {
    private static CleverTapAPI instance;

    /** The last profile pushed, or null. */
    public volatile Map<String, Object> profile;
    /** The last push token given, or null, and its register flag. */
    public volatile String pushToken;
    public volatile boolean pushRegistered;

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public void pushProfile(Map<String, Object> profile) {
        this.profile = new HashMap<>(profile);
    }

    public void pushFcmRegistrationId(String token, boolean register) {
        this.pushToken = token;
        this.pushRegistered = register;
    }
}
