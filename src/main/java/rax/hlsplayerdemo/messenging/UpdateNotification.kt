/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification using the Notify
 * library. The text comes from the message's data map, and the notification plays a bundled custom
 * sound. Tapping it opens SplashActivity.
 */
package rax.hlsplayerdemo.messenging

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.karn.notify.Notify
import io.karn.notify.entities.Payload

import rax.hlsplayerdemo.R
import rax.hlsplayerdemo.ui.SplashActivity

class UpdateNotification : FirebaseMessagingService() {

    var nManager: NotificationManager? =null
    var builder: Notification.Builder? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Notify
            .with(this)
            .content {
                // A missing "title" or "body" key falls back to an empty string, so a message
                // without one still posts a notification.
                title = remoteMessage.data["title"] ?: ""
                text  = remoteMessage.data["body"] ?: ""
            }
            .header {
                icon = R.drawable.notification_logo
            }
            .alerting(getString(R.string.app_name)) {
                // The sound URI points at a raw resource inside this app's own package, addressed
                // by its resource id.
                this.sound =  Uri.parse("android.resource://" + application.packageName + "/" + R.raw.slow_spring_board)
            }.meta {
                // The request code and the target intent are fixed, and FLAG_UPDATE_CURRENT is
                // set, so every message reuses one PendingIntent instead of creating a new one.
                clickIntent = PendingIntent.getActivity(
                    applicationContext,
                    121,
                    Intent(applicationContext, SplashActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            .show()


    }
}
