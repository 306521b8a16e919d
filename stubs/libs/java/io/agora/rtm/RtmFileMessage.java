/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): a file message. Only text messages are sent here; the type is in the listeners' signatures.
 */
package io.agora.rtm;

public class RtmFileMessage {

    private RtmFileMessage() {
    }
}
