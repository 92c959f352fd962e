/*
 * Key names for the stored stream URL and contact text.
 */
package rax.hlsplayerdemo.preference

object PrefKey {

    const val streamUrl = "StreamUrl"

    const val contactText="ContactText"

}
