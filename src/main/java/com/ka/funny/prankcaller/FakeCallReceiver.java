package com.ka.funny.prankcaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the alarm that InstantCallActivity.setUpAlarm sets. It opens the ringing screen unless
 * the setup screen was left with back.
 */
public class FakeCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"cancel".equals(FakeRingingActivity.flag)) {
            Intent ringing = new Intent(context, FakeRingingActivity.class);
            ringing.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(ringing);
        }
    }
}
