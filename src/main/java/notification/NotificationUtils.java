/*
 * Builds a notification with an image downloaded from a URL, posts it, then reports the show event
 * to Flurry and Firebase Analytics. createNotification caches the NotificationManager in a static
 * field before calling getNotification, which needs that field to create the channel.
 * getNotification does a blocking network download, so callers must run createNotification off the
 * main thread. When getNotification fails it returns null, and createNotification then stops
 * before posting or logging anything.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.GlitterZipper.LockScreen.R;
import com.lorvario.younes.fingerprint_lockscreen.Main3Activity;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtils {

    /**
     * Set on the first createNotification call and reused afterwards; getNotification reads it, so
     * it must be set first.
     */
    private static NotificationManager notifManager;


    public static void createNotification(final Context context, final String title, final String body, String image_url, final String deep_link) {

        if (notifManager == null) {
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        final Intent intent = new Intent(context, Main3Activity.class);

        // Main3Activity receives the deep link through this extra when the user taps the
        // notification.
        intent.putExtra("deep_link",deep_link);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // overwrite its extras, so the latest deep link wins; FLAG_IMMUTABLE satisfies the
        // mutability flag that newer Android versions require.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = getNotification(    context,  "deep_link_notif",  body,  title, image_url,pendingIntent  );


        // Null means the image download or view setup threw, so nothing is shown or logged.
        if (null == builder) return;
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Notification notification = builder.build();
        Log.e("firebaseNotifTest","Show Notification!!!!!");
        // A fixed id of 0 makes each new notification replace the one currently shown.
        notifManager.notify(0 , notification);

        // The pattern mixes a 24-hour hour with an AM/PM marker, e.g. 14:05 is formatted as "14:05
        // PM".
        String time = new SimpleDateFormat("HH:mm a").format(Calendar.getInstance().getTime());
        // Resources.getSystem() reports the device's system locale rather than the app's own
        // configuration.
        String language = Resources.getSystem().getConfiguration().locale.getLanguage();
        String country = Resources.getSystem().getConfiguration().locale.getCountry();
        final Map<String, String> map = new HashMap<String, String>();
        map.put("language", language);
        map.put("country", country);
        map.put("notif", body);
        map.put("title", title);
        map.put("time", time);
        map.put("id", deep_link);
        callFlurry("FCMnotificationShow", map, context);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();
        params.putString("deep_link_show", deep_link);
        // The deep link becomes part of the event name, so each link is counted as a separate
        // event; a null link yields "show_deep_link_notification_null".
        firebaseAnalytics.logEvent("show_deep_link_notification_"+deep_link, params);
    }

    private static void callFlurry(final String eventName, final Map<String, String> params, final Context context) {
        // Runs on a background thread so the package manager lookup and Flurry call do not delay
        // the caller.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final PackageManager packageManager = context.getPackageManager();
                final String installer = packageManager.getInstallerPackageName(context.getPackageName());
                // Only log events for installs from Google Play
                if (null != installer && installer.equals("com.android.vending")) {

                    FlurryAgent.logEvent(eventName, params);
                }
            }
        });
    }


    /**
     * Returns a builder whose collapsed and expanded custom views show the downloaded bitmap and
     * the texts, or null on any failure.
     */
    private static NotificationCompat.Builder getNotification(Context context, String channelId, String text, String title, String image_url, PendingIntent intent) {
        try {
            // A null or malformed image_url throws here and ends in the catch below.
            URL url = new URL(image_url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            Bitmap bitmap = BitmapFactory.decodeStream(con.getInputStream());
            con.disconnect();

            // This view carries the title and is used as the big (expanded) content view on O and
            // later.
            RemoteViews expandedView = new RemoteViews(context.getPackageName(),
                    R.layout.view_expanded_notification2 );

            expandedView.setTextViewText(R.id.content_text, text);
            expandedView.setTextViewText(R.id.content_title, title);
            expandedView.setImageViewBitmap(R.id.big_icon, bitmap);

            RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
                    R.layout.view_collapsed_notification2);
            collapsedView.setTextViewText(R.id.content_text, text);
            collapsedView.setImageViewBitmap(R.id.big_icon, bitmap);



            NotificationCompat.Builder builder = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The channel is created only once, named after the title of the first
                // notification; later titles do not rename it.
                if (notifManager.getNotificationChannel(channelId) == null) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(channelId, title, importance);
                    mChannel.enableVibration(true);
                    notifManager.createNotificationChannel(mChannel);
                }

                // Below O the channel id is ignored, so only this branch needs setChannelId and
                // the channel setup above.
                builder = new NotificationCompat.Builder(context, channelId)
                        .setChannelId(channelId)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.icon250)
                        .setTicker(text)
                        .setCustomBigContentView(expandedView)
                        .setCustomContentView(collapsedView)
                        .setColor(ContextCompat.getColor(context, R.color.notif_color))
                        .setContentText(text)
                        .setContentIntent(intent)
                        .setVibrate(new long[]{100, 100, 100,  200, 100, 500})
                        .setLights(Color.RED, 500, 500);
            } else {


                // Here the collapsed view serves as the big content view and no custom content
                // view is set, so the expanded view is unused.
                builder = new NotificationCompat.Builder(context, channelId)

                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.icon250)
                        .setTicker(text)
                        .setCustomBigContentView(collapsedView)
                        .setColor(ContextCompat.getColor(context, R.color.notif_color))
                        .setContentText(text)
                        .setContentIntent(intent)
                        .setVibrate(new long[]{100, 100, 100,  200, 100, 500})
                        .setLights(Color.RED, 500, 500);
            }
            return builder;
        } catch (Throwable e) {
            // Catching Throwable turns every failure, including network and out-of-memory errors,
            // into a logged message and a null return.
            Log.e("firebaseNotifTest","Error2: " + e);
        }

        return null;

    }

}
