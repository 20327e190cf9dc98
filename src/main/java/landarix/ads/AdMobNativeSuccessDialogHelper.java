/*
 * Wraps a full-screen native ad view found by id in the host activity's layout, loading it and
 * showing it on demand. The private load step looks the view up once, attaches a listener that
 * keeps isLoading and showed current, and asks the view to load. CallInterstitial shows the ad
 * only when it has already loaded; otherwise it starts a load and returns false. When the view
 * reports that it closed, the reference is dropped and the close and open events are passed to the
 * caller's interface; back presses close a visible ad.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.GlitterZipper.LockScreen.R;

public class AdMobNativeSuccessDialogHelper {
    
    public interface InterstitialHelperInterface {
        void InterstitialClosed();
        void ImageUseInterstitialFinished();
        void OnNativeOpened();
    }
    /**
     * Receives the close and open events; it must be set before the view can report them, because
     * the listener calls it directly.
     */
    InterstitialHelperInterface interstitialHelperInterface;

    /**
     * Null until the first load and again after the view reports it closed.
     */
    AdMobNativeSuccessDialog successDialog;

    public boolean showed = false;

    public boolean switchState = false;

    public Activity activityInstance = null;


    /**
     * True from the moment a load is requested until either load callback arrives.
     */
    public boolean isLoading =false;

    public boolean isLoading() {
        return isLoading;
    }

    public AdMobNativeSuccessDialogHelper(Activity activityInstance) {
        this.activityInstance = activityInstance;
        System.currentTimeMillis();
    }

    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }
    public void closeAd()
    {



    }
    
    public void LoadAllInterstititalsOnStart() {



        loadNativeFullScreenInterstitial();


    }




    /**
     * Returns true only when an already loaded ad was shown; otherwise a load starts and the
     * caller should carry on without the ad.
     */
    public boolean CallInterstitial(Activity activity, String from, Boolean activate) {


        if (CustomNativeInterstitialReadyAnPlayed(activate)) {

            this.showed = true;
            return true;

        } else {


            return false;
        }
    }

    public void closeAdmobNative()
    {

        if (successDialog != null)
        {
            showed = false;
            successDialog.CloseInterstititial();
        }
    }

    /**
     * Reads the view's own flag rather than this helper's, so a close the view performs itself is
     * seen; with no view held it is false.
     */
    public boolean isShowed(Boolean activate) {


        if (successDialog != null) {


            return successDialog.showed;
        }






        return false;
    }



    private void loadNativeFullScreenInterstitial() {








            if (activityInstance != null) {


                if (successDialog == null) {


                    // The activity's layout must contain this id, and because the lookup runs only
                    // while the field is null, the listener is attached once per cycle.
                    successDialog = activityInstance.findViewById(R.id.native_success_dialog);
                    successDialog.setAdMobNativeFullScreenInterface(new AdMobNativeSuccessDialog.AdMobNativeFullScreenInterface() {
                        @Override
                        public void onInterstitialFailedToLoad() {
                            isLoading = false;

                            Log.e("!!!!!","onInterstitialFailedToLoad: ");
                        }

                        @Override
                        public void onInterstitialLoaded() {

                            isLoading = false;




                        }

                        @Override
                        public void onInterstitialClosed() {

                                // The dialog has closed itself. Dropping the reference makes the
                                // next load look the view up again and attach a fresh listener.
                                showed = false;

                            successDialog = null;
                            interstitialHelperInterface.InterstitialClosed();

                        }

                        @Override
                        public void onInterstitalShown() {


                        }

                        @Override
                        public void OnNativeOpened() {
                            interstitialHelperInterface.OnNativeOpened();
                        }

                    });
                }


              // Set before LoadNativeAd, so a callback that arrives during that call still leaves
              // it false.
              isLoading = true;

                successDialog.LoadNativeAd(activityInstance, "YOUR_NATIVE_AD_UNIT_ID");


            }

    }





    /**
     * Example: the first call with nothing loaded returns false and starts a load; once
     * onInterstitialLoaded fires, the next call shows the ad and returns true.
     */
    private boolean CustomNativeInterstitialReadyAnPlayed(Boolean activate) {
        if ( successDialog != null && successDialog.isNativeAdLoaded()) {

            successDialog.ShowInterstitial(activate);
            return true;
        } else {

            loadNativeFullScreenInterstitial();
            return false;
        }
    }

   /**
    * Returns true after closing a visible ad so the activity consumes the back press; false lets
    * normal back handling run.
    */
   public boolean onBackPressed() {


        if(successDialog != null &&  successDialog.isVisible()) {
            successDialog.CloseInterstititial();

            return true;
        }


       return false;

    }

}
