package UgameLib.GameAdapters;

import android.os.Bundle;

import com.lorvario.younes.fingerprint_lockscreen.Uscreen;

/**
 * AppCompat activity that hands its application context and the screen size to the game adapter
 * when it is created.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uscreen.Init(this);
    }
}
