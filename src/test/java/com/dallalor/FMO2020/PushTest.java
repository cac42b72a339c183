/*
 * Each test hands a data message to MyFirebaseMessagingService.onMessageReceived and reads back
 * what the shadowed NotificationManager holds under id 0. Notification_Type "1" posts a
 * notification whose tap opens the Play Store page of Redirection_Package, whether or not the app
 * is in the foreground. Type "0" posts nothing while the app is in the foreground; in the
 * background it posts one that opens IntroActivity. inBackground switches between these cases by
 * emptying the running-process list. The last test seeds a cached token, starts
 * MyFirebaseInstanceIDService and polls the shared server until the token is registered.
 */
package com.dallalor.FMO2020;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages become the app's notification; a refreshed token reaches the server. */
public class PushTest extends AppTest {

    /**
     * The Robolectric application: the source of system services and strings, and the context that
     * inflates RemoteViews.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A data message of the given type, delivered to a fresh service as FCM would; returns what was posted. */
    private Notification receive(String type) {
        // Builds a new service on each call. Tests that send several messages to one instance use
        // the three-argument form instead. The picture lives under Global.ImageUrl, which the
        // server serves, so it loads.
        return receive(Robolectric.buildService(MyFirebaseMessagingService.class).create().get(), type, Global.ImageUrl + "desert-chase.png");
    }

    private Notification receive(MyFirebaseMessagingService service, String type, String image) {
        // The data map carries four keys. Notification_Type picks the path, Redirection_Package
        // becomes the Play Store id, Image is the picture and alert is the body text.
        service.onMessageReceived(new RemoteMessage.Builder("482913570264@gcm.googleapis.com")
                .addData("Notification_Type", type)
                .addData("Redirection_Package", "com.standin.classicfilms")
                .addData("Image", image)
                .addData("alert", "Desert Chase is out")
                .build());
        // Returns null when nothing was posted, which is what the foreground type "0" case
        // asserts.
        return posted();
    }

    private Notification posted() {
        // Reads only id 0, so a later post replaces an earlier one here. A test that must tell a
        // new post from an old one cancels all notifications first.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private View bigView(Notification notification) {
        // Inflates the expanded layout into a throwaway parent so its title, text and images can
        // be looked up by id.
        return notification.bigContentView.apply(app, new FrameLayout(app));
    }

    private void inBackground() {
        // With no running processes the service treats the app as being in the background. The
        // type "0" tests only see a notification after this call.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
    }

    private static Intent tapIntent(Notification notification) {
        // contentIntent is a PendingIntent; its shadow gives back the Intent it was built from.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void storeMessageBecomesNotificationOpeningPlayStore() {
        Notification notification = receive("1");
        assertNotNull(notification);
        Intent tap = tapIntent(notification);
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        // The URL ends in the Redirection_Package value sent in the message.
        assertEquals("https://play.google.com/store/apps/details?id=com.standin.classicfilms", tap.getDataString());

        // The custom view: app title, the alert text, the app icon and the message's picture.
        View view = bigView(notification);
        assertEquals(app.getString(R.string.app_name), ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Desert Chase is out", ((TextView) view.findViewById(R.id.text)).getText().toString());
        assertTrue(((ImageView) view.findViewById(R.id.image_app)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) view.findViewById(R.id.image_pic)).getDrawable() instanceof BitmapDrawable);
        // The collapsed layout carries the title too, so both views are built.
        assertNotNull(notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.title));
    }

    @Test
    public void storeMessageInBackgroundAlsoOpensPlayStore() {
        inBackground();
        // Same URL as in the foreground, so for type "1" the process state does not change the tap
        // target.
        assertEquals("https://play.google.com/store/apps/details?id=com.standin.classicfilms", tapIntent(receive("1")).getDataString());
    }

    @Test
    public void otherMessageOpensTheAppInBackgroundAndPostsNoneInForeground() {
        // Foreground is the default here, because no process list has been set yet.
        assertNull(receive("0"));

        inBackground();
        Intent tap = tapIntent(receive("0"));
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void pictureThatFailsToLoadIsLeftOutOfTheNotification() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // An image path the server does not have, so loading the picture fails.
        Notification notification = receive(service, "1", "http://service.example/missing/desert-chase.png");
        assertNotNull(notification);
        // The notification is still posted; only the picture view is left empty.
        assertNull(((ImageView) bigView(notification).findViewById(R.id.image_pic)).getDrawable());

        inBackground();
        // Clears id 0 so the assertion below can only pass on a fresh post from the type "0"
        // message.
        app.getSystemService(NotificationManager.class).cancelAll();
        assertNotNull(receive(service, "0", "http://service.example/missing/desert-chase.png"));
    }

    @Test
    public void laterMessageTakesNoKeyFromAnEarlierOne() {
        inBackground();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        receive(service, "1", Global.ImageUrl + "desert-chase.png");
        // A second message that has only Dirct_Link: no type, alert or image. The asserts below
        // expect the IntroActivity tap, the default notification_text and no picture, so nothing
        // from the first message carries over on the shared service.
        service.onMessageReceived(new RemoteMessage.Builder("482913570264@gcm.googleapis.com").addData("Dirct_Link", "42").build());

        Notification notification = posted();
        assertEquals(IntroActivity.class.getName(), tapIntent(notification).getComponent().getClassName());
        View view = bigView(notification);
        assertEquals(app.getString(R.string.notification_text), ((TextView) view.findViewById(R.id.text)).getText().toString());
        assertNull(((ImageView) view.findViewById(R.id.image_pic)).getDrawable());
    }

    @Test
    public void refreshedTokenIsRegisteredWithTheServer() throws Exception {
        // FirebaseInstanceId keeps its token store (firebase-iid 20.0.1: the static zzb) from the first test
        // of the JVM, while Robolectric gives each test new preferences: bind a store to this test's app.
        Field store = FirebaseInstanceId.class.getDeclaredField("zzb");
        // Points the static store at one built on this test's application, so it reads the
        // preferences seeded below.
        store.setAccessible(true);
        Constructor<?> newStore = Class.forName("com.google.firebase.iid.zzat").getConstructor(Context.class);
        newStore.setAccessible(true);
        store.set(null, newStore.newInstance(app));
        String senderId = app.getString(R.string.gcm_defaultSenderId);
        String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        // Seeds a cached token under a key made from the sender id, with the current version code
        // and time. The server is later expected to receive exactly this token.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + senderId + "|*", new JSONObject().put("token", "standin-token-1")
                        .put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString())
                .commit();

        // Starts the service with the instance-id event action, as the system would on a token
        // refresh.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);

        // Registration reaches the server asynchronously, so the test polls until the server's
        // list is non-empty.
        assertTrue(idleUntil(() -> !server.registrations().isEmpty(), 30));
        StandInServer.Registration registration = server.registrations().get(0);
        assertEquals("standin-token-1", registration.token);
        // The app id the service sends with the token.
        assertEquals("05", registration.appId);
    }
}
