// Replacement for the Toasty library (not served): shows a plain android.widget.Toast.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    /**
     * An error toast with the message; the caller shows it. The plain Toast has no icon, so
     * withIcon changes nothing.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
