// Stand-in for the not-served Fast Android Networking library (com.androidnetworking): measured
// bandwidth class. The app only names the type in a listener; the stand-in measures nothing.
package com.androidnetworking.common;

public enum ConnectionQuality {
}
