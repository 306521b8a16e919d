// Stand-in for the not-served Fast Android Networking library (com.androidnetworking): receives
// a request's answer parsed as a JSON array, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

public interface JSONArrayRequestListener {

    void onResponse(JSONArray response);

    void onError(ANError anError);
}
