/*
 * Wraps the package-named SharedPreferences file with typed getters and setters for theme, ad
 * state, run count, PIN, security question and its index, first activation, sound and vibration.
 * The constructor creates one editor, and every setter reuses it. Each getter returns a fixed
 * fallback when packagePrefs is null, and otherwise a per-key default when the key was never
 * written.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencisUtil {

    SharedPreferences packagePrefs;
    SharedPreferences.Editor prefsEditor;

    public void setTheme(int themeId){
        // commit writes to disk and blocks the calling thread before apply runs; every setter
        // below follows the same pattern.
        prefsEditor.putInt("themeId", themeId).commit();
        prefsEditor.apply();
    }

    public int getTheme(){
        if (packagePrefs !=null){
            // Returns 1 when no theme was stored, and 0 only when packagePrefs is null.
            return packagePrefs.getInt("themeId",1);
        }else return 0;
    }

    /**
     * This is the same file that Recivermain and TestStartActivity open under the package name, so
     * keys such as lock_screen and activatedLock sit beside these.
     */
    public SharedPreferencisUtil(Context context) {
        packagePrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = packagePrefs.edit();
    }

    public void setShowAd(int stateAD){
        prefsEditor.putInt("showInterstitial", stateAD).commit();
        prefsEditor.apply();
    }
    public int getShowAd(){
        if (packagePrefs !=null){
            return packagePrefs.getInt("showInterstitial",0);
        }else return 0;

    }

    public void setRunCount(int count){
        prefsEditor.putInt("runCount", count).commit();
        prefsEditor.apply();
    }
    public int getRunCount(){
        if (packagePrefs !=null){
            return packagePrefs.getInt("runCount",0);
        }else return 0;

    }
    public void setPinIsActive(boolean state){
        prefsEditor.putBoolean("pinIsActive", state).commit();
        prefsEditor.apply();
    }
    public boolean getPinIsActive() {
        // False both when packagePrefs is null and when the key was never written.
        return packagePrefs != null && packagePrefs.getBoolean("pinIsActive", false);
    }

    public void setSecurityQuestionIsActive(boolean state){
        prefsEditor.putBoolean("securityQuestionIsActive", state).commit();
        prefsEditor.apply();
    }
    public boolean getSecurityQuestionIsActive(){
        return packagePrefs != null && packagePrefs.getBoolean("securityQuestionIsActive", false);
    }

    public void setPin(String pinCode){
        prefsEditor.putString("pinCode", pinCode).commit();
        prefsEditor.apply();
    }
    public String getPin(){
        if (packagePrefs !=null){
            // null means no PIN has been saved yet.
            return packagePrefs.getString("pinCode",null);
        }else return null;
    }
    public void setSecurityQuestion(String question){
        prefsEditor.putString("securityQuestion", question).commit();
        prefsEditor.apply();
    }
    public String getSecurityQuestion(){
        if (packagePrefs !=null){
            // An empty string, not null, marks a missing question, unlike getPin.
            return packagePrefs.getString("securityQuestion","");
        }else return "";

    }
    public void setSequrityQIndex(int index){
        prefsEditor.putInt("sequrityQIndex", index).commit();
        prefsEditor.apply();
    }
    public int getSequrityQIndex(){
        if (packagePrefs !=null){
            return packagePrefs.getInt("sequrityQIndex",0);
        }else return 0;

    }

    public void setFirstActivate(boolean firstActivate){
        prefsEditor.putBoolean("firstActivate", firstActivate).commit();
        prefsEditor.apply();
    }
    /**
     * Defaults to true until setFirstActivate stores a value, but a null packagePrefs gives false.
     */
    public boolean isFirstActivate(){
        if (packagePrefs !=null){
            return packagePrefs.getBoolean("firstActivate",true);
        }else return false;

    }

    public void setSound(boolean soundActivated){
        prefsEditor.putBoolean("soundActivated2", soundActivated).commit();
        prefsEditor.apply();
    }
    public boolean isSoundActivated(){
        if (packagePrefs !=null){
            return packagePrefs.getBoolean("soundActivated2",false);
        }else return false;

    }

    public void setVibration(boolean vibrationActivated){
        prefsEditor.putBoolean("vibrationActivated2", vibrationActivated).commit();
        prefsEditor.apply();
    }
    public boolean isVibrationActivated(){
        if (packagePrefs !=null){
            return packagePrefs.getBoolean("vibrationActivated2",false);
        }else return false;

    }
}
