/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): a channel attribute. Attributes are not kept here; the type is in the listener's signature.
 */
package io.agora.rtm;

public class RtmChannelAttribute {

    private RtmChannelAttribute() {
    }
}
