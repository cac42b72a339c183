/*
 * Turns each incoming push data message into a custom notification with a collapsed and an
 * expanded view, filled from the message's Image, alert, Notification_Type and Redirection_Package
 * keys. The service instance holds per-message fields that onMessageReceived resets and then
 * refills, plus a counter that keeps growing across messages. There are two branches, chosen by
 * NotificationUtils.isAppIsInBackground, and they repeat the same build steps. They differ in
 * which messages get posted and where a tap leads: a store page, or IntroActivity in the
 * background branch.
 */
package com.dallalor.FMO2020;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dallalor.FMO2020.utils.NotificationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Log tag for the picture warnings and the failure errors written by both branches.
     */
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * These fields live on the service instance; each message clears them first, so a key that a
     * message lacks takes no value from an earlier message.
     */
    String imgUrl = "";
    /**
     * Rebuilt for every message from custom_notification (expanded) and custom_notification_small
     * (collapsed); both carry the same picture, icon, title and text.
     */
    RemoteViews contentViewBig, contentViewSmall;
    String notifText = "";
    /**
     * Counts the notifications this service instance has posted. It is pre-incremented, so the
     * first posted message shows 1 and the third shows 3; it is never reset.
     */
    private int numMessages = 0;
    /**
     * itemId is filled only from the background branch's Dirct_Link key and is not reset at the
     * start of a message, so it keeps the value of the last message that carried that key.
     */
    private String isRedirection, Redirection_PackageValue, itemId = "";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // The chained assignment sets both imgUrl and notifText to the empty string, which the
        // emptiness checks below treat as absent.
        imgUrl = notifText = "";
        // Both start a message as null, so a message without Notification_Type never matches "1".
        isRedirection = Redirection_PackageValue = null;
        // A false result takes the first branch; a true result takes the else branch.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // A picture that can't be loaded is left out (see below); any other failure drops the
            // notification and is logged by the catch below.
            try {


                // Check if message contains a data payload.
                if (message.getData().size() > 0) {
                    Bundle info = new Bundle();

                    // Keys are matched exactly and case-sensitively; keys other than the four
                    // listed are ignored except for being copied into the bundle.
                    for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                        info.putString(entry.getKey(), entry.getValue());

                        if (entry.getKey().equals("Notification_Type"))
                            isRedirection = entry.getValue();

                        if (entry.getKey().equals("Redirection_Package"))
                            Redirection_PackageValue = entry.getValue();

                        if (entry.getKey().equals("Image"))
                            imgUrl = entry.getValue();

                        if (entry.getKey().equals("alert"))
                            notifText = entry.getValue();

                    }

                    // Fresh views per message keep a picture or text from an earlier message from
                    // showing on a later one.
                    contentViewBig = new RemoteViews(getPackageName(), R.layout.custom_notification);
                    contentViewSmall = new RemoteViews(getPackageName(), R.layout.custom_notification_small);

                    if (imgUrl != null && !imgUrl.isEmpty()) {
                        URL pictureUrl = null;

                        // The image is fetched twice over the network, once for each view, and
                        // this happens synchronously on the messaging callback thread. A null
                        // bitmap from decodeStream is passed to the view unchanged. A malformed
                        // address or a failed download leaves the picture out.
                        try {
                            pictureUrl = new URL(imgUrl);
                            // Try-with-resources closes both streams, even when a decode throws,
                            // so no connection stream stays open.
                            try (InputStream big = pictureUrl.openConnection().getInputStream();
                                 InputStream small = pictureUrl.openConnection().getInputStream()) {
                                contentViewBig.setImageViewBitmap(R.id.image_pic, BitmapFactory.decodeStream(big));
                                contentViewSmall.setImageViewBitmap(R.id.image_pic, BitmapFactory.decodeStream(small));
                            }
                        } catch (IOException e) {
                            Log.w(TAG, "Notification picture not loaded: " + imgUrl, e);
                        }
                    }

                    // The launcher icon fills image_app in both views regardless of whether a
                    // picture was loaded.
                    contentViewBig.setImageViewBitmap(R.id.image_app, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                    contentViewSmall.setImageViewBitmap(R.id.image_app, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

                    // The title is always the app name. When alert is missing or empty, the text
                    // view keeps whatever the layout defines.
                    contentViewBig.setTextViewText(R.id.title, getString(R.string.app_name));
                    contentViewSmall.setTextViewText(R.id.title, getString(R.string.app_name));

                    if (notifText != null && !notifText.isEmpty()) {
                        contentViewBig.setTextViewText(R.id.text, notifText);
                        contentViewSmall.setTextViewText(R.id.text, notifText);
                    }


                    // In the foreground only store redirections produce a notification
                    if ("1".equals(isRedirection)) {

                        // If the message has no Redirection_Package, the string concatenation
                        // produces the literal "null" as the id.
                        String url = "https://play.google.com/store/apps/details?id=" + Redirection_PackageValue;
                        // A VIEW intent on an https Play Store link opens whichever app handles
                        // that link, such as the store app or a browser.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));

                        // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier
                        // PendingIntent is reused with its extras replaced rather than a new one
                        // being created.
                        PendingIntent pi = PendingIntent.getActivity(this, 0,
                                intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // The builder uses channel id "default", which must match the channel
                        // created below on Android O and later. The sound, lights (red, 1000 ms
                        // on, 300 ms off) and defaults set here take effect only on older
                        // versions; from O the channel's settings govern.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setCustomContentView(contentViewSmall)
                                .setCustomBigContentView(contentViewBig)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setLights(Color.RED, 1000, 300)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setNumber(++numMessages)
                                .setContentIntent(pi)
                                .setAutoCancel(true);

                        // Fetched here because it is needed both to create the channel and to post
                        // the notification.
                        NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                        // Notification channels exist only from API 26. Creating a channel whose
                        // id already exists updates its name and description but keeps its
                        // original importance.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationChannel mChannel = new NotificationChannel(
                                    "default", "FCM", NotificationManager.IMPORTANCE_HIGH);

                            mChannel.setDescription("Firebase Cloud Messaging");
                            mChannel.setShowBadge(true);
                            mChannel.canShowBadge();
                            mChannel.enableLights(true);
                            mChannel.setLightColor(Color.RED);
                            mChannel.enableVibration(false);
                            mNotifyMgr.createNotificationChannel(mChannel);
                        }

                        // The fixed id 0 makes each posted notification replace the previous one.
                        // Only the setNumber count reflects earlier messages, and setAutoCancel
                        // removes the notification when it is tapped.
                        int notificationId = 0;
                        mNotifyMgr.notify(notificationId, builder.build());
                    }

                }
            } catch (Throwable t) {
                Log.e(TAG, "Notification not shown", t);
            }
        } else {
            try {

                // With an empty data map nothing is posted in this branch either.
                if (message.getData().size() > 0) {
                    Bundle info = new Bundle();

                    for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                        info.putString(entry.getKey(), entry.getValue());

                        if (entry.getKey().equals("Notification_Type"))
                            isRedirection = entry.getValue();

                        if (entry.getKey().equals("Redirection_Package"))
                            Redirection_PackageValue = entry.getValue();

                        if (entry.getKey().equals("Image"))
                            imgUrl = entry.getValue();

                        if (entry.getKey().equals("alert"))
                            notifText = entry.getValue();

                        // Only this branch reads Dirct_Link.
                        if (entry.getKey().equals("Dirct_Link"))
                            itemId = entry.getValue();

                    }

                    contentViewBig = new RemoteViews(getPackageName(), R.layout.custom_notification);
                    contentViewSmall = new RemoteViews(getPackageName(), R.layout.custom_notification_small);

                    // Same picture handling as the first branch: two downloads on the calling
                    // thread, and an IOException leaves image_pic unset.
                    if (imgUrl != null && !imgUrl.isEmpty()) {
                        URL pictureUrl = null;

                        try {
                            pictureUrl = new URL(imgUrl);
                            try (InputStream big = pictureUrl.openConnection().getInputStream();
                                 InputStream small = pictureUrl.openConnection().getInputStream()) {
                                contentViewBig.setImageViewBitmap(R.id.image_pic, BitmapFactory.decodeStream(big));
                                contentViewSmall.setImageViewBitmap(R.id.image_pic, BitmapFactory.decodeStream(small));
                            }
                        } catch (IOException e) {
                            Log.w(TAG, "Notification picture not loaded: " + imgUrl, e);
                        }
                    }

                    contentViewBig.setImageViewBitmap(R.id.image_app, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                    contentViewSmall.setImageViewBitmap(R.id.image_app, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

                    contentViewBig.setTextViewText(R.id.title, getString(R.string.app_name));
                    contentViewSmall.setTextViewText(R.id.title, getString(R.string.app_name));

                    if (notifText != null && !notifText.isEmpty()) {
                        contentViewBig.setTextViewText(R.id.text, notifText);
                        contentViewSmall.setTextViewText(R.id.text, notifText);
                    }


                    // Always assigned by one of the two cases below, so the PendingIntent never
                    // wraps null.
                    Intent intent = null;

                    // Here every message with data is posted. Notification_Type "1" still leads to
                    // the store page built from Redirection_Package, and a missing package yields
                    // the id "null".
                    if ("1".equals(isRedirection)) {

                        String url = "https://play.google.com/store/apps/details?id=" + Redirection_PackageValue;
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                    } else {
                        // Any other Notification_Type, or none, opens IntroActivity, so a tap
                        // brings the user into the app.
                        intent = new Intent(this, IntroActivity.class);
                    }

                    // Same request code and flag as the first branch, so both branches share
                    // PendingIntent slot 0 for matching intents.
                    PendingIntent pi = PendingIntent.getActivity(this, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Identical builder settings to the first branch, including the shared
                    // counter, so the count keeps rising across both branches.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setCustomContentView(contentViewSmall)
                            .setCustomBigContentView(contentViewBig)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setLights(Color.RED, 1000, 300)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setNumber(++numMessages)
                            .setContentIntent(pi)
                            .setAutoCancel(true);

                    NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Same channel setup as the first branch, repeated because either branch can
                    // be the first to post.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = new NotificationChannel(
                                "default", "FCM", NotificationManager.IMPORTANCE_HIGH);

                        mChannel.setDescription("Firebase Cloud Messaging");
                        mChannel.setShowBadge(true);
                        mChannel.canShowBadge();
                        mChannel.enableLights(true);
                        mChannel.setLightColor(Color.RED);
                        mChannel.enableVibration(false);
                        mNotifyMgr.createNotificationChannel(mChannel);
                    }

                    // Uses the same id 0 as the first branch, so a notification from either branch
                    // replaces one from the other.
                    int notificationId = 0;
                    mNotifyMgr.notify(notificationId, builder.build());

                }
            } catch (Throwable t) {
                // Any failure, including a network or layout error outside the picture download,
                // ends the message with this log line and no notification.
                Log.e(TAG, "Notification not shown", t);
            }
        }
    }
}
