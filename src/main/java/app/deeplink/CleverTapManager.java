package app.deeplink;

import android.app.Application;

import com.clevertap.android.sdk.CleverTapAPI;

import javax.inject.Inject;

// Java, so that callers get the SDK's instance as a platform type (they null-check it, then call it).
public class CleverTapManager {

    @Inject
    public CleverTapManager() {
    }

    /**
     * Each call asks the SDK again; no instance is kept here.
     */
    public CleverTapAPI getCleverTapApi(Application application) {
        return CleverTapAPI.getDefaultInstance(application);
    }
}
