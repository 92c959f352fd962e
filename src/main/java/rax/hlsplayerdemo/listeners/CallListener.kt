/*
 * Callback interface that hands a single boolean result back to its caller.
 */
package rax.hlsplayerdemo.listeners

interface CallListener {
    fun callBack(value: Boolean)
}
