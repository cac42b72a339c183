/*
 * Plain stand-in for com.google.firebase.iid.FirebaseInstanceIdService, which is in no served
 * firebase-iid version (the served firebase-iid 20.0.1 dropped it; FirebaseInstanceId itself is the
 * real served one). A subclass is declared in the manifest with the token-refresh action
 * "com.google.firebase.INSTANCE_ID_EVENT"; starting it with that action calls onTokenRefresh(), then
 * the service stops itself. It is not bound.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    private static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    /** Called when the push token has been refreshed; subclasses read the new token here. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
