/*
 * Reads and writes user records under the "User" node of the Firebase Realtime Database, each
 * stored as a child keyed by the user id. Every method reaches that node through
 * getUserDatabaseReference, and the database instance is fetched lazily on first use. checkUser
 * does a single read and reports whether the record exists through a callback.
 */
package rax.hlsplayerdemo.base

import android.service.autofill.UserData

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import rax.hlsplayerdemo.listeners.CallListener

class DatabaseHelper {

    private val user = "User"

    /**
     * Fetched only on first access, then reused.
     */
    private val database: FirebaseDatabase by lazy {
        FirebaseDatabase.getInstance()
    }

    fun getUser(id:String): DatabaseReference {
        return getUserDatabaseReference().child(id)
    }

    fun createUser(id:String, userData: UserData) {
        // setValue replaces anything already stored under this id.
        getUserDatabaseReference().child(id).setValue(userData)
    }

    // The listener runs asynchronously, so the answer is handed on through callListener
    fun checkUser(id:String, callListener: CallListener) {
         getUserDatabaseReference().child(id)
            .addListenerForSingleValueEvent(object: ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Passes true when a record exists under the id, false otherwise.
                    callListener.callBack(snapshot.exists())
                }

                override fun onCancelled(error: DatabaseError) {

                }
            })
    }

    fun getUserDatabaseReference(): DatabaseReference {
        return database.getReference(user)
    }
}
