/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): the progress of a file upload or download. No files are sent here; the type is in the client listener's signature.
 */
package io.agora.rtm;

public class RtmMediaOperationProgress {

    private RtmMediaOperationProgress() {
    }
}
