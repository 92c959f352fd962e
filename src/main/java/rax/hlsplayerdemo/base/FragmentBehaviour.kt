/*
 * Lets callers pick add or replace without changing the transaction code.
 */
package rax.hlsplayerdemo.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

abstract class FragmentBehaviour {
    abstract fun execute(transaction: FragmentTransaction, fragment: Fragment?, tag: String?)
}
