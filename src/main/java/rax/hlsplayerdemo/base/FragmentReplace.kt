/*
 * Replaces whatever fragments sit in the container given at construction with the new one.
 */
package rax.hlsplayerdemo.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class FragmentReplace(val container: Int) : FragmentBehaviour() {

    override fun execute(transaction: FragmentTransaction, fragment: Fragment?, tag: String?) {
        // A null fragment throws here at the !! operator.
        transaction.replace(container, fragment!!, tag)
    }
}
