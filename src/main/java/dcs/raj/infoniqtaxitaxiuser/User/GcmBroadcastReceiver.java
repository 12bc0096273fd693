/*
 * Hands each received broadcast to GCMNotificationIntentService under a wake lock. It does this by
 * pointing the same intent at that service, so the intent's extras, such as the pushed message, go
 * with it.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), GCMNotificationIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
    }
}
