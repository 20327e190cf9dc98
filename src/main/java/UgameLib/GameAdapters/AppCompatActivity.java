package UgameLib.GameAdapters;

import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * AppCompat activity that hands its application context and the screen size to the game adapter
 * when it is created.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameAdapter.ctx = getApplicationContext();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Screen.Width = metrics.widthPixels;
        Screen.Height = metrics.heightPixels;
    }
}
