package landarix.ads.applovinmax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import landarix.ads.NetworkChangeReceiver;

/**
 * Registered for CONNECTIVITY_ACTION: tells AppLovinAdManager.connectionFlag whether the device is
 * online.
 */
public class NetworkChangeReceiverAppLovin extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLovinAdManager.connectionFlag.setValue(NetworkChangeReceiver.isConnected(context));
    }
}
