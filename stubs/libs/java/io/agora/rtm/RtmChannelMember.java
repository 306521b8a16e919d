/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): a member of a channel, as the channel's listener sees it.
 */
package io.agora.rtm;

/** A user in a channel. */
public class RtmChannelMember {

    private final String userId;

    RtmChannelMember(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
