/*
 * Checks that checkUser answers false for an id until createUser has stored data under it and true
 * afterwards, and that the reference from getUser reads the stored object back.
 */
package rax.hlsplayerdemo

import android.service.autofill.UserData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import rax.hlsplayerdemo.base.DatabaseHelper
import rax.hlsplayerdemo.listeners.CallListener

class DatabaseHelperTest : AppRun() {

    private val helper = DatabaseHelper()

    /**
     * Collects every answer the listener gets, so a call that answered twice or never fails the
     * list comparison; idleFor(0) first runs the tasks queued on the main looper, so answers
     * posted there are counted.
     */
    private fun check(id: String): List<Boolean> {
        val answers = ArrayList<Boolean>()
        helper.checkUser(id, object : CallListener {
            override fun callBack(value: Boolean) {
                answers.add(value)
            }
        })
        idleFor(0)
        return answers
    }

    @Test
    fun createdUserIsFoundAndAnUnknownOneIsNot() {
        val userData = UserData.Builder("viewer-1", "555-0100", "phone").build()
        assertEquals(listOf(false), check("viewer-1"))
        helper.createUser("viewer-1", userData)
        assertEquals(listOf(true), check("viewer-1"))
        assertEquals(listOf(false), check("viewer-2"))

        var stored: Any? = null
        helper.getUser("viewer-1").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                stored = snapshot.getValue(UserData::class.java)
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        idleFor(0)
        assertSame(userData, stored)
    }
}
