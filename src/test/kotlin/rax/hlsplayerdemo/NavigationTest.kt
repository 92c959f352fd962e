/*
 * Works the top bar, the refresh button and the home tiles, and checks which fragment the
 * container then shows. A toast appears instead when a button would reopen the screen already
 * shown or when there is no internet.
 */
package rax.hlsplayerdemo

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import rax.hlsplayerdemo.ui.HomeFragment
import rax.hlsplayerdemo.ui.HomePageActivity
import rax.hlsplayerdemo.ui.JwLiveTvFragment
import rax.hlsplayerdemo.ui.SelectionFragment
import rax.hlsplayerdemo.ui.contact.ContactFragment

class NavigationTest : AppRun() {

    private lateinit var home: HomePageActivity

    private fun click(id: Int) {
        home.findViewById<View>(id).performClick()
        idleFor(0)
    }

    private val shown get() = home.supportFragmentManager.findFragmentById(R.id.container)!!

    @Test
    fun topBarOpensLiveTvAndHome() {
        home = startApp()
        // Pressing Home while already home only shows a toast; pressing the live TV button twice
        // does the same.
        click(R.id.home)
        assertEquals("Home Page", ShadowToast.getTextOfLatestToast())
        click(R.id.rtv)
        assertEquals(JwLiveTvFragment::class.java, shown.javaClass)
        assertEquals(2, HomePageActivity.index)
        click(R.id.rtv)
        assertEquals("Live Tv", ShadowToast.getTextOfLatestToast())
        click(R.id.home)
        assertEquals(HomeFragment::class.java, shown.javaClass)
    }

    @Test
    fun refreshReloadsTheCurrentScreen() {
        home = startApp()
        var before = shown
        // On the home screen, refresh puts a new fragment instance in place.
        click(R.id.refresh)
        assertNotSame(before, shown)
        assertEquals(HomeFragment::class.java, shown.javaClass)
        for (tile in listOf(R.id.live_tv, R.id.draw_tv)) {
            click(tile)
            before = shown
            val view = before.requireView()
            click(R.id.refresh)
            // On live TV and the draws screen, refresh keeps the fragment but rebuilds its view.
            assertSame(before, shown)
            assertNotSame(view, shown.requireView())
            click(R.id.home)
        }
    }

    @Test
    fun homeTilesOpenTheirScreens() {
        home = startApp()
        for ((tile, drawType) in listOf(R.id.draw_tv to "0", R.id.lucky_four to "4")) {
            click(tile)
            assertEquals(SelectionFragment::class.java, shown.javaClass)
            // The draw tile passes type "0" and the lucky-four tile passes "4" to the same
            // SelectionFragment.
            assertEquals(drawType, shown.requireArguments().getString(SelectionFragment.DRAWTYPE))
            click(R.id.home)
        }
        click(R.id.live_tv)
        assertEquals(JwLiveTvFragment::class.java, shown.javaClass)
        click(R.id.home)
        click(R.id.contact_us)
        assertEquals(ContactFragment::class.java, shown.javaClass)
    }

    @Test
    fun homeTilesNeedInternet() {
        home = startApp()
        goOffline()
        for (tile in listOf(R.id.live_tv, R.id.draw_tv, R.id.lucky_four)) {
            // Resetting for each tile ensures the toast checked came from that tile's click.
            ShadowToast.reset()
            click(tile)
            assertEquals("enable internet", ShadowToast.getTextOfLatestToast())
            // Offline, each tile shows a toast and home stays on screen.
            assertEquals(HomeFragment::class.java, shown.javaClass)
        }
    }
}
