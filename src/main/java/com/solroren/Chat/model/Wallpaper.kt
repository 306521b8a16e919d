/*
 * Names a wallpaper and its source string, both defaulting to empty.
 */
package com.solroren.Chat.model

data class Wallpaper(
    val name: String = "",
    val src: String = ""
)
