package UgameLib.Shapes;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A rectangle at X, Y of Width by Height showing Image (none when null), with child shapes drawn
 * over it in the order they were added.
 */
public class Uimage {
    public double X;
    public double Y;
    public double Width;
    public double Height;
    public Bitmap Image;
    public final List<Uimage> Children = new ArrayList<>();

    public Uimage(double x, double y, double width, double height, Bitmap image) {
        X = x;
        Y = y;
        Width = width;
        Height = height;
        Image = image;
    }

    public void AddChild(Uimage child) {
        Children.add(child);
    }
}
