/*
 * Hosts the app's fragments in the container frame and handles the toolbar buttons for live TV,
 * refresh and home. On creation it shows HomeFragment first. It then starts two background
 * requests, and their responses store the stream URL and contact text in preferences with both key
 * and value encoded. It also subscribes to a messaging topic. onClick reads the companion index to
 * choose between navigating, reloading the current fragment by its tag, or only showing a toast.
 */
package rax.hlsplayerdemo.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.firebase.messaging.FirebaseMessaging
import rax.hlsplayerdemo.R
import rax.hlsplayerdemo.app.getPref
import rax.hlsplayerdemo.base.KotlinBaseActivity
import rax.hlsplayerdemo.extension.toast
import rax.hlsplayerdemo.listeners.Api_Hitter
import rax.hlsplayerdemo.networkModel.Contact
import rax.hlsplayerdemo.networkModel.Stream
import rax.hlsplayerdemo.preference.PrefKey
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePageActivity : KotlinBaseActivity(R.id.container), View.OnClickListener {

    var container: FrameLayout? = null

    companion object{
        // Screen currently shown: 1 home, 2 live TV, 3 draw selection, 4 contact
        var index=0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page)
        container = findViewById(R.id.container)
        findViewById<ImageView>(R.id.rtv).setOnClickListener(this)
        findViewById<ImageView>(R.id.refresh).setOnClickListener(this)
        findViewById<ImageView>(R.id.home).setOnClickListener(this)
        // The tag is the class's simple name, the same form of name that refreshFragment is later
        // given.
        addFragment(HomeFragment::class.java,null,HomeFragment::class.java.simpleName)
        // These requests run asynchronously, so any read of the preferences before a response
        // arrives finds either no value or one saved on an earlier run.
        fetchStreamUrl()
        subscribeToNotification()
        fetchContactText()
    }

    private fun fetchStreamUrl() {
        Api_Hitter.ApiInterface().getStreamUrl("getAllStream").enqueue(object :
            Callback<Stream> {
            override fun onResponse(call: Call<Stream>, response: Response<Stream>) {
                val pref = getPref()
                // Takes the first stream's URL. A failed response, an empty body or an empty list
                // all fall back to the fixed address.
                val streamUrl = response.body()?.data?.getOrNull(0)?.streamUrl ?: "http://203.0.113.10:1935/live/smil:liveStream.smil/playlist.m3u8"
                // Both key and value are encoded, so a reader has to look up the encoded key
                // rather than the plain PrefKey name.
                val key = pref.encode(PrefKey.streamUrl)
                val value = pref.encode(streamUrl)
                pref.mEditor.putString(key, value)
                pref.mEditor.commit()
            }

            // Nothing is written on failure, so any value saved before stays in place.
            override fun onFailure(call: Call<Stream>, t: Throwable) {

            }
        })
    }

    private fun subscribeToNotification() {
        FirebaseMessaging.getInstance().subscribeToTopic("versionUpdate")
            .addOnCompleteListener {
            }
    }

    private fun fetchContactText() {
        Api_Hitter.ApiInterface().getContactText("getAllContact").enqueue(object :
            Callback<Contact> {
            override fun onResponse(call: Call<Contact>, response: Response<Contact>) {
                val pref = getPref()
                // Same fallback rule as the stream URL: the first entry's description, or the
                // fixed text when there is none.
                val description = response.body()?.data?.getOrNull(0)?.description ?: "Updating Soon"
                val key = pref.encode(PrefKey.contactText)
                val value = pref.encode(description)
                pref.mEditor.putString(key, value)
                pref.mEditor.commit()
            }

            override fun onFailure(call: Call<Contact>, t: Throwable) {

            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rtv -> {
                // Index 2 means live TV is already showing, so only a toast appears.
                if (index == 2) {
                    toast("Live Tv")
                } else {
                    navigateToFragment(JwLiveTvFragment::class)
                }
            }

            R.id.refresh -> {
                // Home is reopened by navigating to it, while live TV and selection are reloaded
                // by their tags. Any other index does nothing, such as 4 for contact or 0 before a
                // screen has set it.
                when (index) {
                    1 -> navigateToFragment(HomeFragment::class)
                    2 ->refreshFragment(JwLiveTvFragment::class.java.simpleName)
                    3 -> refreshFragment(SelectionFragment::class.java.simpleName)
                    else -> false
                }
            }

            R.id.home -> {
                // Index 1 means the home screen is already showing, so only a toast appears
                // instead of navigating again.
                if(index==1) {
                    toast("Home Page")
                }else{
                    navigateToFragment(HomeFragment::class)
                }
            }
        }
    }

}
