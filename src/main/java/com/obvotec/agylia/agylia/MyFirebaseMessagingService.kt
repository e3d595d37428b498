/*
 * Handles incoming push messages: each one's text and optional "content_ref" are stored as a
 * StoredNotification in Realm, then shown as a system notification. A random primary key and a
 * numeric id are written back into the message's data map, so sendNotification uses the same id as
 * the PendingIntent request code and the notification id, and passes the key to StartupActivity
 * when the notification is tapped. GROUP_NAME is set to the package name on each message before
 * the notification is grouped under it.
 */
package com.obvotec.agylia.agylia

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.StartUpActivity.StartupActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class MyFirebaseMessagingService : FirebaseMessagingService() {

    var GROUP_NAME: String= ""
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data: MutableMap<String, String> = remoteMessage.data
        val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        GROUP_NAME = baseContext.packageName
        var note = StoredNotification()
        // A "message" entry is required; without it the cast throws before anything is stored or
        // shown.
        note.message = remoteMessage.data["message"] as String
        note.date = currentDate
        // Keeps the low 28 bits of the current milliseconds, always a non-negative Int up to
        // 268435455, so values repeat about every 74.6 hours.
        note.id = (System.currentTimeMillis() and 0xfffffff).toInt()
        note.primaryKey = UUID.randomUUID().toString()
        // These entries carry the stored note's key and id into sendNotification.
        data.put("prime", note.primaryKey)
        data.put("id", note.id.toString())
        if (remoteMessage.data.containsKey("content_ref")) {
            note.contentRef = remoteMessage.data["content_ref"] as String
        }
        val db = RealmDB(applicationContext)
        // Realm accepts writes only inside a transaction.
        db.realm.executeTransaction {
            db.realm.insert(note)
        }

        sendNotification(data)
    }


    private fun sendNotification(data: Map<String, String>) {
        val mNotificationManager: NotificationManager
        val CHANNEL_ID = "channel_id"


        val bm = BitmapFactory.decodeResource(resources, R.drawable.ic_notification)


        val intent = Intent(baseContext, StartupActivity::class.java)
        if (data.containsKey("content_ref")) {
            intent.putExtra("CONTENT_REF", data["content_ref"])
        }

        // StartupActivity gets the primary key so it can find the stored note that matches this
        // notification.
        intent.putExtra("PRIMARY_KEY", data["prime"])
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Using the note id as request code gives each notification its own PendingIntent;
        // FLAG_CANCEL_CURRENT replaces one with the same code.
        val pi = PendingIntent.getActivity(
            baseContext,
            data["id"]!!.toInt(), intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        var notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(data["title"])
            .setContentText(data["message"])
            .setAutoCancel(true)
            .setContentIntent(pi)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pi)
            .setContentInfo(data["title"])
            .setLargeIcon(bm)
            .setLights(Color.RED, 1000, 300)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setSmallIcon(R.drawable.ic_notification)
            .setStyle(
                NotificationCompat.InboxStyle()
                    .addLine(data["message"])
            )
            .setGroup(GROUP_NAME)
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android 8.0; creating an existing channel again leaves its light and
        // vibration settings as first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                "User Notifications",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = "channel description"
            notificationChannel.setShowBadge(true)
            notificationChannel.canShowBadge()
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500)
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
        // A later message with the same id replaces this notification instead of adding another.
        mNotificationManager.notify(data["id"]!!.toInt(), notificationBuilder.build())
    }
}
