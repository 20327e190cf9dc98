package UgameLib.GameAdapters;

import android.content.Context;

import UgameLib.Shapes.Uimage;

/**
 * Holds the app context and the root shape that the lock-screen layers add their shapes to.
 */
public class GameAdapter {

    /**
     * Application context, read by the lock switches when they store the lock state.
     */
    public static Context ctx;

    private static Uimage mainRect;

    /**
     * The root shape covering the whole screen; it is made on first use after each close().
     */
    public static Uimage GetMainRect() {
        if (mainRect == null) {
            mainRect = new Uimage(0, 0, Screen.Width, Screen.Height, null);
        }
        return mainRect;
    }

    /**
     * Drops the root shape and every shape added to it.
     */
    public static void close() {
        mainRect = null;
    }
}
