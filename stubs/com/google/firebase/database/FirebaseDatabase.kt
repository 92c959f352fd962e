// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// an in-memory tree of values by path, kept for the life of the process. Listeners are called on
// the main looper, after the call that registered them returns, as the real service calls them.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper

class FirebaseDatabase private constructor() {

    private val root = HashMap<String, Any?>()
    private val listeners = ArrayList<Pair<String, ValueEventListener>>()
    private val main = Handler(Looper.getMainLooper())

    fun getReference(path: String) = DatabaseReference(this, path.trim('/'))

    internal fun valueAt(path: String): Any? {
        var node: Any? = root
        for (key in path.split('/').filter { it.isNotEmpty() }) node = (node as? Map<*, *>)?.get(key)
        return node
    }

    @Suppress("UNCHECKED_CAST")
    internal fun setValue(path: String, value: Any?) {
        val keys = path.split('/')
        var node = root
        for (key in keys.dropLast(1)) {
            node = node[key] as? HashMap<String, Any?> ?: HashMap<String, Any?>().also { node[key] = it }
        }
        if (value == null) node.remove(keys.last()) else node[keys.last()] = value
        // the value changes for the path itself, the paths above it and those below it
        listeners.filter { (at, _) -> at == path || path.startsWith("$at/") || at.startsWith("$path/") }
            .forEach { (at, listener) -> deliver(at, listener) }
    }

    internal fun listen(path: String, listener: ValueEventListener, once: Boolean) {
        if (!once) listeners.add(path to listener)
        deliver(path, listener)
    }

    internal fun unlisten(path: String, listener: ValueEventListener) {
        listeners.remove(path to listener)
    }

    private fun deliver(path: String, listener: ValueEventListener) {
        val snapshot = DataSnapshot(valueAt(path))
        main.post { listener.onDataChange(snapshot) }
    }

    companion object {
        private val default by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = default
    }
}
