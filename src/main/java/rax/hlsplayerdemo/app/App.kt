package rax.hlsplayerdemo.app

import android.app.Application
import com.google.firebase.FirebaseApp
import rax.hlsplayerdemo.preference.AppPreference

class App : Application() {

    companion object {
        // Read by toast() and isInternet(), which work without an activity
        var application: App? = null
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        FirebaseApp.initializeApp(this)
    }
}

/**
 * The app's preference store. Each read gives a new store with its own editor, so callers keep one
 * in a local while they put and commit.
 */
val pref: AppPreference
    @JvmName("pref") get() = getPref()

fun getPref(): AppPreference = AppPreference(App.application!!)
