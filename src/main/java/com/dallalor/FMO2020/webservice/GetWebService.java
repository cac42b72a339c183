package com.dallalor.FMO2020.webservice;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches a URL and returns the response body as text.
 */
public class GetWebService {

    /**
     * The limit applies to the connect and again to each read, so a slow body can take longer than
     * 20 s in all.
     */
    private static final int TIMEOUT_MS = 20000;

    /**
     * GETs the url and returns its body, also for an HTTP error status (the error body). The only
     * caller passes null params, so no parameters are sent. A connection failure or time-out
     * throws IOException.
     */
    public String callWebService(String url, ArrayList<NameValuePair> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int status = connection.getResponseCode();
            // For status 400 and above, getInputStream throws, so the error body is read from
            // getErrorStream.
            InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream is null when the error has no body; the caller then gets "".
            if (in == null) {
                return "";
            }
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
