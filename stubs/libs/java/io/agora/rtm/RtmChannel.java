/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): a channel of
 * the in-process message bus (see RtmClient). A message sent to a channel reaches the listeners of
 * the other clients that joined a channel of the same id, not the sender's own.
 */
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A channel that a client joins, sends to and leaves. */
public class RtmChannel {

    /** Error codes of the SDK. */
    private static final int JOIN_CHANNEL_ERR_ALREADY_JOINED = 6;
    private static final int LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL = 3;
    private static final int CHANNEL_MESSAGE_ERR_FAILURE = 1;
    private static final int ERR_USER_NOT_LOGGED_IN = 102;

    /** The joined channels of each channel id; used on the messaging thread only. */
    private static final Map<String, List<RtmChannel>> JOINED = new HashMap<>();

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private boolean joined;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    /** Joins as the client's logged-in user; the other members hear of it. */
    public void join(ResultCallback<Void> callback) {
        RtmClient.post(() -> {
            if (client.userId == null) {
                callback.onFailure(new ErrorInfo(ERR_USER_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            if (joined) {
                callback.onFailure(new ErrorInfo(JOIN_CHANNEL_ERR_ALREADY_JOINED, "already joined"));
                return;
            }
            List<RtmChannel> members = JOINED.computeIfAbsent(channelId, id -> new ArrayList<>());
            members.add(this);
            joined = true;
            callback.onSuccess(null);
            RtmChannelMember member = new RtmChannelMember(client.userId);
            for (RtmChannel other : new ArrayList<>(members)) {
                if (other != this) {
                    other.listener.onMemberJoined(member);
                }
                other.listener.onMemberCountUpdated(members.size());
            }
        });
    }

    public void leave(ResultCallback<Void> callback) {
        RtmClient.post(() -> {
            if (!joined) {
                callback.onFailure(new ErrorInfo(LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL, "not in channel"));
                return;
            }
            removeMember();
            callback.onSuccess(null);
        });
    }

    /** Sends a copy of the message's text to every other member of the channel. */
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        RtmClient.post(() -> {
            if (client.userId == null) {
                callback.onFailure(new ErrorInfo(ERR_USER_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            if (!joined) {
                callback.onFailure(new ErrorInfo(CHANNEL_MESSAGE_ERR_FAILURE, "not in channel"));
                return;
            }
            RtmChannelMember from = new RtmChannelMember(client.userId);
            for (RtmChannel other : new ArrayList<>(JOINED.get(channelId))) {
                if (other != this) {
                    RtmMessage copy = new RtmMessage();
                    copy.setText(message.getText());
                    other.listener.onMessageReceived(copy, from);
                }
            }
            callback.onSuccess(null);
        });
    }

    /** Takes this channel out of the members, if joined; runs on the messaging thread. */
    void removeMember() {
        if (!joined) {
            return;
        }
        joined = false;
        List<RtmChannel> members = JOINED.get(channelId);
        members.remove(this);
        RtmChannelMember member = new RtmChannelMember(client.userId);
        for (RtmChannel other : new ArrayList<>(members)) {
            other.listener.onMemberLeft(member);
            other.listener.onMemberCountUpdated(members.size());
        }
        if (members.isEmpty()) {
            JOINED.remove(channelId);
        }
    }
}
