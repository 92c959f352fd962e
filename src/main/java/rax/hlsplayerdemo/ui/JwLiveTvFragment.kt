/*
 * Shows a live video stream through a web player page in a WebView, next to a clock that ticks
 * every second and a scrolling description line. onViewCreated hides the progress bar, starts the
 * clock and the description work, and then loads the player page with either the stored stream URL
 * or the default one. The description text comes from a Realtime Database listener on the
 * "message" node. A separate 30-second handler loop fires a background HTTP request. Both handlers
 * and the database listener are held in fields so onDestroyView can cancel or unregister them.
 */
package rax.hlsplayerdemo.ui

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

import rax.hlsplayerdemo.R
import rax.hlsplayerdemo.app.getPref
import rax.hlsplayerdemo.base.Constants
import rax.hlsplayerdemo.base.KotlinBaseFragment
import rax.hlsplayerdemo.extension.toast
import rax.hlsplayerdemo.preference.PrefKey
import rax.hlsplayerdemo.widget.ScrollViewText

class JwLiveTvFragment : KotlinBaseFragment(R.layout.fragment_jw_live) {
    var database: FirebaseDatabase? = null
    var myRef: DatabaseReference? = null
    var lastOrientation = 0
    /**
     * Holds the clock's Handler so onDestroyView can drop its pending ticks; it is null when
     * setTime ran without an attached context.
     */
    var timerHandler: Handler? = null
    var descriptionHandler: Handler? = null
    /**
     * Kept so onDestroyView can unregister it from myRef; callbacks that arrive after the view is
     * gone reach loadDescriptionOnWebView, which then finds no view and does nothing.
     */
    var descriptionListener: ValueEventListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ProgressBar>(R.id.test).visibility = View.GONE
        setUpDescription(view)
        setPlayerWebView()
    }

    private fun setUpDescription(view: View) {
        setTime(view)
        val scrollViewText = requireView().findViewById<ScrollViewText>(R.id.descriptionText)
        scrollViewText.startScroll()
        // Placeholder text shown until the first database snapshot arrives.
        loadDescriptionOnWebView("Demo Channel")
        database = FirebaseDatabase.getInstance()
        myRef = database!!.getReference("message")
        // The 30-second loop is scheduled before the listener is attached.
        getDescriptionUpdated()
        getDescriptionMessage()
    }

    private fun getDescriptionMessage() {
        // addValueEventListener returns the listener it was given. That listener fires once with
        // the current value and again on each change.
        descriptionListener = myRef!!.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing node gives null here, and that null is passed straight to setText.
                val value = dataSnapshot.getValue(String::class.java)
                loadDescriptionOnWebView(value)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.e("sa", "")
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setPlayerWebView() {
        val webView: WebView = requireView().findViewById(R.id.playerWebView)
        val settings: WebSettings = webView.settings
        settings.setAppCacheEnabled(true)
        settings.setAppCachePath(context?.cacheDir.toString())
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.loadsImagesAutomatically = true
        settings.setLoadWithOverviewMode(true)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.pluginState = WebSettings.PluginState.ON
        settings.builtInZoomControls = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        webView.webChromeClient = object : WebChromeClient() {
            // Returning true marks the alert as handled by the app. confirm() lets the page's
            // script continue, since it waits for a result while the alert is pending.
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                Log.d("fhfd", message)
                AlertDialog.Builder(view.context)
                    .setMessage(message)
                    .setCancelable(true)
                    .show()
                result.confirm()

                return true
            }
        }

        // Sets the keep-screen-on flag on the hosting activity's window, not just on this
        // fragment's views.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Replaces the WebView's default user agent with a fixed desktop browser string, so the
        // player page sees that string instead of the Android one.
        settings.userAgentString =
            "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)"
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // The stream URL is stored encoded; without a stored one the default stream is used
        val pref = getPref()
        // The preference key is stored encoded too, so the lookup goes through pref.encode. The
        // literal "default" is returned when nothing is stored.
        val storedUrl = pref.mSharedPreferences.getString(pref.encode(PrefKey.streamUrl), "default")
        val streamUrl = if (storedUrl == "default") {
            "http://203.0.113.10:1935/live/smil:liveStream.smil/playlist.m3u8"
        } else {
            pref.decode(storedUrl!!)
        }
        // The stream URL is appended to the query string as is, without URL-encoding.
        webView.loadUrl(
            "http://player.example/jwplayer/index.php?video=" + streamUrl
        )

    }

    private fun setTime(view: View) {
        val timeText: TextView = view.findViewById(R.id.timeTextab)
        @SuppressLint("HandlerLeak")
        var handler: Handler? = null
        val r: Runnable?
        if (context != null) {
            // The Handler is created only when a context is attached; without one no tick is ever
            // scheduled and the time text keeps its layout value.
            handler = Handler()
        }
        timerHandler = handler
        r = object : Runnable {
            override fun run() {
                // A fresh calendar is built on each tick, fixed to the Asia/Kuwait zone whatever
                // the device's zone is.
                val c = GregorianCalendar(TimeZone.getTimeZone("Asia/Kuwait"))
                // HOUR is the 12-hour field (0–11) and AM_PM is 0 before noon. For example,
                // 14:07:03 displays as "02:07:03 PM".
                val hour = c.get(Calendar.HOUR)
                val minute = c.get(Calendar.MINUTE)
                val sec = c.get(Calendar.SECOND)
                val isPm = c.get(Calendar.AM_PM)
                val amPm = if (isPm == 0) "AM" else "PM"
                timeText.text = "${hour.toString().padStart(2, '0')}:" +
                        "${minute.toString().padStart(2, '0')}:" +
                        "${sec.toString().padStart(2, '0')} $amPm"
                // Reschedules itself every second until onDestroyView removes all callbacks from
                // timerHandler.
                handler?.postDelayed(this, 1000)
            }
        }
        if (handler != null) {
            // The first tick appears one second after setup.
            handler?.postDelayed(r, 1000)
        }
    }

    override fun onDestroyView() {
        if (timerHandler != null) {
            timerHandler?.removeCallbacksAndMessages(null)
        }
        timerHandler = null
        descriptionHandler?.removeCallbacksAndMessages(null)
        // The listener is removed only if it was registered, which needs both myRef and
        // descriptionListener to be set.
        descriptionListener?.let { myRef?.removeEventListener(it) }
        super.onDestroyView()
    }

    fun loadDescriptionOnWebView(description: String?) {
        // view is null after onDestroyView, so late calls from the database listener do nothing.
        val scrollViewText = view?.findViewById<ScrollViewText>(R.id.descriptionText)
        scrollViewText?.setText(description)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation
        }
        // In landscape the player fills the width but sits above the clock text. In portrait it is
        // centred with no ABOVE rule. The removeRule call acts on freshly built params that never
        // had that rule.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            lp.addRule(RelativeLayout.ABOVE, R.id.timeTextab)
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)

            val webView =
                requireView().findViewById<WebView>(R.id.playerWebView)
            webView?.layoutParams = lp
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            lp.removeRule(RelativeLayout.ABOVE)
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)

            val webView =
                requireView().findViewById<WebView>(R.id.playerWebView)
            webView?.layoutParams = lp
        }
    }

    override fun onResume() {
        super.onResume()
        // Records this screen as position 2 in HomePageActivity's shared index.
        HomePageActivity.index = 2
        toast("Resuming PlayBack")
    }

    private fun getDescriptionUpdated() {

        val handler = Handler()
        descriptionHandler = handler
        val runnable = object : Runnable {
            override fun run() {
                try {
                    // A new task is created per run because an AsyncTask instance can execute only
                    // once. Exceptions from execute are logged and the loop continues.
                    GetDescriptionApi().execute()
                } catch (e: Exception) {
                    Log.e("exception", e.localizedMessage)
                }
                // Reschedules 30 000 ms later whether or not the request could be started.
                handler.postDelayed(this, 1000 * 30.toLong())
            }
        }

        // The first run happens 30 seconds after setup, not immediately.
        handler.postDelayed(runnable, 1000 * 30.toLong())
    }


    @SuppressLint("StaticFieldLeak")
    inner class GetDescriptionApi : AsyncTask<Void?, Void?, String?>() {
        override fun doInBackground(vararg params: Void?): String? {
            try {
                val url =
                    URL(Constants.updateDataUrl)
                val con: HttpURLConnection = url.openConnection() as HttpURLConnection
                con.setRequestProperty("USER-AGENT", "Mozilla/5.0")
                con.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5")
                // Setting doOutput to true makes HttpURLConnection send the request as POST
                // instead of GET.
                con.doOutput = true
                // Opening inputStream sends the request and waits for the response. The body is
                // closed unread, and the task's result is always null.
                con.inputStream.close()
                con.disconnect()
            } catch (e: Exception) {
                // Failures are only printed, so the polling loop never learns of them.
                e.printStackTrace()
            }

            return null

        }
    }
}
