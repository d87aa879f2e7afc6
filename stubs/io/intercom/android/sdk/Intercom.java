// Stand-in for the Intercom SDK (not served): records calls, shows nothing.
package io.intercom.android.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Intercom {
    /** Calls in order: "composer:<text>", "messenger", "logout", "token:<token>". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static final Intercom CLIENT = new Intercom();

    public static Intercom client() {
        return CLIENT;
    }

    public void displayMessageComposer(String text) {
        calls.add("composer:" + text);
    }

    public void displayMessenger() {
        calls.add("messenger");
    }

    public void logout() {
        calls.add("logout");
    }
}
