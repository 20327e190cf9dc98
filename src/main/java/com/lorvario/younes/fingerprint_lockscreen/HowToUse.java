/*
 * Help screen that shows the how-to-use layout under the app's dark green status bar, with a back
 * button that closes it and returns to the screen that opened it.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Step-by-step help, opened from the home screen's "how to use" entry.
 */
public class HowToUse extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        StatusBarUtils.setStatusBarColor(this);
        findViewById(R.id.how_to_use_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved here, so finishing simply pops this screen off the stack.
                finish();
            }
        });
    }
}
