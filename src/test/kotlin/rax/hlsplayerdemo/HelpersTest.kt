/*
 * Tests helper functions on their own: date comparison, email checks, the dialog builders in Utils
 * and the stream extensions.
 */
package rax.hlsplayerdemo

import android.app.AlertDialog
import android.content.DialogInterface
import java.io.ByteArrayInputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import rax.hlsplayerdemo.base.Utils
import rax.hlsplayerdemo.extension.compareDates
import rax.hlsplayerdemo.extension.toByteArray
import rax.hlsplayerdemo.extension.toString
import rax.hlsplayerdemo.extension.writeToFile
import rax.hlsplayerdemo.ui.HomePageActivity

class HelpersTest : AppRun() {

    @Test
    fun compareDatesTellsWhetherTheFirstIsNotAfterTheSecond() {
        // Padded and unpadded parts compare as numbers, and equal dates count as in order; an
        // unparsable first date also gives true.
        assertTrue(compareDates("2024-3-5", "2024-03-06"))
        assertTrue(compareDates("2024-3-5", "2024-3-5"))
        assertFalse(compareDates("2024-3-6", "2024-3-5"))
        assertTrue(compareDates("someday", "2024-3-5"))
    }

    @Test
    fun isEmailValid() {
        val utils = Utils()
        assertTrue(utils.isEmailValid("Viewer.One@Example.com"))
        assertFalse(utils.isEmailValid("viewer@example"))
        assertFalse(utils.isEmailValid("viewer example.com"))
    }

    @Test
    fun dialogButtonsRunTheirMethod() {
        val activity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        val ran = ArrayList<String>()
        // Each method records its name, so the final list shows which button ran which method, in
        // order.
        fun method(name: String) = object : Utils.Method {
            override fun execute() {
                ran.add(name)
            }
        }
        val utils = Utils()
        val dialogs = listOf(
            utils.createSimpleDialog(activity, "Update", "Update now?", "Yes", "No", method("yes"), method("no")),
            utils.createSimpleDialog(activity, "Update", "Update now?", "Yes", "No", method("yes2")),
            utils.createSimpleDialog1(activity, "Update", "Updated", "Ok", method("ok")),
            utils.exitDialog(activity, "Leave?", method("exit")),
            utils.createSimpleDialogone(activity, "Note", "Saved", "Close"))
        for (dialog in dialogs) {
            assertTrue(dialog.isShowing)
            // Both buttons are pressed on every dialog. getButton gives null for a button the
            // dialog lacks, and the safe call skips it. A button given no method adds nothing, as
            // the entries for "yes2" and the last dialog show.
            for (button in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
                (dialog as AlertDialog).getButton(button)?.performClick()
                idleFor(0)
            }
        }
        assertEquals(listOf("yes", "no", "yes2", "ok", "exit"), ran)
    }

    @Test
    fun streamHelpers() {
        // The dash takes several bytes in UTF-8, so the round trip covers a multi-byte character.
        val text = "Draw 057 — tonight"
        val bytes = text.toByteArray(Charsets.UTF_8)
        assertArrayEquals(bytes, ByteArrayInputStream(bytes).toByteArray())
        assertEquals(text, ByteArrayInputStream(bytes).toString(Charsets.UTF_8))
        assertEquals(text, ByteArrayInputStream(bytes).toString("UTF-8"))
        val file = File.createTempFile("stream", ".txt").apply { deleteOnExit() }
        file.writeText("older and longer content")
        // The file first holds longer text, so equal bytes afterwards show that writeToFile
        // replaces the whole content rather than only its start.
        ByteArrayInputStream(bytes).writeToFile(file)
        assertArrayEquals(bytes, file.readBytes())
    }
}
