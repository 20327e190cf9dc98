/*
 * Empty ViewModel that holds no state of its own.
 */
package com.lorvario.younes.fingerprint_lockscreen.ui.main3;

import androidx.lifecycle.ViewModel;

public class ThemeViewModel extends ViewModel {


    public ThemeViewModel() {
    }

}
