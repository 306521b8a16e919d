// Stand-in for the not-served Fast Android Networking library (com.androidnetworking): why a
// request failed: an HTTP error status with its body, or the exception that stopped it.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
