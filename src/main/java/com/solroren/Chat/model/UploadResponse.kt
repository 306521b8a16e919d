/*
 * Models an upload reply: error and status strings plus an array of Data entries.
 */
package com.solroren.Chat.model

data class UploadResponse(
    val error: String,
    val status: String,
    val data: Array<Data>
) {
    /**
     * One entry of that array; all seven fields are non-null strings.
     */
    data class Data(
        val id: String,
        val user_id: String,
        val groupId: String,
        val video: String,
        val type: String,
        val thumbnail: String,
        val time_upload: String
    )
}
