/*
 * Holds a status and message pair for error responses, both nullable.
 */
package rax.hlsplayerdemo.listeners.draw_bean

data class ErrorModel(

    val status: String? = null,

    val message: String? = null
)
