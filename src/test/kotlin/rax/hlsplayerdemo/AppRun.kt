package rax.hlsplayerdemo

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import backend.Backend
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import rax.hlsplayerdemo.base.Constants
import rax.hlsplayerdemo.ui.HomePageActivity
import rax.hlsplayerdemo.ui.SplashActivity

/**
 * The app as its users run it: the backend stand-in up and the settings pointed at it, then
 * started from SplashActivity.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppRun {
    lateinit var backend: Backend

    open fun dataFile() = File(System.getProperty("backend.data", "stubs/backend/data.json"))

    @Before
    fun startBackend() {
        backend = Backend(dataFile())
        Constants.apiUrl = backend.apiUrl
        Constants.updateDataUrl = backend.updateDataUrl
    }

    @After
    fun stopBackend() = backend.close()

    /** Points the app at a stand-in that answers from this data instead. */
    fun serve(json: String) {
        backend.close()
        backend = Backend(dataFileOf(json))
        Constants.apiUrl = backend.apiUrl
    }

    fun dataFileOf(json: String) = File.createTempFile("data", ".json").apply { writeText(json); deleteOnExit() }

    val app get() = RuntimeEnvironment.getApplication()

    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper until the condition holds, as the server's answers come in. */
    fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun goOffline() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(null)
    }

    lateinit var homeController: ActivityController<HomePageActivity>

    /** Starts SplashActivity, lets the fade-in end and opens what it started. */
    fun startApp(): HomePageActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(3)
        val next = shadowOf(splash).nextStartedActivity
        homeController = Robolectric.buildActivity(HomePageActivity::class.java, next).setup()
        return homeController.get()
    }
}
