/*
 * Offers a preview and a test run of the lock screen. On creation it disables the system keyguard,
 * and it starts LiveService if the ActivePref value in IDFU.data is 1. Both buttons first require
 * the draw-over-other-apps permission, and show a dialog that leads to system settings when it is
 * missing. Preview then starts LockScreenService in preview mode. The test button toggles the
 * active state through CheckBoxUpdater; on success it records the lock as enabled and starts the
 * service and job, then finishes.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import UgameLib.GameAdapters.GameAdapter;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class TestStartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_start);

        Button preview = findViewById(R.id.preview_test);
        Button locktest = findViewById(R.id.run_test);


        KeyguardManager.KeyguardLock keyguardLock;
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = myKM.newKeyguardLock("IN");
        keyguardLock.disableKeyguard();

        if (UserDataAdapter.LoadPref(Config.ActivePref, TestStartActivity.this) == 1) {
            Log.e("lockTest", "onCreate: UserDataAdapter");

            LiveService.StartServiceIfNotNull(this);
        }
        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears any fullscreen or hidden-navigation flags on
        // the decor view and leaves the system bars shown.
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        decorView.setSystemUiVisibility(uiOptions);

        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermissionOverlay()) {
                    // The static flag is set before Start is called, so it is already in place for
                    // that call.
                    LockScreenService.IsPreview = true;
                    LockScreenService.Start(TestStartActivity.this);
                }

            }
        });
        locktest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermissionOverlay()) {

                    // The lock is stored in three places (activatedLock, AppAdapter, lock_screen),
                    // and the service and job are started, only when Toggle returns true. Once the
                    // permission is held, the activity finishes either way.
                    if (CheckBoxUpdater.Toggle(new ImageView(TestStartActivity.this), false, Config.ActivePref, TestStartActivity.this, true, new TextView(TestStartActivity.this))) {
                        saveActivatedLock(true);
                        AppAdapter.SetLock(GameAdapter.ctx,"1");
                        SaveLock("lock_screen",1);
                        LiveService.StartServiceIfNotNull(TestStartActivity.this);
                        JobUtil.scheduleJob(TestStartActivity.this);
                    }

                    finish();
                }

            }
        });
    }
    /**
     * Writes an int with a blocking commit into the package-named preferences, which is where
     * Recivermain reads lock_screen at boot.
     */
    public void SaveLock(String key, Integer value) {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        Log.e("SAVELOCK", " " + value );
        edt.putInt(key, value).commit();
    }

    /**
     * Stores activatedLock synchronously in the same package-named file.
     */
    public void saveActivatedLock(boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences
                .edit()
                .putBoolean("activatedLock", value)
                .commit();
    }
    /**
     * Returns true below Android 6.0 (API 23), where overlays need no runtime grant, and also when
     * the grant is already held. When the grant is missing it shows the dialog and returns false
     * at once, without waiting for the user's choice.
     */
    public boolean checkPermissionOverlay() {
        boolean status = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    new AlertDialog.Builder(this)
                            .setTitle("Permission required")
                            .setMessage("The app need draw on top Permission, Please check it first !")
                            .setPositiveButton("Ok,do it!",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only this button leads to the settings screen;
                                            // Cancel just closes the dialog.
                                            AskPermission();
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_info).show();
                    status = false;
                }
            }
        } catch (Exception ex) {

        }
        return status;
    }

    private void AskPermission() {
        // The package: URI opens the overlay setting for this app directly instead of the list of
        // all apps.
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(myIntent, 0);

    }
}
