/*
 * Settings screen where the user turns each lock-screen option (sound, vibration, date, time,
 * battery, PIN and the lock itself) on or off, and each change is saved at once. onCreate sets up
 * every option the same way: read its saved state with CheckBoxUpdater.Load, show it on the Switch
 * and its on/off label, then keep the Switch and the option's image in step through two listeners
 * that both go through CheckBoxUpdater.Toggle. Turning the PIN on opens a dialog that takes a
 * four-character PIN and an optional security question. Turning the lock on needs overlay
 * permission and starts the lock service and its scheduled job. When the screen is opened with the
 * "next" extra it acts as a setup step: it shows a Next button, and Back returns to the earlier
 * setup screen.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import UgameLib.GameAdapters.AppCompatActivity;
import UgameLib.GameAdapters.GameAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import es.dmoral.toasty.Toasty;

public class MoreSettings extends AppCompatActivity {

    /**
     * Each boolean mirrors one option's saved state and is replaced by whatever the latest Load or
     * Toggle call for that option returns.
     */
    ImageView SoundImg;
    boolean SoundStateActive;
    TextView SoundState;
    ImageView TimeImg;
    boolean TimeStatActivee;
    TextView TimeState;
    ImageView DateImg;
    boolean DateStateActive;
    TextView DateState;
    ImageView VibrationImg;
    boolean VibrationStateActive;
    TextView VibrationState;
    boolean BatteryStatActivee;
    TextView BatteryState;
    ImageView BatteryImg;
    Switch lockScreenSwitch;
    TextView lockScreenStatus;

    Switch soundSwitch;
    TextView soundStatus;

    Switch dateSwitch;
    TextView dateStatus;

    Switch timeSwitch;
    TextView timeStatus;

    Switch baterySwitch;
    TextView bateryStatus;

    Switch vibrationSwitch;
    TextView vibrationStatus;

    Switch pinLockSwitch;
    TextView pinLockStatus;

    /**
     * Holds the lock's state as last returned by Load or Toggle; the lock switch listener passes
     * it back into Toggle, so it must stay in step with the saved value.
     */
    boolean lockScreenIsAcivated;
    ImageView LockImg;
    TextView LockState;

    ImageView backBtn;

    TextView title;

    /**
     * pref holds the PIN and security-question data, while packagePrefs is the package-named file
     * for lockRunning, activatedLock and lock_screen.
     */
    SharedPreferencisUtil pref;
    SharedPreferences packagePrefs;

    /**
     * Points at the live instance between onCreate and onDestroy, so other code can reach this
     * screen without holding a reference of its own.
     */
    public static MoreSettings main;

    CardView nextButton;
    Button nextBtn;
    ImageView info_btn;

    /**
     * True only when the starting intent carries next=true; it decides whether the Next button
     * shows and where back() goes.
     */
    boolean next;

    /**
     * Must run after setContentView, because every findViewById here looks in the inflated layout.
     */
    private void initialize() {

        lockScreenSwitch = findViewById(R.id.switch1);
        soundSwitch = findViewById(R.id.switch2);
        dateSwitch = findViewById(R.id.switch3);
        timeSwitch = findViewById(R.id.switch4);
        baterySwitch = findViewById(R.id.switch5);
        vibrationSwitch = findViewById(R.id.switchVibration);
        pinLockSwitch = findViewById(R.id.switch_enable_pin);

        lockScreenStatus = findViewById(R.id.status1);
        soundStatus = findViewById(R.id.status2);
        dateStatus = findViewById(R.id.status3);
        timeStatus = findViewById(R.id.status4);
        bateryStatus = findViewById(R.id.status5);
        vibrationStatus = findViewById(R.id.statusVibration);
        pinLockStatus = findViewById(R.id.status_pin);

        backBtn = findViewById(R.id.back_btn);
        title = findViewById(R.id.title_text);
        nextButton = findViewById(R.id.next_button_container);
        nextBtn =  findViewById(R.id.next_btn);
        info_btn = findViewById(R.id.info_btn);

        // With no extras, next keeps its default of false and the screen behaves as a normal
        // settings page.
        if(getIntent().getExtras() != null)
            next = getIntent().getExtras().getBoolean("next", false);
    }

    /**
     * Reads next, so it has to run after initialize() has set that flag.
     */
    private void setButtons() {
        info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MoreSettings.this, InfoActivity.class));
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               MoreSettings.this.back();
            }
        });

        if(!next){
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            nextButton.setVisibility(View.GONE);
        }

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes next=true on so the following screen also knows it is part of setup, and
                // finishes this one so Back from there does not land here.
                Intent nextIntent = new Intent(MoreSettings.this, ActivateLockActivity.class);
                nextIntent.putExtra("next", true);
                startActivity(nextIntent);
                MoreSettings.this.finish();
            }
        });

    }

    /**
     * Shows the on string for true and the of string for false; every option label except the PIN
     * label goes through here.
     */
    private void setStatus(TextView textView, boolean state) {
        if (state) {
            textView.setText(getResources().getString(R.string.on));
        } else {
            textView.setText(getResources().getString(R.string.of));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);
        // Init
        main = this;

        StatusBarUtils.setStatusBarColor(this);

        // Opened before any listener can fire, because saveRunning, saveActivatedLock and SaveLock
        // all write through packagePrefs.
        packagePrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        initialize();
        setButtons();

        // The option images and their texts are looked up here instead of in initialize(), just
        // before Load fills them.
        SoundImg = findViewById(R.id.SoundImg);
        SoundState = findViewById(R.id.SoundState);
        SoundStateActive = CheckBoxUpdater.Load(SoundImg, Config.SoActivePref, this, SoundState);

        // The checked state is set before the listener is attached, so showing the saved value
        // does not run Toggle or save anything.
        soundSwitch.setChecked(SoundStateActive);
        setStatus(soundStatus, SoundStateActive);

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggle flips the opposite of isChecked, so the field and the stored value follow the
                // switch, also when the sound image set it.
                SoundStateActive = CheckBoxUpdater.Toggle(SoundImg, !isChecked, Config.SoActivePref, MoreSettings.this, true, SoundState);
                setStatus(soundStatus, SoundStateActive);

            }
        });

        // After Toggle, setChecked fires the switch listener whenever the value actually changes,
        // and that listener refreshes the status label, so this handler does not set it.
        SoundImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundStateActive = CheckBoxUpdater.Toggle(SoundImg, SoundStateActive, Config.SoActivePref, MoreSettings.this, true, SoundState);
                soundSwitch.setChecked(SoundStateActive);

            }


        });

        // VIBRATION STATE

        VibrationImg = findViewById(R.id.VibrationImg);
        VibrationState = findViewById(R.id.VibrationState);
        // Vibration follows the same pattern as sound, with the Config.VibratActivePref key.
        VibrationStateActive = CheckBoxUpdater.Load(VibrationImg, Config.VibratActivePref, this, VibrationState);


        vibrationSwitch.setChecked(VibrationStateActive);
        setStatus(vibrationStatus, VibrationStateActive);


        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Passing !b means the value that is saved ends up matching the switch position b.
                VibrationStateActive = CheckBoxUpdater.Toggle(VibrationImg,!b,Config.VibratActivePref,MoreSettings.this, true,VibrationState);
                setStatus(vibrationStatus, VibrationStateActive);

            }
        });

        VibrationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vibrationSwitch.setChecked below runs the switch listener, which updates
                // vibrationStatus.
                VibrationStateActive = CheckBoxUpdater.Toggle(VibrationImg,VibrationStateActive,Config.VibratActivePref,MoreSettings.this, true,VibrationState);
                vibrationSwitch.setChecked(VibrationStateActive);


            }
        });

        // DATE BUTTON

        DateImg = findViewById(R.id.DateImg);
        DateState = findViewById(R.id.DateState);
        // Date uses the Config.DActivePref key and otherwise follows the same load, show and
        // listen steps.
        DateStateActive = CheckBoxUpdater.Load(DateImg, Config.DActivePref, this, DateState);

        dateSwitch.setChecked(DateStateActive);
        setStatus(dateStatus, DateStateActive);


        dateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DateStateActive = CheckBoxUpdater.Toggle(DateImg, !isChecked, Config.DActivePref, MoreSettings.this, true, DateState);
                setStatus(dateStatus, DateStateActive);

            }
        });
        DateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles from the stored field and then moves the switch, whose listener
                // refreshes dateStatus.
                DateStateActive = CheckBoxUpdater.Toggle(DateImg, DateStateActive, Config.DActivePref, MoreSettings.this, true, DateState);
                dateSwitch.setChecked(DateStateActive);

            }


        });

        // TimeState

        TimeImg = findViewById(R.id.TimeImg);
        TimeState = findViewById(R.id.TimeState);
        // Time state is read with the Config.TActivePref key.
        TimeStatActivee = CheckBoxUpdater.Load(TimeImg, Config.TActivePref, this, TimeState);

        timeSwitch.setChecked(TimeStatActivee);
        setStatus(timeStatus, TimeStatActivee);


        timeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TimeStatActivee = CheckBoxUpdater.Toggle(TimeImg, !b, Config.TActivePref, MoreSettings.this, true, TimeState);
                setStatus(timeStatus, TimeStatActivee);

            }
        });

        TimeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-step path as the other images: Toggle, then setChecked so the switch
                // listener updates the label.
                TimeStatActivee = CheckBoxUpdater.Toggle(TimeImg, TimeStatActivee, Config.TActivePref, MoreSettings.this, true, TimeState);
                timeSwitch.setChecked(TimeStatActivee);

            }
        });

        // BATTERYSTATE

        BatteryImg = findViewById(R.id.BateryImg);
        BatteryState = findViewById(R.id.BateryState);
        // Battery state is read with the Config.BateryActivePref key.
        BatteryStatActivee = CheckBoxUpdater.Load(BatteryImg, Config.BateryActivePref, this, BatteryState);

        baterySwitch.setChecked(BatteryStatActivee);
        setStatus(bateryStatus, BatteryStatActivee);


        baterySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                BatteryStatActivee = CheckBoxUpdater.Toggle(BatteryImg, !b, Config.BateryActivePref, MoreSettings.this, true, BatteryState);
                setStatus(bateryStatus, BatteryStatActivee);

            }
        });

        BatteryImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle, then setChecked, so the switch and its label follow the image.
                BatteryStatActivee = CheckBoxUpdater.Toggle(BatteryImg, BatteryStatActivee, Config.BateryActivePref, MoreSettings.this, true, BatteryState);
                baterySwitch.setChecked(BatteryStatActivee);

            }
        });

        // set PIN lock
        pref = new SharedPreferencisUtil(MoreSettings.this);
        // PIN state comes from SharedPreferencisUtil, not CheckBoxUpdater, so the PIN has no image
        // or state text of its own.
        boolean pinIsActive = pref.getPinIsActive();
        // Set before the listener is attached, so a saved PIN state of true does not open the PIN
        // dialog when the screen loads.
        pinLockSwitch.setChecked(pinIsActive);
        if(pinIsActive){
            pinLockStatus.setText(getResources().getString(R.string.on));
        }
        else{
            pinLockStatus.setText(getResources().getString(R.string.of));
        }

        pinLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is stored before the dialog opens; the dialog's Cancel button later
                // turns it back to false.
                pref.setPinIsActive(b);

                if (b)
                {
                    pinLockStatus.setText(getResources().getString(R.string.on));
                    enterPin();
                }
                else
                {
                    pinLockStatus.setText(getResources().getString(R.string.of));
                }
            }
        });


        // Lock screen state
        // The lock has no image and text row of its own here; these show nowhere.
        LockImg = new ImageView(this);
        LockState = new TextView(this);
        // Reads Config.ActivePref through the same loader as the other options, using the detached
        // views made just above.
        lockScreenIsAcivated = CheckBoxUpdater.Load(LockImg, Config.ActivePref, this, LockState);
        // Set before the listener is attached, so loading the saved state does not start or stop
        // the service.
        lockScreenSwitch.setChecked(lockScreenIsAcivated);
        setStatus(lockScreenStatus, lockScreenIsAcivated);

        lockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Without overlay permission, turning the switch on puts it back to off;
            // checkPermissionOverlay has already shown the dialog that leads to the permission
            // screen.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the lock off needs no permission.
                if (!b || checkPermissionOverlay()) {
                    // "lockRunning" follows the switch value b, while the branch below follows the
                    // value Toggle returns.
                    saveRunning(b);
                    lockScreenIsAcivated = CheckBoxUpdater.Toggle(LockImg, lockScreenIsAcivated, Config.ActivePref, MoreSettings.this, true, LockState);
                    if (lockScreenIsAcivated) {
                        // The code "1" here matches lock_screen = 1 saved below; the off branch
                        // uses "2" and 2 in the same way.
                        AppAdapter.SetLock(GameAdapter.ctx, "1");
                        SaveLock("lock_screen", 1);
                        // Starts the lock service and schedules the job that works with it; the
                        // off branch only stops the service.
                        LiveService.StartServiceIfNotNull(MoreSettings.this);
                        JobUtil.scheduleJob(MoreSettings.this);
                        // activatedLock is written only on this enabling path in this class.
                        saveActivatedLock(true);

                    } else {
                        AppAdapter.SetLock(GameAdapter.ctx, "2");
                        SaveLock("lock_screen", 2);
                        LiveService.StopService(MoreSettings.this);


                    }
                    // Shows the value that Toggle returned, which is not always the raw switch
                    // value b.
                    setStatus(lockScreenStatus, lockScreenIsAcivated);

                } else
                    lockScreenSwitch.setChecked(false);
            }


        });
    }

    /**
     * commit() writes to disk before it returns, so readers in other components see the new
     * lockRunning value straight away.
     */
    public void saveRunning(boolean b) {
        packagePrefs.edit().putBoolean("lockRunning", b).commit();

    }

    public void saveActivatedLock(boolean b){
        packagePrefs.edit().putBoolean("activatedLock", b).commit();
    }

    /**
     * Writes an int under the given key; the lock switch uses it with lock_screen and the values 1
     * (on) or 2 (off).
     */
    public void SaveLock(String key, Integer mode) {

        SharedPreferences.Editor editor = packagePrefs.edit();
        Log.e("SAVELOCK", " " + mode);
        editor.putInt(key, mode).commit();

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so it does not keep a destroyed activity reachable.
        main = null;
        super.onDestroy();
        System.gc();
    }

    /**
     * Returns true below API 23, where overlay permission is granted at install, and also when any
     * exception is thrown. When the permission is missing it shows the dialog and returns false,
     * even if the user goes on to grant it, so the switch then has to be turned on again.
     */
    public boolean checkPermissionOverlay() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    new AlertDialog.Builder(this)
                            .setTitle("Permission required")
                            .setMessage("The app need draw on top Permission, Please check it first !")
                            .setPositiveButton("Ok,do it!", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AskPermission();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();

                    return false;
                }
                else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
    }


    /**
     * Opens the system overlay-permission page for this package only, using request code 0.
     */
    private void AskPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 0);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * During setup this goes back to the style chooser, with type 0 and still in setup; otherwise
     * it goes to the home screen. Either way this activity finishes rather than just popping off the
     * stack.
     */
    private void back(){
        // During setup the style chooser gets type 0 and next=true, so it keeps acting as a setup
        // step.
        if(next){
            Intent nextIntent = new Intent(MoreSettings.this,Main3Activity.class);
            nextIntent.putExtra("type", 0);
            nextIntent.putExtra("next", true);
            startActivity(nextIntent);
        }
        else {
            // Brings back the home screen below instead of a new Main3Activity, which would show the splash.
            startActivity(new Intent(this, Main3Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        finish();
    }

    /**
     * Opens a dialog that cannot be dismissed. It closes only through Save with a valid PIN or
     * through Cancel, and Cancel also turns the PIN lock off.
     */
    private void enterPin() {
        // The spinner positions 0 to 3 are the same indexes stored with setSequrityQIndex and
        // restored with setSelection.
        String questions[] = {getString(R.string.question1), getString(R.string.question2), getString(R.string.question3)
                , getString(R.string.question4)};
        LayoutInflater li = LayoutInflater.from(MoreSettings.this);
        // Inflated with no parent because the AlertDialog takes the view through setView.
        View dialogView = li.inflate(R.layout.pin_code_layout, null);

        final AlertDialog dialog = new AlertDialog.Builder(MoreSettings.this).create();
        dialog.setCancelable(false);
        dialog.setView(dialogView);

        Spinner spinner = dialogView.findViewById(R.id.spinner);
        EditText answerQuestion = dialogView.findViewById(R.id.security__question_answer);
        Switch securityQuestionSwitch = dialogView.findViewById(R.id.security_switch);
        ImageView saveButton = dialogView.findViewById(R.id.save_button);
        ImageView cancel_button = dialogView.findViewById(R.id.cancel_button);
        final EditText pin1 = dialogView.findViewById(R.id.enter_pin);
        final EditText pin2 = dialogView.findViewById(R.id.reenter_pin);

        // Pre-fills both fields with the saved PIN, so pressing Save straight away keeps the
        // current PIN.
        if (pref.getPin() != null){
            pin1.setText(pref.getPin());
            pin2.setText(pref.getPin());
        }
        // Shows the question controls and the saved answer only when the security question was
        // switched on before.
        if (pref.getSecurityQuestionIsActive()){
            securityQuestionSwitch.setChecked(true);
            spinner.setVisibility(View.VISIBLE);
            answerQuestion.setVisibility(View.VISIBLE);
            answerQuestion.setText(pref.getSecurityQuestion());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, questions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // the selection must be set after the adapter, which resets it
        if (pref.getSecurityQuestionIsActive()){
            spinner.setSelection(pref.getSequrityQIndex());
        }

        // The security switch is saved as soon as it changes, not when Save is pressed, so it
        // keeps its new value even if the dialog is then cancelled.
        securityQuestionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    spinner.setVisibility(View.VISIBLE);
                    answerQuestion.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE keeps the controls' space, so the dialog does not change size when
                    // the switch flips.
                    spinner.setVisibility(View.INVISIBLE);
                    answerQuestion.setVisibility(View.INVISIBLE);
                }

                pref.setSecurityQuestionIsActive(b);
            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pref.setPinIsActive(false);
                // This setChecked runs the PIN switch listener, which stores false again and sets
                // the label to of.
                pinLockSwitch.setChecked(false);
                dialog.cancel();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredPin = pin1.getText().toString();
                String reenteredPin = pin2.getText().toString();
                // The two entries must both be 4 characters long and equal. For example
                // "1234"/"1234" is saved, while "123"/"123" or "1234"/"1243" shows the error toast
                // and the dialog stays open.
                if (enteredPin.length() == 4 && reenteredPin.length() == 4 && enteredPin.equals(reenteredPin)) {
                    pref.setPin(enteredPin);

                    if (securityQuestionSwitch.isChecked()){
                        // The question index and the answer text are stored only when the switch
                        // is on at save time; otherwise the earlier values stay.
                        pref.setSequrityQIndex(spinner.getSelectedItemPosition());
                        pref.setSecurityQuestion(answerQuestion.getText().toString());

                    }

                    dialog.cancel();
                } else Toasty.error(getApplicationContext(), "Pin is incorrect ! ", Toast.LENGTH_SHORT, true).show();
            }
        });

        dialog.show();
    }


}
