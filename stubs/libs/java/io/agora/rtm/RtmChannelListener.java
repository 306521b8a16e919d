/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): the listener of a channel. Called on the stand-in's messaging thread.
 */
package io.agora.rtm;

import java.util.List;

/** Events of a joined channel: other members' messages, arrivals and departures. */
public interface RtmChannelListener {

    void onMemberCountUpdated(int memberCount);

    void onAttributesUpdated(List<RtmChannelAttribute> attributes);

    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

    void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember);

    void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember);

    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);
}
