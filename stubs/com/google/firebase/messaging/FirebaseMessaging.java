// Stand-in for Firebase Cloud Messaging (not served): keeps the subscribed topics in memory, sends nothing.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    /** Topics subscribed now, in subscription order. */
    public final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        if (topic != null) {
            topics.add(topic);
        }
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }
}
