/*
 * Gathers Android helper routines for screens: alert dialogs with a coloured title, toasts,
 * keyboard hiding, orientation locking, email checking, network checking, activity launching and
 * string preferences. The dialog builders share one path. Each colours the title with the green
 * hex value, sets the message and buttons, shows the dialog, then colours the title divider if the
 * platform has one. Button actions arrive as Method objects whose execute runs on click.
 * Preferences go to one private file, and the bulk setter sends each Bundle entry through
 * setPreference.
 */
package rax.hlsplayerdemo.base

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import java.util.regex.Pattern

class Utils {

    /**
     * Hex colour that Color.parseColor reads each time a dialog is built. Because it is a var, a
     * change affects only dialogs built afterwards.
     */
    var green = "#96cc45"
    /**
     * A second instance, created on first access. gotoActivity calls hideSoftKeyboard through it
     * rather than through this.
     */
    val utils: Utils by lazy { Utils() }

    /**
     * Pads only single-digit values: 7 gives "07", while 10 and above come back as their plain
     * decimal text.
     */
    fun setLeadingZero(no: Int): String {
        var setNo = no.toString()
        if (no < 10) setNo = "0$no"

        return setNo
    }

    fun showToastS(text: String, context: Context) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Only a non-EditText view gets the listener, so tapping it closes the keyboard. Returning
     * false leaves the touch unconsumed, so the view still handles it. Only the given view is
     * wired; its children are not visited.
     */
    fun setupUI(view: View, activity: Activity) {
        if (view !is EditText) {
            view.setOnTouchListener(View.OnTouchListener { v, event ->
                hideSoftKeyboard(activity)
                false
            })
        }
    }

    /**
     * Callback run when a dialog button is clicked. A null Method makes that button just close the
     * dialog.
     */
    interface Method {
        fun execute()
    }

    /**
     * Single-button variant. The positive button runs method1, then the dialog closes through
     * AlertDialog's default button behaviour.
     */
    fun createSimpleDialog1(context: Context, title: String, msg: String, btnLabel1: String, method1: Method?): Dialog {
        val ss1 = SpannableString(title)
        // The span runs from 0 to the title's length, so every character of the title is green.
        ss1.setSpan(ForegroundColorSpan(Color.parseColor(green)), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val adb = AlertDialog.Builder(context)
        adb.setTitle(ss1)
        adb.setMessage(msg)
        adb.setPositiveButton(btnLabel1, DialogInterface.OnClickListener { dialog, which ->
            if (method1 != null)
                method1.execute()
        })
        // show creates and displays the dialog. The divider is looked up only after this so that
        // its view exists.
        val dialog = adb.show()
        // If the platform has no titleDivider id, or the dialog has no such view, divider is null
        // and the colouring is skipped.
        val dividerId = dialog.context.resources.getIdentifier("android:id/titleDivider", null, null)
        val divider = dialog.findViewById<View>(dividerId)
        divider?.setBackgroundColor(Color.parseColor(green))
        return dialog
    }

    fun createSimpleDialog(context: Context, title: String, msg: String, btnLabel1: String, btnLabel2: String, method1: Method?): Dialog {
        val ss1 = SpannableString(title)
        ss1.setSpan(ForegroundColorSpan(Color.parseColor(green)), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val adb = AlertDialog.Builder(context)
        adb.setTitle(ss1)
        adb.setMessage(msg)
        adb.setPositiveButton(btnLabel1, DialogInterface.OnClickListener { dialog, which ->
            if (method1 != null)
                method1.execute()
        })
        // Empty listener: the click only dismisses the dialog, through the default button
        // behaviour.
        adb.setNegativeButton(btnLabel2, DialogInterface.OnClickListener { dialog, which -> })
        val dialog = adb.show()
        val dividerId = dialog.context.resources.getIdentifier("android:id/titleDivider", null, null)
        val divider = dialog.findViewById<View>(dividerId)
        divider?.setBackgroundColor(Color.parseColor(green))
        return dialog
    }

    /**
     * One negative button that only closes the dialog, with no callback.
     */
    fun createSimpleDialogone(context: Context, title: String, msg: String, btnLabel1: String): Dialog {
        val ss1 = SpannableString(title)
        ss1.setSpan(ForegroundColorSpan(Color.parseColor(green)), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val adb = AlertDialog.Builder(context)
        adb.setTitle(ss1)
        adb.setMessage(msg)
        adb.setNegativeButton(btnLabel1, DialogInterface.OnClickListener { dialog, which -> })
        val dialog = adb.show()
        val dividerId = dialog.context.resources.getIdentifier("android:id/titleDivider", null, null)
        val divider = dialog.findViewById<View>(dividerId)
        divider?.setBackgroundColor(Color.parseColor(green))
        return dialog
    }

    /**
     * Two-callback variant. The positive button runs method1 and the negative runs method2; either
     * may be null.
     */
    fun createSimpleDialog(context: Context, title: String, msg: String, btnLabel1: String, btnLabel2: String, method1: Method?, method2: Method?): Dialog {
        val ss1 = SpannableString(title)
        ss1.setSpan(ForegroundColorSpan(Color.parseColor(green)), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val adb = AlertDialog.Builder(context)
        adb.setTitle(ss1)
        adb.setMessage(msg)
        adb.setPositiveButton(btnLabel1, DialogInterface.OnClickListener { dialog, which ->
            if (method1 != null)
                method1.execute()
        })
        adb.setNegativeButton(btnLabel2, DialogInterface.OnClickListener { dialog, which ->
            if (method2 != null)
                method2.execute()
        })
        val dialog = adb.show()
        val dividerId = dialog.context.resources.getIdentifier("android:id/titleDivider", null, null)
        val divider = dialog.findViewById<View>(dividerId)
        divider?.setBackgroundColor(Color.parseColor(green))
        return dialog
    }

    fun showToastShort(context: Context, text: String) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        toast.show()
    }

    fun isEmailValid(email: String): Boolean {
        var isValid = false

        val expression = "^[a-z0-9!#\$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#\$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\$"
        val inputStr: CharSequence = email

        val pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(inputStr)
        // matches requires the whole string to fit the pattern, not just a part of it.
        if (matcher.matches()) {
            isValid = true
        }
        return isValid
    }


    /**
     * Colours the divider of a dialog whose window already exists. A missing window or divider
     * view raises an exception, which the catch prints instead of propagating.
     */
    fun brandAlertDialog(dialog: AlertDialog) {
        try {

            val ctx = dialog.context

            // Resolves the same platform id as the builders, passing name, type and package as
            // separate arguments.
            val alertDialogTitleId = ctx.resources.getIdentifier("titleDivider", "id", "android")
            dialog.window!!.decorView.findViewById<View>(alertDialogTitleId).setBackgroundColor(Color.parseColor(green))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * activeNetworkInfo is null when there is no default network, which gives false. Otherwise the
     * result is whether that network is connected.
     */
    fun checkNetworkConnection(c: Context): Boolean {
        val connMgr = c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connMgr.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Confirmation dialog with a fixed title. OK runs method, and Cancel dismisses the dialog
     * explicitly.
     */
    fun exitDialog(context: Context, msg: String, method: Method?): Dialog {
        val ss1 = SpannableString("Achai a Vaga")
        // End index 12 equals the length of the fixed title, so the whole title is coloured. This
        // bound must match the title text.
        ss1.setSpan(ForegroundColorSpan(Color.parseColor(green)), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val adb = AlertDialog.Builder(context)
        adb.setTitle(ss1)
        adb.setMessage(msg)
        adb.setPositiveButton(Constants.ok, DialogInterface.OnClickListener { dialog, which ->
            if (method != null)
                method.execute()
        })
        adb.setNegativeButton(Constants.cancel, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        val dialog = adb.show()
        val dividerId = dialog.context.resources.getIdentifier("android:id/titleDivider", null, null)
        val divider = dialog.findViewById<View>(dividerId)
        divider?.setBackgroundColor(Color.parseColor(green))
        return dialog
    }

    /**
     * Writes to standard output, which on Android goes to logcat.
     */
    fun write(message: String) {
        println(message)
    }

    /**
     * Locks the activity to its current orientation family while still letting the sensor flip it
     * within that family. Landscape stays landscape either way up, and any other orientation,
     * including undefined, becomes sensor portrait.
     */
    fun screenLock(activity: Activity) {
        val resources = activity.resources
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    /**
     * A null activity does nothing, and so does a missing focused view or window token. Flag 0
     * requests no special hiding behaviour. Exceptions are printed, not thrown.
     */
    fun hideSoftKeyboard(activity: Activity?) {

        if (activity != null) {
            try {
                val inputMethodManager = activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                if (activity.currentFocus != null) {
                    val windowToken = activity.currentFocus!!.windowToken
                    if (windowToken != null) {
                        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Hides the keyboard before leaving. The Bundle is stored as one nested extra under
     * Intent.EXTRA_INTENT, so the target must read it with getBundleExtra on that key, not from
     * its top-level extras.
     */
    protected fun gotoActivity(activity: Activity, classActivity: Class<*>, bundle: Bundle?) {
        utils.hideSoftKeyboard(activity)
        val intent = Intent(activity, classActivity)
        if (bundle != null)
            intent.putExtra(Intent.EXTRA_INTENT, bundle)
        activity.startActivity(intent)
    }

    /**
     * Copies every Bundle entry into preferences, with a separate commit for each entry. An empty
     * Bundle writes nothing, and any value that isn't a String makes the cast throw.
     */
    fun setPreferenceFromNormalLogin(context: Context, forSharedPref: Bundle) {
        if (forSharedPref.size() > 0) {
            val set = forSharedPref.keySet()
            for (key in set) {
                val value_str = forSharedPref.get(key)
                setPreference(context, key, value_str as String)
            }
        }
    }

    //parkingApp
    fun setPreference(context: Context, key: String, value: String) {
        // All preferences live in the private "ParkingApp" file, the same file getPreference
        // reads.
        val settings = context.getSharedPreferences("ParkingApp", Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putString(key, value)
        // commit writes synchronously and returns whether it succeeded; that result is not checked
        // here.
        editor.commit()
    }

    fun getPreference(context: Context, key: String): String {
        val settings = context.getSharedPreferences("ParkingApp", Context.MODE_PRIVATE)
        // A missing key yields the empty string, so callers cannot tell absence from a stored
        // empty value.
        return settings.getString(key, "") ?: ""
    }

}
