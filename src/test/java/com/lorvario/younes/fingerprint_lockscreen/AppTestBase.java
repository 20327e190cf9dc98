package com.lorvario.younes.fingerprint_lockscreen;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does what Android does before the app runs and Robolectric leaves out: installs the manifest's
 * content provider. Statics that outlive a test in the shared sandbox are reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void installProvidersAndResetStatics() {
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.lorvario.younes.fingerprint_lockscreen.com.squareup.picasso");
        UserDataAdapter.prefs = null;
        LockScreenService.instance = null;
        MyApp.onCreatedShowed = false;
        Config.globalPos = 0;
    }
}
