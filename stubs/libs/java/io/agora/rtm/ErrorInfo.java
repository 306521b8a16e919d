/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): the error of a failed call.
 */
package io.agora.rtm;

/** An error code (the SDK's codes for the call that failed) and its description. */
public class ErrorInfo {

    private final int errorCode;
    private final String errorDescription;

    ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorDescription: " + errorDescription;
    }
}
