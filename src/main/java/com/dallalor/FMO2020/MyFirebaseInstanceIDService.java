/*
 * When the Firebase instance ID token is refreshed, the current token is read and passed to
 * ServerUtilities.register on an AsyncTask background thread. mRegisterTask holds that task and is
 * cleared in onPostExecute on the main thread once registration returns.
 */
package com.dallalor.FMO2020;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dallalor.FMO2020.pushnotification.ServerUtilities;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
	private static final String TAG = "MyFirebaseIIDService";

	@Override
	public void onTokenRefresh() {
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		sendRegistrationToServer(refreshedToken);
	}

	/**
	 * The running registration task, or null after it has finished.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	private void sendRegistrationToServer(final String regId) {
		final Context service = this;
		mRegisterTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				ServerUtilities.register(service, regId);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mRegisterTask = null;
			}

		};
		mRegisterTask.execute(null, null, null);
	}

}
