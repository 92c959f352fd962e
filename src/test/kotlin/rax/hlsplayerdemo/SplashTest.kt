/*
 * Checks the splash screen after three seconds of idling. Online, it starts HomePageActivity and
 * finishes; offline, it shows a Connection Error dialog that cannot be cancelled, starts nothing
 * and stays open.
 */
package rax.hlsplayerdemo

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rax.hlsplayerdemo.ui.HomePageActivity
import rax.hlsplayerdemo.ui.SplashActivity

class SplashTest : AppRun() {

    @Test
    fun onlineOpensHomeAndFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Three seconds covers the fade-in that comes before the next screen starts.
        idleFor(3)
        assertEquals(HomePageActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun offlineShowsConnectionErrorThatCannotBeCancelled() {
        goOffline()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(3)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Connection Error", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // A non-cancelable dialog cannot be dismissed by Back or a touch outside, so the user
        // stays on it.
        assertFalse(shadowOf(dialog).isCancelable)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }
}
