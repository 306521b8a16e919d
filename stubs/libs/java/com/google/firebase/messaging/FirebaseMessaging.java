/*
 * Stand-in for FirebaseMessaging of firebase-messaging 22.0.0 (served, but its topic calls need
 * Google Play services and a Firebase project, which are not here): replaces the served class of
 * the same name with the members the app calls. Topic subscriptions are kept in the process;
 * the served RemoteMessage and FirebaseMessagingService stay as they are.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The app's push topics (a chat group's topic while the user belongs to it). */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Subscribes to topic; the task is already complete. */
    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    /** Unsubscribes from topic; the task is already complete. */
    public Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    /** Stand-in only (for tests): the topics subscribed to now. */
    public Set<String> subscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }

    /** Stand-in only (for tests): forgets every subscription. */
    public static void reset() {
        synchronized (INSTANCE.topics) {
            INSTANCE.topics.clear();
        }
    }
}
