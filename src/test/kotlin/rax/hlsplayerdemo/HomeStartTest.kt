/*
 * Checks that starting the app asks the stream and contact endpoints once each and stores their
 * answers under encoded keys with encoded values. When the answer lacks them, defaults are stored
 * instead.
 */
package rax.hlsplayerdemo

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import rax.hlsplayerdemo.app.getPref
import rax.hlsplayerdemo.preference.PrefKey
import rax.hlsplayerdemo.ui.HomePageActivity

class HomeStartTest : AppRun() {

    /**
     * Each read builds a new AppPreference over the shared store.
     */
    private val pref get() = getPref()

    private fun storedAfterStart(): List<String> {
        startApp()
        val keys = listOf(PrefKey.streamUrl, PrefKey.contactText).map { pref.encode(it) }
        // Waits until both encoded keys are present, since the answers arrive after start returns.
        waitFor { keys.all { pref.mSharedPreferences.contains(it) } }
        return keys.map { pref.decode(pref.mSharedPreferences.getString(it, null)!!) }
    }

    @Test
    fun startStoresStreamUrlAndContactTextEncoded() {
        assertEquals(listOf("http://127.0.0.1/live/demo/playlist.m3u8",
            "Write to contact@hlsplayerdemo.example or call 555-0100."), storedAfterStart())
        assertEquals(setOf("streamApi.php" to mapOf("type" to "getAllStream"),
            "getContactText.php" to mapOf("type" to "getAllContact")), backend.requests.toSet())
        // Neither the plain key names nor a plain URL value may appear in the stored file.
        assertFalse(pref.mSharedPreferences.all.keys.any { it == PrefKey.streamUrl || it == PrefKey.contactText })
        assertFalse(pref.mSharedPreferences.all.values.any { it.toString().startsWith("http") })
    }

    @Test
    fun startStoresDefaultsWhenTheAnswerLacksThem() {
        serve("{}")
        assertEquals(listOf("http://203.0.113.10:1935/live/smil:liveStream.smil/playlist.m3u8", "Updating Soon"),
            storedAfterStart())
    }

    @Test
    fun contactShowsTheStoredTextOrUpdatingSoon() {
        val home = startApp()
        waitFor { pref.mSharedPreferences.contains(pref.encode(PrefKey.contactText)) }
        val openContact = {
            for (id in listOf(R.id.home, R.id.contact_us)) {
                home.findViewById<View>(id).performClick()
                idleFor(0)
            }
            home.findViewById<TextView>(R.id.contact_text).text.toString()
        }
        assertEquals("Write to contact@hlsplayerdemo.example or call 555-0100.", openContact())
        // Clears the whole store, contact text included, so the screen falls back to its default.
        pref.mEditor.clear().commit()
        assertEquals("Updating Soon", openContact())
        assertEquals(4, HomePageActivity.index)
    }
}
