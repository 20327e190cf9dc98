package com.lorvario.younes.fingerprint_lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells how to change the zipper style and opens the style chooser: Main3Activity started with an
 * extra goes straight to the theme grid.
 */
public class Personalisation extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalisation);
        StatusBarUtils.setStatusBarColor(this);
        findViewById(R.id.personalisation_choose_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Personalisation.this, Main3Activity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.personalisation_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
