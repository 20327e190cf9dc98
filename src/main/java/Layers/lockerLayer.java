package Layers;

import android.os.Handler;
import android.os.Looper;

import com.lorvario.younes.fingerprint_lockscreen.LockScreenService;

/**
 * The locker part of the lock screen, which slides away once the password is correct.
 */
public class lockerLayer {
    public static boolean PasswordCorrect = false;

    /**
     * After delay ms, hides the running lock screen if the password was accepted, and clears the
     * flag for the next lock.
     */
    public static void SlideDownAfterTime(int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PasswordCorrect && LockScreenService.instance != null) {
                    PasswordCorrect = false;
                    LockScreenService.instance.setLockScreenHidden();
                }
            }
        }, delay);
    }
}
