/*
 * Reads the charging status and plug source from an incoming battery broadcast; both results stay
 * local to onReceive, so nothing is stored or passed on.
 */
package com.lorvario.younes.fingerprint_lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class PowerConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final int status = intent.getIntExtra(
                BatteryManager.EXTRA_STATUS, -1);
        // Any status other than CHARGING counts as not charging, including the -1 default used
        // when the extra is absent.
        final boolean isCharging =
                status == BatteryManager.BATTERY_STATUS_CHARGING;

        final int chargePlug
                = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1
        );
    }
}
