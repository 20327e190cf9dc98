/*
 * Robolectric tests that drive the app's screens with real clicks and then check what they store,
 * start and show. The screens covered are the theme grid in Main3Activity, the home fragment it
 * swaps in, MoreSettings, ActivateLockActivity, TestStartActivity and the info, how-to and
 * personalisation pages. Each test opens activities through open(), which runs the lifecycle and
 * drains the main looper. Results are read back from the package-named SharedPreferences,
 * UserDataAdapter prefs, the started activities and services Robolectric records, the latest
 * dialog and the latest toast. Overlay permission starts off in every test, and tests that need
 * the success path turn it on through ShadowSettings.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvario.younes.fingerprint_lockscreen.ui.main3.Main3Fragment;
import com.lorvario.younes.fingerprint_lockscreen.ui.main3.ThemeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Theme grid, home screen, PIN dialog, settings and setup screens, store buttons, the activate panel. */
public class ScreensTest extends AppTestBase {

    /**
     * Serves as the SharedPreferences file name in prefs(), the data of the overlay-settings
     * intent and the id at the end of STORE.
     */
    private static final String PKG = "com.lorvario.younes.fingerprint_lockscreen";
    private static final String STORE = "play.google.com/store/apps/details?id=" + PKG;
    private Application app;

    @Before
    public void resetScreens() {
        // These statics on app classes keep their values from one test to the next, so each one is
        // cleared here before any activity is built.
        app = RuntimeEnvironment.getApplication();
        LiveService.instance = null;
        Main3Fragment.activatedLock = null;
        Main3Fragment.showAd = null;
        Config.intOpened = false;
        Config.setZipper = false;
        Main3Activity.adFlag = false;
        Main3Activity.setBgFlag = false;
        Main3Activity.mainOpen = false;
        MyApp.isFragment = false;
        // With both permissions granted, opening a theme shows no notification dialog; the first
        // test takes POST_NOTIFICATIONS back for its second pass.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE);
        // Overlay permission off makes every lock switch fall back to the "Permission required"
        // dialog until a test turns it on.
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void themeGridShowsThumbnailsAndTapOpensHome() throws Exception {
        // The denial in the second pass lasts for the rest of the test, because permissions are
        // only granted again in the next @Before.
        for (boolean granted : new boolean[]{true, false}) {
            if (!granted) shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
            Main3Activity a = chooser();
            RecyclerView grid = grid(a);
            // Eight rows: six theme thumbnails at the positions in pos plus ad slots at 2 and 7.
            assertEquals(8, grid.getAdapter().getItemCount());
            int[] pos = {0, 1, 3, 4, 5, 6};
            int[] res = {R.drawable.a1, R.drawable.b1, R.drawable.c1, R.drawable.d1, R.drawable.e1, R.drawable.f1};
            for (int i = 0; i < pos.length; i++) {
                ImageView thumb = grid.findViewHolderForAdapterPosition(pos[i]).itemView.findViewById(R.id.category_image);
                // Thumbnails arrive asynchronously, so this polls up to 200 times at 25 ms, about
                // 5 s in all, and drains the looper each time so a result posted to the main
                // thread is applied.
                for (int t = 0; t < 200 && thumb.getDrawable() == null; t++) {
                    Thread.sleep(25);
                    idle();
                }
                // sameAs compares pixels, so the thumbnail must match a fresh decode of the
                // expected drawable and not just have the same size.
                assertTrue(((BitmapDrawable) thumb.getDrawable()).getBitmap()
                        .sameAs(BitmapFactory.decodeResource(app.getResources(), res[i])));
            }
            for (int ad : new int[]{2, 7}) {
                assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(ad).itemView
                        .findViewById(R.id.ad_root).getVisibility());
            }
            // Adapter position 5 is theme e1; the ad slot at position 2 comes before it, so the
            // stored index is 5 - 1 = 4.
            grid.findViewHolderForAdapterPosition(5).itemView.performClick();
            idle();
            assertEquals(4, Config.globalPos);
            assertFalse(new SharedPreferencisUtil(app).isFirstActivate());
            assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Main3Fragment);
            // The theme tap adds the home fragment on the back stack, replacing the grid inside
            // the same activity.
            assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
            // Returns only framework AlertDialogs; null means no notification prompt was shown in
            // the granted pass.
            android.app.AlertDialog notify = ShadowAlertDialog.getLatestAlertDialog();
            if (granted) {
                assertNull(notify);
            } else {
                assertTrue(notify.isShowing());
                assertEquals("You must enable notifications in order zippers to work",
                        shadowOf(notify).getMessage().toString());
            }
        }
    }

    @Test
    public void homeLockSwitchWithoutOverlayPermissionAsksAndStaysOff() {
        Main3Activity a = home(0);
        Switch lock = a.findViewById(R.id.lock_screen_switch);
        lock.performClick();
        idle();
        // The switch snaps back unchecked when the overlay check fails.
        assertFalse(lock.isChecked());
        // Reading with default true proves that false was actually written, not that the key is
        // merely absent.
        assertFalse(prefs().getBoolean("lockRunning", true));
        assertEquals(0, UserDataAdapter.LoadPref(Config.ActivePref, app));
        // The helper also consumes the settings intent, so the refused image tap below is judged
        // on its own.
        assertPermissionDialogOpensSettings(a);
        a.findViewById(R.id.activLock).performClick();
        idle();
        assertEquals(0, UserDataAdapter.LoadPref(Config.ActivePref, app));
        // No LiveService start is recorded after either refused attempt.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void homeLockSwitchAndImageTurnLockOnAndOff() {
        // Granted before the home screen opens, so the first click takes the success path.
        ShadowSettings.setCanDrawOverlays(true);
        Main3Activity a = home(3);
        Switch lock = a.findViewById(R.id.lock_screen_switch);
        TextView status = a.findViewById(R.id.lock_screen_status_text);
        TextView title = a.findViewById(R.id.lock_screen_text);
        lock.performClick();
        idle();
        assertLock(true);
        assertTrue(prefs().getBoolean("lockRunning", false));
        assertEquals(3, prefs().getInt("themeId", 0));
        // The helper consumes the start record and cancels pending jobs, so the later check at the
        // image tap sees only new ones.
        assertLiveServiceStartedAndJobScheduled();
        assertEquals("ON", status.getText().toString());
        assertEquals(app.getString(R.string.disable_lock_screen), title.getText().toString());
        // Turning the lock on also shows the success text as a toast.
        assertEquals(app.getString(R.string.great_dialog_text), ShadowToast.getTextOfLatestToast());

        lock.performClick();
        idle();
        assertLock(false);
        assertFalse(prefs().getBoolean("lockRunning", true));
        assertLiveServiceStopped();
        assertEquals("OFF", status.getText().toString());
        assertEquals(app.getString(R.string.lock_screen), title.getText().toString());

        // The image toggles the same lock state as the switch and keeps the switch, status text
        // and service in step without a looper drain.
        View image = a.findViewById(R.id.activLock);
        image.performClick();
        assertLock(true);
        assertTrue(lock.isChecked());
        assertEquals("ON", status.getText().toString());
        assertLiveServiceStartedAndJobScheduled();
        image.performClick();
        assertLock(false);
        assertFalse(lock.isChecked());
        assertLiveServiceStopped();
    }

    @Test
    public void homePinDialog() {
        Main3Activity a = home(0);
        checkPinDialog(a.findViewById(R.id.lock_pin_switch), a.findViewById(R.id.lock_pin_status_text));
    }

    @Test
    public void homeSoundAndVibrationSwitchesStoreTheirState() {
        // Stored before the screen opens, so the switch's initial state comes from prefs;
        // vibration has no key yet and starts off.
        prefs().edit().putBoolean("soundActivated2", true).commit();
        Main3Activity a = home(0);
        Switch sound = a.findViewById(R.id.sounds_switch);
        Switch vibration = a.findViewById(R.id.vibration_switch);
        TextView soundText = a.findViewById(R.id.sounds_status_text);
        TextView vibrationText = a.findViewById(R.id.vibration_status_text);
        assertTrue(sound.isChecked());
        assertEquals("ON", soundText.getText().toString());
        assertFalse(vibration.isChecked());
        assertEquals("OFF", vibrationText.getText().toString());
        // The clicks write prefs and update the texts at once; no idle is needed before the
        // asserts.
        sound.performClick();
        vibration.performClick();
        assertFalse(prefs().getBoolean("soundActivated2", true));
        assertEquals("OFF", soundText.getText().toString());
        assertTrue(prefs().getBoolean("vibrationActivated2", false));
        assertEquals("ON", vibrationText.getText().toString());
    }

    @Test
    public void setBackgroundNeedsTheLockOn() {
        // With the lock off, the button only shows the disclaimer toast and writes no themeId.
        home(5).findViewById(R.id.set_background_btn).performClick();
        assertEquals(app.getString(R.string.dissclamer), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("themeId"));

        // A stored active lock is restored when the home screen opens again.
        UserDataAdapter.SavePrefString(Config.ActivePref, "1", app);
        // Reopening reads ActivePref "1" and restores the lock: it checks the switch, writes
        // lock_screen 1 and LOCK "1", and starts LiveService.
        Main3Activity a = home(5);
        assertTrue(((Switch) a.findViewById(R.id.lock_screen_switch)).isChecked());
        assertEquals("ON", ((TextView) a.findViewById(R.id.lock_screen_status_text)).getText().toString());
        assertEquals(1, prefs().getInt("lock_screen", 0));
        assertEquals("1", UserDataAdapter.LoadPrefString(Recivermain.LOCK, app));
        assertEquals(LiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Cleared so the next toast check cannot pass on an earlier toast.
        ShadowToast.reset();
        a.findViewById(R.id.set_background_btn).performClick();
        assertEquals(5, prefs().getInt("themeId", 0));
        // Advances the main-looper clock by 400 ms so any post delayed up to that point runs
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(app.getString(R.string.great_dialog_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreSettingsSwitchesPinInfoAndBack() {
        // Sound and battery are stored on and the other three are off, so the loop covers both
        // starting states; this matches the stored array.
        UserDataAdapter.SavePrefString(Config.SoActivePref, "1", app);
        UserDataAdapter.SavePrefString(Config.BateryActivePref, "1", app);
        Main3Activity home = home(0);
        home.findViewById(R.id.more).performClick();
        MoreSettings ms = open(MoreSettings.class, shadowOf(home).getNextStartedActivity());
        // Parallel arrays: index i gives one setting's switch, status text, image and pref key.
        int[] switches = {R.id.switch2, R.id.switch3, R.id.switch4, R.id.switch5, R.id.switchVibration};
        int[] texts = {R.id.status2, R.id.status3, R.id.status4, R.id.status5, R.id.statusVibration};
        int[] images = {R.id.SoundImg, R.id.DateImg, R.id.TimeImg, R.id.BateryImg, R.id.VibrationImg};
        String[] keys = {Config.SoActivePref, Config.DActivePref, Config.TActivePref, Config.BateryActivePref, Config.VibratActivePref};
        boolean[] stored = {true, false, false, true, false};
        for (int i = 0; i < keys.length; i++) {
            Switch s = ms.findViewById(switches[i]);
            TextView t = ms.findViewById(texts[i]);
            assertEquals(keys[i], stored[i], s.isChecked());
            assertEquals(keys[i], stored[i] ? "ON" : "OFF", t.getText().toString());
            s.performClick();
            // Example: SoActivePref starts at 1, the switch click stores 0 and the text reads OFF;
            // the image click then brings back 1 and ON.
            assertEquals(keys[i], stored[i] ? 0 : 1, UserDataAdapter.LoadPref(keys[i], app));
            assertEquals(keys[i], stored[i] ? "OFF" : "ON", t.getText().toString());
            // The image flips the setting back, and the switch and its text with it.
            ms.findViewById(images[i]).performClick();
            assertEquals(keys[i], stored[i], s.isChecked());
            assertEquals(keys[i], stored[i] ? "ON" : "OFF", t.getText().toString());
            assertEquals(keys[i], stored[i] ? 1 : 0, UserDataAdapter.LoadPref(keys[i], app));
        }
        checkPinDialog(ms.findViewById(R.id.switch_enable_pin), ms.findViewById(R.id.status_pin));

        // Hidden because MoreSettings was opened from the home screen and not from the setup flow
        // (compare the VISIBLE check in the setup test).
        assertEquals(View.GONE, ms.findViewById(R.id.next_button_container).getVisibility());
        ms.findViewById(R.id.info_btn).performClick();
        InfoActivity info = open(InfoActivity.class, shadowOf(ms).getNextStartedActivity());
        assertEquals(app.getString(R.string.info_text), ((TextView) info.findViewById(R.id.info_text)).getText().toString());
        info.findViewById(R.id.info_back_btn).performClick();
        assertTrue(info.isFinishing());
        // The back button returns by intent to Main3Activity and finishes MoreSettings.
        ms.findViewById(R.id.back_btn).performClick();
        Intent back = shadowOf(ms).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), back.getComponent().getClassName());
        // Android hands such an intent to the home screen below instead of starting a new splash.
        int toHome = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Masking checks that both flags are set, whatever other flags the intent carries.
        assertEquals(toHome, back.getFlags() & toHome);
        assertTrue(ms.isFinishing());
        // The original home activity still shows its home fragment afterwards.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Main3Fragment);
    }

    @Test
    public void moreSettingsLockSwitch() {
        Main3Activity home = home(0);
        home.findViewById(R.id.more).performClick();
        MoreSettings ms = open(MoreSettings.class, shadowOf(home).getNextStartedActivity());
        Switch lock = ms.findViewById(R.id.switch1);
        TextView status = ms.findViewById(R.id.status1);
        lock.performClick();
        idle();
        // Without overlay permission the settings switch is refused exactly like the home switch.
        assertFalse(lock.isChecked());
        assertEquals(0, UserDataAdapter.LoadPref(Config.ActivePref, app));
        assertPermissionDialogOpensSettings(ms);

        ShadowSettings.setCanDrawOverlays(true);
        lock.performClick();
        assertLock(true);
        assertTrue(prefs().getBoolean("lockRunning", false));
        // The settings switch also records activatedLock, which the home screen reads to show its
        // extra buttons.
        assertTrue(prefs().getBoolean("activatedLock", false));
        assertLiveServiceStartedAndJobScheduled();
        assertEquals("ON", status.getText().toString());
        // getCreatedFromResId tells which drawable resource the image now shows once the lock is
        // on.
        assertEquals(R.drawable.disable, shadowOf(((ImageView) ms.findViewById(R.id.TimeImg)).getDrawable()).getCreatedFromResId());
        // Turning the lock off needs no permission, even once it was taken back.
        ShadowSettings.setCanDrawOverlays(false);
        // The permission is checked only on the way on: this click turns the lock off and stops
        // LiveService.
        lock.performClick();
        assertLock(false);
        assertFalse(prefs().getBoolean("lockRunning", true));
        assertLiveServiceStopped();
        assertEquals("OFF", status.getText().toString());
    }

    @Test
    public void setupNextActivatesTheLockAndBackReturnsToTheChooser() {
        // Once the lock has been activated, the home screen shows "Change zipper style".
        prefs().edit().putBoolean("activatedLock", true).commit();
        Main3Activity home = home(0);
        // activatedLock set before opening is what makes this button row visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.buttons_container_3).getVisibility());
        home.findViewById(R.id.set_lock_screen_btn).performClick();
        // The button starts a new chooser carrying "next"; assertChooser checks the extra and
        // opens that chooser on its grid.
        Main3Activity chooser = assertChooser(shadowOf(home).getNextStartedActivity());
        // Position 3 follows the ad slot at 2, so the stored index is 3 - 1 = 2.
        grid(chooser).findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals(2, Config.globalPos);
        // In the setup flow a theme tap finishes the chooser and moves on to MoreSettings instead
        // of opening home.
        assertTrue(chooser.isFinishing());
        Intent toSettings = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MoreSettings.class.getName(), toSettings.getComponent().getClassName());
        MoreSettings ms = open(MoreSettings.class, toSettings);
        // Shown here because MoreSettings was reached through the setup flow, unlike the earlier
        // test where it stays GONE.
        assertEquals(View.VISIBLE, ms.findViewById(R.id.next_button_container).getVisibility());
        // Back in the setup flow leads to the theme chooser rather than home.
        ms.onBackPressed();
        assertChooser(shadowOf(ms).getNextStartedActivity());

        // A fresh instance from the same intent, since the previous one has already navigated
        // away.
        ms = open(MoreSettings.class, toSettings);
        ms.findViewById(R.id.next_btn).performClick();
        assertTrue(ms.isFinishing());
        Intent toActivate = shadowOf(ms).getNextStartedActivity();
        assertEquals(ActivateLockActivity.class.getName(), toActivate.getComponent().getClassName());
        assertTrue(toActivate.getBooleanExtra("next", false));
        ActivateLockActivity act = open(ActivateLockActivity.class, toActivate);

        act.findViewById(R.id.activate_btn).performClick();
        idle();
        // A refused activation keeps the activity open and stores nothing.
        assertFalse(act.isFinishing());
        assertEquals(0, UserDataAdapter.LoadPref(Config.ActivePref, app));
        assertPermissionDialogOpensSettings(act);

        ShadowSettings.setCanDrawOverlays(true);
        act.findViewById(R.id.activate_btn).performClick();
        idle();
        // With permission, activation finishes the activity and writes the same three lock values
        // as the switches.
        assertTrue(act.isFinishing());
        assertLock(true);
        assertTrue(prefs().getBoolean("activatedLock", false));
        assertLiveServiceStartedAndJobScheduled();
        // The home activity opened at the start of the test now shows the lock as on.
        assertTrue(((Switch) home.findViewById(R.id.lock_screen_switch)).isChecked());
        assertEquals("ON", ((TextView) home.findViewById(R.id.lock_screen_status_text)).getText().toString());
        // The latest dialog is now the success panel, not the earlier permission dialog.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals(app.getString(R.string.great_dailog_title), ((TextView) panel.findViewById(R.id.greatTitle)).getText().toString());
        assertEquals(app.getString(R.string.great_dialog_text), ((TextView) panel.findViewById(R.id.greatText)).getText().toString());
        assertEquals(R.drawable.ic_baseline_check_circle_outline, shadowOf(panel.findViewById(R.id.dialog_icon).getBackground()).getCreatedFromResId());
        // The corner button closes the panel.
        panel.findViewById(R.id.exitCorner).performClick();
        assertFalse(panel.isShowing());

        // With "next", back returns to the chooser; opened without extras, back just finishes and
        // starts nothing.
        act = open(ActivateLockActivity.class, toActivate);
        act.onBackPressed();
        assertChooser(shadowOf(act).getNextStartedActivity());
        act = open(ActivateLockActivity.class, new Intent(app, ActivateLockActivity.class));
        act.onBackPressed();
        assertTrue(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void testStartRunTestTurnsTheLockOn() {
        TestStartActivity t = open(TestStartActivity.class, new Intent(app, TestStartActivity.class));
        t.findViewById(R.id.run_test).performClick();
        idle();
        // TestStartActivity follows the same rule: refused without permission, stays open, stores
        // 0.
        assertFalse(t.isFinishing());
        assertEquals(0, UserDataAdapter.LoadPref(Config.ActivePref, app));
        assertPermissionDialogOpensSettings(t);

        ShadowSettings.setCanDrawOverlays(true);
        t.findViewById(R.id.run_test).performClick();
        // With permission, run_test finishes the activity, turns the lock on and marks
        // activatedLock.
        assertTrue(t.isFinishing());
        assertLock(true);
        assertTrue(prefs().getBoolean("activatedLock", false));
        assertLiveServiceStartedAndJobScheduled();
    }

    @Test
    public void howToUseAndPersonalisationOpenFromHome() {
        Main3Activity home = home(0);
        home.findViewById(R.id.how_to_use).performClick();
        HowToUse how = open(HowToUse.class, shadowOf(home).getNextStartedActivity());
        assertEquals(app.getString(R.string.how_to_use_text),
                ((TextView) how.findViewById(R.id.how_to_use_text)).getText().toString());
        how.findViewById(R.id.how_to_use_back_btn).performClick();
        assertTrue(how.isFinishing());

        // Personalisation's choose button finishes it and starts Main3Activity directly on the
        // theme grid.
        home.findViewById(R.id.personalisation).performClick();
        Personalisation p = open(Personalisation.class, shadowOf(home).getNextStartedActivity());
        p.findViewById(R.id.personalisation_choose_btn).performClick();
        assertTrue(p.isFinishing());
        Main3Activity chooser = open(Main3Activity.class, shadowOf(p).getNextStartedActivity());
        assertTrue(chooser.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ThemeFragment);
    }

    @Test
    public void rateShareMoreAppsAndPrivacyButtons() {
        Main3Activity home = home(0);
        // Three button sets on the home screen, each expected to send the same rate, share and
        // more-apps intents.
        int[][] sets = {{R.id.rate_btn, R.id.share_btn, R.id.more_apps_btn},
                {R.id.rate_btn2, R.id.share_btn2, R.id.more_apps_btn2}, {R.id.rate, R.id.share, R.id.more_app_ma}};
        for (int[] set : sets) {
            home.findViewById(set[0]).performClick();
            Intent rate = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("http://" + STORE, rate.getDataString());

            home.findViewById(set[1]).performClick();
            // The share click starts a chooser; the ACTION_SEND intent is read from its
            // EXTRA_INTENT.
            Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals("https://" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(app.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_SUBJECT));

            home.findViewById(set[2]).performClick();
            Intent more = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, more.getAction());
            // Only the developer-page prefix is checked, not the id after it.
            assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        }
        home.findViewById(R.id.privacy_policy).performClick();
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy link comes from a string resource, so the test compares against that
        // resource.
        assertEquals(app.getString(R.string.privacy_policy_link), privacy.getDataString());
    }

    // Helpers

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the file is named after the package.
        return app.getSharedPreferences(PKG, 0);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and makes the window visible, so views exist and
        // respond to clicks.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The style chooser: Main3Activity started with an extra opens the theme grid. */
    private Main3Activity chooser() {
        return open(Main3Activity.class, new Intent(app, Main3Activity.class).putExtra("type", 0));
    }

    private static RecyclerView grid(FragmentActivity a) {
        RecyclerView grid = a.findViewById(R.id.grid_view);
        // An exact 1080x5000 layout makes the grid tall enough to bind all eight rows, since
        // findViewHolderForAdapterPosition returns null for rows that are not bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        return grid;
    }

    /** Opens the home screen by tapping the theme at adapter position pos of the grid. */
    private Main3Activity home(int pos) {
        // The returned activity is the chooser itself, now showing the home fragment after the
        // tap.
        Main3Activity a = chooser();
        grid(a).findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
        return a;
    }

    private Main3Activity assertChooser(Intent intent) {
        assertEquals(Main3Activity.class.getName(), intent.getComponent().getClassName());
        // Every path back to the chooser is expected to carry "next" = true.
        assertTrue(intent.getBooleanExtra("next", false));
        Main3Activity chooser = open(Main3Activity.class, intent);
        assertTrue(chooser.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ThemeFragment);
        return chooser;
    }

    private void assertPermissionDialogOpensSettings(Activity a) {
        // The permission prompt is an androidx AlertDialog, so it is read through ShadowDialog
        // rather than ShadowAlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Permission required",
                ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button must open this app's overlay-permission page.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + PKG, settings.getDataString());
        // No LiveService start is recorded while the permission is missing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void assertLock(boolean on) {
        // On writes 1, "1" and 1; off writes 0, "2" and 2. The lock_screen default 0 makes an
        // unwritten key fail both cases.
        assertEquals(on ? 1 : 0, UserDataAdapter.LoadPref(Config.ActivePref, app));
        assertEquals(on ? "1" : "2", UserDataAdapter.LoadPrefString(Recivermain.LOCK, app));
        assertEquals(on ? 1 : 2, prefs().getInt("lock_screen", 0));
    }

    private void assertLiveServiceStartedAndJobScheduled() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LiveService.class.getName(), started.getComponent().getClassName());
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // Only the first pending job is checked; cancelAll empties the list so the next call's
        // get(0) is a newly scheduled job.
        assertEquals(TestJobService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        jobs.cancelAll();
    }

    private void assertLiveServiceStopped() {
        // Consumes the stop record so a later call sees only the next stop.
        assertEquals(LiveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** The given PIN switch: short or unequal PINs are refused, equal ones saved, Cancel turns PIN off. */
    private void checkPinDialog(Switch pinSwitch, TextView status) {
        pinSwitch.performClick();
        idle();
        // The status reads ON as soon as the switch is tapped, before any PIN is saved.
        assertEquals("ON", status.getText().toString());
        Dialog d = ShadowDialog.getLatestDialog();
        EditText pin1 = d.findViewById(R.id.enter_pin);
        EditText pin2 = d.findViewById(R.id.reenter_pin);
        // Two refused cases: a matching three-digit pair and a four-digit pair that differs.
        for (String[] bad : new String[][]{{"123", "123"}, {"1234", "1243"}}) {
            ShadowToast.reset();
            pin1.setText(bad[0]);
            pin2.setText(bad[1]);
            d.findViewById(R.id.save_button).performClick();
            assertEquals("Pin is incorrect ! ", ShadowToast.getTextOfLatestToast());
            assertTrue(d.isShowing());
            // A refused save keeps the dialog open and stores no pinCode.
            assertNull(prefs().getString("pinCode", null));
        }
        ((Switch) d.findViewById(R.id.security_switch)).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.spinner).getVisibility());
        ((Spinner) d.findViewById(R.id.spinner)).setSelection(2);
        ((EditText) d.findViewById(R.id.security__question_answer)).setText("Rex");
        pin1.setText("4321");
        pin2.setText("4321");
        d.findViewById(R.id.save_button).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("4321", prefs().getString("pinCode", null));
        assertEquals(2, prefs().getInt("sequrityQIndex", -1));
        assertEquals("Rex", prefs().getString("securityQuestion", null));
        assertTrue(prefs().getBoolean("pinIsActive", false));

        // Turning PIN off only changes the text; turning it on again opens a dialog prefilled with
        // the stored PIN and question index.
        pinSwitch.performClick();
        assertEquals("OFF", status.getText().toString());
        pinSwitch.performClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("4321", ((EditText) again.findViewById(R.id.enter_pin)).getText().toString());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        // Saving the prefilled dialog unchanged keeps index 2.
        again.findViewById(R.id.save_button).performClick();
        assertEquals(2, prefs().getInt("sequrityQIndex", -1));
        // Off and on again to get a fresh dialog; Cancel then turns PIN off, unchecks the switch
        // and writes pinIsActive false.
        pinSwitch.performClick();
        pinSwitch.performClick();
        idle();
        again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.cancel_button).performClick();
        idle();
        assertFalse(again.isShowing());
        assertFalse(pinSwitch.isChecked());
        assertFalse(prefs().getBoolean("pinIsActive", true));
        assertEquals("OFF", status.getText().toString());
    }
}
