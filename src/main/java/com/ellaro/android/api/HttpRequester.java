/*
 * Sends one blocking HTTP request with the Apache client and returns the response body as a
 * string, also keeping it in lastResponse. execute blocks the calling thread, so callers such as
 * the verification tasks call it from doInBackground.
 */
package com.ellaro.android.api;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequester {

    String lastResponse = null;

    public HttpRequester(){

    }

    // type 2 sends a POST, type 1 a GET with the parameters in the query string
    public String sendRequest(String url, int type, List<NameValuePair> postParams) {

        try {
            // A new client is built per call, so no connection or cookie state carries from one
            // request to the next.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = null;

            if (type == 2) {
                HttpPost httpPost = new HttpPost(url);
                if (postParams != null) {
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(postParams);
                    httpPost.setEntity(urlEncodedFormEntity);
                }

                httpResponse = httpClient.execute(httpPost);

            } else if (type == 1) {
                if (postParams != null) {
                    // For example, mobile=98 and token "a b" become "?mobile=98&token=a+b". The
                    // url must not already carry a query string, because "?" is added
                    // unconditionally.
                    url += "?" + URLEncodedUtils.format(postParams, "utf-8");
                }
                HttpGet httpGet = new HttpGet(url);
                httpResponse = httpClient.execute(httpGet);
            }

            assert httpResponse != null;
            // The body is read whatever the HTTP status is, so an error page is returned just like
            // a normal reply.
            lastResponse = EntityUtils.toString(httpResponse.getEntity());

        } catch (IOException ex) {
            ex.printStackTrace();
            // a failed request returns null, not the response of this requester's previous request
            lastResponse = null;
        }

        return lastResponse;
    }
}
