/*
 * Stand-in for the not-served Agora real-time messaging SDK (io.agora.rtm:rtm-sdk): a result callback. Callbacks run on the stand-in's messaging thread, not the main thread, as the SDK's do.
 */
package io.agora.rtm;

/** The outcome of an asynchronous call. */
public interface ResultCallback<T> {

    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
