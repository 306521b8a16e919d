/*
 * Stand-in for the engine of the Agora video SDK (io.agora.rtc:full-sdk:3.4.0, served, but its
 * engine runs in native code that does not load here): RtcEngine replaces the SDK's class of the
 * same name; the SDK's other classes (IRtcEngineEventHandler, VideoCanvas, Constants, ...) are the
 * served ones. It is an in-process video service: engines that join a channel of the same name
 * see each other's broadcasters (user joined, first video frame, video muted, user offline), as
 * the members of one live stream do. No camera or video is involved. Event handler callbacks run
 * in order on one events thread (not the main thread, as with the SDK).
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** One engine: a user's connection to the video service. */
public class RtcEngine {

    /** The size reported with a remote user's first video frame. */
    private static final int FRAME_WIDTH = 720;
    private static final int FRAME_HEIGHT = 1280;
    /** IRtcEngineEventHandler.UserOfflineReason values of the SDK. */
    private static final int USER_OFFLINE_QUIT = 0;
    private static final int USER_OFFLINE_BECOME_AUDIENCE = 2;

    /** The events thread; the channel table is read and changed on it only. */
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "rtc-events");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(1000);
    /** The engines in each channel. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    /** The engine made last (the SDK keeps one engine per app; destroy() ends it). */
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private boolean broadcaster;
    private boolean videoMuted;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        current = new RtcEngine(handler);
        return current;
    }

    /** Leaves the channel of the engine made last and forgets it. */
    public static synchronized void destroy() {
        if (current != null) {
            current.leaveChannel();
            current = null;
        }
    }

    /** A view to draw a user's video in (here it stays blank). */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private static void post(Runnable task) {
        PENDING.incrementAndGet();
        EVENTS.execute(() -> {
            try {
                task.run();
            } finally {
                PENDING.decrementAndGet();
            }
        });
    }

    /**
     * Stand-in only (for tests): waits until every call made so far, and every callback it raised,
     * has run. What the callbacks post to the main thread still waits there.
     */
    public static void awaitIdle() throws InterruptedException {
        while (PENDING.get() > 0) {
            Thread.sleep(5);
        }
    }

    /** Stand-in only (for tests): the uids that broadcast in channel now. */
    public static List<Integer> broadcasters(String channel) throws InterruptedException {
        awaitIdle();
        List<Integer> uids = new ArrayList<>();
        synchronized (CHANNELS) {
            for (RtcEngine engine : CHANNELS.getOrDefault(channel, new ArrayList<>())) {
                if (engine.broadcaster) {
                    uids.add(engine.uid);
                }
            }
        }
        return uids;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    /** The other members hear that this broadcaster's video stopped or started. */
    public int muteLocalVideoStream(boolean muted) {
        post(() -> {
            videoMuted = muted;
            if (channel != null && broadcaster) {
                for (RtcEngine other : others()) {
                    other.handler.onUserMuteVideo(uid, muted);
                }
            }
        });
        return 0;
    }

    /** Constants.CLIENT_ROLE_BROADCASTER (1) or CLIENT_ROLE_AUDIENCE (2); the others hear of a change. */
    public int setClientRole(int role) {
        post(() -> {
            boolean wasBroadcaster = broadcaster;
            broadcaster = role == Constants.CLIENT_ROLE_BROADCASTER;
            if (channel == null || wasBroadcaster == broadcaster) {
                return;
            }
            for (RtcEngine other : others()) {
                if (broadcaster) {
                    other.handler.onUserJoined(uid, 0);
                    other.handler.onFirstRemoteVideoDecoded(uid, FRAME_WIDTH, FRAME_HEIGHT, 0);
                } else {
                    other.handler.onUserOffline(uid, USER_OFFLINE_BECOME_AUDIENCE);
                }
            }
        });
        return 0;
    }

    /** Joins channelName as uid (0: one is given); this engine then sees the channel's broadcasters. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        post(() -> {
            if (channel != null) {
                return;
            }
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : NEXT_UID.incrementAndGet();
            List<RtcEngine> members;
            synchronized (CHANNELS) {
                members = CHANNELS.computeIfAbsent(channelName, name -> new ArrayList<>());
                members.add(this);
            }
            handler.onJoinChannelSuccess(channelName, uid, 0);
            for (RtcEngine other : others()) {
                if (other.broadcaster) {
                    handler.onUserJoined(other.uid, 0);
                    handler.onFirstRemoteVideoDecoded(other.uid, FRAME_WIDTH, FRAME_HEIGHT, 0);
                    if (other.videoMuted) {
                        handler.onUserMuteVideo(other.uid, true);
                    }
                }
                if (broadcaster) {
                    other.handler.onUserJoined(uid, 0);
                    other.handler.onFirstRemoteVideoDecoded(uid, FRAME_WIDTH, FRAME_HEIGHT, 0);
                }
            }
        });
        return 0;
    }

    /** Leaves the channel; if this engine broadcast, the others see it go offline. */
    public int leaveChannel() {
        post(() -> {
            if (channel == null) {
                return;
            }
            List<RtcEngine> others = others();
            synchronized (CHANNELS) {
                List<RtcEngine> members = CHANNELS.get(channel);
                members.remove(this);
                if (members.isEmpty()) {
                    CHANNELS.remove(channel);
                }
            }
            if (broadcaster) {
                for (RtcEngine other : others) {
                    other.handler.onUserOffline(uid, USER_OFFLINE_QUIT);
                }
            }
            channel = null;
        });
        return 0;
    }

    /** The other engines in this engine's channel. */
    private List<RtcEngine> others() {
        List<RtcEngine> others = new ArrayList<>();
        synchronized (CHANNELS) {
            for (RtcEngine engine : CHANNELS.getOrDefault(channel, new ArrayList<>())) {
                if (engine != this) {
                    others.add(engine);
                }
            }
        }
        return others;
    }
}
