package Layers;

import UgameLib.Shapes.Uimage;

/**
 * Status shapes of the lock screen. The battery bar shrinks with the battery level.
 */
public class actionLayer {
    /**
     * Battery bar and its width at a full battery; null until the layer has been built.
     */
    public static Uimage batteryBar;
    public static double batteryFullWidth;

    /**
     * Sets the battery bar to level percent of its full width; an unknown level (below 0) is
     * ignored.
     */
    public static void FixBateryLevelWidth(int level) {
        if (batteryBar == null || level < 0) {
            return;
        }
        batteryBar.Width = batteryFullWidth * Math.min(level, 100) / 100;
    }
}
