/*
 * Runs a full-screen lock screen as a foreground service whose main control is a twelve-frame
 * image animation driven by dragging a finger down the screen. onCreate posts the persistent
 * notification, and each onStartCommand registers a phone-state receiver, inflates lock_layout
 * into a system overlay window and loads the unlock sound. setLockScreen colors the views and
 * fills IMAGE_UNZIP for the stored theme, wires the PIN pad and security-question dialog, and
 * attaches the drag handler 50 ms later through initializeComponents. Every unlock path ends in
 * setLockScreenHidden, which calls finish to remove the overlay and stop the service, then posts
 * the sound and vibration. The static instance field records a live service, and Start launches
 * one only while it is null.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import TorleTia.AppConfig;

import Layers.actionLayer;
import Layers.lockerLayer;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;

import pinLockView.IndicatorDots;
import pinLockView.PinLockListener;
import pinLockView.PinLockView;

public class LockScreenService extends Service {
    /**
     * Set true by onStart and cleared by finish. On API 26 and later onStartCommand returns
     * without calling super, so the platform's default path into onStart is not taken there and
     * only finish changes this flag.
     */
    public static boolean lockStarted;
    /**
     * Static so the next onStartCommand can release the pool left by an earlier start before
     * building a new one.
     */
    static SoundPool soundPool;
    /**
     * Set on the start, bind and window-building paths and cleared by finish and onDestroy; Start
     * treats a non-null value as a running lock screen and does nothing.
     */
    public static LockScreenService instance;
    /**
     * One row of twelve drawable IDs, refilled by setLockScreen from the stored theme. Being
     * static, the row keeps the previous service's frames when the stored theme is outside 1 to 6.
     */
    public static final int[][] IMAGE_UNZIP = new int[1][12];
    /**
     * Set true by closeLockScreen and setLockScreenHidden; nothing in this class sets it back to
     * false.
     */
    public static boolean za_onPause = false;
    public static boolean IsPreview = false;
    public ImageView BatteryImg;
    public ImageView FingerPrint;
    public ImageView HelpImg;
    public ImageView LockBtn;
    public ImageView NetworkState;
    public RelativeLayout PasswordHolder;
    public EditText PasswordInput;
    public TextView batteryLevel;
    public Button closeHelpBtn;
    public ConstraintLayout errorMessage;
    public ConstraintLayout forgotPassword;
    public CardView forrgot_pass_dialog;
    public ImageView forrgot_pass_dialog_cancel;
    public ImageView forrgot_pass_dialog_ok;
    public TextView forrgot_pass_dialog_question;
    public EditText forrgot_pass_input;
    public IndicatorDots indicatorDots;
    public RelativeLayout mOverlay;
    public String Passcode = "";
    public boolean showForrgotDialog = false;
    public boolean Unlocked = false;
    public boolean UnlockedProcessStops = false;
    public boolean UnlockProcessSucced = false;
    public int ChiftsMade = 0;
    public PinLockView pinLockView;
    boolean batteryRegistred = false;
    /**
     * Sound ID returned by SoundPool.load in onStartCommand and passed to play in PlayUnzipSound.
     */
    int beep;
    BroadcastReceiver batteryLevelReceiver;
    TextView Message;
    TextView MissedCall;
    Vibrator vibrator;
    TextView time;
    TextView time2;
    TextView date;
    IntentFilter batteryLevelFilter;
    /**
     * Both this and vibrateActive become true in onStartCommand; Vibrate checks vibrateActive on
     * top of the stored vibration preference.
     */
    boolean soundActive = false;
    boolean vibrateActive = false;
    private ImageView zipImageView;
    /**
     * After setImage(i) this holds i + 1, and after a handler message it holds msg.arg1; the touch
     * release test compares it with 11 to decide whether the drag went far enough.
     */
    private int frameNumber = 0;
    /**
     * True while the last down or move event fell inside the top-centre start zone computed in the
     * touch listener.
     */
    private boolean isDownFromStart = false;
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * This and mEndWidthRange bound the start zone: the middle fifth of the image view's width,
     * recomputed on every touch event.
     */
    private int mStartWidthRange;
    private int mEndWidthRange;
    /**
     * Row index into IMAGE_UNZIP. This class never assigns it, so it stays 0, the only row the
     * array has.
     */
    private int theme;
    /**
     * Copy of the stored theme, 1 to 6, used to pick which frame set fills IMAGE_UNZIP.
     */
    private int selectedTheme;
    SharedPreferencisUtil pref;
    Handler handler;
    private SharedPreferences prefs;
    MediaPlayer mediaPlayer;
    WindowManager.LayoutParams params;
    /**
     * Created in onStartCommand on the service's main thread; runOnUiThread posts to it, so it
     * must exist before any unlock path runs.
     */
    Handler svsHandler;
    RelativeLayout notificationLayout;
    int sucees;
    int denied;

    public LockScreenService() {
        Log.e("LockScreenService", "default constructor called");
    }
    /**
     * Turns off the system keyguard through the legacy KeyguardLock API under the tag "IN". The
     * lock object is not kept, so nothing here can re-enable it.
     */
    private void disableKeyguard() {
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock myKL;
        myKL = myKM.newKeyguardLock("IN");
        myKL.disableKeyguard();
    }

    /**
     * The platform's default onStartCommand calls this method. The override below reaches it only
     * through super.onStartCommand, which it calls only before API 26.
     */
    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
        Log.e("LockScreenService", "onStart2: ");
        instance = this;
        lockStarted = true;
    }

    /**
     * Each start request rebuilds the whole lock screen: it registers callReceiver, creates and
     * attaches a new overlay, and replaces the sound pool. svsHandler is created first so later
     * posts from the overlay have a target. Returns START_STICKY on API 26 and later so the system
     * restarts the service after killing it; earlier versions return the superclass result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("startService", "onStartCommand:");

        Log.e("LockScreenService", "onStartComand: ");
        instance = this;
        svsHandler = new Handler();
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction("android.intent.action.PHONE_STATE");
        // Listens for phone-state broadcasts so an incoming ring can take down the overlay;
        // onDestroy unregisters it.
        registerReceiver(callReceiver, phoneFilter);
        InitialWindowAndObjects();
        // The pool of the previous lock screen is no longer played.
        if (soundPool != null) soundPool.release();
        // On API 21 and later build ignores these three arguments, so they apply only to older
        // versions.
        soundPool = build(10, AudioManager.STREAM_MUSIC, 1);
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // Loading is asynchronous, so a play request issued before loading finishes produces no
        // sound.
        beep = soundPool.load(instance.getApplicationContext(), R.raw.unzip, 1);
        soundActive = true;
        vibrateActive = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return START_STICKY;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returning null means clients cannot bind; the service is driven only by start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("LockScreenService", "onBind: ");
        instance = this;

        return null;
    }

    /**
     * Posts an ongoing notification with ID 9999 whose tap opens Main3Activity.
     * FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent in place, and
     * FLAG_IMMUTABLE keeps receivers from altering it.
     */
    private void startForeground() {
        Intent notificationIntent = new Intent(this, Main3Activity.class);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification =
                new NotificationCompat.Builder(this)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setTicker(getResources().getString(R.string.app_name))
                        .setContentText("Running")
                        .setSmallIcon(R.drawable.icon250)
                        .setContentIntent(pendingIntent)
                        .setOngoing(true).build();

        startForeground(9999,
                notification);

        Log.e("startForeground", "InitialForeground: 2");
    }

    /**
     * Marks the password as correct on lockerLayer, hides the soft keyboard from the password
     * holder's window, then calls lockerLayer.SlideDownAfterTime with 300. PasswordHolder is found
     * in setPinLock, so before the overlay is built the keyboard step is skipped.
     */
    public void UnlockFromPasswordCorect() {
        lockerLayer.PasswordCorrect = true;

        if (PasswordHolder != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(PasswordHolder.getWindowToken(), 0);
        }
        lockerLayer.SlideDownAfterTime(300);
    }

    /**
     * Going foreground here, before onStartCommand runs, meets the rule that a service launched
     * with startForegroundService must call startForeground within a few seconds or the system
     * raises an error for the app.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        InitialForeground();

    }

    /**
     * Plays beep at full left and right volume, priority 0, no loop and normal rate when sound is
     * enabled in preferences, and vibrates when vibration is enabled. pref is assigned in
     * setLockScreen, so this needs the overlay to have been set up.
     */
    public void PlayUnzipSound() {
        if (pref.isSoundActivated())
            soundPool.play(beep, 1, 1, 0, 0, 1);
        if (pref.isVibrationActivated())
            Vibrate();
    }

    public void stopPlayService() {

        stopSelf();
    }

    /**
     * Builds the overlay window parameters, inflates lock_layout, attaches it to the WindowManager
     * and hands it to setLockScreen. Any Exception or Error, such as a missing overlay permission
     * at addView, is swallowed by the outer catch, leaving the overlay unattached and the views
     * not set up.
     */
    private void InitialWindowAndObjects() {


        try {

            // These flags let the window appear over the keyguard, wake the screen, dim what lies
            // behind it and cover the status bar area.
            final int flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            Log.e("LockScreenService", "initialWindow: ");
            instance = this;
            Log.e("InitialWindowAndObjects", "INICIJALIZACIJA!");

            // TYPE_APPLICATION_OVERLAY is required for app overlays from API 26, and TYPE_PHONE
            // serves earlier versions. Either type needs the draw-over-other-apps permission.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // This local hides the params field, which keeps its default null.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    type, flags, PixelFormat.TRANSLUCENT);

            SharedPreferencisUtil pref = new SharedPreferencisUtil(instance.getApplicationContext());
            // Without a PIN, flags is assigned rather than OR-ed, so every lock, wake and dim flag
            // above is dropped and only the single system-bar flag remains.
            if (!pref.getPinIsActive()) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    params.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

                } else {
                    params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

                }
            }
            // Keeps the soft keyboard hidden when the overlay gains focus.
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            params.gravity = Gravity.TOP;
            if (instance == null) {
                Log.i("ctx is null", "ctx is null");
                return;
            }
            LayoutInflater inflater;
            try {
                inflater = (LayoutInflater) instance.getSystemService(LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                Log.i("Probleem a3chiri", "Probleem a3chiri");
                return;
            }
            mOverlay = (RelativeLayout) inflater.inflate(R.layout.lock_layout, null);
            WindowManager wm = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Always lay the overlay out in portrait dimensions
            if (size.x > size.y) {
                // Example: a 2400 by 1080 landscape reading gives height 2400 and width 1080, the
                // same as the portrait reading.
                params.height = size.x;
                params.width = size.y;
            } else {

                params.height = size.y;
                params.width = size.x;
            }
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            mOverlay.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Once attached, the overlay is laid out, which the touch listener relies on when it
            // reads the image view's height and width.
            wm.addView(mOverlay, params);
            setLockScreen(mOverlay);

        } catch ( Exception | Error ex)
        {
        }

    }
    /**
     * Clears instance so that Start will launch a fresh service, and unregisters the phone
     * receiver registered in onStartCommand.
     */
    @Override
    public void onDestroy() {
        Log.e("LockScreenService", "on destroy: ");
        instance = null;
        unregisterReceiver(callReceiver);
        super.onDestroy();
        System.gc();
    }

    /**
     * Starts the service only when no instance is recorded. From API 26 it must use
     * startForegroundService, which onCreate answers by calling startForeground; older versions
     * call startService from a new thread.
     */
    public static void Start(final Context ctx) {
        Log.e("LockScreenService", "onStart: ");
        if (instance == null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.startForegroundService(new Intent(ctx, LockScreenService.class));
                Log.e("startForeground", "InitialForeground: 3");
            }else
            {
                new Thread() {
                    @Override
                    public void run() {
                        ctx.startService(new Intent(ctx, LockScreenService.class));
                    }
                }.start();
            }
        }
    }
    /**
     * On API 21 and later all three arguments are ignored and the builder's defaults apply; only
     * older versions pass maxStreams, streamType and srcQuality to the constructor.
     */
    public SoundPool build(int maxStreams, int streamType, int srcQuality) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new SoundPool.Builder().build();
        } else {
            return new SoundPool(maxStreams, streamType, srcQuality);
        }
    }

    /**
     * Vibrates for 500 ms when vibrateActive is set; vibrator is obtained in onStartCommand.
     */
    public void Vibrate() {
        if (vibrateActive) {

            vibrator.vibrate(500);

        }
    }

    /**
     * Posts to svsHandler, so the runnable runs later on the main thread, even when the caller is
     * already on it.
     */
    public void runOnUiThread(Runnable runnable) {
        svsHandler.post(runnable);
    }

    /**
     * Tears down in a fixed order: unregister the battery receiver, remove the overlay at once,
     * drop the foreground notification, stop the service, then clear the static state. The first
     * step throws when the receiver is null or not registered; the catch logs it and teardown goes
     * on.
     */
    public void finish() {

        try {
            unregisterReceiver(batteryLevelReceiver);
        } catch (Exception ex) {
            Log.e("error unregistrin", "battery receiver" + ex.getMessage());
        }
        catch (Error ex) {}
        try {

            // If instance is already null, as on a second call, this throws and the catch below
            // only calls stopSelf, leaving lockStarted as it was.
            WindowManager wm = (WindowManager) instance.getSystemService(WINDOW_SERVICE);
            wm.removeViewImmediate(mOverlay);
            // Passing true removes the foreground notification as well.
            stopForeground(true);
            stopSelf();
            Log.e("LockScreenService", "finish: ");
            instance = null;
            lockStarted = false;

        } catch (Exception | Error ex) {
            // An overlay that was never added still stops the service (onDestroy clears instance).
            stopSelf();
        }


    }

    /**
     * Registers a receiver for the sticky ACTION_BATTERY_CHANGED broadcast that turns level and
     * scale into a percentage and passes it to actionLayer.FixBateryLevelWidth.
     */
    private void batteryLevel() {
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = -1;
                // Example: level 45 with scale 100 gives 45, and level 90 with scale 200 also
                // gives 45. A missing extra or a zero scale leaves -1, which is still passed on.
                if (rawlevel >= 0 && scale > 0) {
                    level = rawlevel * 100 / scale;
                }

                actionLayer.FixBateryLevelWidth(level);
            }
        };
        if (!batteryRegistred) {
            batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            try {
                registerReceiver(batteryLevelReceiver, batteryLevelFilter);
            } catch (Exception ex) {
                Log.e("error", ex.getMessage() + " ");

            }
        }
    }

    /**
     * Posts the foreground notification with ID 1337 and the text from
     * AppConfig.LockscreenNotificationMessage. On API 26 and later it first creates a
     * minimum-importance, silent channel whose ID is the package name plus "123". The tap intent
     * is attached only on the pre-26 branch.
     */
    public void InitialForeground() {

        Intent intent = new Intent(this, Main3Activity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName() +"123");
            builder.setSmallIcon(R.drawable.icon250)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(AppConfig.LockscreenNotificationMessage).build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String CHANNEL_ID = getPackageName() +"123";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID);

                NotificationChannel channel = new NotificationChannel(getPackageName() +"123", "Test", NotificationManager.IMPORTANCE_MIN);
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                channel.setSound(null, null);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            startForeground(1337, builder.build());
        } else {
            startForeground(1337,
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.icon250)
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(AppConfig.LockscreenNotificationMessage)
                            .setContentIntent(pendingIntent)
                            .build());

        }
        Log.e("startForeground", "InitialForeground: 1");

    }

    /**
     * Loads preferences into pref, colors the views for the stored theme, fills IMAGE_UNZIP with
     * that theme's twelve frames, finds the notification area, defers initializeComponents by 50
     * ms and wires the PIN pad. A stored theme outside 1 to 6 leaves the layout's colors and the
     * previous frames.
     */
    private void setLockScreen(final View v) {
        pref = new SharedPreferencisUtil(instance.getApplicationContext());
        ImageView myView = v.findViewById(R.id.myView);
        // Without a PIN a tap closes the lock screen through finish, without the unlock sound.
        // Once initializeComponents attaches a touch listener that returns true for every event,
        // the view no longer runs its click handling, so taps stop reaching this handler.
        myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pref.getPinIsActive()) {
                    finish();
                }
            }
        });
        switch (pref.getTheme()) {
            case 1:
                setColor(R.color.background1);

                break;
            case 2:
                setColor(R.color.background2);

                break;
            case 3:
                setColor(R.color.background3);

                break;
            case 4:
                setColor(R.color.background4);

                break;
            case 5:
                setColor(R.color.background5);

                break;
            case 6:
                setColor(R.color.background6);

                break;
        }
        selectedTheme = pref.getTheme();
        if (selectedTheme == 1) {
            IMAGE_UNZIP[0][0] = R.drawable.a1;
            IMAGE_UNZIP[0][1] = R.drawable.a2;
            IMAGE_UNZIP[0][2] = R.drawable.a3;
            IMAGE_UNZIP[0][3] = R.drawable.a4;
            IMAGE_UNZIP[0][4] = R.drawable.a5;
            IMAGE_UNZIP[0][5] = R.drawable.a6;
            IMAGE_UNZIP[0][6] = R.drawable.a7;
            IMAGE_UNZIP[0][7] = R.drawable.a8;
            IMAGE_UNZIP[0][8] = R.drawable.a9;
            IMAGE_UNZIP[0][9] = R.drawable.a10;
            IMAGE_UNZIP[0][10] = R.drawable.a11;
            IMAGE_UNZIP[0][11] = R.drawable.a12;
        } else if (selectedTheme == 2) {
            IMAGE_UNZIP[0][0] = R.drawable.b1;
            IMAGE_UNZIP[0][1] = R.drawable.b2;
            IMAGE_UNZIP[0][2] = R.drawable.b3;
            IMAGE_UNZIP[0][3] = R.drawable.b4;
            IMAGE_UNZIP[0][4] = R.drawable.b5;
            IMAGE_UNZIP[0][5] = R.drawable.b6;
            IMAGE_UNZIP[0][6] = R.drawable.b7;
            IMAGE_UNZIP[0][7] = R.drawable.b8;
            IMAGE_UNZIP[0][8] = R.drawable.b9;
            IMAGE_UNZIP[0][9] = R.drawable.b10;
            IMAGE_UNZIP[0][10] = R.drawable.b11;
            IMAGE_UNZIP[0][11] = R.drawable.b12;
        } else if (selectedTheme == 3) {
            IMAGE_UNZIP[0][0] = R.drawable.c1;
            IMAGE_UNZIP[0][1] = R.drawable.c2;
            IMAGE_UNZIP[0][2] = R.drawable.c3;
            IMAGE_UNZIP[0][3] = R.drawable.c4;
            IMAGE_UNZIP[0][4] = R.drawable.c5;
            IMAGE_UNZIP[0][5] = R.drawable.c6;
            IMAGE_UNZIP[0][6] = R.drawable.c7;
            IMAGE_UNZIP[0][7] = R.drawable.c8;
            IMAGE_UNZIP[0][8] = R.drawable.c9;
            IMAGE_UNZIP[0][9] = R.drawable.c10;
            IMAGE_UNZIP[0][10] = R.drawable.c11;
            IMAGE_UNZIP[0][11] = R.drawable.c12;
        } else if (selectedTheme == 4) {
            IMAGE_UNZIP[0][0] = R.drawable.d1;
            IMAGE_UNZIP[0][1] = R.drawable.d2;
            IMAGE_UNZIP[0][2] = R.drawable.d3;
            IMAGE_UNZIP[0][3] = R.drawable.d4;
            IMAGE_UNZIP[0][4] = R.drawable.d5;
            IMAGE_UNZIP[0][5] = R.drawable.d6;
            IMAGE_UNZIP[0][6] = R.drawable.d7;
            IMAGE_UNZIP[0][7] = R.drawable.d8;
            IMAGE_UNZIP[0][8] = R.drawable.d9;
            IMAGE_UNZIP[0][9] = R.drawable.d10;
            IMAGE_UNZIP[0][10] = R.drawable.d11;
            IMAGE_UNZIP[0][11] = R.drawable.d12;
        } else if (selectedTheme == 5) {
            IMAGE_UNZIP[0][0] = R.drawable.e1;
            IMAGE_UNZIP[0][1] = R.drawable.e2;
            IMAGE_UNZIP[0][2] = R.drawable.e3;
            IMAGE_UNZIP[0][3] = R.drawable.e4;
            IMAGE_UNZIP[0][4] = R.drawable.e5;
            IMAGE_UNZIP[0][5] = R.drawable.e6;
            IMAGE_UNZIP[0][6] = R.drawable.e7;
            IMAGE_UNZIP[0][7] = R.drawable.e8;
            IMAGE_UNZIP[0][8] = R.drawable.e9;
            IMAGE_UNZIP[0][9] = R.drawable.e10;
            IMAGE_UNZIP[0][10] = R.drawable.e11;
            IMAGE_UNZIP[0][11] = R.drawable.e12;
        } else if (selectedTheme == 6) {
            IMAGE_UNZIP[0][0] = R.drawable.f1;
            IMAGE_UNZIP[0][1] = R.drawable.f2;
            IMAGE_UNZIP[0][2] = R.drawable.f3;
            IMAGE_UNZIP[0][3] = R.drawable.f4;
            IMAGE_UNZIP[0][4] = R.drawable.f5;
            IMAGE_UNZIP[0][5] = R.drawable.f6;
            IMAGE_UNZIP[0][6] = R.drawable.f7;
            IMAGE_UNZIP[0][7] = R.drawable.f8;
            IMAGE_UNZIP[0][8] = R.drawable.f9;
            IMAGE_UNZIP[0][9] = R.drawable.f10;
            IMAGE_UNZIP[0][10] = R.drawable.f11;

            IMAGE_UNZIP[0][11] = R.drawable.f12;
        }
        notificationLayout = v.findViewById(R.id.layoutNotification);
        // The new Handler binds to the calling thread's looper, so initializeComponents runs on
        // that thread after setPinLock and after this method return.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LockScreenService.this.initializeComponents();
            }
        }, 50);
        setPinLock();
    }

    /**
     * Colors the card and the question dialog with the given color resource, and the full
     * background only when a PIN is set; without a PIN the background keeps its layout color.
     */
    private void setColor(int colorId) {
        RelativeLayout background = mOverlay.findViewById(R.id.background_lock);
        if (pref.getPinIsActive()) {
            background.setBackgroundColor(getResources().getColor(colorId));
        }
        CardView content = mOverlay.findViewById(R.id.cardView10);
        content.setCardBackgroundColor(getResources().getColor(colorId));
        ConstraintLayout quest_dialog = mOverlay.findViewById(R.id.quest_dialog);
        quest_dialog.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * Finds the PIN pad, dots, security-question views and password holder, shows the pad only
     * when a PIN is set and the forgot entry only when a security question is set, then wires the
     * listeners. Each success path ends in setLockScreenHidden.
     */
    private void setPinLock() {
        pinLockView = mOverlay.findViewById(R.id.pin_lock_view);
        indicatorDots = mOverlay.findViewById(R.id.indicator_dots);
        forgotPassword = mOverlay.findViewById(R.id.forgot_password);
        forrgot_pass_dialog = mOverlay.findViewById(R.id.forgot_password_dialog);
        forrgot_pass_dialog_question = mOverlay.findViewById(R.id.forgot_password_question);
        forrgot_pass_input = mOverlay.findViewById(R.id.forgot_password_input);
        forrgot_pass_dialog_cancel = mOverlay.findViewById(R.id.forgot_password_cancel);
        forrgot_pass_dialog_ok = mOverlay.findViewById(R.id.forgot_password_ok);
        errorMessage = mOverlay.findViewById(R.id.error_message);
        PasswordHolder = mOverlay.findViewById(R.id.passwordHolder);

        if (pref.getPinIsActive()) {
            pinLockView.setVisibility(View.VISIBLE);
            indicatorDots.setVisibility(View.VISIBLE);
        } else {
            pinLockView.setVisibility(View.INVISIBLE);
            indicatorDots.setVisibility(View.INVISIBLE);
        }
        if (pref.getSecurityQuestionIsActive()) {
            forgotPassword.setVisibility(View.VISIBLE);
        } else {
            forgotPassword.setVisibility(View.INVISIBLE);
        }
        // Swaps the PIN pad and dots for the question dialog; cancel below swaps them back.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinLockView.setVisibility(View.INVISIBLE);
                indicatorDots.setVisibility(View.INVISIBLE);
                forrgot_pass_dialog.setVisibility(View.VISIBLE);
            }
        });
        forrgot_pass_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinLockView.setVisibility(View.VISIBLE);
                indicatorDots.setVisibility(View.VISIBLE);
                forrgot_pass_dialog.setVisibility(View.INVISIBLE);
            }
        });
        forrgot_pass_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer must equal the stored one exactly, case and spaces included. A wrong
                // answer shows errorMessage for 1000 ms, hidden again on the main looper.
                if (forrgot_pass_input.getText().toString().equals(pref.getSecurityQuestion())) {
                    setLockScreenHidden();
                } else {
                    errorMessage.setVisibility(View.VISIBLE);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            errorMessage.setVisibility(View.INVISIBLE);
                        }
                    }, 1000);
                }
            }
        });
        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                Log.e("lockPin", "Pin complete");
                // A null stored PIN unlocks on any complete entry. A wrong PIN clears the pad; the
                // four calls repeat the same clear.
                if (pref.getPin() != null) {
                    if (pin.equals(pref.getPin())) {
                        setLockScreenHidden();
                    } else {
                        pinLockView.clearPin();
                        pinLockView.clearPin();
                        pinLockView.clearPin();
                        pinLockView.clearPin();
                    }
                } else {
                    setLockScreenHidden();
                }

            }

            @Override
            public void onEmpty() {
                Log.e("lockPin", "Pin empty");
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                Log.e("lockPin", "Pin changed, new length " + pinLength);
            }
        });
        // Finds the question view again, then fills it from the stored index: 1, 2 and 3 pick
        // question2 to question4, and 0 or any other value picks question1.
        forrgot_pass_dialog_question = mOverlay.findViewById(R.id.forgot_password_question);
        if (pref.getSecurityQuestionIsActive()) {
            String question;
            switch (pref.getSequrityQIndex()) {
                case 0:
                default:
                    question = this.getApplicationContext().getResources().getString(R.string.question1);
                    break;
                case 1:
                    question = this.getApplicationContext().getResources().getString(R.string.question2);
                    break;
                case 2:
                    question = this.getApplicationContext().getResources().getString(R.string.question3);
                    break;
                case 3:
                    question = this.getApplicationContext().getResources().getString(R.string.question4);
            }
            forrgot_pass_dialog_question.setText(question);

            forgotPassword.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows frame index from row theme of IMAGE_UNZIP and sets frameNumber to index + 1, so index
     * 11 gives 12. An index outside 0 to 11 matches no case and changes nothing, and a failing
     * resource load returns before frameNumber is updated.
     */
    private void setImage(int index) {

        switch (index) {
            case 0:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][0]);

                    frameNumber = 1;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 1:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][1]);

                    frameNumber = 2;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 2:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][2]);

                    frameNumber = 3;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 3:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][3]);

                    frameNumber = 4;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 4:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][4]);

                    frameNumber = 5;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 5:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][5]);

                    frameNumber = 6;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 6:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][6]);

                    frameNumber = 7;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 7:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][7]);

                    frameNumber = 8;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 8:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][8]);

                    frameNumber = 9;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 9:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][9]);

                    frameNumber = 10;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 10:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][10]);

                    frameNumber = 11;
                } catch (Exception | Error ex) {
                    return;
                }
                break;
            case 11:
                try {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][11]);

                    frameNumber = 12;
                } catch (Exception | Error ex) {
                    return;
                }
                break;

        }
    }

    /**
     * setLockScreenHidden already calls finish, so the second finish finds instance null: its
     * battery unregister and window removal throw and are caught, leaving only another stopSelf.
     */
    public void closeLockScreen() {
        Log.e("Mainactivity", "closeLockScreen");
        za_onPause = true;
        setLockScreenHidden();
        finish();
    }

    /**
     * Returns true for power, volume down, volume up, mute and home, and false for every other
     * key. It overrides nothing in Service, so it takes effect only when called directly.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        return (keyCode == KeyEvent.KEYCODE_POWER
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_HOME);
    }
    /**
     * Finds the animated image, touch target and message views, shows frame 0, creates a handler
     * that jumps to the frame given in a message's arg1, and attaches the drag listener to myView.
     * Any Exception or Error here is swallowed, leaving the drag unwired.
     */
    public void initializeComponents() {
        try {
            zipImageView = mOverlay.findViewById(R.id.imageView1);
            ImageView myView = mOverlay.findViewById(R.id.myView);
            Message = mOverlay.findViewById(R.id.tvUnredMsg);
            MissedCall = mOverlay.findViewById(R.id.tvMissedCall);
            zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][0]);
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][msg.arg1]);
                    frameNumber = msg.arg1;
                    return false;
                }
            });
            myView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("click position", "onTouch: " + event.getAction());
                    mScreenHeight = zipImageView.getHeight();
                    mScreenWidth = zipImageView.getWidth();
                    // Example: a 1000 px wide image gives 1000 / 5 * 2 = 400 and 1000 / 5 * 3 =
                    // 600, so the start zone spans x 400 to 600 and, for a 1200 px height, y below
                    // 200.
                    mStartWidthRange = mScreenWidth / 5 * 2;
                    mEndWidthRange = mScreenWidth / 5 * 3;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            try {
                                // A touch inside the start zone only marks isDownFromStart and
                                // keeps the current frame; this break leaves the switch, not just
                                // the if.
                                if (event.getY() < (mScreenHeight / 6) && event.getX() > mStartWidthRange && event.getX() < mEndWidthRange) {
                                    isDownFromStart = true;
                                    break;
                                } else {
                                    isDownFromStart = false;
                                }
                                // Pick the zipper frame from the touch height (12 frames)
                                int frame = (int) (event.getY() / (mScreenHeight / 12));
                                setImage(frame);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                frameNumber = 0;
                                setImage(0);
                            }
                            break;

                        // Any other action, such as up or cancel, ends the drag. frameNumber
                        // reaches 11 or more only after setImage(10) or setImage(11), that is
                        // after the finger passed ten twelfths of the height. With no PIN that
                        // unlocks; with a PIN only the counter resets and the last frame stays on
                        // screen.
                        default:
                            if (frameNumber >= 11) {

                                frameNumber = 0;
                                isDownFromStart = false;
                                if (!pref.getPinIsActive()) {
                                    setLockScreenHidden();
                                }

                                return true;
                            } else {

                                // A shorter drag snaps the image back to frame 0.
                                frameNumber = 0;
                                setImage(0);
                            }
                            break;
                    }
                    // Returning true consumes each event, so myView keeps receiving the move and
                    // up events of the gesture.
                    return true;
                }
            });
        } catch (Exception | Error throwable) {
        }
    }


    /**
     * Tears down the overlay and service through finish, then posts PlayUnzipSound on svsHandler,
     * so sound and vibration run after teardown, using the pool and vibrator this object still
     * holds.
     */
    public void setLockScreenHidden() {
        Log.e("Mainactivity", "setLockScreenHidden");
        za_onPause = true;
        finish();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayUnzipSound();
            }
        });

    }


    /**
     * Ringing hides the lock screen through setLockScreenHidden; off-hook and idle are only
     * logged. A broadcast without a state extra leaves state null, and the resulting exception is
     * caught and printed.
     */
    BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("callTest", "Incoming call: ");
            try {
                String state = intent.getStringExtra("state");
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    Log.e("callTest", "Ringing State: ");
                    setLockScreenHidden();
                }
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    Log.e("callTest", "Received State: ");
                }
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    Log.e("callTest", "Idle State: ");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


}
