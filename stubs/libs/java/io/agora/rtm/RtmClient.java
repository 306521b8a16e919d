/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): a client of an
 * in-process message bus. Every client in the JVM that joins a channel of the same id hears the
 * others' channel messages, as members of one live stream's chat do. Calls return at once; their
 * callbacks and listener events run in order on one messaging thread (not the main thread, as with
 * the SDK).
 */
package io.agora.rtm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** One user's connection: log in, then create and join channels. */
public class RtmClient {

    /** Connection state CONNECTED, and its reason LOGIN_SUCCESS, as the SDK numbers them. */
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
    /** Login error codes of the SDK. */
    private static final int LOGIN_ERR_INVALID_ARGUMENT = 3;
    private static final int LOGIN_ERR_ALREADY_LOGIN = 8;

    /** The one messaging thread; all bus state is read and changed on it only. */
    private static final ExecutorService MESSAGING = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "rtm-messaging");
        thread.setDaemon(true);
        return thread;
    });
    /** Posted tasks not yet finished (a task's own posts are counted before it ends). */
    private static final AtomicInteger PENDING = new AtomicInteger();

    private final RtmClientListener listener;
    private final List<RtmChannel> channels = new ArrayList<>();
    /** The logged-in user's id; null while logged out. */
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    static void post(Runnable task) {
        PENDING.incrementAndGet();
        MESSAGING.execute(() -> {
            try {
                task.run();
            } finally {
                PENDING.decrementAndGet();
            }
        });
    }

    /**
     * Stand-in only (for tests): waits until every call made so far, and every call made from their
     * callbacks, has run. What the callbacks post to the main thread still waits there.
     */
    public static void awaitIdle() throws InterruptedException {
        while (PENDING.get() > 0) {
            Thread.sleep(5);
        }
    }

    /** Logs in as userId; there is no token check here. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        post(() -> {
            if (this.userId != null) {
                callback.onFailure(new ErrorInfo(LOGIN_ERR_ALREADY_LOGIN, "already logged in"));
            } else if (userId == null || userId.isEmpty()) {
                callback.onFailure(new ErrorInfo(LOGIN_ERR_INVALID_ARGUMENT, "invalid user id"));
            } else {
                this.userId = userId;
                callback.onSuccess(null);
                listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
            }
        });
    }

    /** A channel of this client, not yet joined. */
    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        RtmChannel channel = new RtmChannel(this, channelId, channelListener);
        post(() -> channels.add(channel));
        return channel;
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    /** Leaves every joined channel and logs out. */
    public void release() {
        post(() -> {
            for (RtmChannel channel : channels) {
                channel.removeMember();
            }
            channels.clear();
            userId = null;
        });
    }
}
