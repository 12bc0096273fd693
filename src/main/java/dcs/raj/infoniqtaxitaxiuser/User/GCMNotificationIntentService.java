/*
 * Handles incoming Google Cloud Messaging intents on the IntentService worker thread. If the
 * extras bundle is non-empty and the message type is send-error, deleted or a normal message, it
 * posts one notification. That notification's text is the bundle's message entry, and tapping it
 * opens U_J2EE_Map with the same extras. completeWakefulIntent is then called on every path, empty
 * bundles included.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import dcs.raj.infoniqtaxitaxiuser.R;

public class GCMNotificationIntentService extends IntentService
{

    /**
     * A fixed id, so each new notification replaces the previous one instead of stacking.
     */
    public static final int notifyID = 9001;
    /**
     * Carries the current intent's extras from onHandleIntent into sendNotification. IntentService
     * handles one intent at a time, so this is not overwritten mid-use.
     */
    Bundle bndl;

    public GCMNotificationIntentService()
    {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        bndl = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        if (!bndl.isEmpty())
        {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
            {
                sendNotification();
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
            {
                sendNotification();
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                sendNotification();
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification()
    {
        Intent resultIntent = new Intent(this, U_J2EE_Map.class);
        resultIntent.putExtras(bndl);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the newest
        // extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(bndl.getString("message"))
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notifyID, mNotifyBuilder.build());
    }


}
