package com.dallalor.FMO2020.pushnotification;

import android.content.Context;
import android.util.Log;

import com.dallalor.FMO2020.Global;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers the push token of this device with the app server.
 */
public final class ServerUtilities {

    private static final String TAG = "ServerUtilities";

    private ServerUtilities() {
    }

    /**
     * Posts the token and the app id, form-encoded, to Global.SERVER_URL. It does network work on
     * the calling thread, so it is called from a background task. A failure is only logged; the
     * next token refresh tries again.
     */
    public static void register(final Context context, final String regId) {
        // No token yet: there is nothing to register.
        if (regId == null) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            // Both values are URL-encoded, so a token holding + or = stays one field.
            String body = "regId=" + URLEncoder.encode(regId, "UTF-8")
                    + "&appId=" + URLEncoder.encode(Global.appId, "UTF-8");
            byte[] bytes = body.getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(Global.SERVER_URL).openConnection();
            // Every AsyncTask of the app runs on one serial executor, so a stuck call must not
            // block the others for long.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The body length is known beforehand, so it goes with a Content-Length and no
            // chunking.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();

            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Token registration failed with HTTP " + status);
            } else {
                InputStream in = conn.getInputStream();
                // The answer is drained to the end; its content is ignored.
                while (in.read() != -1) {
                    // the answer carries nothing the app uses
                }
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Token registration failed: " + e);
        } finally {
            // conn stays null if building the body or opening the URL failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
