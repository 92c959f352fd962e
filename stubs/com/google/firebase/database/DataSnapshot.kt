// Stand-in for firebase-database's DataSnapshot: the value at a path when it was read.
package com.google.firebase.database

class DataSnapshot internal constructor(private val value: Any?) {

    fun exists() = value != null

    fun <T> getValue(valueType: Class<T>): T? = valueType.cast(value)
}
