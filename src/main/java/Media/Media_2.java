package Media;

import android.graphics.Bitmap;

/**
 * Images chosen for the lock screen.
 */
public class Media_2 {
    /**
     * Background picked for the lock screen; null shows none.
     */
    public static Bitmap SelectedBackBg;
}
