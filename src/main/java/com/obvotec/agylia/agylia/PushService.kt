/*
 * Turns each incoming GCM message into a system notification titled with the app name, whose text
 * is the message's "default" field. The fixed id of 1 makes each new message replace the one still
 * shown instead of stacking.
 */
package com.obvotec.agylia.agylia

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.android.gms.gcm.GcmListenerService

class PushService : GcmListenerService() {


    override
    fun onMessageReceived(from:String?, data:Bundle?){
        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val message = data!!.getString("default")
        val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        val notificationId = 1

        // On Android 8 and later the notification appears only if a channel with this id exists.
        // The light blinks red three seconds on and off, and the vibration pattern alternates
        // one-second pauses and buzzes.
        val mBuilder: NotificationCompat.Builder = NotificationCompat.Builder(this, resources.getString(R.string.app_name) + "_channel_id")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(resources.getString(R.string.app_name))
                        .setContentText(message)
                        .setLights(Color.RED, 3000, 3000)
                        .setSound(defaultSound)
                        .setVibrate(longArrayOf(1000,1000,1000,1000,1000))

        notificationManager.notify(notificationId, mBuilder.build())
    }

}
