package com.dallalor.FMO2020.utils;

import android.os.AsyncTask;

import com.dallalor.FMO2020.listeners.CallBackOfAPIsListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * POSTs the given pairs, form-encoded, to the url passed to execute() and hands the response body
 * with typeCall to CallBackOfAPIsListener. A failed or timed-out call hands "Server Time Out".
 */
public class CallServiceAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * Milliseconds, used for both connecting and reading: 20 s each.
     */
    private static final int TIME_OUT = 20000;

    private List<NameValuePair> nameValuePairs;
    private String typeCall;

    public CallServiceAsyncTask(List<NameValuePair> nameValuePairs, String typeCall) {
        this.nameValuePairs = nameValuePairs;
        this.typeCall = typeCall;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // e.g. appId=05&format=json
            StringBuilder form = new StringBuilder();
            // Names and values are URL-encoded in UTF-8, e.g. the value "a b" goes as "a+b".
            for (NameValuePair pair : nameValuePairs) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                form.append('=');
                form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");

            // params[0] is the url; any further params are ignored.
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setFixedLengthStreamingMode(body.length);

            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // A status of 400 or more makes getInputStream throw, so it ends as a time-out too.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line).append('\n');
            }
            reader.close();
            // Lines are joined with '\n', and trim drops the final line end and any outer
            // whitespace.
            return response.toString().trim();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, from a bad url to a refused connection, gives this same string as
            // the result.
            return "Server Time Out";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Delivered on the main thread, so the listener may touch its views.
        CallBackOfAPIsListener.getInstance().changeState(result, typeCall);
    }
}
