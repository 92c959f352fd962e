package rax.hlsplayerdemo.base

import androidx.fragment.app.Fragment

/**
 * Inflates the given layout; fragments navigate through the activity that holds them.
 */
open class KotlinBaseFragment(layout: Int) : Fragment(layout) {

    val baselistener: KotlinBaseActivity
        get() = requireActivity() as KotlinBaseActivity
}
