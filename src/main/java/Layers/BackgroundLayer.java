/*
 * Builds a full-screen background image: Inicial reads the screen size, swaps width and height in
 * landscape, creates an image of that size from the selected background and adds it to the main
 * rectangle, keeping it in a shared static field.
 */
package Layers;

import Media.Media_2;

import UgameLib.GameAdapters.GameAdapter;
import UgameLib.GameAdapters.Screen;
import UgameLib.Shapes.Uimage;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.lorvario.younes.fingerprint_lockscreen.LockScreenService;
import com.lorvario.younes.fingerprint_lockscreen.servutils.utils.LockscreenService;

public class BackgroundLayer {
  public static  Uimage bg;
  /**
   * Chooses which service instance supplies the context for the orientation check: true uses
   * LockScreenService, false uses LockscreenService.
   */
  public static boolean notNugat=true;
    public static void Inicial(){
        // Holds for API levels 23 through 25.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            notNugat=true;
        }

        double screenWidth= Screen.Width;
        double screenHeight=Screen.Height;

        // swap dimensions when the device is in landscape orientation
        if(!notNugat){
            // Needs LockscreenService.instance set beforehand, or this throws
            // NullPointerException.
            if(LockscreenService.instance.getApplicationContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){

                // With a 1080 by 1920 screen in landscape, the width becomes 1920 and the height
                // 1080.
                screenWidth= Screen.Height;
                screenHeight=Screen.Width;
            }
        }
        else{
            if(LockScreenService.instance.getApplicationContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){

                screenWidth= Screen.Height;
                screenHeight=Screen.Width;
            }
        }
        Log.e("Inicial", "Inicial: background");
        bg=new Uimage(0,0, screenWidth, screenHeight, Media_2.SelectedBackBg);
        // Each call adds another child image to the main rectangle.
        GameAdapter.GetMainRect().AddChild(bg);
    }
}
