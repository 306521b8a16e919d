/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): a text message.
 */
package io.agora.rtm;

/** A message; RtmClient.createMessage() makes an empty one. */
public class RtmMessage {

    private String text;

    RtmMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
