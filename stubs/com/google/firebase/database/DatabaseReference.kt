// Stand-in for firebase-database's DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: String) {

    /**
     * Firebase's child throws a DatabaseException on a path holding '.', '#', '$', '[' or ']', but
     * this stub accepts any string.
     */
    fun child(pathString: String) = DatabaseReference(database, "$path/${pathString.trim('/')}")

    fun setValue(value: Any?) = database.setValue(path, value)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(path, listener, once = false)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) = database.unlisten(path, listener)

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = database.listen(path, listener, once = true)
}
