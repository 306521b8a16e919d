/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): the listener of a client. Called on the stand-in's messaging thread.
 */
package io.agora.rtm;

import java.util.Map;

/** Events of a logged-in client. */
public interface RtmClientListener {

    void onConnectionStateChanged(int state, int reason);

    /** A message sent to this user alone (peer messages are not sent here). */
    void onMessageReceived(RtmMessage message, String peerId);

    void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId);

    void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId);

    void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId);

    void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId);

    void onTokenExpired();

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);
}
