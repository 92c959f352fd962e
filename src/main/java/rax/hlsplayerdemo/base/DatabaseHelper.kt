package rax.hlsplayerdemo.base

import android.service.autofill.UserData

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class DatabaseHelper {

    private val user = "User"

    private val database: FirebaseDatabase by lazy {
        FirebaseDatabase.getInstance()
    }

    fun getUser(id:String): DatabaseReference {
        return getUserdatabaseReference().child(id)
    }

    fun createUser(id:String, userData: UserData) {
        getUserdatabaseReference().child(id).setValue(userData)
    }

    // The listener runs asynchronously, so the returned value is whatever was set before returning
    fun checkUser(id:String):Boolean {
         var checked = false
         getUserdatabaseReference().child(id)
            .addListenerForSingleValueEvent(object: ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    checked = snapshot.exists()
                }

                override fun onCancelled(error: DatabaseError) {

                }
            })
        return checked
    }

    fun getUserdatabaseReference(): DatabaseReference {
        return database.getReference(user)
    }
}
