// Stand-in for the io.karn:notify library's Payload (not served here): what a notification is built from.
package io.karn.notify.entities

import android.app.PendingIntent
import android.net.Uri

object Payload {
    class Content(var title: CharSequence? = null, var text: CharSequence? = null)

    class Header(var icon: Int = android.R.drawable.ic_dialog_info)

    class Alerts(val channelKey: String, var sound: Uri? = null)

    class Meta(var clickIntent: PendingIntent? = null)
}
