package com.solroren.utils

/**
 * Capitalises each word of a product name, e.g. "copper wire" gives "Copper Wire". Returns null
 * for an empty name.
 */
fun splitData(data: String): StringBuilder? {
    val words = data.trim().split(" ").filter { it.isNotEmpty() }
    if (words.isEmpty()) return null
    val builder = StringBuilder()
    for (word in words) {
        if (builder.isNotEmpty()) builder.append(" ")
        builder.append(word.substring(0, 1).uppercase()).append(word.substring(1))
    }
    return builder
}
