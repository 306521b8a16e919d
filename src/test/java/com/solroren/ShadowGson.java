package com.solroren;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.google.gson.Gson;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host stand-in (robolectric.properties): the app logs whole Retrofit answers with
 * {@code new Gson().toJson(response)}. On a device Gson reads every field of the answer; on the
 * JVM host the answer's OkHttp fields reach JDK-internal classes (certificates, readers,
 * cleaners) that Gson may not open, so it throws. Here a {@code retrofit2.Response} is written
 * as its code, message and body; everything else goes to the real Gson.
 */
@Implements(Gson.class)
public class ShadowGson {
    @RealObject
    private Gson realGson;

    @Implementation
    protected String toJson(Object src) {
        if (src instanceof retrofit2.Response) {
            retrofit2.Response<?> response = (retrofit2.Response<?>) src;
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("code", response.code());
            shown.put("message", response.message());
            shown.put("body", response.body());
            src = shown;
        }
        return reflector(GsonReflector.class, realGson).toJson(src);
    }

    @ForType(Gson.class)
    interface GsonReflector {
        @Direct
        String toJson(Object src);
    }
}
