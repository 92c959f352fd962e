package rax.hlsplayerdemo.preference

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

/**
 * Keys and values are stored encoded; the same text always gives the same encoded form, so keys
 * can be looked up by it.
 */
class AppPreference(context: Context) {

    val mSharedPreferences: SharedPreferences =
        context.getSharedPreferences("HlsPlayerDemo", Context.MODE_PRIVATE)

    val mEditor: SharedPreferences.Editor = mSharedPreferences.edit()

    fun encode(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    fun decode(text: String): String = String(Base64.decode(text, Base64.NO_WRAP), Charsets.UTF_8)
}
