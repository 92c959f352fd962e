/*
 * Opens the draw and lucky-four screens from the home tiles against data holding one draw
 * yesterday, two today and one lucky-four draw today. The tests then work the date fields and the
 * Show button and check both the requests the backend recorded and the list the screen draws. Each
 * request is recorded as the endpoint name paired with its form fields.
 */
package rax.hlsplayerdemo

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rax.hlsplayerdemo.base.Constants
import rax.hlsplayerdemo.ui.HomePageActivity
import rax.hlsplayerdemo.ui.SelectionFragment

class DrawsTest : AppRun() {

    private val today = Calendar.getInstance()
    private val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }
    private fun day(c: Calendar) = SimpleDateFormat("yyyy-MM-dd").format(c.time)
    /**
     * Calendar months start at 0, hence the +1; the parts are not zero-padded, so month index 2
     * and day 5 end in "-3-5", where day() gives "-03-05".
     */
    private fun asShown(c: Calendar) = "${c[Calendar.YEAR]}-${c[Calendar.MONTH] + 1}-${c[Calendar.DAY_OF_MONTH]}"
    private fun heading(c: Calendar) = SimpleDateFormat("EEEE, MMM d, yyyy").format(c.time)

    private lateinit var home: HomePageActivity
    /**
     * Looked up again on each read, so it is always the fragment now in the container.
     */
    private val fragment get() = home.supportFragmentManager.findFragmentById(R.id.container) as SelectionFragment

    /**
     * Dates are built from the run's own day, so the tests pass on any day; the times carry
     * seconds, which the list drops ("11:00:00 AM" shows as "11:00 AM").
     */
    override fun dataFile() = dataFileOf("""{
            "draws": [{"date": "${day(yesterday)}", "time": "07:00:00 PM", "draw": "913"},
                      {"date": "${day(today)}", "time": "11:00:00 AM", "draw": "057"},
                      {"date": "${day(today)}", "time": "02:30:00 PM", "draw": "644"}],
            "luckyFourDraws": [{"date": "${day(today)}", "time": "09:00:00 PM", "draw": "6402"}]}""")

    private fun open(tile: Int) {
        home = startApp()
        home.findViewById<View>(tile).performClick()
        // Ends once a draw or lucky request has reached the backend and the loading dialog is
        // closed; progressDialog must already exist when it is checked.
        waitFor { backend.requests.any { it.first.startsWith("draw") || it.first.startsWith("lucky") } && !fragment.progressDialog!!.isShowing }
    }

    private fun show() {
        // Counting before the click makes the wait end only on a new request, not on the one sent
        // when the screen opened.
        val asked = backend.requests.size
        home.findViewById<View>(R.id.txtShow).performClick()
        waitFor { backend.requests.size > asked && !fragment.progressDialog!!.isShowing }
    }

    /** The list as shown: each date heading, then the time and draw of each of its rows. */
    private fun shownList(): List<String> {
        val dates = home.findViewById<RecyclerView>(R.id.recyclerView)
        // RecyclerView only creates rows while it is laid out, so it is measured and laid out at a
        // fixed 480 by 4000 px; rows below that height would not be read.
        dates.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        dates.layout(0, 0, 480, 4000)
        return (0 until dates.childCount).map { dates.getChildAt(it) }.flatMap { group ->
            val rows = group.findViewById<RecyclerView>(R.id.recyclerView)
            listOf(group.findViewById<TextView>(R.id.draw_date).text.toString()) + (0 until rows.childCount).map {
                val row = rows.getChildAt(it)
                row.findViewById<TextView>(R.id.draw_time).text.toString() + " " + row.findViewById<TextView>(R.id.draw).text
            }
        }
    }

    private fun pick(field: Int, c: Calendar) {
        home.findViewById<View>(field).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(0)
    }

    @Test
    fun drawsOpenWithTodaysDraws() {
        open(R.id.draw_tv)
        assertEquals("drawApi.php" to mapOf("date" to asShown(today), "end_date" to asShown(today), "type" to "getDrawValue"),
            backend.requests.last())
        assertEquals(listOf(heading(today), "11:00 AM 057", "02:30 PM 644"), shownList())
    }

    @Test
    fun luckyFourOpensWithTodaysLuckyDraws() {
        open(R.id.lucky_four)
        assertEquals("luckyforApi.php", backend.requests.last().first)
        assertEquals(listOf(heading(today), "09:00 PM 6402"), shownList())
    }

    @Test
    fun showGroupsTheDrawsOfTheRangeByDate() {
        open(R.id.draw_tv)
        pick(R.id.txtDate, yesterday)
        show()
        // Picking yesterday as the start widens the range to two days, and the groups come out in
        // date order, yesterday first.
        assertEquals(asShown(yesterday), backend.requests.last().second["date"])
        assertEquals(listOf(heading(yesterday), "07:00 PM 913", heading(today), "11:00 AM 057", "02:30 PM 644"), shownList())
    }

    @Test
    fun showChecksInternetAndTheOrderOfTheDates() {
        open(R.id.draw_tv)
        pick(R.id.txtDate1, yesterday)
        // With today as the start and yesterday as the end, Show is refused with a toast, and
        // offline it is refused too; the single drawApi.php request counted is the one sent on
        // opening.
        home.findViewById<View>(R.id.txtShow).performClick()
        assertEquals("End date cannot before start date", ShadowToast.getTextOfLatestToast())
        goOffline()
        home.findViewById<View>(R.id.txtShow).performClick()
        assertEquals("enable internet", ShadowToast.getTextOfLatestToast())
        assertEquals(1, backend.requests.count { it.first == "drawApi.php" })
    }

    @Test
    fun failureShowsTheServersMessage() {
        open(R.id.draw_tv)
        val twoDaysAgo = (yesterday.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }
        pick(R.id.txtDate, twoDaysAgo)
        pick(R.id.txtDate1, twoDaysAgo)
        // A range with no draws makes the backend answer with a failure; the screen shows its
        // message, hides the draw layout and empties the adapter.
        show()
        val empty = home.findViewById<TextView>(R.id.txtEmpty)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("No draws from ${asShown(twoDaysAgo)} to ${asShown(twoDaysAgo)}", empty.text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.layout_draw).visibility)
        assertEquals(0, fragment.adapter.itemCount)
    }

    @Test
    fun errorBodyToastsItsMessageAndHidesTheProgress() {
        open(R.id.draw_tv)
        // Setting the text skips the picker, so an unparsable date reaches the server, and the
        // toast repeats the server's error message.
        home.findViewById<TextView>(R.id.txtDate).text = "someday"
        show()
        assertEquals("Invalid date: someday to ${asShown(today)}", ShadowToast.getTextOfLatestToast())
        assertFalse(fragment.progressDialog!!.isShowing)
    }

    @Test
    fun successWithNoDrawsShowsAnEmptyList() {
        open(R.id.draw_tv)
        // A one-off server on a free port (0 asks the system for one) answers Success with no
        // draws; unlike a failure, this keeps the draw layout visible with an empty adapter.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = """{"Status": "Success", "Message": "0 draws", "drawData": []}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        Constants.apiUrl = "http://127.0.0.1:${server.address.port}/portal/admin/"
        home.findViewById<View>(R.id.txtShow).performClick()
        waitFor { !fragment.progressDialog!!.isShowing }
        server.stop(0)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.layout_draw).visibility)
        assertEquals(0, fragment.adapter.itemCount)
    }

    @Test
    fun leavingBeforeTheDrawsArriveLeavesTheAppRunning() {
        home = startApp()
        home.findViewById<View>(R.id.draw_tv).performClick()
        home.supportFragmentManager.executePendingTransactions()
        home.findViewById<View>(R.id.home).performClick()
        home.supportFragmentManager.executePendingTransactions()
        waitFor { backend.requests.any { it.first == "drawApi.php" } }
        // The answer arrives after the screen was left: the real-time sleep lets it come in and
        // idleFor runs its callback, and index 1, the value seen on the home screen, shows the app
        // carried on.
        Thread.sleep(500)
        idleFor(0)
        assertEquals(1, HomePageActivity.index)
    }
}
