// Stand-in for the io.karn:notify library (not served here): builds a notification from the blocks
// its caller sets and posts it through NotificationManager, on an alerting channel with its sound.
package io.karn.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import androidx.core.app.NotificationCompat
import io.karn.notify.entities.Payload

class Notify private constructor(private val context: Context) {

    private val content = Payload.Content()
    private val header = Payload.Header()
    private var alerts = Payload.Alerts("default")
    private val meta = Payload.Meta()

    fun content(init: Payload.Content.() -> Unit) = apply { content.init() }

    fun header(init: Payload.Header.() -> Unit) = apply { header.init() }

    fun alerting(channelKey: String, init: Payload.Alerts.() -> Unit) =
        apply { alerts = Payload.Alerts(channelKey).apply(init) }

    fun meta(init: Payload.Meta.() -> Unit) = apply { meta.init() }

    /** Posts the notification and gives its id. */
    fun show(): Int {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel's name is its key and its importance is always high, as is the
            // notification's priority, whereas the library takes the channel name and importance
            // from fields of the alerting block, which this stub's Alerts lacks.
            val channel = NotificationChannel(alerts.channelKey, alerts.channelKey, NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(alerts.sound, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            manager.createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(context, alerts.channelKey)
            .setSmallIcon(header.icon)
            .setContentTitle(content.title)
            .setContentText(content.text)
            .setSound(alerts.sound)
            .setContentIntent(meta.clickIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()
        val id = nextId++
        manager.notify(id, notification)
        return id
    }

    companion object {
        private var nextId = 1

        fun with(context: Context) = Notify(context)
    }
}
