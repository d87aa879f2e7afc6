// Stand-in for the Freshchat SDK (not served): records calls, shows nothing.
package com.freshchat.consumer.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Freshchat {
    /**
     * Calls in order: "conversations:<tags>:<title>", "faqs:<tags>:<title>:<filter type>",
     * "token:<token>", "resetUser". Tags print as a list, e.g. "conversations:[support]:App".
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static final Freshchat INSTANCE = new Freshchat();

    public static Freshchat getInstance(Context context) {
        return INSTANCE;
    }

    public static void showConversations(Context context, ConversationOptions options) {
        calls.add("conversations:" + options.tags + ":" + options.title);
    }

    public static void showFAQs(Context context, FaqOptions options) {
        calls.add("faqs:" + options.tags + ":" + options.title + ":" + options.filterType);
    }

    public static void resetUser(Context context) {
        calls.add("resetUser");
    }

    public void setPushRegistrationToken(String token) {
        calls.add("token:" + token);
    }
}
