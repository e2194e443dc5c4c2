/*
 * Sends every form POST of the managers through one shared AsyncHttpClient; replies come back to
 * the handler on the looper of the thread that made the call.
 */
package com.allatec.model.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URI;

public class EventRestClient {

    /**
     * When this system property is set (for example http://127.0.0.1:8080/), each request goes to
     * that base with the path of its own URL; otherwise the URL is used as given.
     */
    public static final String BASE_URL_PROPERTY = "allatec.base.url";

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    private static String getAbsoluteUrl(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null) {
            return url;
        }
        return base.replaceAll("/+$", "") + URI.create(url).getPath();
    }
}
