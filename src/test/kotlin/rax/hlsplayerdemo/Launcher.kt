/*
 * Starts the app and waits until the contact text is stored. It then prints the activity, its
 * fragments, the tree of visible views with their ids and texts, and both stored values decoded.
 */
package rax.hlsplayerdemo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import rax.hlsplayerdemo.app.getPref
import rax.hlsplayerdemo.preference.PrefKey

/** The app's start, run by the README's start command: prints the screen that the app shows. */
class Launcher : AppRun() {

    @Test
    fun start() {
        val home = startApp()
        val pref = getPref()
        waitFor { pref.mSharedPreferences.contains(pref.encode(PrefKey.contactText)) }
        println("== ${home.javaClass.simpleName}, showing " +
            home.supportFragmentManager.fragments.joinToString { it.javaClass.simpleName })
        print(home.window.decorView.findViewById<View>(android.R.id.content), "")
        for (key in listOf(PrefKey.streamUrl, PrefKey.contactText)) {
            println("stored $key: " + pref.decode(pref.mSharedPreferences.getString(pref.encode(key), "")!!))
        }
    }

    private fun print(view: View, indent: String) {
        // A view that is not VISIBLE is skipped together with everything under it.
        if (view.visibility != View.VISIBLE) return
        // Views without an id have a non-positive id (View.NO_ID is -1) and no resource name to
        // look up.
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        println(indent + view.javaClass.simpleName + id + if (view is TextView) " \"${view.text}\"" else "")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
