/*
 * Names a wallpaper whose source is an Int, with no defaults.
 */
package com.solroren.Chat.model

data class WallpaperLocal(
    val name : String, val src : Int )
