/*
 * Immutable record of one file entry with its type, link, time, status and a video flag.
 */
package com.solroren.Chat.model

data class NestMultipleFile(
    val type: String,
    val time: String,
    val link: String,
    val isVideo: Boolean,
    val status: String
)
