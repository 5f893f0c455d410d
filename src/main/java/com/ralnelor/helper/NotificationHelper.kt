/*
 * Shows and clears one ongoing notification under a fixed id for a running service.
 * showNotification first registers a silent, low-importance channel on Android O and later. It
 * then builds a notification whose tap opens MainActivity. On O and later it passes that
 * notification to the service's startForeground, and on older versions it only posts it.
 * dismissNotification cancels by the same id.
 */
package com.ralnelor.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ralnelor.R
import com.ralnelor.activity.MainActivity

class NotificationHelper(private var context: Context) {

    companion object {
        /**
         * Both showNotification and dismissNotification use this id, so cancel removes the
         * notification that was posted.
         */
        private const val NOTIFICATION_ID = 1001
        private const val CHANNEL_ID = "default_0"
    }

    private var notificationManagerCompat = NotificationManagerCompat.from(context)

    fun showNotification(content: String, service: Service) {
        createNotificationChannel()
        val contentIntent = Intent(context, MainActivity::class.java)
        // FLAG_IMMUTABLE keeps the system from altering the wrapped intent when the notification
        // is tapped.
        val pendingIntent =
            PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_notification))
            .setContentTitle(context.getString(R.string.app_name))
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentText(content)
        val notification = builder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.startForeground(NOTIFICATION_ID, notification)
        } else {
            notificationManagerCompat.notify(NOTIFICATION_ID, notification)
        }
    }

    fun dismissNotification() {
        notificationManagerCompat.cancel(NOTIFICATION_ID)
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            channel.description = context.getString(R.string.app_name)
            // A null sound keeps notifications on this channel silent.
            channel.setSound(null, null)
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
