package notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("firebaseNotifTest","From: " + remoteMessage.getFrom());


        // Only messages sent to the deeplink topic are handled; any other sender is ignored. The
        // null check comes first so that equals is never called on null.
        if (remoteMessage.getFrom() != null && remoteMessage.getFrom().equals("/topics/deeplink")) {
            // Any failure while reading the payload is swallowed, so a malformed message simply
            // shows no notification.
            try {
                // Check if message contains a data payload.
                if (remoteMessage.getData().size() > 0) {
                    Log.e("firebaseNotifTest","From: " + 1);

                    // Missing keys come back as null and are passed on unchanged.
                    String title = remoteMessage.getData().get("title");
                    String body = remoteMessage.getData().get("body");
                    String image_url = remoteMessage.getData().get("image_url");
                    String deep_link = remoteMessage.getData().get("deep_link");
                    // The image is downloaded while building the notification, so do it off the main thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("firebaseNotifTest","From: " + 11);
                            NotificationUtils.createNotification(getApplicationContext(), title, body, image_url, deep_link);
                        }
                    }).start();
                    Log.e("firebaseNotifTest","From: " + 9);
                }
            } catch (Throwable e) {
            }
        }
    }


    /**
     * Called when a new registration token is issued.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
    }
}
