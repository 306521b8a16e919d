package com.solroren.webservice;

/**
 * Receives the outcome of a {@link ServerCall} request, on the main thread.
 */
public interface URLRequestListener {

    /** The response body. */
    void onRequestComplete(String response);

    /** The request failed: the error's message. */
    void onRequestFailure(String exception);
}
