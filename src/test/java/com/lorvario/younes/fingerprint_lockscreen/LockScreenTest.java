/*
 * End-to-end lock screen tests. Each test reaches the home screen through the theme grid and
 * switches the lock on. It then starts LockScreenService from the intent the app queued and drives
 * the overlay with touch events, keypad clicks and broadcasts. The helpers consume the shadow
 * application's queue of started services, so a null from next(X) means no X was started since the
 * queue was last drained. Boot and job tests compare the services the manifest receivers start and
 * check that the job schedules itself again.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.lorvario.younes.fingerprint_lockscreen.servutils.utils.LockscreenService;

import pinLockView.PinLockView;

/** Preview overlay, zipper unlock, PIN unlock, incoming call, automatic lock. */
public class LockScreenTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetLockStatics() {
        LockScreenService.IsPreview = false;
        LockScreenService.lockStarted = false;
        LiveService.instance = null;
        LockscreenService.mReceiver = null;
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void previewShowsOverlayInSavedTheme() {
        Main3Activity home = homeWithTheme3();
        // Without overlay permission the preview starts no service and shows a dialog whose
        // message mentions drawing on top.
        ShadowSettings.setCanDrawOverlays(false);
        home.findViewById(R.id.preview_btn).performClick();
        assertNull(next(LockScreenService.class));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("draw on top"));

        ShadowSettings.setCanDrawOverlays(true);
        // The preview card, TestStartActivity's button and preview_btn each queue a
        // LockScreenService start; next consumes each one so that every check sees a fresh start.
        home.findViewById(R.id.preview).performClick();
        assertNotNull(next(LockScreenService.class));
        TestStartActivity test = Robolectric.buildActivity(TestStartActivity.class).setup().get();
        test.findViewById(R.id.preview_test).performClick();
        assertNotNull(next(LockScreenService.class));
        home.findViewById(R.id.preview_btn).performClick();
        LockScreenService lock = startLock();

        // Theme 3 rests on frame c1 with card colour background3, and with no PIN saved the keypad
        // stays invisible.
        assertEquals(R.drawable.c1, frame(lock));
        CardView card = lock.mOverlay.findViewById(R.id.cardView10);
        assertEquals(app.getColor(R.color.background3), card.getCardBackgroundColor().getDefaultColor());
        assertEquals(View.INVISIBLE, lock.pinLockView.getVisibility());
    }

    @Test
    public void zipperUnlocksOnLastFrameOnly() {
        Main3Activity home = homeWithTheme3();
        // These two switches are toggled before locking; the later checks for the unzip sound and
        // a 500 ms vibration depend on them.
        home.findViewById(R.id.sounds_switch).performClick();
        home.findViewById(R.id.vibration_switch).performClick();
        home.findViewById(R.id.preview_btn).performClick();
        LockScreenService lock = startLock();

        // Half the height shows the middle frame c7, and releasing there springs back to c1 with
        // the overlay kept, so only a release on the last frame unlocks.
        drag(lock, 0.5f, MotionEvent.ACTION_MOVE);
        assertEquals(R.drawable.c7, frame(lock));
        drag(lock, 0.5f, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.c1, frame(lock));
        assertTrue(lock.mOverlay.isAttachedToWindow());

        // 0.99 of the height reaches the last frame c12; the release there unlocks.
        drag(lock, 0.99f, MotionEvent.ACTION_MOVE);
        assertEquals(R.drawable.c12, frame(lock));
        drag(lock, 0.99f, MotionEvent.ACTION_UP);
        assertUnlocked(lock);
        assertTrue(shadowOf(LockScreenService.soundPool).wasResourcePlayed(R.raw.unzip));
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds());

        // After an unlock the preview can start the service again.
        home.findViewById(R.id.preview_btn).performClick();
        assertNotNull(next(LockScreenService.class));
    }

    @Test
    public void pinAndSecurityAnswerUnlock() {
        Main3Activity home = homeWithTheme3();
        // The PIN switch opens a setup dialog; the same PIN entered twice, plus security question
        // index 2 answered "Rex", are saved.
        home.findViewById(R.id.lock_pin_switch).performClick();
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((EditText) pinDialog.findViewById(R.id.enter_pin)).setText("2580");
        ((EditText) pinDialog.findViewById(R.id.reenter_pin)).setText("2580");
        pinDialog.findViewById(R.id.security_switch).performClick();
        ((Spinner) pinDialog.findViewById(R.id.spinner)).setSelection(2);
        ((EditText) pinDialog.findViewById(R.id.security__question_answer)).setText("Rex");
        pinDialog.findViewById(R.id.save_button).performClick();

        home.findViewById(R.id.preview_btn).performClick();
        LockScreenService lock = startLock();
        // With a PIN saved the keypad shows, and even a full zipper drag leaves the overlay
        // attached.
        assertEquals(View.VISIBLE, lock.pinLockView.getVisibility());
        drag(lock, 0.99f, MotionEvent.ACTION_MOVE);
        drag(lock, 0.99f, MotionEvent.ACTION_UP);
        assertTrue(lock.mOverlay.isAttachedToWindow());

        // After "258" dot 2 is filled and dot 3 is a ring. The digit "1" completes the wrong PIN
        // 2581, which empties the entry (dot 0 a ring again) and keeps the lock; then 2580 unlocks
        // without the unzip sound.
        type(lock, "258");
        assertEquals(Color.WHITE, dotColor(lock, 2));
        assertEquals(Color.TRANSPARENT, dotColor(lock, 3));
        type(lock, "1");
        assertEquals(Color.TRANSPARENT, dotColor(lock, 0));
        assertTrue(lock.mOverlay.isAttachedToWindow());
        type(lock, "2580");
        assertUnlocked(lock);
        assertFalse(shadowOf(LockScreenService.soundPool).wasResourcePlayed(R.raw.unzip));

        home.findViewById(R.id.preview_btn).performClick();
        lock = startLock();
        // The forgot-password dialog shows question3, the question picked at spinner index 2.
        lock.forgotPassword.performClick();
        assertEquals(View.VISIBLE, lock.forrgot_pass_dialog.getVisibility());
        assertEquals(app.getString(R.string.question3), lock.forrgot_pass_dialog_question.getText().toString());
        lock.forrgot_pass_input.setText("Max");
        lock.forrgot_pass_dialog_ok.performClick();
        // A wrong answer shows the error for 1000 ms: it is still visible at 999 ms and hidden one
        // millisecond later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(View.VISIBLE, lock.errorMessage.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.INVISIBLE, lock.errorMessage.getVisibility());
        assertTrue(lock.mOverlay.isAttachedToWindow());
        lock.forrgot_pass_input.setText("Rex");
        lock.forrgot_pass_dialog_ok.performClick();
        assertUnlocked(lock);
    }

    @Test
    public void incomingCallHidesLock() {
        homeWithTheme3().findViewById(R.id.preview_btn).performClick();
        LockScreenService lock = startLock();
        // An IDLE phone state leaves the lock in place; RINGING removes the overlay and stops the
        // service.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.mOverlay.isAttachedToWindow());
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertUnlocked(lock);
    }

    @Test
    public void lockOnShowsLockOnScreenOffAndAfterBoot() {
        Main3Activity home = homeWithTheme3();
        // Running the LiveService that the lock switch queued is what makes SCREEN_OFF queue a
        // LockScreenService.
        ServiceController<LiveService> live = Robolectric.buildService(LiveService.class, next(LiveService.class)).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(next(LockScreenService.class));

        // The home screen created again keeps the lock on and does not start a second LiveService.
        home.finish();
        // home() builds a new activity; its switch reads the saved state back as checked.
        assertTrue(((Switch) home().findViewById(R.id.lock_screen_switch)).isChecked());
        assertNull(next(LiveService.class));
        // The lock state is stored as int 1 under "lock_screen" in the shared preferences file
        // named after the package.
        assertEquals(1, app.getSharedPreferences(app.getPackageName(), 0).getInt("lock_screen", 0));

        live.destroy(); // reboot: nothing runs, no job pending
        jobs().cancelAll();
        // BOOT_COMPLETED starts LiveService twice, Servicesclass and LockscreenService, listed in
        // sorted class-name order, and leaves a TestJobService job pending.
        assertEquals(Arrays.asList(LIVE, LIVE, SERVICES, SCREEN_SERVICE), bootStarts());
        assertEquals(TestJobService.class.getName(), jobs().getAllPendingJobs().get(0).getService().getClassName());

        jobs().cancelAll(); // the scheduler runs the job: it restarts LiveService and schedules itself again
        // The job's work is done when onStartJob returns, so it reports no work left (false).
        assertFalse(Robolectric.buildService(TestJobService.class).create().get().onStartJob(null));
        assertNotNull(next(LiveService.class));
        // The job schedules itself again, so exactly one job is pending after it runs.
        assertEquals(1, jobs().getAllPendingJobs().size());
    }

    @Test
    public void lockOffEndsAutomaticLock() {
        View lockSwitch = home().findViewById(R.id.lock_screen_switch);
        // Two taps switch the lock on and then off, and switching off stops LiveService.
        lockSwitch.performClick();
        lockSwitch.performClick();
        assertEquals(LIVE, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        jobs().cancelAll();
        // Void.class matches no service, so the call only empties the queue.
        next(Void.class); // drains the started services
        // With the lock off the job starts no LiveService and schedules no new job.
        Robolectric.buildService(TestJobService.class).create().get().onStartJob(null);
        assertNull(next(LiveService.class));
        assertTrue(jobs().getAllPendingJobs().isEmpty());

        // With the lock off, boot starts only LiveService and LockscreenService.
        assertEquals(Arrays.asList(LIVE, SCREEN_SERVICE), bootStarts());
        // LiveService started at boot with the lock off: screen off shows no lock and ends it.
        LiveService service = Robolectric.buildService(LiveService.class, new Intent(app, LiveService.class)).create().startCommand(0, 1).get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(LockScreenService.class));
        assertTrue(shadowOf(service).isStoppedBySelf());

        LockscreenService screen = Robolectric.buildService(LockscreenService.class).create().startCommand(0, 1).get(); // one runs: no second
        String channel = shadowOf(screen).getLastForegroundNotification().getChannelId();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        assertEquals(Arrays.asList(LIVE), bootStarts());
    }

    /**
     * Class names compared against the component class names of the queued intents.
     */
    private static final String LIVE = LiveService.class.getName();
    private static final String SERVICES = Servicesclass.class.getName();
    private static final String SCREEN_SERVICE = LockscreenService.class.getName();

    private JobScheduler jobs() {
        return (JobScheduler) app.getSystemService(Application.JOB_SCHEDULER_SERVICE);
    }

    /** Sends BOOT_COMPLETED to the manifest receivers and returns the services they started, sorted. */
    private List<String> bootStarts() {
        // Earlier starts are drained first, so the list holds only what this broadcast caused.
        next(Void.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // The assignment inside the condition pops each queued start until the queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
        Collections.sort(started);
        return started;
    }

    /** Home screen with the lock switched on, which stores the tapped theme c as theme 3. */
    private static Main3Activity homeWithTheme3() {
        Main3Activity home = home();
        home.findViewById(R.id.lock_screen_switch).performClick();
        // Idling lets work posted by the switch finish before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Home screen reached as the app opens it with extras: theme grid, theme c tapped. */
    private static Main3Activity home() {
        Main3Activity home = Robolectric.buildActivity(Main3Activity.class, new Intent(
                RuntimeEnvironment.getApplication(), Main3Activity.class).putExtra("type", 0))
                .setup().get();
        RecyclerView grid = home.findViewById(R.id.grid_view);
        // Measured and laid out so the holder at position 3 exists to be tapped.
        grid.measure(exactly(1080), exactly(5000));
        grid.layout(0, 0, 1080, 5000);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The next started service of the given class, skipping others; null when none. */
    private static Intent next(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        // Non-matching starts are consumed and lost, so asking for one class drops any queued
        // starts of other classes ahead of it.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) return i;
        }
        return null;
    }

    /** Runs the LockScreenService that was started, as Android would, and lays its overlay out on a phone screen. */
    private LockScreenService startLock() {
        Intent intent = next(LockScreenService.class);
        assertNotNull(intent);
        LockScreenService lock = Robolectric.buildService(LockScreenService.class, intent).create().startCommand(0, 1).get();
        // 100 ms of looper time lets work posted during startCommand run before the overlay's
        // attachment is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(lock.mOverlay.isAttachedToWindow());
        // A 1080×1920 layout gives the children real heights, which drag needs from
        // myView.getHeight().
        lock.mOverlay.measure(exactly(1080), exactly(1920));
        lock.mOverlay.layout(0, 0, 1080, 1920);
        return lock;
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static int frame(LockScreenService lock) {
        // Robolectric records the resource a drawable was created from; that id identifies the
        // current frame.
        return shadowOf(lock.mOverlay.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId();
    }

    /** A touch at a fraction of the height, left of the zipper's head. */
    private static void drag(LockScreenService lock, float height, int action) {
        View myView = lock.mOverlay.findViewById(R.id.myView);
        // E.g. with myView 1000 px tall, a fraction of 0.5 gives y = 500.
        float y = myView.getHeight() * height;
        // A MOVE starts a gesture with a DOWN at the same point, so the view sees a complete
        // sequence; an UP relies on the DOWN sent by an earlier MOVE.
        if (action == MotionEvent.ACTION_MOVE) {
            myView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        }
        myView.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(LockScreenService lock, String digits) {
        PinLockView keypad = lock.pinLockView;
        for (char digit : digits.toCharArray()) {
            // Each digit clicks every visible key whose label equals it; since labels are unique,
            // that makes one click per digit.
            for (int i = 0; i < keypad.getChildCount(); i++) {
                TextView key = (TextView) keypad.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) key.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int dotColor(LockScreenService lock, int dot) {
        // IndicatorDots fills a dot white when typed and leaves it transparent otherwise, so this
        // tells filled from empty.
        return ((GradientDrawable) ((ViewGroup) lock.indicatorDots).getChildAt(dot).getBackground()).getColor().getDefaultColor();
    }

    private static void assertUnlocked(LockScreenService lock) {
        // An unlock must do all three: detach the overlay, stop the service itself and clear the
        // static instance.
        assertFalse(lock.mOverlay.isAttachedToWindow());
        assertTrue(shadowOf(lock).isStoppedBySelf());
        assertNull(LockScreenService.instance);
    }
}
