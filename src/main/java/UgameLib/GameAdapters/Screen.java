package UgameLib.GameAdapters;

/**
 * Screen size in pixels, as the display reported it when the last game activity was created.
 */
public class Screen {
    public static double Width;
    public static double Height;
}
