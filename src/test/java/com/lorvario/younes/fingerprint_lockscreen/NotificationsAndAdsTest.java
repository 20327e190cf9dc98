/*
 * Covers the reminder alarm, image push notifications, the exit and success panels, and ad loading
 * when nothing fills. Ad activity is observed only through ShadowLog lines under the AdsStandIn
 * and AppLovinStandIn tags, counted by substring. The push test serves its image from a loopback
 * HttpServer, so the download goes over real HTTP and each request is counted. Before each test
 * the static flags, both connection LiveData objects and NotificationUtils' cached manager are
 * reset, and the log buffer is cleared so counts start from zero.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvario.younes.fingerprint_lockscreen.ui.main3.ThemeFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import landarix.ads.AdManager;
import landarix.ads.applovinmax.AppLovinAdManager;
import notification.MyFirebaseMessagingService;
import notification.NotificationUtils;

/** Reminder, push message, exit panel, success panel, ads on the stand-ins. */
public class NotificationsAndAdsTest extends AppTestBase {

    private Application app;

    @Before
    public void resetState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Main3Activity.mainOpen = false;
        Main3Activity.adFlag = false;
        MyApp.isFragment = false;
        MyApp.hasInternet = false;
        // New LiveData objects drop the values and observers left by earlier tests.
        AdManager.connectionFlag = new MutableLiveData<>();
        AppLovinAdManager.connectionFlag = new MutableLiveData<>();
        // notifManager is private and static, so it is cleared by reflection; the utility then
        // fetches a manager from this test's application.
        Field cached = NotificationUtils.class.getDeclaredField("notifManager");
        cached.setAccessible(true);
        cached.set(null, null);
        ShadowLog.clear();
    }

    /** Boot arms the reminder (stored future time, or now + 15 min when past), the alarm posts it once. */
    @Test
    public void bootArmsReminderWhichPostsOnce() {
        SharedPreferences prefs = app.getSharedPreferences(Config.DataFileName, 0);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Read before the broadcasts, so it serves as the lower bound of the time checks below.
        long now = System.currentTimeMillis();

        // One hour ahead (3,600,000 ms); the alarm must be RTC_WAKEUP at exactly that time and
        // target AlarmReceiver.
        prefs.edit().putLong("notification_time", now + 3_600_000).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(now + 3_600_000, alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // A time one minute past is replaced by the current time plus 15 minutes (900,000 ms).
        // Since now was read earlier, any trigger between now + 900,000 and the clock at the check
        // + 900,000 is accepted.
        prefs.edit().putLong("notification_time", now - 60_000).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // peek leaves the alarm scheduled so that fireAlarm can run it.
        alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= now + 900_000 && alarm.triggerAtTime <= System.currentTimeMillis() + 900_000);
        assertTrue(notifications().isEmpty());

        // Firing posts the reminder with the app name as title and a tap that opens Main3Activity,
        // and stores notification_shown.
        alarms.fireAlarm(alarm);
        idle();
        Notification reminder = notifications().get(0);
        assertEquals(app.getString(R.string.app_name), reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Customize the look of your lock screen",
                reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Main3Activity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(prefs.getBoolean("notification_shown", false));

        // Once the reminder has been shown, boot schedules no alarm at all.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** A deep-link push downloads its image and posts the custom notification; other senders and a bad image post nothing. */
    @Test
    public void deepLinkPushPostsImageNotificationOpeningThemeGrid() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7×5 PNG encoded in memory; the width of 7 later proves the notification shows this
        // very image.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        AtomicInteger hits = new AtomicInteger();
        // Port 0 takes any free loopback port; only requests for /img.png increment hits.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img.png", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

            // Another topic, and a deep link whose image path has no handler, both post nothing;
            // hits stays 0 because neither requests /img.png.
            receive(service, "/topics/other", base + "/img.png");
            receive(service, "/topics/deeplink", base + "/missing.png");
            assertEquals(0, hits.get());
            assertTrue(notifications().isEmpty());

            receive(service, "/topics/deeplink", base + "/img.png");
            assertEquals(1, hits.get());
            Notification push = notifications().get(0);
            // Inflating the expanded RemoteViews into a FrameLayout lets the test read its title,
            // text and bitmap.
            assertEquals(R.layout.view_collapsed_notification2, push.contentView.getLayoutId());
            assertEquals(R.layout.view_expanded_notification2, push.bigContentView.getLayoutId());
            View expanded = push.bigContentView.apply(app, new FrameLayout(app));
            assertEquals("New zippers", ((TextView) expanded.findViewById(R.id.content_title)).getText().toString());
            assertEquals("Try them", ((TextView) expanded.findViewById(R.id.content_text)).getText().toString());
            ImageView image = expanded.findViewById(R.id.big_icon);
            assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

            Intent open = shadowOf(push.contentIntent).getSavedIntent();
            assertEquals(Main3Activity.class.getName(), open.getComponent().getClassName());
            assertEquals("themes", open.getStringExtra("deep_link"));
            // Launching Main3Activity with the tap intent's deep_link "themes" opens
            // ThemeFragment.
            Main3Activity main = Robolectric.buildActivity(Main3Activity.class, open).setup().get();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ThemeFragment);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    /** Back on the theme grid shows the no-ad exit panel (Cancel, More apps, Exit); with adFlag back leaves. */
    @Test
    public void backOnThemeGridShowsNoAdExitPanelUnlessAdFlag() {
        Main3Activity main = themeGrid();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // No top_lin view means the no-ad layout; button3 (Cancel) closes it without finishing the
        // activity.
        assertNull(exit.findViewById(R.id.top_lin));
        exit.findViewById(R.id.button3).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());

        // button2 (More apps) fires an ACTION_VIEW on the store's developer page.
        exit.findViewById(R.id.button2).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer"));

        // Exit ends the process with System.exit(0): refused here, so this JVM goes on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.findViewById(R.id.button1).performClick();
            fail("Exit did not end the app");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Still true after the refused exit, so the Exit button finishes the activity before
        // calling System.exit.
        assertTrue(main.isFinishing());
        exit.dismiss();

        // With adFlag set, back shows no new dialog (the latest is still the dismissed one) and
        // finishes at once.
        Main3Activity.adFlag = true;
        Main3Activity again = themeGrid();
        again.onBackPressed();
        assertSame(exit, ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }

    /** Success panel (ScreensTest reaches the activate panel through the setup): with no success ad after the delayed loads, the no-ad panel shows the disable texts, also at the end of the ad chain. */
    @Test
    public void successPanelShowsDisableTexts() {
        Main3Activity main = themeGrid();
        // 12 s of looper time lets the delayed success-ad loads run and fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(3, countLogs("!!!!!", "onInterstitialFailedToLoad")); // each success ad helper hears its failed load

        // false selects the disable title, text, icon and colour; the cancel button dismisses the
        // panel.
        main.ShowSuccessPanel(false);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertPanel(panel, R.string.great_dailog_title_disable, R.string.great_dialog_text_disble,
                R.drawable.ic_baseline_highlight_off, R.color.dialog_color_deactivate);
        panel.findViewById(R.id.cancel_btn).performClick();
        assertFalse(panel.isShowing());

        main.successDialog.showExitDialog(true); // the ad chain ends in the no-ad panel
        assertPanel(ShadowDialog.getLatestDialog(), R.string.great_dailog_title, R.string.great_dialog_text,
                R.drawable.ic_baseline_check_circle_outline, R.color.dialog_color_activate);
    }

    /** No ad fills, every fallback runs and the app keeps running through the delayed loads. */
    @Test
    public void appRunsOnWithoutAdsThroughAllFallbacks() {
        ActivityController<Main3Activity> launch = Robolectric.buildActivity(Main3Activity.class,
                new Intent(app, Main3Activity.class)).setup();
        Main3Activity main = launch.get();
        // 4600 ms brings up the continue button; the following 30 s runs every delayed load and
        // fallback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        main.findViewById(R.id.splash_continue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ThemeFragment);
        assertTrue(MyApp.onCreatedShowed);
        // No interstitial opened, none of the five fullscreen native containers shows, and the
        // banner is GONE.
        assertFalse(Config.intOpened);
        for (int id : new int[]{R.id.native_fullscreen_interstitial, R.id.native_fullscreen_interstitial2,
                R.id.native_fullscreen_interstitial3, R.id.native_fullscreen_interstitial4,
                R.id.native_fullscreen_interstitial5}) {
            assertTrue(main.findViewById(id).getVisibility() != View.VISIBLE);
        }
        assertEquals(View.GONE, main.findViewById(R.id.bannerView).getVisibility());

        // Asks for an interstitial with none loaded, then pauses and resumes; still nothing opens,
        // the on-resume container stays empty and the activity keeps running.
        main.showInterstitialNoTimer();
        launch.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(Config.intOpened);
        assertFalse(MyApp.isOnResumeOpened);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.native_applovin_on_resume)).getChildCount());
        assertFalse(main.isFinishing());
        assertFalse(AppLovinAdManager.getInstance().haveAppLovinAppOpen());
        assertTrue(countLogs("AppLovinStandIn", "MaxInterstitialAd") > 1); // retried after its backoff (at most 64 s)
    }

    /** CONNECTIVITY_ACTION sets both connectionFlags; going back online reloads the ads. */
    @Test
    public void networkChangeSetsFlagsAndReloadsOnReconnect() {
        themeGrid();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);

        // With no active network both flags turn false, no load is requested within 12 s, and
        // MyApp.hasInternet is false.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = adRequests();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(Boolean.FALSE, AdManager.connectionFlag.getValue());
        assertEquals(Boolean.FALSE, AppLovinAdManager.connectionFlag.getValue());
        assertEquals(before, adRequests());
        assertFalse(MyApp.hasInternet);

        // Counts are taken before reconnecting; after a connected Wi-Fi broadcast there are
        // exactly five more NATIVE_FULLSCREEN requests and more AppLovin interstitial requests.
        int interstitials = countLogs("AdsStandIn", "NATIVE_FULLSCREEN");
        int appLovinInterstitials = countLogs("AppLovinStandIn", "17628f0ddb8063af");
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(Boolean.TRUE, AdManager.connectionFlag.getValue());
        assertEquals(Boolean.TRUE, AppLovinAdManager.connectionFlag.getValue());
        assertTrue(MyApp.hasInternet);
        assertEquals(interstitials + 5, countLogs("AdsStandIn", "NATIVE_FULLSCREEN"));
        assertTrue(countLogs("AppLovinStandIn", "17628f0ddb8063af") > appLovinInterstitials);
    }

    private Main3Activity themeGrid() {
        // The extras type 0 and next true start Main3Activity straight on the theme grid, which
        // the back-press and panel tests depend on.
        Intent chooser = new Intent(app, Main3Activity.class).putExtra("type", 0).putExtra("next", true);
        return Robolectric.buildActivity(Main3Activity.class, chooser).setup().get();
    }

    private void assertPanel(Dialog panel, int title, int text, int icon, int colour) {
        assertTrue(panel.isShowing());
        assertEquals(app.getString(title), ((TextView) panel.findViewById(R.id.greatTitle)).getText().toString());
        assertEquals(app.getString(text), ((TextView) panel.findViewById(R.id.greatText)).getText().toString());
        // The icon is checked by the resource it was created from, the colour by the ColorDrawable
        // background.
        assertEquals(icon, shadowOf(panel.findViewById(R.id.dialog_icon).getBackground()).getCreatedFromResId());
        assertEquals(app.getColor(colour), ((ColorDrawable) panel.findViewById(R.id.dialog_color).getBackground()).getColor());
    }

    /** Delivers a message as the Firebase library would and waits (bounded) for the download thread it starts. */
    private static void receive(MyFirebaseMessagingService service, String from, String imageUrl) throws InterruptedException {
        Bundle data = new Bundle();
        data.putString("from", from);
        data.putString("title", "New zippers");
        data.putString("body", "Try them");
        data.putString("image_url", imageUrl);
        data.putString("deep_link", "themes");
        // Snapshots the live threads, then joins each new one named "Thread-" for at most 10 s, so
        // the download has ended before the assertions run.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        service.onMessageReceived(new RemoteMessage(data));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(10_000);
        }
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Ad requests as the stand-in SDKs record them (one log line a load). */
    private static int adRequests() {
        // An empty part matches every line, so this counts all log lines under both tags.
        return countLogs("AdsStandIn", "") + countLogs("AppLovinStandIn", "");
    }

    private static int countLogs(String tag, String part) {
        int n = 0;
        // Substring match, so a line counts once even if the part occurs in it more than once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(part)) n++;
        return n;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
