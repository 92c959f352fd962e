/*
 * Adds a fragment into the container view given at construction, leaving fragments already there
 * in place.
 */
package rax.hlsplayerdemo.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class FragmentAdd(private val container: Int) : FragmentBehaviour() {

    override fun execute(transaction: FragmentTransaction, fragment: Fragment?, tag: String?) {
        // A null fragment throws here at the !! operator.
        transaction.add(container, fragment!!, tag)
    }
}
