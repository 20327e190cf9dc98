/*
 * Screen that switches the lock on. A tap on the activate button first checks the
 * draw-over-other-apps permission; if it is missing, a dialog leads to system settings and nothing
 * else happens. If it is granted, CheckBoxUpdater.Toggle decides the new state. When Toggle
 * returns true, the flag is stored in the package-named preferences, LiveService and JobUtil are
 * started, and Main3Fragment's live values are updated. The toolbar back button and system back
 * both go through back(), which reopens Main3Activity only when the activity was launched with the
 * "next" extra.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import UgameLib.GameAdapters.GameAdapter;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.lorvario.younes.fingerprint_lockscreen.ui.main3.Main3Fragment;

public class ActivateLockActivity extends AppCompatActivity {
    private ImageView activate;
    ImageView backBtn;
    SharedPreferences packagePrefs;

    ImageView img;

    TextView  ad_title,ad_headline,txt,ad_label_txt;

    ImageView info_btn,ad_image;
    CardView next_button_container;
    /**
     * Read from the "next" extra in onCreate; back() uses it to decide whether to return to
     * Main3Activity or just close.
     */
    boolean next;
    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_lock);
        StatusBarUtils.setStatusBarColor(this);
        // Preferences file named after the package; saveActivatedLock and SaveLock both write here
        // with synchronous commit().
        packagePrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        activate = findViewById(R.id.activate_btn);
        backBtn = findViewById(R.id.back_btn);
        txt = findViewById(R.id.txt);
        img = findViewById(R.id.img);
        info_btn = findViewById(R.id.info_btn);
        ad_label_txt = findViewById(R.id.ad_label_txt);
        ad_headline  = findViewById(R.id.ad_headline);
        ad_image = findViewById(R.id.ad_image);
        ad_title = findViewById(R.id.ad_title);
        next_button_container = findViewById(R.id.next_button_container);
        // getExtras() is null when the activity is started without extras, so next then keeps its
        // default of false.
        if(getIntent().getExtras()!=null)
            next = getIntent().getExtras().getBoolean("next",false);


        info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivateLockActivity.this,InfoActivity.class);
                startActivity(intent);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When this returns false a permission dialog is already showing, so the activity
                // stays open and the user can tap again after granting.
                if (checkPermissionOverlay()) {

                    // The preference, service, job and LiveData steps run only when Toggle reports
                    // true; the finish() and showAd update below run for every permitted tap.
                    if (CheckBoxUpdater.Toggle(img, false, Config.ActivePref, ActivateLockActivity.this, true, txt)) {
                        saveActivatedLock(true);
                        AppAdapter.SetLock(GameAdapter.ctx, "1");
                        SaveLock("lock_screen", 1);
                        LiveService.StartServiceIfNotNull(ActivateLockActivity.this);
                        JobUtil.scheduleJob(ActivateLockActivity.this);
                        Main3Fragment.activatedLock.setValue(true);
                    }

                    ActivateLockActivity.this.finish();
                    Main3Fragment.showAd.setValue(true);



                }
            }
        });
        // Only the activate button gets a press effect, and it recolours the surrounding card
        // rather than the image itself.
        buttonEffect2(activate);
    }
    public void buttonEffect(final ImageView button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        button.setImageDrawable(getResources().getDrawable(R.drawable.buttons2));
                        button.invalidate();

                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        button.setImageDrawable(getResources().getDrawable(R.drawable.buttons));
                        button.invalidate();


                        break;
                    }
                }

                return false;
            }
        });
    }
    /**
     * Returning false leaves the event unconsumed, so the view's own handling still runs and the
     * activate click listener still fires after ACTION_UP.
     */
    public void buttonEffect2( ImageView button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        Log.e("down", "onTouch: " );
                        next_button_container.setCardBackgroundColor(getResources().getColor(R.color.greenDark));
                        next_button_container.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        next_button_container.setCardBackgroundColor(getResources().getColor(R.color.green));
                        next_button_container.invalidate();


                        break;
                    }
                }

                return false;
            }
        });
    }
    /**
     * commit() writes synchronously on the calling thread; its success result is ignored.
     */
    public void saveActivatedLock(boolean newVal) {
        packagePrefs.edit()
                .putBoolean("activatedLock", newVal)
                .commit();
    }
    /**
     * Stores an int under the given key; the activate flow calls it as ("lock_screen", 1).
     */
    public void SaveLock(String key,Integer val)
	{
		SharedPreferences.Editor editor = packagePrefs.edit();
		Log.e("SAVELOCK"," "+val);
		editor.putInt(key, val).commit();
	}

    /**
     * Returns true below API 23, where overlays need no runtime grant, and also when the check
     * throws. It returns false only on API 23+ without the grant, after showing the dialog whose
     * positive button opens the settings screen.
     */
    public boolean checkPermissionOverlay() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ActivateLockActivity.this)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivateLockActivity.this)
                        .setTitle("Permission required")
                        .setMessage("The app need draw on top Permission, Please check it first !")
                        .setPositiveButton("Ok,do it!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AskPermission();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Don't do anything
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info);
                alertDialog.show();
                return false;
            } else
                return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The "package:" URI makes the system settings screen open directly on this app's overlay
     * toggle.
     */
    private void AskPermission() {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + ActivateLockActivity.this.getPackageName())), 0);
    }
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The "type" 0 and "next" extras go to Main3Activity. finish() runs in both cases, so this
     * screen never stays on the back stack.
     */
    private void back() {
        if (next){
            Intent intent =  new Intent(this, Main3Activity.class);
            intent.putExtra("type",0);
            intent.putExtra("next",true);
            startActivity(intent);
            overridePendingTransition(R.anim.enter,R.anim.enter);
        }

        finish();
    }

    /**
     * The argument is parsed as a complete URI, not prefixed with any store scheme.
     */
    private void openPlayStore(String packageName) {
        Uri uri = Uri.parse(packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(packageName)));
        }
    }


}
