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

    /** Subscribe to a topic. */
    public void a(String topic) {
        if (topic != null) {
            topics.add(topic);
        }
    }

    /** Unsubscribe from a topic. */
    public void b(String topic) {
        topics.remove(topic);
    }
}
