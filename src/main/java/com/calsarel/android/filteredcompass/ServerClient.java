/*
 * Sends one HTTP POST of form-encoded fields to a URL given by the caller and blocks until it
 * completes or fails. Any failure is logged here and never reaches the caller.
 */
package com.calsarel.android.filteredcompass;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class ServerClient {
    public static String TEST_SERVER_ADDR = "http://203.0.113.10/";

    /**
     * query is the full request URL. keyValueParms may be null, and then the POST carries no body.
     * tag is used only for the opening log line.
     */
    public static void sendDataToServer(String query, Map<String, String> keyValueParms,
            String tag, int timeOut) {
        Log.i(tag, "Send Report crash " + (keyValueParms != null ? keyValueParms.get("crash") : null));

        // A new client is built for each call and shut down in finally, so no connection state
        // carries over between calls.
        HttpClient httpclient = new DefaultHttpClient();
        HttpParams httpparams = httpclient.getParams();
        // The socket read timeout is the caller's timeOut, in ms.
        httpparams.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);

        HttpPost httppost = new HttpPost(query);
        try {
            if (keyValueParms != null) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                        keyValueParms.size());
                for (Map.Entry<String, String> entry : keyValueParms.entrySet()) {
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            }
            // The response is neither read nor checked, so an error status from the server goes
            // unreported.
            httpclient.execute(httppost);
        } catch (Exception e) {
            Log.e("ServerClient", " Exception in sending crash report to the server. Query =  Exception = " + e);
        } finally {
            // closes the connection, with any response left unread
            httpclient.getConnectionManager().shutdown();
        }
    }

}
