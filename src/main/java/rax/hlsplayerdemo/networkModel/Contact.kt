/*
 * Gson model for a response holding a message, a status and a list of records. SerializedName maps
 * the JSON keys, including the capitalised "Message" and "Status", onto these properties.
 */
package rax.hlsplayerdemo.networkModel

import com.google.gson.annotations.SerializedName

data class Contact(
    @SerializedName("Message")
    var message: String,
    @SerializedName("Status")
    var status: String,
    @SerializedName("data")
    var `data`: List<Data>
) {
    /**
     * Each record keeps its id, status and timestamps as raw strings, with no parsing.
     */
    data class Data(
        @SerializedName("created_on")
        var createdOn: String,
        @SerializedName("deleted_on")
        var deletedOn: String,
        @SerializedName("description")
        var description: String,
        @SerializedName("id")
        var id: String,
        @SerializedName("status")
        var status: String,
        @SerializedName("updated_on")
        var updatedOn: String
    )
}
