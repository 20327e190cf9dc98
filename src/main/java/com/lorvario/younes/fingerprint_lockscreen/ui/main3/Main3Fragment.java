/*
 * Runs the main settings screen of a lock-screen app: it turns the lock on and off, sets up a PIN
 * with an optional security question, toggles sound and vibration, previews the lock, and opens
 * rate, share, store and help screens. onAttach first binds the host as MainInterface, and
 * onCreateView then builds the views in a fixed order: preferences, view lookup, listeners, stored
 * state, and only after that the change listeners, so that restoring saved state does not fire
 * them. The isActivated field is the shared lock state, read and written by the lock image, the
 * lock switch and the background button. Lock state is saved through AppAdapter, CheckBoxUpdater,
 * SharedPreferencisUtil and a preferences file named after the package. Enabling the lock goes
 * through checkPermissionOverlay, which may open the overlay settings screen; AskPermission then
 * polls until the permission arrives or the handler is cleared in onResume or onDestroy.
 */
package com.lorvario.younes.fingerprint_lockscreen.ui.main3;

import UgameLib.GameAdapters.GameAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.lorvario.younes.fingerprint_lockscreen.AppAdapter;
import com.lorvario.younes.fingerprint_lockscreen.CheckBoxUpdater;
import com.lorvario.younes.fingerprint_lockscreen.Config;
import com.lorvario.younes.fingerprint_lockscreen.HowToUse;
import com.lorvario.younes.fingerprint_lockscreen.JobUtil;
import com.lorvario.younes.fingerprint_lockscreen.LiveService;
import com.lorvario.younes.fingerprint_lockscreen.LockScreenService;
import com.lorvario.younes.fingerprint_lockscreen.Main3Activity;
import com.lorvario.younes.fingerprint_lockscreen.MoreSettings;
import com.lorvario.younes.fingerprint_lockscreen.MyApp;
import com.lorvario.younes.fingerprint_lockscreen.Personalisation;
import com.lorvario.younes.fingerprint_lockscreen.R;
import com.lorvario.younes.fingerprint_lockscreen.SharedPreferencisUtil;
import com.lorvario.younes.fingerprint_lockscreen.StatusBarUtils;
import com.lorvario.younes.fingerprint_lockscreen.Uscreen;
import com.lorvario.younes.fingerprint_lockscreen.UserDataAdapter;

import es.dmoral.toasty.Toasty;

import java.util.Random;

/**
 * Fragment for the main screen; the host activity must implement MainInterface, which onAttach
 * checks when the fragment attaches.
 */
public class Main3Fragment extends BaseFragment {

    /**
     * Set to true near the end of onCreateView, once the screen is built.
     */
    public boolean IsMain = false;
    LinearLayout nativeBaner;
    private TextView privacyPolicy;
    private Switch lockScreenSwitch;
    private TextView lock_screen_status_text;
    private TextView ad_headline;
    private ImageView adImage;
    private TextView greatTitle;
    private ConstraintLayout lockScreen;
    ImageView lock_divider;
    private TextView enableLockScreenTitle;
    private TextView enablePinTitle;
    private TextView enablePinStatus;
    private Switch enablePinSwitch;
    private ImageView rateBtn, shareBtn, moreAppsBtn, setLockScreenBtn, settingsBtn, customizeBtn;
    private Toast mToast;
    MainInterface mainInterface;
    ImageView iv;
    TextView ActiveStateT;
    /**
     * Current lock state, loaded from storage in onCreateView and changed by the lock image and
     * the lock switch; the background button refuses to act while it is false.
     */
    boolean isActivated = false;
    SharedPreferencisUtil pref;
    /**
     * Static reference to the host activity, set in onCreateView and cleared in onDestroy, so it
     * is null whenever no fragment view exists.
     */
    public static Main3Activity main;
    RelativeLayout viewZaNative;
    Context mContext;
    Random rand = new Random();
    /**
     * Either 0 or 1, since it comes from nextInt(2) in onCreateView.
     */
    int index_ads_native;
    /**
     * Preferences file named after the app's package; it holds the "lock_screen" int, the
     * "activatedLock" flag and the "lockRunning" flag. It is assigned in onCreateView, so SaveLock
     * and the other helpers below can only be used after that.
     */
    SharedPreferences packagePrefs;

    /**
     * Static so other screens can post to them; initialize replaces both with new instances each
     * time the view is created, and onCreateView then observes the new ones.
     */
    public static MutableLiveData<Boolean> showAd, activatedLock;
    SharedPreferences.Editor prefsEditor;
    private Toast toast = null;
    public static MutableLiveData<Boolean> interstitialFlag;
    Switch soundSwitch;
    TextView soundStatusText, vibrationStatusText;
    Switch vibrationSwitch;
    String entredPassword = "";

    /**
     * method that initialize all views
     *
     * @param view
     */
    private void initialize(View view) {
        // Only looks views up; it must run before setButtonListeners and the rest of onCreateView,
        // which use every field set here.
        customizeBtn = view.findViewById(R.id.customize_btn);
        settingsBtn = view.findViewById(R.id.settings_btn);
        setLockScreenBtn = view.findViewById(R.id.set_lock_screen_btn);
        rateBtn = view.findViewById(R.id.rate_btn);
        shareBtn = view.findViewById(R.id.share_btn);
        moreAppsBtn = view.findViewById(R.id.more_apps_btn);
        lockScreenSwitch = view.findViewById(R.id.lock_screen_switch);
        lock_screen_status_text = view.findViewById(R.id.lock_screen_status_text);
        lockScreen = view.findViewById(R.id.buttons_container_3);
        lock_divider = view.findViewById(R.id.lock_divider);
        adImage = view.findViewById(R.id.adImage);
        ad_headline = view.findViewById(R.id.ad_headline);
        privacyPolicy = view.findViewById(R.id.privacy_policy);
        greatTitle = view.findViewById(R.id.greatTitle);
        enableLockScreenTitle = view.findViewById(R.id.lock_screen_text);
        enablePinTitle = view.findViewById(R.id.lock_pin_text);
        enablePinStatus = view.findViewById(R.id.lock_pin_status_text);
        enablePinSwitch = view.findViewById(R.id.lock_pin_switch);
        // New LiveData objects are made for each view, so observers from an earlier view stay on
        // the old instances and never see later posts.
        showAd = new MutableLiveData<>();
        activatedLock = new MutableLiveData<>();
        rateBtn2 = view.findViewById(R.id.rate_btn2);
        shareBtn2 = view.findViewById(R.id.share_btn2);
        moreAppsBtn2 = view.findViewById(R.id.more_apps_btn2);
        soundSwitch = view.findViewById(R.id.sounds_switch);
        soundStatusText = view.findViewById(R.id.sounds_status_text);
        vibrationSwitch = view.findViewById(R.id.vibration_switch);
        vibrationStatusText = view.findViewById(R.id.vibration_status_text);
    }

    /**
     * Swaps the button drawable while it is pressed
     */
    public void buttonEffect(final ImageView button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP change the image; other actions leave whichever drawable is
                // showing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.buttons2));
                        button.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        button.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.buttons));
                        button.invalidate();
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's click listener
                // still runs after the image swap.
                return false;
            }
        });
    }

    /**
     * Same as buttonEffect, but the drawable is mirrored into a double-width bitmap
     */
    public void buttonEffect2(final ImageView button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Decodes the bitmap again on every press. overlay places it beside its
                        // mirror copy, so a 100x40 source becomes a 200x40 image, with the
                        // original on the left and the flipped copy on the right.
                        Bitmap pressed = BitmapFactory.decodeResource(getResources(), R.drawable.buttons2);
                        Bitmap pressedOverlay = overlay(pressed, flipHorisontal(pressed));
                        button.setImageBitmap(pressedOverlay);
                        button.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Bitmap normal = BitmapFactory.decodeResource(getResources(), R.drawable.buttons);
                        Bitmap normalOverlay = overlay(normal, flipHorisontal(normal));
                        button.setImageBitmap(normalOverlay);
                        button.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Method that apply click event listener ane effects on views
     */
    private void setButtonListeners() {
        try {
            // Gives the lock button its mirrored double-width image from the start, so it looks
            // the same before the first touch as after a release in buttonEffect2.
            Bitmap normal = BitmapFactory.decodeResource(getResources(), R.drawable.buttons);
            setLockScreenBtn.setImageBitmap(overlay(normal, flipHorisontal(normal)));
            buttonEffect(customizeBtn);
            buttonEffect(settingsBtn);
            // The lock button gets the mirrored effect; the other five buttons swap plain
            // drawables.
            buttonEffect2(setLockScreenBtn);
            buttonEffect(rateBtn);
            buttonEffect(shareBtn);
            buttonEffect(moreAppsBtn);

            setLockScreenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reopens the host activity with extras type 0 and next true, which
                    // Main3Activity reads.
                    Intent intent = new Intent(getActivity(), Main3Activity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("next", true);
                    startActivity(intent);
                }
            });
            rateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Rate();
                }
            });
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Share();
                }
            });
            moreAppsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    More_MainActivity();
                }
            });
            privacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The privacy link comes from a string resource, so changing it needs no code
                    // change.
                    Intent browse = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getResources().getString(R.string.privacy_policy_link)));
                    startActivity(browse);
                }
            });
        } catch (Exception | Error e) {
        }
    }

    /**
     * Pop up a dialog to enter pin code
     */
    private void enterPin() {
        // The four question strings fill the spinner; only the chosen position is saved, through
        // setSequrityQIndex, so reordering these entries changes which question a stored index
        // points to.
        String[] items = {
                getActivity().getString(R.string.question1),
                getActivity().getString(R.string.question2),
                getActivity().getString(R.string.question3),
                getActivity().getString(R.string.question4),
        };
        // Inflated with a null parent because AlertDialog.setView attaches it; the dialog cannot
        // be cancelled from outside, so only the save and cancel buttons close it.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.pin_code_layout,
                null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setCancelable(false);
        alertDialog.setView(mView);

        final Spinner spinner = mView.findViewById(R.id.spinner);
        final EditText answerEditText = mView.findViewById(R.id.security__question_answer);
        final Switch security_switch = mView.findViewById(R.id.security_switch);
        final EditText pinCodeText = mView.findViewById(R.id.enter_pin);
        final EditText confirmPinCodeText = mView.findViewById(R.id.reenter_pin);

        ImageView save_btn = mView.findViewById(R.id.save_button);
        ImageView cancel_btn = mView.findViewById(R.id.cancel_button);

        // When a PIN is already stored, both fields are filled with it, so pressing save right
        // away keeps the same PIN.
        if (pref.getPin() != null) {
            pinCodeText.setText(pref.getPin());
            confirmPinCodeText.setText(pref.getPin());
        }
        // The stored answer is shown only when the question feature is on; otherwise the spinner
        // and answer keep their layout visibility.
        if (pref.getSecurityQuestionIsActive()) {
            security_switch.setChecked(true);
            spinner.setVisibility(View.VISIBLE);
            answerEditText.setVisibility(View.VISIBLE);
            answerEditText.setText(pref.getSecurityQuestion());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, items);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Selected after setAdapter, which resets the selection to 0.
        if (pref.getSecurityQuestionIsActive()) spinner.setSelection(pref.getSequrityQIndex());
        // The flag is written to preferences as soon as the switch moves, even if the dialog is
        // cancelled afterwards.
        security_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spinner.setVisibility(View.VISIBLE);
                    answerEditText.setVisibility(View.VISIBLE);
                } else {
                    spinner.setVisibility(View.INVISIBLE);
                    answerEditText.setVisibility(View.INVISIBLE);
                }
                pref.setSecurityQuestionIsActive(isChecked);
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling turns the PIN feature off; unchecking enablePinSwitch runs its
                // listener, which writes false again and resets the PIN title and status texts.
                pref.setPinIsActive(false);
                enablePinSwitch.setChecked(false);
                // The keyboard was forced open when the dialog was shown, so it is toggled here to
                // hide it.
                alertDialog.cancel();

                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pin_1 = pinCodeText.getText().toString();
                String pin_2 = confirmPinCodeText.getText().toString();
                // Both entries must be exactly four characters long and equal: "1234" twice is
                // saved, while "123" twice or "1234" and "1243" show the error toast.
                if (pin_1.length() == 4 &&
                        pin_2.length() == 4 &&
                        pin_1.equals(pin_2)) {

                    pref.setPin(pin_1);
                    // The question index and answer are stored only when the switch is on; with it
                    // off, an earlier answer stays in storage, and the flag saved by the switch
                    // listener marks it as unused.
                    if (security_switch.isChecked()) {
                        pref.setSequrityQIndex(spinner.getSelectedItemPosition());
                        pref.setSecurityQuestion(answerEditText.getText().toString());
                    }
                    alertDialog.cancel();
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                            InputMethodManager.SHOW_IMPLICIT, 0);
                } else {
                    // On a mismatch the dialog stays open, so the user can correct the entries.
                    Toasty.error(getActivity().getApplicationContext(), "Pin is incorrect ! ",
                            Toast.LENGTH_SHORT, true).show();

                }
            }
        });
        // The keyboard is forced open right after showing the dialog; both buttons toggle it again
        // when they close the dialog.
        alertDialog.show();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * Reads the "notification_shown" flag; the value is not used
     */
    private void startNotificationAlarm() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Config.DataFileName, Context.MODE_PRIVATE);
        sharedPreferences.getBoolean("notification_shown", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; the result of the overlay settings screen is not read
        // here, and AskPermission's polling or onResume handles it.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Writes synchronously with commit. Callers here store 1 when the lock is on and 2 when it is
     * off, matching the "1" and "2" passed to AppAdapter.SetLock.
     */
    public void SaveLock(String liveCheckerKey, Integer response) {
        SharedPreferences.Editor prefsEditor = packagePrefs.edit();
        Log.e("SAVELOCK", " " + response);
        prefsEditor.putInt(liveCheckerKey, response).commit();
    }

    public void saveActivatedLock(boolean response) {
        // Stored under "activatedLock", the key that isActivatedLock reads.
        packagePrefs.edit().putBoolean("activatedLock", response).commit();
    }

    public void saveRunning(boolean response) {
        // Called by the lock switch listener with the requested state, before the permission
        // check.
        packagePrefs.edit().putBoolean("lockRunning", response).commit();
    }

    public boolean isActivatedLock() {
        // Returns false when the key has never been written, so on a first run the lock container
        // stays hidden.
        return packagePrefs.getBoolean("activatedLock", false);

    }

    public void Rate() {
        // The store link is built from this app's package name, so a package "com.example.app"
        // gives ...details?id=com.example.app.
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));

        }
    }

    public void Share() {
        // Plain-text share: the subject comes from a resource, the body is the app's store link,
        // and a chooser titled "Share" lets the user pick the target.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_text));
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        startActivity(Intent.createChooser(share, "Share"));
    }

    public void More_MainActivity() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")));
        }
    }

    /**
     * Starts the given activity class with no extras; used for the how-to, personalisation and
     * more-settings screens.
     */
    public void StartAc(Class myclass) {
        Log.e("Start activity", "" + myclass.toString());
        Intent startIntent = new Intent(getContext(), myclass);
        startActivity(startIntent);
    }

    public boolean checkPermissionOverlay() {
        try {
            // Below API 23 overlay and runtime permissions are granted at install, so the check
            // passes at once.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                return true;
            }
            // The phone-state request is asynchronous: this method does not wait for the answer,
            // and onRequestPermissionsResult only logs it.
            if (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1876);
            }
        } catch (Exception e) {
            // If the first block throws, the method reports success without checking the overlay
            // permission.
            return true;
        }
        try {
            // When overlays are not allowed, a dialog is shown and false is returned at once; the
            // caller's action is dropped, and the user must repeat it once the permission is
            // granted.
            if (!Settings.canDrawOverlays(getContext())) {
                new AlertDialog.Builder(getContext())
                        .setTitle("Permission required")
                        .setMessage("The app need draw on top Permission, Please check it first !")
                        .setPositiveButton("Ok,do it!", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Opens the overlay settings screen and starts polling for the
                                // result.
                                AskPermission();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
                return false;
            }
        } catch (Exception | Error e) {
        }
        // Reached when overlays are allowed, or when the check threw and the exception was caught
        // above.
        return true;
    }

    boolean handlerRunning;
    Handler handler;

    /**
     * Opens the overlay settings screen and polls once per second. Polling ends when the
     * permission is granted, or when onResume or onDestroy clears the handler. Below API 23 the
     * runnable exits after its first run.
     */
    private void AskPermission() {
        // The result of this request is not processed beyond the base class; the permission is
        // detected by the polling below.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, 4512);
        // Tells onResume and onDestroy that handler exists and may hold a pending check.
        handlerRunning = true;
        handler = new Handler();
        // polls every second until the overlay permission is granted
        final Runnable checker = new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e("testPermission", "run: testing");
                    try {
                        if (Settings.canDrawOverlays(getContext())) {
                            return;
                        }
                    } catch (Exception | Error e) {

                    }
                    // Re-posts itself one second later only while the permission is still missing,
                    // so polling stops on its own once it is granted.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(checker, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("testPermission", "onResume: main view");
        // Coming back from the settings screen resumes the fragment, so any pending permission
        // check is dropped here.
        if (handlerRunning) {
            handler.removeCallbacksAndMessages(null);
        }
        // The root view must be focusable and hold focus, or it would never receive the key events
        // handled below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is handled, so one back press acts once rather than on both down and
                // up.
                if (event.getAction() != KeyEvent.ACTION_UP)
                    return false;

                // Both branches call onBack and consume the event; the internet flag only changes
                // which line is logged.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (MyApp.hasInternet) {
                        Log.e("logTest", "internet 3");
                        mainInterface.onBack();
                        return true;
                    } else {
                        mainInterface.onBack();
                        Log.e("logTest", "onInternet");
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs; the result of the phone-state request does not change anything on screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("testPermission", "onRequestPermissionsResult: ");
    }

    private void openPlayStore(String url) {
        Uri uri = Uri.parse(url);
        // Opens the given URL as a view intent; if no activity handles it, the same URL is tried
        // once more.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        }
    }

    public static Bitmap flipHorisontal(Bitmap src) {
        // Starts out as the source, so if the transform fails the caller gets the unflipped bitmap
        // back.
        Bitmap returnBitmap = src;
        try {
            // Create new matrix object
            Matrix matrix = new Matrix();
            // Setup matrix to scale image and flip (mirror) horisontal
            matrix.preScale(-1.0f, 1.0f);
            // Return new bitmap rescaled and flipped
            returnBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (Exception e) {

        } catch (Error e) {

        }
        // For a 100x40 source the result is a new 100x40 bitmap mirrored left to right; the source
        // is not changed.
        return returnBitmap;
    }

    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        try {

            // The output is twice the first bitmap's width and its height, using its pixel config;
            // bmp2 is assumed to match bmp1's size, as the flipped copy always does here.
            Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth() + bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp1, new Matrix(), null);
            // The second bitmap starts where the first ends, at x = bmp1.getWidth().
            canvas.drawBitmap(bmp2, bmp1.getWidth(), 0, null);
            return bmOverlay;
        } catch (Exception e) {
            // On any failure the first bitmap is returned alone, so the caller gets a single-width
            // image instead of the mirrored pair.
            return bmp1;
        } catch (Error e) {
            return bmp1;
        }
    }

    public static Main3Fragment newInstance() {
        // Creates the fragment with no arguments; all of its setup happens in onCreateView.
        return new Main3Fragment();
    }

    /**
     * Second set of rate, share and more-apps controls, looked up in initialize and bound in
     * onCreateView to the same actions as the first set.
     */
    View shareBtn2, rateBtn2, moreAppsBtn2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main3_fragment, container, false);
        Main3Activity activity = (Main3Activity) getActivity();
        Log.e("testPermission", "onCreateView: ");
        // Reset for each new view, so onResume does not touch the handler until AskPermission runs
        // again.
        handlerRunning = false;
        // Created before any listener is attached, because the switch and PIN listeners read and
        // write through it.
        pref = new SharedPreferencisUtil(getContext());
        initialize(view);
        // Must follow initialize, since every field it uses is looked up there.
        setButtonListeners();

        index_ads_native = rand.nextInt(2);


        StatusBarUtils.setStatusBarColor(getActivity());
        Uscreen.Init(getActivity());
        main = (Main3Activity) getActivity();
        mContext = getContext();
        // Assigned here; SaveLock and isActivatedLock read this field, so the calls to them
        // further down must stay after this line.
        packagePrefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        // Cleared again in onDestroy, so it is true only while this fragment exists.
        MyApp.isFragment = true;
        Button preview_test = view.findViewById(R.id.preview_test);
        View preview_btn = view.findViewById(R.id.preview_btn);
        preview_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview starts only if the permission check passes; otherwise the user must
                // grant it and press again.
                if (checkPermissionOverlay()) {
                    LockScreenService.IsPreview = true;
                    LockScreenService.Start(getActivity());
                }
            }
        });
        rateBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rate();
            }
        });
        shareBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share();
            }
        });
        moreAppsBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                More_MainActivity();
            }
        });

        // The saved state is applied before the listener is attached, so restoring it does not
        // write back to preferences.
        if (pref.isSoundActivated()) {
            soundSwitch.setChecked(true);
            soundStatusText.setText(getResources().getString(R.string.on));
        } else {
            soundSwitch.setChecked(false);
            soundStatusText.setText(getResources().getString(R.string.of));
        }
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The switch already shows b, so the setChecked calls below change nothing; the
                // preference write and status text are what this listener adds.
                pref.setSound(b);
                if (b) {
                    soundSwitch.setChecked(true);
                    soundStatusText.setText(getResources().getString(R.string.on));
                } else {
                    soundSwitch.setChecked(false);
                    soundStatusText.setText(getResources().getString(R.string.of));
                }
            }
        });
        // Same pattern as the sound switch: restore first, then attach the listener.
        if (pref.isVibrationActivated()) {
            vibrationSwitch.setChecked(true);
            vibrationStatusText.setText(getResources().getString(R.string.on));
        } else {
            vibrationSwitch.setChecked(false);
            vibrationStatusText.setText(getResources().getString(R.string.of));
        }
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                pref.setVibration(b);
                if (b) {
                    vibrationSwitch.setChecked(true);
                    vibrationStatusText.setText(getResources().getString(R.string.on));
                } else {
                    vibrationSwitch.setChecked(false);
                    vibrationStatusText.setText(getResources().getString(R.string.of));
                }
            }
        });
        View setBg = view.findViewById(R.id.set_background_btn);
        Button themes = view.findViewById(R.id.themes);
        setBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting a background needs the lock to be on; otherwise only the disclaimer
                // toast appears.
                if (!isActivated) {
                    ToastMsg(getString(R.string.dissclamer));
                } else {
                    // The theme index is one more than Config.globalPos, so a globalPos of 0
                    // stores theme 1.
                    pref.setTheme(Config.globalPos + 1);
                    showInterstitialTimer();
                    // After 400 ms the success toast is shown only if Config.intOpened is still
                    // false.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Config.intOpened) {
                                ToastMsg(getString(R.string.great_dialog_text));

                            }
                        }
                    }, 400);
                    // Cleared again in onDestroy.
                    Config.setZipper = true;
                }
            }
        });
        // Only reveals the container; nothing in this method hides it again when the stored flag
        // is false.
        if (isActivatedLock()) {
            lockScreen.setVisibility(View.VISIBLE);
            lock_divider.setVisibility(View.VISIBLE);
        }
        IsMain = true;
        pref.setShowAd(0);
        try {
            // Uses the deprecated KeyguardLock API to turn off the system keyguard while this
            // screen is built; any failure is ignored.
            KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(
                    Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("IN");
            keyguardLock.disableKeyguard();
        } catch (Exception | Error e) {

        }
        // The service is started when the stored active value is 1, before the lock state below is
        // loaded.
        if (UserDataAdapter.LoadPref(Config.ActivePref, getActivity()) == 1) {
            Log.e("lockTest", "onCreate: UserDataAdapter");
            LiveService.StartServiceIfNotNull(getActivity());
        }
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        viewZaNative = view.findViewById(R.id.nativeAds);

        RelativeLayout preview = view.findViewById(R.id.preview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermissionOverlay()) {
                    // This repeats the overlay check; settings open only if overlays are still not
                    // allowed, for example when checkPermissionOverlay returned true after
                    // catching an exception.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        try {
                            if (!Settings.canDrawOverlays(getActivity())) {
                                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getActivity().getPackageName()));
                                startActivityForResult(myIntent, 353);
                                return;
                            }
                        } catch (Exception e) {
                        } catch (Error e) {
                        }
                    }
                    LockScreenService.IsPreview = true;
                    LockScreenService.Start(getActivity());
                }
            }
        });

        RelativeLayout how_to_use = view.findViewById(R.id.how_to_use);

        how_to_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAc(HowToUse.class);
            }
        });
        RelativeLayout personalisation = view.findViewById(R.id.personalisation);
        personalisation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAc(Personalisation.class);
            }
        });
        RelativeLayout more = view.findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAc(MoreSettings.class);

            }
        });
        RelativeLayout rate = view.findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rate();
            }
        });
        RelativeLayout share = view.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share();
            }
        });
        RelativeLayout more_app_ma = view.findViewById(R.id.more_app_ma);
        more_app_ma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                More_MainActivity();
            }
        });
        // On the first use, the flag is set so this branch runs only once.
        if (AppAdapter.IsFirstUse(getActivity())) {
            Log.e("lockTest", "onCreate: IsFirstUse");
            AppAdapter.SetFirstUseTrue(getActivity());
        }

        ActiveStateT = view.findViewById(R.id.ActivateState);

        iv = view.findViewById(R.id.activLock);

        // The stored state is read first, so SetLock and "lock_screen" keep the lock's real state
        // when the view is created again.
        isActivated = CheckBoxUpdater.Load(iv, Config.ActivePref, getActivity(), ActiveStateT);
        if (!isActivated) {
            Log.e("lockTest", "onCreate: isActivated if");

            // Off state: the image, both stored lock values ("2" and 2), the switch and the texts
            // are all set to off.
            iv.setImageResource(R.drawable.disable);

            AppAdapter.SetLock(GameAdapter.ctx, "2");

            SaveLock("lock_screen", 2);
            // The switch listener is not attached yet, so this does not start or stop the service.
            lockScreenSwitch.setChecked(false);
            lock_screen_status_text.setText(R.string.of);
            enableLockScreenTitle.setText(getResources().getString(R.string.lock_screen));

        } else {
            Log.e("lockTest", "onCreate: isActivated else");

            // On state: the same values, set to the enabled image, "1" and 1.
            iv.setImageResource(R.drawable.enable);
            SaveLock("lock_screen", 1);

            AppAdapter.SetLock(GameAdapter.ctx, "1");
            lockScreenSwitch.setChecked(true);
            lock_screen_status_text.setText(R.string.on);
            enableLockScreenTitle.setText(getResources().getString(R.string.disable_lock_screen));

        }


        // Repeats the value set in the branch above; it still runs before the switch listener is
        // attached.
        lockScreenSwitch.setChecked(isActivated);

        boolean isActive = pref.getPinIsActive();
        // Set before the listener is attached, so restoring an active PIN does not reopen the PIN
        // dialog.
        enablePinSwitch.setChecked(isActive);
        if (isActive) {
            enablePinStatus.setText(getResources().getString(R.string.on));
            enablePinTitle.setText(getResources().getString(R.string.disable_pin_lock));
        } else {
            enablePinStatus.setText(getResources().getString(R.string.of));
            enablePinTitle.setText(getResources().getString(R.string.enable_pin_lock));
        }

        enablePinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on opens the PIN dialog; if that dialog is cancelled, it
                // unchecks this switch, which runs this listener again with false.
                pref.setPinIsActive(b);
                if (b) {
                    enablePinStatus.setText(getResources().getString(R.string.on));
                    enablePinTitle.setText(getResources().getString(R.string.disable_pin_lock));
                    enterPin();
                } else {
                    enablePinStatus.setText(getResources().getString(R.string.of));
                    enablePinTitle.setText(getResources().getString(R.string.enable_pin_lock));
                }
            }
        });
        // Repeats the texts from the branch above, and starts the service when the lock is on.
        if (isActivated) {
            lock_screen_status_text.setText(R.string.on);
            enableLockScreenTitle.setText(getResources().getString(R.string.disable_lock_screen));
            LiveService.StartServiceIfNotNull(getActivity());
        } else {
            lock_screen_status_text.setText(R.string.of);
            enableLockScreenTitle.setText(getResources().getString(R.string.lock_screen));
        }


        // Same toggle as the lock switch listener; the switch is then set to match, and its
        // listener adds the text, theme and toast updates.
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Turning the lock off is always allowed; turning it on needs the overlay check to
                // pass.
                if (isActivated || checkPermissionOverlay()) {
                    // Toggle receives the current state and returns the new one, which becomes
                    // isActivated.
                    isActivated = CheckBoxUpdater.Toggle(iv, isActivated, Config.ActivePref, getActivity(), true, ActiveStateT);
                    if (isActivated) {
                        AppAdapter.SetLock(GameAdapter.ctx, "1");
                        SaveLock("lock_screen", 1);
                        LiveService.StartServiceIfNotNull(getActivity());
                        // A job is scheduled each time the lock is turned on from here; turning it
                        // off stops the service but does not cancel jobs in this method.
                        JobUtil.scheduleJob(getActivity());
                    } else {
                        AppAdapter.SetLock(GameAdapter.ctx, "2");
                        SaveLock("lock_screen", 2);
                        LiveService.StopService(getActivity());
                    }
                    lockScreenSwitch.setChecked(isActivated);
                }

            }
        });

        // Bound to the fragment as lifecycle owner, so posts are delivered only while it is at
        // least started. Setting the switch runs its listener, which does the real enabling.
        activatedLock.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                lockScreenSwitch.setChecked(s);
                // A false value unchecks the switch but leaves the lock container visible.
                if (s) {
                    lockScreen.setVisibility(View.VISIBLE);
                    lock_divider.setVisibility(View.VISIBLE);
                }
            }
        });
        // Raised by ActivateLockActivity once it has turned the lock on.
        showAd.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                // The host decides what the success panel shows for the posted value.
                mainInterface.ShowSuccessPanel(s);
            }
        });
        lockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // This is written before the permission check; when the check fails it is set
                // back to false below.
                saveRunning(b);
                // Turning the lock off needs no permission.
                if (!b || checkPermissionOverlay()) {
                    // Toggle flips the opposite of b, so isActivated follows the switch.
                    isActivated = CheckBoxUpdater.Toggle(iv, !b, Config.ActivePref, getActivity(), true, ActiveStateT);
                    if (isActivated) {
                        AppAdapter.SetLock(GameAdapter.ctx, "1");
                        SaveLock("lock_screen", 1);
                        LiveService.StartServiceIfNotNull(getActivity());
                        // Turning the lock on also applies the current theme, using the same
                        // globalPos + 1 rule as the background button.
                        pref.setTheme(Config.globalPos + 1);
                        JobUtil.scheduleJob(getContext());
                        lock_screen_status_text.setText(R.string.on);
                        enableLockScreenTitle.setText(getResources().getString(R.string.disable_lock_screen));
                        ToastMsg(getString(R.string.great_dialog_text));
                    } else {
                        AppAdapter.SetLock(GameAdapter.ctx, "2");
                        SaveLock("lock_screen", 2);
                        LiveService.StopService(getActivity());
                        lock_screen_status_text.setText(R.string.of);
                        enableLockScreenTitle.setText(getResources().getString(R.string.lock_screen));
                    }
                } else {
                    // setChecked from inside this listener does not call it again (CompoundButton
                    // guards against that), so the request saved before the check is undone here.
                    saveRunning(false);
                    lockScreenSwitch.setChecked(false);
                }

            }
        });


        // Runs last, after all listeners are attached.
        startNotificationAlarm();
        // One-shot flag from the host: the success toast is shown at most once, and only when the
        // lock is on; the flag is then cleared either way.
        if (Main3Activity.setBgFlag) {
            if (isActivated) {
                Toast.makeText(getActivity(), getString(R.string.great_dialog_text), Toast.LENGTH_SHORT).show();
            }
            Main3Activity.setBgFlag = false;
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the static flags set while this fragment was alive, so other code does not see
        // stale values after it is gone.
        Config.setZipper = false;
        MyApp.isFragment = false;
        MyApp.hasInternet = false;
        try {
            // Any throwable from this call is ignored, so teardown always continues.
            showInterstitialTimer();

        } catch (Throwable c) {

        }
        // Dropping the static reference lets the activity be freed after the fragment is
        // destroyed.
        main = null;
        // Stops any pending overlay check, so the poll does not run after the fragment is gone.
        if (handlerRunning) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

           /*
           If the container activity has not implemented the interface then a
            ClassCastException is thrown
            */
            mainInterface = (MainInterface) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MyInterface ");
        }
    }

    /**
     * Cancels the previous toast first, so quick repeated messages replace one another instead of
     * queueing.
     */
    private void ToastMsg(String msg) {
        if (mToast != null) mToast.cancel();
        mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
