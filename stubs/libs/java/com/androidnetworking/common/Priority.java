// Stand-in for the not-served Fast Android Networking library (com.androidnetworking): request
// priority. Each request runs on its own thread here, so there is no queue for it to order.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
