/*
 * Checks ApiClient.resolve against the system property named by ApiClient.BACKEND. When the
 * property is unset, URLs come back unchanged; when it is set, an https URL becomes the property's
 * base followed by the original host, path and query.
 */
package com.solroren;

import static org.junit.Assert.assertEquals;

import com.solroren.webservice.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The setting that points the app's hosts at this machine. */
public class ApiClientTest {

    /**
     * Running before and after every test keeps the property from leaking between tests or into
     * other classes in the same JVM.
     */
    @Before
    @After
    public void clearSetting() {
        System.clearProperty(ApiClient.BACKEND);
    }

    @Test
    public void withoutTheSettingUrlsStay() {
        assertEquals("https://app.example/doLogin", ApiClient.resolve("https://app.example/doLogin"));
    }

    @Test
    public void theSettingPrefixesTheHostAndKeepsPathAndQuery() {
        System.setProperty(ApiClient.BACKEND, "http://127.0.0.1:9000/");
        assertEquals("http://127.0.0.1:9000/app.example/doLogin",
                ApiClient.resolve("https://app.example/doLogin"));
        assertEquals("http://127.0.0.1:9000/nominatim.openstreetmap.org/search?q=a",
                ApiClient.resolve("https://nominatim.openstreetmap.org/search?q=a"));
    }

    @Test
    public void urlsOfThisMachineAndOtherSchemesStay() {
        // The base has no trailing slash here, yet a URL that already starts with it is not
        // prefixed a second time.
        System.setProperty(ApiClient.BACKEND, "http://127.0.0.1:9000");
        assertEquals("http://127.0.0.1:9000/app.example/x", ApiClient.resolve("http://127.0.0.1:9000/app.example/x"));
        assertEquals("file:///sdcard/a.jpg", ApiClient.resolve("file:///sdcard/a.jpg"));
    }
}
