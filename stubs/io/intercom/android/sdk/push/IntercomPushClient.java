// Stand-in for the Intercom push client (not served): records the token in Intercom.calls.
package io.intercom.android.sdk.push;

import android.app.Application;

import io.intercom.android.sdk.Intercom;

public class IntercomPushClient {
    public void sendTokenToIntercom(Application application, String token) {
        Intercom.calls.add("token:" + token);
    }
}
