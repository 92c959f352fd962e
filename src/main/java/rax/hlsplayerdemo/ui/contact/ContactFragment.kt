/*
 * Displays a stored contact message, or a placeholder when none is stored, and sets
 * HomePageActivity's shared index to 4 whenever the screen resumes.
 */
package rax.hlsplayerdemo.ui.contact

import android.os.Bundle
import android.view.View
import android.widget.TextView
import rax.hlsplayerdemo.R
import rax.hlsplayerdemo.app.pref
import rax.hlsplayerdemo.base.KotlinBaseFragment
import rax.hlsplayerdemo.preference.PrefKey
import rax.hlsplayerdemo.ui.HomePageActivity

class ContactFragment : KotlinBaseFragment(R.layout.fragment_contact) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contactText = requireView().findViewById<TextView>(R.id.contact_text)

        // The key is passed through pref.encode before lookup, so the entry is found only under
        // its encoded name.
        val value = pref.mSharedPreferences.getString(pref.encode(PrefKey.contactText), "default")

        // "default" marks a missing entry; stored values are kept encoded
        contactText.text = if (value == "default")
            "Updating Soon"
        else
            pref.decode(value)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just first creation, so the index is set again after returning
        // to this screen.
        HomePageActivity.index = 4
    }
}
