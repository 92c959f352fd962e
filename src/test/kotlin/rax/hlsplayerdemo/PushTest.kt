/*
 * Feeds a data message with a title and body to the messaging service and checks the one
 * notification it posts. It checks the texts, the small icon, the channel named after the app, the
 * channel's sound from a raw resource, and a tap that opens SplashActivity.
 */
package rax.hlsplayerdemo

import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import rax.hlsplayerdemo.messenging.UpdateNotification
import rax.hlsplayerdemo.ui.SplashActivity

class PushTest : AppRun() {

    @Test
    fun pushMessagePostsNotificationThatOpensSplash() {
        val service = Robolectric.buildService(UpdateNotification::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("to").addData("title", "Draw tonight").addData("body", "At nine").build())
        val manager = app.getSystemService(NotificationManager::class.java)
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Draw tonight", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("At nine", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(R.drawable.notification_logo, notification.smallIcon.resId)
        assertEquals(app.getString(R.string.app_name), notification.channelId)
        // The sound is read back from the channel through the manager, since from Android 8 the
        // channel, not the notification, carries the sound.
        assertEquals(Uri.parse("android.resource://rax.hlsplayerdemo/" + R.raw.slow_spring_board),
            manager.getNotificationChannel(notification.channelId).sound)
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
