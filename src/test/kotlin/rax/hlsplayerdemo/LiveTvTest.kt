/*
 * Opens live TV once the stream URL is stored. It checks the player URL, the description, the
 * clock, the scrolling text, message updates from the Firebase database, the update calls counted
 * by the backend, JavaScript alerts and the layout after rotation.
 */
package rax.hlsplayerdemo

import android.content.res.Configuration
import android.view.View
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.database.FirebaseDatabase
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rax.hlsplayerdemo.app.getPref
import rax.hlsplayerdemo.preference.PrefKey
import rax.hlsplayerdemo.ui.HomePageActivity

class LiveTvTest : AppRun() {

    private lateinit var home: HomePageActivity
    private val player get() = home.findViewById<WebView>(R.id.playerWebView)
    private val description get() = home.findViewById<TextView>(R.id.descriptionText).text.toString()

    /** Starts the app, waits for the stream URL, lets the test change the store, opens live TV. */
    private fun openLiveTv(beforeOpening: () -> Unit = {}) {
        home = startApp()
        waitFor { getPref().mSharedPreferences.contains(getPref().encode(PrefKey.streamUrl)) }
        beforeOpening()
        home.findViewById<View>(R.id.live_tv).performClick()
        home.supportFragmentManager.executePendingTransactions()
    }

    @Test
    fun liveTvPlaysWithClockDescriptionAndUpdates() {
        openLiveTv()
        // The stored stream URL is passed to the player page as its video parameter.
        assertEquals("http://player.example/jwplayer/index.php?video=http://127.0.0.1/live/demo/playlist.m3u8",
            shadowOf(player).lastLoadedUrl)
        assertEquals("Demo Channel", description)
        assertEquals(2, HomePageActivity.index)
        assertEquals("Resuming PlayBack", ShadowToast.getTextOfLatestToast())

        val scrolledTo = HashSet<Int>()
        // Two one-second steps: after each, the description must be at a different scroll
        // position, and the clock must show Kuwait's time in 12-hour form, where Calendar.HOUR
        // gives 0 at twelve o'clock.
        for (second in 1..2) {
            idleFor(1)
            scrolledTo.add(home.findViewById<View>(R.id.descriptionText).scrollX)
            val kuwait = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kuwait"))
            val expected = String.format("%02d:%02d:%02d %s", kuwait[Calendar.HOUR], kuwait[Calendar.MINUTE],
                kuwait[Calendar.SECOND], if (kuwait[Calendar.AM_PM] == 0) "AM" else "PM")
            assertEquals(expected, home.findViewById<TextView>(R.id.timeTextab).text.toString())
        }
        assertEquals(2, scrolledTo.size)


        // Writing the message node changes the description once the idle callbacks run.
        FirebaseDatabase.getInstance().getReference("message").setValue("Tonight: the nine o'clock draw")
        idleFor(0)
        assertEquals("Tonight: the nine o'clock draw", description)

        assertEquals(0, backend.updateCalls.get())
        // Counted from opening, the two one-second steps plus 28 s give 30 s for the first update
        // call, and 30 s more give the second.
        idleFor(28)
        waitFor { backend.updateCalls.get() == 1 }
        idleFor(30)
        waitFor { backend.updateCalls.get() == 2 }
    }

    @Test
    fun leavingLiveTvStopsItsUpdatesAndLeavesTheAppRunning() {
        openLiveTv()
        home.findViewById<View>(R.id.home).performClick()
        idleFor(0)
        FirebaseDatabase.getInstance().getReference("message").setValue("After leaving")
        // After leaving, a new message and a full minute bring no update call. The real-time sleep
        // lets background work finish, and index 1 shows the home screen is still up.
        idleFor(60)
        Thread.sleep(500)
        assertEquals(1, HomePageActivity.index)
        assertEquals(0, backend.updateCalls.get())
    }

    @Test
    fun liveTvPlaysTheDefaultStreamWhenNoneIsStored() {
        // Clearing the store after the start answers were saved leaves no stream URL, so the
        // default stream plays.
        openLiveTv { getPref().mEditor.clear().commit() }
        assertEquals("http://player.example/jwplayer/index.php?video=http://203.0.113.10:1935/live/smil:liveStream.smil/playlist.m3u8",
            shadowOf(player).lastLoadedUrl)
    }

    @Test
    fun pageAlertShowsAsDialog() {
        openLiveTv()
        var confirmed = false
        val result = JsResult(object : JsResult.ResultReceiver {
            override fun onJsResultComplete(result: JsResult) {
                confirmed = true
            }
        })
        // The alert from the page shows as a dialog with its text, and the client completes the
        // JsResult itself, which sets confirmed.
        shadowOf(player).webChromeClient.onJsAlert(player, "http://player.example/", "Stream starts soon", result)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Stream starts soon", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(confirmed)
    }

    @Test
    fun rotationMovesThePlayer() {
        openLiveTv()
        RuntimeEnvironment.setQualifiers("+land")
        // configurationChange keeps the same activity here, so the fragment moves the player
        // itself: above the clock in landscape, and centred with no ABOVE rule in portrait.
        homeController.configurationChange()
        assertSame(home, homeController.get())
        var rules = (player.layoutParams as RelativeLayout.LayoutParams).rules
        assertEquals(R.id.timeTextab, rules[RelativeLayout.ABOVE])
        RuntimeEnvironment.setQualifiers("+port")
        homeController.configurationChange()
        rules = (player.layoutParams as RelativeLayout.LayoutParams).rules
        assertEquals(0, rules[RelativeLayout.ABOVE])
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT])
        assertEquals(Configuration.ORIENTATION_PORTRAIT, home.resources.configuration.orientation)
    }
}
