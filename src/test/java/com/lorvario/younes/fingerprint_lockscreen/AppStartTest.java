/*
 * Follows the first launch under Robolectric. It starts the consent activity, launches the
 * Main3Activity intent that consent queued, and advances the main looper past the splash delay
 * before tapping continue. It then lays out the theme grid on a fixed area so view holders exist,
 * counts the theme cells and taps one. The test asserts the fragment changes from ThemeFragment to
 * Main3Fragment and that the tap sets Config.globalPos.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvario.younes.fingerprint_lockscreen.ui.main3.ConsentDialogActivity;
import com.lorvario.younes.fingerprint_lockscreen.ui.main3.Main3Fragment;
import com.lorvario.younes.fingerprint_lockscreen.ui.main3.ThemeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The launcher asks consent, opens the main screen, splash, theme grid, then a theme opens the home screen. */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherReachesThemeGridAndHomeScreen() {
        ConsentDialogActivity consent = Robolectric.buildActivity(ConsentDialogActivity.class).setup().get();
        // Idling runs posted work, so the consent activity has already started its next activity
        // and begun finishing.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(consent).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(consent.isFinishing());

        Main3Activity main = Robolectric.buildActivity(Main3Activity.class, next).setup().get();
        View continueButton = main.findViewById(R.id.splash_continue);
        assertTrue(continueButton.getVisibility() != View.VISIBLE);
        // 4600 ms of looper time must be enough for the continue button to turn visible; it is not
        // visible before that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(currentFragment(main) instanceof ThemeFragment);
        RecyclerView grid = main.findViewById(R.id.grid_view);
        // Without an explicit measure and layout the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition returns null; the 5000 px height leaves room for every
        // item.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        int themes = 0;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            // Only holders containing a category_image count, so grid entries without that view
            // are left out of the six.
            if (holder != null && holder.itemView.findViewById(R.id.category_image) != null) themes++;
        }
        assertEquals(6, themes);

        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 3 maps to theme index 2 in this grid.
        assertEquals(2, Config.globalPos);
        assertTrue(currentFragment(main) instanceof Main3Fragment);
        assertNotNull(main.findViewById(R.id.lock_screen_switch));
    }

    private static Fragment currentFragment(Main3Activity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
