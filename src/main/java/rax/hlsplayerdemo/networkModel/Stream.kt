/*
 * Gson model with the same message, status and data shape as Contact, but each record describes a
 * stream.
 */
package rax.hlsplayerdemo.networkModel

import com.google.gson.annotations.SerializedName

data class Stream(
    @SerializedName("Message")
    var message: String,
    @SerializedName("Status")
    var status: String,
    @SerializedName("data")
    var `data`: List<Data>
) {
    /**
     * Gson fills these properties by reflection, so a key missing from the JSON leaves that
     * property null despite its non-null type.
     */
    data class Data(
        @SerializedName("created_on")
        var createdOn: String,
        @SerializedName("id")
        var id: String,
        @SerializedName("stream_status")
        var streamStatus: String,
        @SerializedName("stream_url")
        var streamUrl: String,
        @SerializedName("updated_on")
        var updatedOn: String
    )
}
