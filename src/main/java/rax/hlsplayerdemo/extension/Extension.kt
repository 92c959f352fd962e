/*
 * Top-level helpers for toasts, runtime permissions, view visibility, connectivity checks, delayed
 * and repeating work, and comparing two day strings. The toast and connectivity helpers take their
 * context from App.application, so calling them before it is set throws a NullPointerException.
 * The timing helpers create a Handler on the calling thread's Looper, so they need a thread that
 * has one. The Handler they return is the only way to cancel the posted work.
 */
package rax.hlsplayerdemo.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import rax.hlsplayerdemo.app.App

fun toast(text: String) {
    Toast.makeText(App.application!!, text, Toast.LENGTH_LONG).show()
}


fun Context.isPermissionsGranted(permissions: Array<String>): Boolean {
    permissions.forEach {
        // Returns false at the first denied permission; an empty array yields true.
        if (ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_DENIED) return false
    }
    return true
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}


fun isInternet(): Boolean {
    val connectivityManager =
        App.application!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    return networkInfo != null && networkInfo.isConnectedOrConnecting
}

fun askForPermissions(activity: Activity, array: Array<String>) {
    // Request code 0 is the code the activity's permission result callback will receive.
    ActivityCompat.requestPermissions(activity, array, 0)
}


private inline fun <reified T : Any> Context.openActivity() {
    startActivity(Intent(this, T::class.java))
}

private inline fun <reified T : Any> Context.openActivity(key: String, extra: String) {
    val intent = Intent(this, T::class.java)
    intent.putExtra(key, extra)
    startActivity(intent)
}


fun Context.delay(timeMS: Long, body: () -> Unit): Handler {
    val handler = Handler()
    handler.postDelayed({
        body()
    }, timeMS)
    return handler
}


/**
 * Body first runs after timeMS, then again every timeMS, because each run reposts the same
 * runnable; stop it with removeCallbacksAndMessages(null) on the returned Handler.
 */
fun Any.workerRepeatRH(timeMS: Long, body: () -> Unit): Handler {
    val handler = Handler()
    val runnable = object : Runnable {
        override fun run() {
            body()
            handler.postDelayed(this, timeMS)
        }
    }
    handler.postDelayed(runnable, timeMS)
    return handler
}


fun executeSafe(body: () -> Unit) {
    try {
        body()
    } catch (e: Exception) {
        // Only Exception is caught and logged; Errors still propagate to the caller.
        Log.e("exception", "${e.localizedMessage}")
    }

}

/**
 * Returns false only when d1 is a later day than d2; an earlier or equal day, or a ParseException,
 * returns true. Only year, month and day are read, so any time of day is ignored.
 */
fun compareDates(d1: String?, d2: String?): Boolean {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    var result = true
    try {
        val date1: Date = sdf.parse(d1)
        val date2: Date = sdf.parse(d2)
        println("Date1" + sdf.format(date1))
        println("Date2" + sdf.format(date2))
        println()
        if (date1.after(date2)) {
            println("Date1 is after Date2")
            result = false

        }
        if (date1.before(date2)) {
            println("Date1 is before Date2")
            result = true
        }
        if (date1 == date2) {
            println("Date1 is equal Date2")
            result = true
        }
        println()
    } catch (ex: ParseException) {
        ex.printStackTrace()
    }
    return result
}
